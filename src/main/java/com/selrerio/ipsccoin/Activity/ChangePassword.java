/*
 * Lets a user change their password. onClick checks three things in order: the current field is
 * not blank, the new field is not blank, and the confirmation equals the new password after
 * trimming. The first check that fails opens a CustomDialog. When all pass, ChangePasswordTask
 * posts the passwords and the stored user id as a form on a background thread, and onPostExecute
 * turns the reply's ret code into a message. The customDialog field holds whichever dialog is
 * open, so both click listeners dismiss it through that field.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.ipsccoin.Dialog.CustomDialog;
import com.selrerio.ipsccoin.Models.Result;
import com.selrerio.ipsccoin.R;
import com.selrerio.ipsccoin.Utils.BackgroundUtils;
import com.selrerio.ipsccoin.Utils.LocaleHelper;
import com.selrerio.ipsccoin.Utils.MiscUtils;
import com.selrerio.ipsccoin.Utils.SFSLSocketFactory;
import com.selrerio.ipsccoin.Utils.SharedPrefManager;
import com.selrerio.ipsccoin.Utils.Ti2Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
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

public class ChangePassword extends AppCompatActivity  implements View.OnClickListener {
    /**
     * ButterKnife.bind in onCreate fills these fields through ChangePassword_ViewBinding, so they
     * are null before that call. They must stay non-private because the binding class assigns them
     * directly.
     */
    @BindView(R.id.edit_current_password)
    EditText editCurrent;
    @BindView(R.id.new_password)
    EditText editNewPass;
    @BindView(R.id.edit_confirm_password)
    EditText editConfirmPass;
    @BindView(R.id.btn_change)
    Button btnChange;
    @BindView(R.id.im_background)
    ScrollView imBackground;
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;
    private static final String TAG = ChangePassword.class.getSimpleName();
    private SharedPrefManager sharedPrefManager;
    /**
     * Holds the dialog created most recently. listener and success both dismiss whatever this
     * points to, so each new dialog is stored here before show() is called.
     */
    private CustomDialog customDialog;
    @Override
    protected void attachBaseContext(Context newBase) {
        String currentLanguage = LocaleHelper.getSelectedLocale(newBase).getLanguage();
        Context context = LocaleHelper.updateBaseContextLocale(newBase, currentLanguage);
        super.attachBaseContext(context);
    }

    /**
     * Close action for validation errors and failed attempts. It leaves the typed fields as they
     * are so the user can correct them and press the button again.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            customDialog.dismiss();
        }
    };
    /**
     * Attached only to the dialog for a ret code containing "99". It persists the new password,
     * reports success to the caller and ends the screen.
     */
    private View.OnClickListener success = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the field when the dialog button is clicked, so the value saved under
            // USER_PASS is whatever the field holds at that moment.
            sharedPrefManager.putStringExtra("USER_PASS", editNewPass.getText().toString());
            Intent intent = new Intent();
            intent.putExtra("REP_CHANGE_PASS", getString(R.string.change_password_success));
            // An activity that started this screen for a result gets RESULT_OK and the success
            // text under REP_CHANGE_PASS. Leaving through the toolbar sets no result.
            setResult(RESULT_OK, intent);
            customDialog.dismiss();
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        // Binding must come first, because BackgroundUtils and iniView use imBackground, toolbar
        // and btnChange.
        ButterKnife.bind(this);
        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());
        new BackgroundUtils(this, imBackground, R.drawable.bg_home2).setBackground();
        iniView();
    }

    private void  iniView(){
        toolbar.setNavigationOnClickListener(v -> finish());
        btnChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_change:
                String currentPass = editCurrent.getText().toString();
                String newPass = editNewPass.getText().toString();
                String confirmPass = editConfirmPass.getText().toString();
                // The trimmed text matches only when the field holds nothing or only whitespace,
                // so "   " is rejected just like an empty field.
                if (currentPass.trim().matches("")) {
                    customDialog = new CustomDialog(ChangePassword.this, getResources().getString(R.string.required_old_password), listener);
                    customDialog.show();
                    editCurrent.setFocusable(true);
                }
                else if (newPass.trim().matches("")) {
                    customDialog = new CustomDialog(ChangePassword.this, getResources().getString(R.string.required_new_password), listener);
                    customDialog.show();
                    editNewPass.setFocusable(true);
                }
                else if (!confirmPass.trim().equals(newPass.trim())) {
                    customDialog = new CustomDialog(ChangePassword.this, getResources().getString(R.string.required_confirm_password), listener);
                    customDialog.show();
                    editConfirmPass.setFocusable(true);
                }
                else {
                    // Creates a fresh task on each valid press, since an AsyncTask instance can
                    // run only once.
                    new ChangePasswordTask().execute();
                }
                break;
            default:
                break;
        }
    }
    private class ChangePasswordTask extends AsyncTask<Void, Integer, String>{
        @Override
        protected String doInBackground(Void... params) {
            String result = postData();
            Ti2Log.i(TAG, "ChangePassWordTask:doBackground:" + result);
            return result;
        }
        @Override
        protected void onPostExecute(String s) {
            // A null Result is reported as the no-internet message. Otherwise its ret string
            // chooses which dialog to show.
            Result result = MiscUtils.fromJson(s, Result.class);
            // unknown status codes show the raw response
            String checkStatus = s;
            if(result == null){
                customDialog = new CustomDialog(ChangePassword.this, getResources().getString(R.string.no_internet), listener);
                customDialog.show();
            } else {
                String status = result.getRet();
                // contains() tests substrings, so "99" is checked before the other codes. For
                // example, ret "99" lands here, while ret "1" or "12" goes to the else branch and
                // matches "1" before "2" is tested.
                if (status.contains("99")) {
                    checkStatus = getResources().getString(R.string.change_password_success);
                    customDialog = new CustomDialog(ChangePassword.this, checkStatus, success);
                    customDialog.show();
                }
                else {
                    if (status.contains("1")) {
                        checkStatus = getString(R.string.current_password_invalidate);
                    }
                    else if (status.contains("2")) {
                        checkStatus = getString(R.string.new_password_incorrect);
                    }
                    customDialog = new CustomDialog(ChangePassword.this, checkStatus, listener);
                    customDialog.show();
                }
            }
        }

        /**
         * Builds a UTF-8 form with the previous password, the stored user id, the new password and
         * the confirmation. It posts the form with the client from SFSLSocketFactory and returns
         * the trimmed body. On ClientProtocolException or IOException it prints the trace and
         * returns an empty string, never null.
         */
        private String postData(){
            String response = null;
            final HttpClient client = SFSLSocketFactory.getHttpClient();
            HttpParams httpParameters = client.getParams();
            // Both the connect timeout and the read timeout are 5000 ms, so a stalled server ends
            // in an IOException and therefore an empty result.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("prev_password", editCurrent.getText().toString()));
                // The user id comes from the static SharedPrefManager.getId lookup with key
                // "IPSC", not from any field on this screen.
                nameValuePairs.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("IPSC")));
                nameValuePairs.add(new BasicNameValuePair("password", editNewPass.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("password2", editConfirmPass.getText().toString()));
                HttpPost httpPost = new HttpPost("https://service.example/member/change_api");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse httpResponse = client.execute(httpPost, SFSLSocketFactory.getHttpContext(false));
                HttpEntity entity = httpResponse.getEntity();
                response = EntityUtils.toString(entity);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response != null ? response.trim(): "";
        }
    }
}
