/*
 * Signs a user in by posting an id and a password as a form and acting on the JSON reply. onCreate
 * binds the views, reads countryCode, sets up the spinner and the background, and fills the fields
 * from values saved by a previous login. The login button first checks for empty input and then
 * starts LoginTask. LoginTask posts the form on a worker thread and branches on the reply's ret
 * code on the main thread. The clickEnabled flag lets one tap start only one request or sign-up
 * screen. onResume and the dialog listeners set it back to true.
 */
package com.selrerio.ipsccoin.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selrerio.ipsccoin.Common.BindDataSpinner;
import com.selrerio.ipsccoin.Dialog.CustomDialog;
import com.selrerio.ipsccoin.Models.Result;
import com.selrerio.ipsccoin.Models.UserInfo;
import com.selrerio.ipsccoin.R;
import com.selrerio.ipsccoin.Utils.BackgroundUtils;
import com.selrerio.ipsccoin.Utils.CountryToPhonePrefix;
import com.selrerio.ipsccoin.Utils.DeviceUtils;
import com.selrerio.ipsccoin.Utils.LocaleHelper;
import com.selrerio.ipsccoin.Utils.MiscUtils;
import com.selrerio.ipsccoin.Utils.SFSLSocketFactory;
import com.selrerio.ipsccoin.Utils.SharedPrefManager;
import com.selrerio.ipsccoin.Utils.Ti2Log;

