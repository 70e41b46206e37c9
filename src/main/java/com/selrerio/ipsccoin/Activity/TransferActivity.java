/*
 * Confirms a coin transfer with the user's PIN. The launching intent supplies the destination
 * address, the coin and the amount. Done checks that a PIN was entered, then PinCheckTask posts it
 * with the stored IPSC user id. Only a reply containing "true" chains into SendCoinTask, which
 * posts the transfer. Most outcomes end the screen with RESULT_CANCELED and a REP_REASON message
 * for the caller. A success plays a sound, shows a toast and opens HistoryActivity instead. Errors
 * that keep the user here go through a dialog whose listener unlocks the Done button.
 */
package com.selrerio.ipsccoin.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.selrerio.ipsccoin.Utils.SoundManager;
import com.selrerio.ipsccoin.Utils.Ti2Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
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

public class TransferActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extra key under which each cancel result carries a localized reason string for the caller.
     */
    public static final String REP_REASON = "REP_REASON";
    private static final String TAG = TransferActivity.class.getSimpleName();
    @BindView(R.id.im_background)
    ScrollView imBackground;
    @BindView(R.id.pin_number)
    EditText editPin;
    @BindView(R.id.btn_done)
    Button btnDone;

    /**
     * Holds the launching intent after iniView and is replaced by the result intent in
     * onBackPressed.
     */
    public Intent intent;
    private boolean clickEnabled = true;

    private String coinAddress;
    private String coinName;
    /**
     * Transfer amount from the "coinNumber" extra, 0 when the extra is absent. It is passed to
     * SendCoinTask as its parameter.
     */
    private double coinNumber;

    private CustomDialog customDialog;

    private SharedPrefManager sharedPrefManager;

    /**
     * Dismisses the error dialog and re-enables Done. It is the only place clickEnabled returns to
     * true.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickEnabled = true;
            customDialog.dismiss();
        }
    };

    /**
     * Applies the user's chosen locale to the base context so every string shown here uses that
     * language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase,
                LocaleHelper.getSelectedLocale(newBase).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin);

        ButterKnife.bind(this);

        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());

        new BackgroundUtils(this, imBackground, R.drawable.dialog).setBackground();

        iniView();
    }

    /**
     * The two string extras become the coin_no and addr fields of the send request.
     */
    private void iniView() {
        intent = getIntent();
        coinAddress = intent.getStringExtra("coinAddress");
        coinName = intent.getStringExtra("coinName");
        coinNumber = intent.getDoubleExtra("coinNumber", 0);

        btnDone.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_done:
                if (clickEnabled) {
                    // Locked before any check so a double tap cannot start two PIN checks. The
                    // empty-PIN path relies on the dialog listener to unlock.
                    clickEnabled = false;
                    String pinNumber = editPin.getText().toString().trim();
                    if (pinNumber.matches("")) {
                        customDialog = new CustomDialog(TransferActivity.this, getString(R.string.value_not_empty), listener);
                        customDialog.show();
                        editPin.setFocusable(true);
                        return;
                    }

                    // PinCheckTask reads the PIN straight from editPin, untrimmed, rather than
                    // using pinNumber.
                    new PinCheckTask().execute();

                }
                break;
        }
    }

    /**
     * Sets the cancellation reason before super finishes the activity, so the caller receives
     * RESULT_CANCELED together with REP_REASON.
     */
    @Override
    public void onBackPressed() {
        intent = new Intent();
        intent.putExtra(REP_REASON, getString(R.string.cancelled));
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    /**
     * Checks the PIN against the stored IPSC user id. Only a passing check starts the transfer.
     */
    private class PinCheckTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {

            String postData = postData();

            Ti2Log.i(TAG, "PinCheckTask::doInBackground:" + postData);

            return postData;
        }

        @Override
        protected void onPostExecute(String content) {

            // postData returns an empty string when the request threw, so empty means no
            // connection.
            if (content != null && !content.equals("")) {

                // Exactly "100" is a rejection. Any other body containing "true" passes, such as
                // "true" itself, and every other non-empty body is also rejected. Rejections keep
                // the user on this screen to retry.
                if (content.equals("100")) {
                    customDialog = new CustomDialog(TransferActivity.this, getString(R.string.checking_fail_pin), listener);
                    customDialog.show();


                } else if (content.contains("true")) {
                    // The amount is the task's single parameter.
                    new SendCoinTask().execute(coinNumber);

                } else {
                    customDialog = new CustomDialog(TransferActivity.this, getString(R.string.checking_fail_pin), listener);
                    customDialog.show();
                }

            } else {
                // The no-connection dialog gets the same listener for both of its callbacks, so
                // either one re-enables Done.
                customDialog = new CustomDialog(TransferActivity.this, getString(R.string.no_internet), listener, listener);
                customDialog.show();
            }
        }

        private String postData() {

            HttpClient client = SFSLSocketFactory.getHttpClient();

            final HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);

            String response = "";

            try {

                ArrayList<NameValuePair> Args = new ArrayList<>();

                Args.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("IPSC")));
                Args.add(new BasicNameValuePair("pin", editPin.getText().toString()));

                HttpPost post = new HttpPost("https://coinservice.example/member/pin_api");
                post.setEntity(new UrlEncodedFormEntity(Args, "UTF-8"));
                // Uses the shared client with the context from getHttpContext(false). The 5000 ms
                // connect and read timeouts above bound the wait.
                response = EntityUtils.toString(client.execute(post, SFSLSocketFactory.getHttpContext(false)).getEntity());
                
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response != null ? response.trim() : "";

        }

    }

    /**
     * Posts the transfer and maps the reply to an outcome. Every outcome finishes this activity,
     * except an empty reply when the activity is already finished.
     */
    private class SendCoinTask extends AsyncTask<Double, Integer, String> {

        /**
         * If MiscUtils.isActivityFinish reports true for this reference, the empty-response path
         * returns without setting a result.
         */
        private final WeakReference<Activity> activity = new WeakReference<>(TransferActivity.this);

        @Override
        protected String doInBackground(Double... params) {

            String postData = postData(params[0]);

            Ti2Log.i(TAG, "SendCoinTask::doInBackground:" + postData);

            return postData;
        }

        @Override
        protected void onPostExecute(String content) {

            // An empty body comes from postData's exception handling and is reported as no
            // connection.
            if (MiscUtils.isEmpty(content)) {

                if (MiscUtils.isActivityFinish(activity)) {
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra(REP_REASON, getString(R.string.no_internet));
                setResult(RESULT_CANCELED, intent);

                finish();

                return;
            }

            // A body that mentions "Exception" is treated as a server error before any JSON
            // parsing.
            if (content.contains("Exception")) {

                SoundManager.getInst().play(TransferActivity.this, R.raw.failed);

                Intent intent = new Intent();
                intent.putExtra(REP_REASON, getString(R.string.system_error));
                setResult(RESULT_CANCELED, intent);

                finish();

                return;
            }

            Result response = MiscUtils.fromJson(content, Result.class);

            // A null parse result maps to "", so the String switch never receives null and falls
            // to default. Codes: 1 success, 2 the_amount_larget, 3 Lack_of_fees, 4
            // more_than_number.
            switch (response != null ? response.getRet() : "") {
                // Success sets no result, so the caller gets Android's default RESULT_CANCELED
                // with no REP_REASON, while the history screen opens.
                case "1": {

                    SoundManager.getInst().play(TransferActivity.this, R.raw.succeed);

                    Ti2Log.i(TAG, "SendCoinTask done:");

                    Toast.makeText(TransferActivity.this, getString(R.string.send_coin_success), Toast.LENGTH_LONG).show();

                    Intent intentHistory = new Intent(TransferActivity.this, HistoryActivity.class);
                    startActivity(intentHistory);

                    finish();

                    break;
                }
                case "3": {

                    SoundManager.getInst().play(TransferActivity.this, R.raw.failed);

                    Intent intent = new Intent();
                    intent.putExtra(REP_REASON, getString(R.string.Lack_of_fees));
                    setResult(RESULT_CANCELED, intent);

                    finish();

                    break;
                }
                case "4": {

                    SoundManager.getInst().play(TransferActivity.this, R.raw.failed);

                    Intent intent = new Intent();
                    intent.putExtra(REP_REASON, getString(R.string.more_than_number));
                    setResult(RESULT_CANCELED, intent);

                    finish();

                    break;
                }
                case "2": {

                    SoundManager.getInst().play(TransferActivity.this, R.raw.failed);

                    Intent intent = new Intent();
                    intent.putExtra(REP_REASON, getString(R.string.the_amount_larget));
                    setResult(RESULT_CANCELED, intent);

                    finish();

                    break;
                }
                // Any other code, including a body that cannot be parsed, is reported as a
                // transmission error.
                default: {

                    SoundManager.getInst().play(TransferActivity.this, R.raw.failed);

                    Intent intent = new Intent();
                    intent.putExtra(REP_REASON, getString(R.string.transmission_error));
                    setResult(RESULT_CANCELED, intent);

                    finish();

                    break;
                }
            }

        }

        /**
         * amount is String.valueOf(number), so 2.5 is sent as "2.5" and 0.0001 as "1.0E-4".
         */
        private String postData(double number) {

            String response = "";

            HttpClient client = SFSLSocketFactory.getHttpClient();

            final HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);

            try {

                ArrayList<NameValuePair> Args = new ArrayList<>();

                Args.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("IPSC")));
                Args.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo("IPSC")));
                Args.add(new BasicNameValuePair("coin_no", coinName));
                Args.add(new BasicNameValuePair("addr", coinAddress));
                Args.add(new BasicNameValuePair("amount", String.valueOf(number)));

                MiscUtils.printParam(TAG, "https://coinservice.example/send_coin_api", Args);

                HttpPost post = new HttpPost("https://coinservice.example/send_coin_api");
                post.setEntity(new UrlEncodedFormEntity(Args, "UTF-8"));

                response = EntityUtils.toString(client.execute(post, SFSLSocketFactory.getHttpContext(false)).getEntity());

            } catch (ClientProtocolException e) {
                e.printStackTrace();

                // Nulling response makes the method return "", which onPostExecute reports as no
                // connection.
                response = null;

            } catch (IOException e) {
                e.printStackTrace();

                response = null;
            }

            return response != null ? response.trim() : "";

        }
    }


}
