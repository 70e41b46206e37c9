/*
 * Runs the account sign-up screen: it checks the form locally, posts it to the join endpoint off
 * the UI thread, and shows a dialog for the server's answer. A tap on the sign-up button copies
 * the inputs into fields and checks them in order. If all pass, it hides the keyboard and starts
 * CreateAccountTask. That task's postData builds the form request, and onPostExecute turns the
 * reply code into a message. The clickEnabled flag is shared by onClick and the dialog listeners,
 * so only one submission can be in flight. A success hands ID and password back to the calling
 * activity.
 */
package com.selrerio.ipsccoin.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.ipsccoin.Dialog.CustomDialog;
import com.selrerio.ipsccoin.R;
import com.selrerio.ipsccoin.Utils.BackgroundUtils;
import com.selrerio.ipsccoin.Utils.DeviceUtils;
import com.selrerio.ipsccoin.Utils.LocaleHelper;
import com.selrerio.ipsccoin.Utils.SFSLSocketFactory;
import com.selrerio.ipsccoin.Utils.SharedPrefManager;
import com.selrerio.ipsccoin.Utils.Ti2Log;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = SignUpActivity.class.getSimpleName();
    @BindView(R.id.im_background)
    ScrollView imBackground;
    @BindView(R.id.id_signup)
    EditText editID;
    @BindView(R.id.password_signup)
    EditText editPassword;
    @BindView(R.id.password2_signup)
    EditText editPassword2;
    @BindView(R.id.email_signup)
    EditText editMail;
    @BindView(R.id.pin_signup)
    EditText editPin;
    @BindView(R.id.pin2_signup)
    EditText editPin2;
    @BindView(R.id.btn_signup)
    Button btnSignUp;
    @BindView(R.id.checkbox_signup)
    CheckBox checkBox;

    /**
     * Guard against repeat submission. onClick clears it before validating, and only the dismiss
     * listener sets it back, so a second tap does nothing while a dialog is open or the request is
     * running.
     */
    private boolean clickEnabled = true;
    private CustomDialog customDialog;

    /**
     * Copy of the form taken in onClick. postData reads these fields on the background thread, not
     * the views.
     */
    private String pass, ID, mail, pin, pass2, pin2;

    // klick
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickEnabled = true;
            customDialog.dismiss();
        }
    };

    /**
     * Used only for the success dialog. It returns the entered ID and password as RESULT_OK extras
     * "ID" and "password", then closes the screen. It does not reset clickEnabled because the
     * activity finishes.
     */
    private View.OnClickListener LogInListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            customDialog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("ID", editID.getText().toString());
            intent.putExtra("password", editPassword.getText().toString());
            setResult(RESULT_OK, intent);
            finish();

        }
    };

    private SharedPrefManager sharedPrefManager;

    /**
     * Read once in onCreate and sent as the "country" form field.
     */
    private String countryCode;

    /**
     * Wraps the base context in the user's chosen locale before any resources load, so every
     * getString here, including dialog texts, uses that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase,
                LocaleHelper.getSelectedLocale(newBase).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // Binding must follow setContentView because the views are looked up in the inflated
        // layout. BackgroundUtils below needs imBackground, so it comes after binding.
        ButterKnife.bind(this);

        new BackgroundUtils(this, imBackground, R.drawable.bg).setBackground();

        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());

        countryCode = DeviceUtils.getCountryZipCode(this);

        iniView();

    }

    private void iniView() {
        btnSignUp.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signup:
                if (clickEnabled) {
                    // Cleared before validation, so every failure path returns early with the
                    // button locked until the dialog's listener re-enables it.
                    clickEnabled = false;

                    ID = editID.getText().toString();
                    pass = editPassword.getText().toString();
                    pass2 = editPassword2.getText().toString();

                    mail = editMail.getText().toString();
                    pin = editPin.getText().toString();
                    pin2 = editPin2.getText().toString();

                    // Checks run in form order and stop at the first failure. Trimmed text that
                    // matches the empty pattern means blank or whitespace-only input, so "   " is
                    // rejected as a missing ID.
                    if (ID.trim().matches("")) {

                        customDialog = new CustomDialog(this, getString(R.string.login_fail_id), listener);
                        customDialog.show();
                        editID.requestFocus();
                        return;

                    } else if (pass.trim().matches("")) {
                        customDialog = new CustomDialog(this, getString(R.string.login_fail_password), listener);
                        customDialog.show();
                        editPassword.requestFocus();
                        return;

                    } else if (!pass2.trim().equals(pass.trim())) {
                        customDialog = new CustomDialog(this, getString(R.string.required_confirmpass), listener);
                        customDialog.show();
                        editPassword2.requestFocus();
                        return;

                    } else if (mail.trim().matches("")) {
                        customDialog = new CustomDialog(this, getString(R.string.mail_invalidate), listener);
                        customDialog.show();
                        editMail.requestFocus();
                        return;

                    } else if (pin.trim().matches("")) {
                        customDialog = new CustomDialog(this, getString(R.string.required_pin), listener);
                        customDialog.show();
                        editPin.requestFocus();
                        return;

                    } else if (!pin2.trim().equals(pin.trim())) {
                        customDialog = new CustomDialog(this, getString(R.string.required_confirmpin), listener);
                        customDialog.show();
                        editPin2.requestFocus();
                        return;

                    } else if (!checkBox.isChecked()) {
                        customDialog = new CustomDialog(this, getResources().getString(R.string.checkbox_fail), listener);
                        customDialog.show();
                        return;
                    }

                    hideSoftKeyboard(this);

                    // Reached only when every check passed. clickEnabled stays false until a
                    // result dialog is dismissed.
                    new CreateAccountTask().execute();

                }


                break;
        }
    }

    /**
     * Hides the soft keyboard by asking the input method service to release the window of the view
     * that currently has focus.
     */
    private static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Posts the sign-up form off the UI thread. doInBackground returns the trimmed response body,
     * and onPostExecute runs on the UI thread to show the matching dialog.
     */
    private class CreateAccountTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {

            String postData = postData();

            Ti2Log.i(TAG, "CreateAcc:doInBackground: " + postData);

            return postData;
        }

        @Override
        protected void onPostExecute(String content) {

            // postData returns an empty string after a network or protocol exception, so an empty
            // body is reported as no connection.
            if (content != null && !content.equals("")) {
                String status = "";

                // Exactly "1" means the account was created. That code is stored under
                // USER_UNIQUE_ID, and the success dialog hands the credentials back to the caller.
                if (content.equals("1")) {

                    sharedPrefManager.putStringExtra("USER_UNIQUE_ID", content);

                    customDialog = new CustomDialog(SignUpActivity.this, getString(R.string.success_to_join_member), LogInListener);
                    customDialog.show();
                    return;
                }

                // The remaining codes are matched by substring, and each later match overwrites
                // the earlier one, so the last matching check wins. A body of "27" shows the
                // duplicate-mail text. "100" matches none of 2 to 7 and shows the sign-up failure
                // text. A body that matches nothing leaves status empty.
                if (content.contains("2")) {
                    status = getString(R.string.id_invalid);
                }

                if (content.contains("3")) {
                    status = getString(R.string.pass_invalid);
                }

                if (content.contains("4")) {
                    status = getString(R.string.number_invalide);
                }

                if (content.contains("5")) {
                    status = getString(R.string.country_invalid);
                }

                if (content.contains("6")) {
                    status = getString(R.string.tel_number_invalide);
                }

                if (content.contains("7")) {
                    status = getString(R.string.duplicate_mail);
                }

                if (content.contains("100")) {
                    status = getString(R.string.sign_up_fail);
                }

                customDialog = new CustomDialog(SignUpActivity.this, status, listener);
                customDialog.show();
                return;

            } else {
                customDialog = new CustomDialog(SignUpActivity.this, getString(R.string.no_internet), listener);
                customDialog.show();
            }
        }

        private String postData() {

            String response = "";

            HttpClient client = SFSLSocketFactory.getHttpClient();

            // Connect and read timeouts are both 5000 ms, so an unreachable server fails within
            // seconds and lands in the catch blocks.
            final HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);

            try {
                ArrayList<NameValuePair> Args = new ArrayList<>();

                // The ID is sent under two keys, username1 and userid, and domain is always the
                // fixed value "IPSC".
                Args.add(new BasicNameValuePair("username1", ID));
                Args.add(new BasicNameValuePair("userid", ID));
                Args.add(new BasicNameValuePair("mail", mail));
                Args.add(new BasicNameValuePair("password", pass));
                Args.add(new BasicNameValuePair("password2", pass2));
                Args.add(new BasicNameValuePair("pin", pin));
                Args.add(new BasicNameValuePair("pin2", pin2));
                Args.add(new BasicNameValuePair("country", countryCode));
                Args.add(new BasicNameValuePair("domain", "IPSC"));

                HttpPost post = new HttpPost("https://coinservice.example/member/join_api");
                // The form is URL-encoded as UTF-8 so non-ASCII input is sent intact.
                post.setEntity(new UrlEncodedFormEntity(Args, "UTF-8"));
                response = EntityUtils.toString(client.execute(post).getEntity());

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // On failure response keeps its initial empty value, which onPostExecute treats as no
            // connection.
            return response != null ? response.trim() : "";
        }

    }
}
