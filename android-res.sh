#!/usr/bin/env bash
# Build step run by Maven (generate-sources) in target/: unpacks the AARs onto the class paths,
# makes R and the resource apk with Debian's aapt, tells Robolectric where they are, and makes the
# back-end stand-in's certificate (key store for the stand-in, trust store for the app's JVM).
# Arguments: project folder, framework-res.apk, folder for the certificate files.
set -e
base=$1 framework=$2 tls=$3
mkdir -p classes test-classes/com/android/tools generated-sources/r
res= pkgs=
for aar in aars/*/*/*.aar; do
  dir=${aar%.aar}
  mkdir -p "$dir" && (cd "$dir" && jar xf "../$(basename "$aar")")
  case $aar in aars/main/*) out=classes ;; *) out=test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd $out && jar xf "../$jar"); fi
  done
  case $aar in aars/main/*)
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    if [ -s "$dir/R.txt" ]; then pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"; fi ;;
  esac
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" $res -J generated-sources/r --extra-packages "${pkgs#:}" -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.selrerio.ipsccoin\n' \
  "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
if [ ! -f "$tls/trust.p12" ]; then
  mkdir -p "$tls" && rm -f "$tls"/backend.*
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
    -ext SAN=dns:api-host.example,dns:login-host.example,dns:coinservice.example,dns:service.example,dns:wallet.example,dns:play.google.com,dns:chart.googleapis.com \
    -storetype PKCS12 -keystore "$tls/backend.p12" -storepass changeit -keypass changeit
  keytool -exportcert -alias backend -keystore "$tls/backend.p12" -storepass changeit -file "$tls/backend.cer"
  keytool -importcert -noprompt -alias backend -file "$tls/backend.cer" -storetype PKCS12 -keystore "$tls/trust.p12" -storepass changeit
fi
