/*
 * Static device helpers: the SIM phone number and its country calling code, the current local time
 * as text, and copying text to the clipboard. Both phone helpers get their TelephonyManager from
 * the private telephony method.
 */
package com.selrerio.ipsccoin.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceUtils {
    /**
     * SIM의 전화번호; 없거나 읽을 권한이 없으면 "".
     */
    public static String getPhoneNumber(Context context) {
        try {
            String number = telephony(context).getLine1Number();
            // getLine1Number can return null, and it throws SecurityException without phone
            // permission; both cases give "".
            return number != null ? number : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * SIM 국가의 국제 전화 번호; SIM이 없으면 "".
     */
    public static String getCountryZipCode(Context context) {
        String country = telephony(context).getSimCountryIso();
        // The SIM country comes as a lowercase code such as "kr" and is upper-cased with
        // Locale.ROOT to "KR"; an empty or unknown region gives "".
        return new CountryToPhonePrefix().prefixFor(country != null ? country.toUpperCase(Locale.ROOT) : "");
    }

    public static String getCurrentDate() {
        // Uses a 24-hour clock in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static void setClipBoardLink(Context context, String link) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "address" is only the clip's label; link is the text that gets copied.
        clipboard.setPrimaryClip(ClipData.newPlainText("address", link));
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
