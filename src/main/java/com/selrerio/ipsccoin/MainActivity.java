/*
 * Runs at launch: it checks permissions and connectivity, compares the installed version with the
 * store version, and then sends the user to login or sign-up. onCreate asks PermissionCheck and
 * calls StartApp at once when the check returns 0; otherwise StartApp waits until
 * onRequestPermissionsResult counts every permission as granted. StartApp reads the phone number
 * into userPhone and runs ServiceCheckTask. An available update shows a dialog whose later option
 * runs isUserCheckTask, which posts userPhone to the server and picks the next screen from the
 * reply. customDialog is shared by every dialog and listener here.
 */
package com.selrerio.ipsccoin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.ipsccoin.Activity.LoginActivity;
import com.selrerio.ipsccoin.Activity.SignUpActivity;
import com.selrerio.ipsccoin.Dialog.CustomDialog;
import com.selrerio.ipsccoin.Utils.CheckConnect;
import com.selrerio.ipsccoin.Utils.DeviceUtils;
import com.selrerio.ipsccoin.Utils.MarketVersionChecker;
import com.selrerio.ipsccoin.Utils.MiscUtils;
import com.selrerio.ipsccoin.Utils.PermissionCheck;
import com.selrerio.ipsccoin.Utils.SFSLSocketFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.progress_bar)
    ProgressBar bar;

    private CustomDialog customDialog;
    /**
     * Both permissions must be granted, because onRequestPermissionsResult compares its count of
     * grants with this array's length.
     */
    private String[] Permission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.CAMERA
    };
    private String userPhone;

    /**
     * 권한 승낙 없을시 앱 실행불가
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customDialog.dismiss();
            // Closes the dialog and opens this app's system settings page, where the permissions
            // can be granted.
            Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
            startActivity(mIntent);
        }
    };

    /**
     * 최신 버전이 아닐시 플레이스토어의 앱으로 이동
     */
    private View.OnClickListener rightListener = (v) -> {
        // Opens the store listing for this package through a market URI.
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        mIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
        startActivity(mIntent);
    };

    /**
     * 최신 버전이 아닐시지만 나중에 업데이트 하는 경우
     */
    private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customDialog.dismiss();
            // Skips the update and goes on to the user check.
            new isUserCheckTask().execute();
        }
    };

    /**
     * 네트워크 연결 확인
     */
    private static boolean isOnline() {
        // CheckConnect runs as its own thread, but join makes this method block the caller until
        // the thread ends; an interrupt or any other exception counts as offline.
        CheckConnect task = new CheckConnect("https://api-host.example/member/login_api");
        task.start();

        try {
            task.join();
            return task.isSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Activity 생성자
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        bar.setVisibility(View.INVISIBLE);

        // 단말기 권한 체크
        int retVal = PermissionCheck.check(this, getApplicationContext(), Permission);

        // Any other value leaves the start to onRequestPermissionsResult.
        if (retVal == 0)
            StartApp();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        int state = 0;
        String message = getString(R.string.check_permission);

        // Counts the grants; with storage granted and camera denied, state is 1, which differs
        // from 2, so the settings dialog is shown.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                state++;
        }
        if (state != Permission.length) {
            customDialog = new CustomDialog(this, message, confirmListener);
            customDialog.show();
        } else
            StartApp();
    }


    /**
     * 앱 실행
     */
    private void StartApp() {
        if(isOnline()) {
            // userPhone has to be set here because postData sends it later.
            userPhone = DeviceUtils.getPhoneNumber(this);
            new ServiceCheckTask(this).execute();
        }else{
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * App 버전 체크
     */
    private class ServiceCheckTask extends AsyncTask<Void, Void, String> {
        /**
         * Held weakly so that a pending task does not keep a closed activity in memory;
         * onPostExecute returns early once the activity is finishing.
         */
        private WeakReference<Activity> activity;

        ServiceCheckTask(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(Void... values) {
            // 스토어의 버전을 기준으로 업데이트를 체크하기 때문에 예외처리는 해줘야 함
            String latestVersion = MarketVersionChecker.getMarketVersion(getPackageName());

            // When the store version can't be read, the app goes on as if it were up to date.
            if (latestVersion != null) {
                try {
                    PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                    // Versions are compared part by part as numbers, so "1.10" is newer than "1.9".
                    if (compareVersions(latestVersion, pInfo.versionName) > 0) {
                        return "UPDATE";
                    } else {
                        return "NORMAL";
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                return "NORMAL";
            }

            // Reached only when this package's own info can't be found.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (MiscUtils.isActivityFinish(activity)) return;

            // The bar stays visible while the update dialog or the next screen takes over.
            bar.setVisibility(View.VISIBLE);

            // "UPDATE" offers the store button and the later button, while "NORMAL" goes straight
            // to login.
            if (result.matches("UPDATE")) {
                customDialog = new CustomDialog(MainActivity.this, getString(R.string.update_version), rightListener, leftListener);
                customDialog.show();
            } else if (result.matches("NORMAL")) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    private static int compareVersions(String first, String second) {
        // Splits on literal dots and counts missing trailing parts as 0, so "2.0" against "2"
        // gives 0 and "1.2.1" against "1.2" gives 1. A part that isn't a number makes parseInt
        // throw NumberFormatException.
        String[] a = first.split("\\."), b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (diff != 0)
                return diff;
        }
        return 0;
    }

    /**
     * 재가입 유저 판별
     */
    private class isUserCheckTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... voids) {
            // Runs the blocking network request off the UI thread.
            return postData();
        }

        @Override
        protected void onPostExecute(String result) {
            bar.setVisibility(View.INVISIBLE);

            // After trimming, any non-empty reply is treated as an existing user and goes to
            // LoginActivity. An empty reply goes to SignUpActivity. A failed request (null) only
            // says that there is no connection.
            if (result == null) {
                Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            } else if (!result.matches("")) {
                // 로그인 Activity
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                //SignUp Action 으로 이동
                Intent intent = new Intent(getApplicationContext(), SignUpActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows progress before the request starts; onPostExecute hides it again.
            bar.setVisibility(View.VISIBLE);
        }

        private String postData() {
            // Stays null when the request below fails.
            String returnValue = null;
            // Uses the client from SFSLSocketFactory with a limit of 5 seconds to connect and 5
            // seconds per read.
            HttpClient httpclient = SFSLSocketFactory.getHttpClient();
            HttpParams params = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);

            // 서버 API Url
            String domain = "https://api-host.example//api/is_user.php";

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Sends the phone number as the form field "telephone", encoded as UTF-8.
                nameValuePairs.add(new BasicNameValuePair("telephone", userPhone));
                HttpPost httppost = new HttpPost(domain);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                HttpResponse response = httpclient.execute(httppost);
                returnValue = EntityUtils.toString(response.getEntity());

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Trimming turns a reply of only whitespace, such as a lone newline, into "", which
            // leads to sign-up.
            return returnValue != null ? returnValue.trim() : null;
        }
    }
}
