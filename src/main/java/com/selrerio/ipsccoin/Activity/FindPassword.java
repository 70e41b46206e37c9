/*
 * Lets a user ask for a password reset by entering an ID. The second button rejects a blank ID,
 * otherwise it starts FindPasswordTask, which posts the ID with type "2" as a form. The resulting
 * dialog says either that the request reached the administrator or that there is no connection.
 * The first button only shows a toast. requestEnabled blocks further taps on the second button
 * from the moment it is pressed until the user taps the dialog's button.
 */
package com.selrerio.ipsccoin.Activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.ipsccoin.Dialog.CustomDialog;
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

public class FindPassword extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.edit_email)
    EditText editMail;
    @BindView(R.id.edit_ID)
    EditText editID;
    @BindView(R.id.reque_1)
    Button btnRequest1;
    @BindView(R.id.reque_2)
    Button btnRequest2;
    @BindView(R.id.im_background)
    ScrollView imBackground;
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;
    private CustomDialog customDialog;
    private static final String TAG = FindPassword.class.getSimpleName();
    private SharedPrefManager sharedPrefManager;
    /**
     * Set to false on each accepted tap of reque_2. Only listener sets it back to true, and every
     * path that clears it shows a dialog wired to listener.
     */
    private boolean requestEnabled= true;
    @Override
    protected void attachBaseContext(Context newBase) {
        String currentLanguage = LocaleHelper.getSelectedLocale(newBase).getLanguage();
        Context context = LocaleHelper.updateBaseContextLocale(newBase, currentLanguage);
        super.attachBaseContext(context);
    }

    /**
     * Closes the dialog and turns requestEnabled back on, so the user can send another request.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            requestEnabled= true;
            customDialog.dismiss();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ButterKnife.bind(this);
        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());
        new BackgroundUtils(this, imBackground, R.drawable.bg_home2).setBackground();
        iniView();
    }

    private void  iniView(){
        toolbar.setNavigationOnClickListener(v -> finish());
        btnRequest1.setOnClickListener(this);
        btnRequest2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reque_1:
                // The first button sends nothing and only shows the notification toast.
                Toast.makeText(FindPassword.this, R.string.notification, Toast.LENGTH_SHORT).show();
                break;
            case R.id.reque_2:
                if(requestEnabled){
                    requestEnabled = false;
                    // Trimming means an ID of only spaces counts as blank and gets the
                    // login_fail_id dialog, with no request sent.
                    if(editID.getText().toString().trim().matches("")){
                        customDialog = new CustomDialog(FindPassword.this, FindPassword.this.getString(R.string.login_fail_id), listener);
                        customDialog.show();
                        // Moves focus to the ID field so the user can type straight away once the
                        // dialog is closed.
                        editID.requestFocus();
                    }else{
                        // Creates a fresh task on each request, since an AsyncTask instance can
                        // run only once.
                        new FindPasswordTask().execute();
                    }
                }
                break;
            default:
                break;
        }
    }

    private class FindPasswordTask extends AsyncTask<Void, Integer, String>{
        @Override
        protected String doInBackground(Void... voids) {
           String result = postData();
            Ti2Log.i(TAG, "FindPasswordTask::doInBackground:" + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Skips the dialog when the activity is already closing, so no dialog is attached to a
            // window that is going away.
            if (isFinishing()) return;
            // The request is confirmed only once the server has answered it; a failed request ("") says so.
            customDialog = new CustomDialog(FindPassword.this, FindPassword.this.getString(s.equals("") ? R.string.no_internet : R.string.reques_administrator), listener);
            customDialog.show();
        }
        /**
         * Posts user_id and type as a UTF-8 form through SFSLSocketFactory's client and returns
         * the trimmed body. On ClientProtocolException or IOException it prints the trace and
         * returns "", never null, which onPostExecute reads as no internet.
         */
        private String postData(){
            String response = null;
            final HttpClient client = SFSLSocketFactory.getHttpClient();
            HttpParams httpParameters = client.getParams();
            // Connect and read each time out after 5000 ms. A timeout is an IOException and so
            // also produces the empty result.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", editID.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("type", "2"));
                // Logs the target URL and the form parameters through MiscUtils before the request
                // is sent.
                MiscUtils.printParam(TAG,"https://service.example//board_write_pw_api",nameValuePairs);
                HttpPost httpPost = new HttpPost("https://service.example//board_write_pw_api");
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