import java.io.IOException;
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
import org.apache.http.util.EntityUtils;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.btn_sign_up)
    Button btnSignUp;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.id_login)
    EditText editID;
    @BindView(R.id.password_login)
    EditText editPassword;
    @BindView(R.id.im_background)
    ScrollView imBackground;
    @BindView(R.id.policy)
    TextView policy;
    @BindView(R.id.forget_password)
    TextView forget_password;
    /**
     * Request code for SignUpActivity. onActivityResult reads the sign-up reply only when this
     * code comes back with RESULT_OK.
     */
    private static final int REQ_SIGNUP = 10;
    /**
     * Set false by a login or sign-up tap. Set true again in onResume, listener and failListener.
     * While it is false, repeated taps on those buttons do nothing.
     */
    private boolean clickEnabled = true;
    private CustomDialog customDialog;
    private String userID, userPass, countryCode;
    private SharedPrefManager sharedPrefManager;
    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with the locale chosen through LocaleHelper before any
        // resource is loaded, so the strings appear in that language.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.getSelectedLocale(newBase).getLanguage()));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());
        // countryCode is only checked when login is tapped. If it is empty at that point, a value
        // taken from the locale's country is used instead.
        countryCode = DeviceUtils.getCountryZipCode(this).trim();
        new BindDataSpinner(this, spinner, this).Spinner();
        new BackgroundUtils(this, imBackground, R.drawable.bg).setBackground();
        iniView();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful sign-up, the "ID" and "password" extras are copied into the fields,
        // so the user can log in straight away.
        if (requestCode == REQ_SIGNUP && resultCode == RESULT_OK) {
            String id = data.getStringExtra("ID");
            String password = data.getStringExtra("password");
            editID.setText(id);
            editPassword.setText(password);
        }
    }
    private void iniView() {
        btnSignUp.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        policy.setOnClickListener(this);
        forget_password.setOnClickListener(this);
        // These keys are written in onPostExecute after a ret of "1". A null value leaves the
        // field as set by the layout.
        String user = sharedPrefManager.getStringExtra("USER_ID");
        String pass = sharedPrefManager.getStringExtra("USER_PASS");
        if (user != null)
            editID.setText(user);
        if (pass != null)
            editPassword.setText(pass);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Returning from SignUpActivity or any other screen lets the buttons work again, because a
        // tap had set the flag false.
        clickEnabled = true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (clickEnabled) {
                    // The flag turns false at once, so a second tap cannot start a second
                    // LoginTask. It is only reset by a dialog listener, by onResume, or not at all
                    // when the activity finishes.
                    clickEnabled = !clickEnabled;
                    userID = editID.getText().toString();
                    userPass = editPassword.getText().toString();
                    // matches("") on trimmed text is true only for an empty string. So an id of "
                    // " is treated as missing, and the user sees the login_fail_id dialog.
                    if (userID.trim().matches("")) {
                        customDialog = new CustomDialog(LoginActivity.this, getResources().getString(R.string.login_fail_id), listener);
                        customDialog.show();
                        editID.setFocusable(true);
                    } else if (userPass.trim().matches("")) {
                        customDialog = new CustomDialog(LoginActivity.this, getResources().getString(R.string.login_fail_password), listener);
                        customDialog.show();
                        editPassword.setFocusable(true);
                    } else if (countryCode.trim().matches("")) {
                        String country = getApplicationContext().getResources().getConfiguration().locale.getCountry();
                        CountryToPhonePrefix prefix = new CountryToPhonePrefix();
                        countryCode = prefix.prefixFor(country);
                        new LoginTask().execute();
                    } else
                        new LoginTask().execute();
                }
                break;
            case R.id.btn_sign_up:
                if (clickEnabled) {
                    clickEnabled = !clickEnabled;
                    Intent signup = new Intent(LoginActivity.this, SignUpActivity.class);
                    startActivityForResult(signup, REQ_SIGNUP);
                }
                break;
            case R.id.forget_password:
                Intent intent = new Intent(getApplicationContext(), FindPassword.class);
                startActivity(intent);
                break;
            case R.id.policy:
                Intent policy = new Intent(getApplicationContext(), PolicyActivity.class);
                startActivity(policy);
                break;
        }
    }

    /**
     * Used for input errors and for an unreadable reply. It re-enables the buttons and closes the
     * dialog, and keeps what was typed.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickEnabled = true;
            customDialog.dismiss();
        }
    };

    /**
     * Used for ret codes other than "1". It also empties the password field, so the user must type
     * the password again.
     */
    private View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickEnabled = true;
            editPassword.setText("");
            customDialog.dismiss();
        }
    };

    /**
     * doInBackground runs postData off the main thread. onPostExecute then runs on the main thread
     * with the trimmed reply. userID and userPass are read from the activity fields that onClick
     * set before execute.
     */
    private class LoginTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String result = postData();
            Ti2Log.i(TAG, "Login:Background: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String string) {
            // A null parse result, as for a blank body after a failed request, is shown as the
            // no_internet dialog with listener. The password is kept.
            Result result = MiscUtils.fromJson(string, Result.class);
            if (result == null) {
                customDialog = new CustomDialog(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.no_internet), listener);
                customDialog.show();
            } else {
                // "1" means success. "2" and "3" each show their own message. Any other value,
                // including "", shows no_internet. The three failure branches all use
                // failListener.
                switch (result.getRet()) {
                    case "1":
                        // The same JSON is parsed again as UserInfo to read the account fields
                        // that are stored below.
                        UserInfo userInfo = new Gson().fromJson(string, UserInfo.class);
                        sharedPrefManager.putStringExtra("USER_UNIQUE_ID", userInfo.getUser_no());
                        sharedPrefManager.putStringExtra("USER_ID", userInfo.getUser_id());
                        sharedPrefManager.putStringExtra("USER_PHONE_NUMBER", userInfo.getUser_id());
                        sharedPrefManager.putStringExtra("USER_ADDR", userInfo.getAddr());
                        sharedPrefManager.putStringExtra("USER_PASS", userPass);
                        Intent home = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(home);
                        // finish removes the login screen from the back stack, so pressing back in
                        // HomeActivity does not return here.
                        finish();
                        break;
                    case "2":
                        customDialog = new CustomDialog(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.check_login_2), failListener);
                        customDialog.show();
                        break;
                    case "3":
                        customDialog = new CustomDialog(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.check_login_3), failListener);
                        customDialog.show();
                        break;
                    case "":
                    default:
                        customDialog = new CustomDialog(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.no_internet), failListener);
                        customDialog.show();
                        break;
                }
            }
        }

        /**
         * Builds a form with userid, password and domain and posts it. It waits at most 5000 ms to
         * connect and 5000 ms for data, and returns the trimmed response body, or "" when the
         * request throws.
         */
        private String postData() {
            String result = "";
            HttpClient httpclient = SFSLSocketFactory.getHttpClient();
            HttpParams params = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("userid", userID));
                nameValuePairs.add(new BasicNameValuePair("password", userPass));
                nameValuePairs.add(new BasicNameValuePair("domain", "IPSC"));
                // The printed copy skips the entry named "password". Only userid and domain reach
                // printParam.
                List<NameValuePair> loggedPairs = new ArrayList<>();
                for (NameValuePair pair : nameValuePairs) {
                    if (!"password".equals(pair.getName()))
                        loggedPairs.add(pair);
                }
                MiscUtils.printParam(TAG, "https://login-host.example/member/login_api", loggedPairs);
                HttpPost httpPost = new HttpPost("https://login-host.example/member/login_api");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                HttpResponse response = httpclient.execute(httpPost, SFSLSocketFactory.getHttpContext(true));
                result = EntityUtils.toString(response.getEntity());
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (result != null)
                return result.trim();
            else
                return "";
        }
    }
}
