/*
 * Lets the user send coins. It loads the wallet's balances in the background and collects a
 * recipient address (typed, picked from a saved list or scanned), a name and an amount. It checks
 * these against the shown balance of the coin chosen in the spinner, then hands the transfer to a
 * confirmation screen. Each child screen is started for a result keyed by a request code, and
 * onActivityResult fills the fields or refreshes the balances. The clickEnabled flag is shared by
 * the buttons, the dialog listener, onResume and the address result, so one tap opens at most one
 * screen or dialog.
 */
package com.selrerio.ipsccoin.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.ipsccoin.Dialog.CustomDialog;
import com.selrerio.ipsccoin.MainActivity;
import com.selrerio.ipsccoin.Models.Balance;
import com.selrerio.ipsccoin.Models.MyWalletInfo;
import com.selrerio.ipsccoin.R;
import com.selrerio.ipsccoin.Utils.BackgroundUtils;
import com.selrerio.ipsccoin.Utils.LocaleHelper;
import com.selrerio.ipsccoin.Utils.MathUtils;
import com.selrerio.ipsccoin.Utils.MiscUtils;
import com.selrerio.ipsccoin.Utils.SFSLSocketFactory;
import com.selrerio.ipsccoin.Utils.SharedPrefManager;
import com.selrerio.ipsccoin.Utils.Ti2Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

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

public class SendActivity extends AppCompatActivity implements View.OnClickListener {

  /**
   * Log tag used by the balance request's logging through MiscUtils.printParam and Ti2Log.
   */
  private static final String TAG = SendActivity.class.getSimpleName();

  @BindView(R.id.balance_coin)    TextView balanceCoin;
  @BindView(R.id.balance_eth)     TextView balanceETH;
  @BindView(R.id.save_recipient)  Button saveAddress;
  @BindView(R.id.name_address)    AutoCompleteTextView editName;
  @BindView(R.id.address)         EditText  editAddress;
  @BindView(R.id.ScannerOpen)     Button btnScanner;
  @BindView(R.id.btn_transfer)    Button btnTransfer;
  @BindView(R.id.edit_coin)       EditText  editCoin;
  @BindView(R.id.im_background)   ScrollView imBackground;
  @BindView(R.id.my_toolbar)      Toolbar toolbar;
  @BindView(R.id.spinner_send)    Spinner spinner;

  /**
   * Parsed balance reply. It stays null until MyWalletInfoTask succeeds, and while it is null the
   * transfer button shows a wallet-not-found dialog instead of validating.
   */
  private MyWalletInfo myWalletInfo;
  /**
   * Most recently shown dialog; listener dismisses this one, so each new dialog replaces the
   * reference.
   */
  private CustomDialog customDialog;
  /**
   * Double-tap guard: each button clears it before acting, and it is set again by onResume, the
   * dialog listener or the address-list result, so a second tap before then does nothing.
   */
  private boolean clickEnabled = true;
  /**
   * Spinner's current text. onClick compares it with "IPSC" to choose balanceCoin as the limit,
   * and every other entry uses the ETH view.
   */
  private String coinName;
  private SharedPrefManager sharedPrefManager;

  //  request
  private static final int REQ_ADDRESS = 0;
  /**
   * These codes, with REQ_ADDRESS above, are passed to startActivityForResult so that
   * onActivityResult can tell which screen answered.
   */
  private static final int REQ_SEND = 1;
  private static final int REQ_SCANNER = 10;

  /**
   * Wraps the base context in the language chosen through LocaleHelper before the activity is
   * built, so strings and layouts loaded later resolve in that language.
   */
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(LocaleHelper.updateBaseContextLocale(base, LocaleHelper.getSelectedLocale(base).getLanguage()));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife.bind, which looks up the annotated views in it,
    // and the background helper then needs the bound imBackground.
    setContentView(R.layout.activity_send);
    ButterKnife.bind(this);
    // ini background----------------------
    BackgroundUtils bgUtils = new BackgroundUtils(this, imBackground, R.drawable.bg_home2);
    bgUtils.setBackground();
    //   ini----------------------------
    sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());
    iniView();
  }

  /**
   * Wires the toolbar back arrow to finish and the three buttons to onClick, fills the coin
   * spinner, then starts the first balance load.
   */
  private void iniView() {
    toolbar.setNavigationOnClickListener(view -> finish());
    saveAddress.setOnClickListener(this);
    btnScanner.setOnClickListener(this);
    btnTransfer.setOnClickListener(this);
    setCoinName();
    new MyWalletInfoTask(SendActivity.this).execute();
  }

  private void setCoinName() {
    // The spinner's entries come from the coin_name array resource; choosing one updates coinName,
    // which the transfer check reads.
    String[] myResArray = getResources().getStringArray(R.array.coin_name);
    ArrayAdapter<String> adapter =new ArrayAdapter<String>(this, R.layout.my_spinner_content_style, myResArray);
    adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        coinName = spinner.getSelectedItem().toString();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parentView) {
        //Do Nothing
      }

    });
  }

  /**
   * Shared by every CustomDialog here as both of its button handlers: it re-enables clicks and
   * closes the current dialog, which lets the user retry after a failed check.
   */
  private View.OnClickListener listener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      clickEnabled = true;
      customDialog.dismiss();
    }
  };

  @Override
  protected void onResume() {
    super.onResume();
    // Returning from any started screen re-enables the buttons; the scanner result relies on this,
    // since its branch does not reset the flag.
    clickEnabled = true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQ_ADDRESS) {
      // Result code 20 means a saved recipient was chosen, so its address and name fill the form
      // and focus moves on to the amount; any other code counts as cancelled.
      if (resultCode == 20) {// select one of recipient list
        String result_address = data.getStringExtra("RESULT_ADDRESS");
        String result_name = data.getStringExtra("RESULT_NAME");
        editAddress.setText(result_address);
        editName.setText(result_name);
        editCoin.requestFocus();
      } else {
        Toast.makeText(this, R.string.cancelled, Toast.LENGTH_LONG).show();
        editName.requestFocus();
      }
      clickEnabled = true;
    } else if (requestCode == REQ_SCANNER) {
      // A scanned text replaces whatever address was typed.
      if (resultCode == RESULT_OK) {
        String text = data.getStringExtra("RESULT_SCANNER");
        editAddress.setText(text);
        if (!MiscUtils.isEmpty(text)) editName.setFocusable(true);
      } else {
        Toast.makeText(this, R.string.cancelled, Toast.LENGTH_LONG).show();
      }
    } else if (requestCode == REQ_SEND) {
      // For a cancelled transfer with no data this screen closes too. When data is present it
      // carries a REP_REASON message, which is shown while the form is kept for another try.
      if (resultCode == RESULT_CANCELED) {
        if (data == null) finish();
        else Toast.makeText(this, data.getStringExtra("REP_REASON"), Toast.LENGTH_SHORT).show();
      } else {
        // On success the balances are fetched again and the form is cleared for the next transfer.
        Toast.makeText(this, getString(R.string.send_coin_success), Toast.LENGTH_LONG).show();
        new MyWalletInfoTask(SendActivity.this).execute();
        editAddress.setText("");
        editCoin.setText("");
        editName.setText("");
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.save_recipient:
        // Passes the current name and address to AddressActivity; its reply arrives under
        // REQ_ADDRESS.
        if (clickEnabled) {
          clickEnabled = false;
          String addressStr  = editAddress.getText().toString();
          String nameStr    = editName.getText().toString();
          Intent nameIntent = new Intent(SendActivity.this, AddressActivity.class); //AddressActivity extra information with activity
          nameIntent.putExtra("name", nameStr);
          nameIntent.putExtra("address",addressStr);
          startActivityForResult(nameIntent,REQ_ADDRESS);
        }
        break;
      case R.id.btn_transfer:
        if (clickEnabled) {
          clickEnabled = false;
          // Checks run in order: wallet loaded, address, name, amount present, amount parses,
          // amount within balance. The first failure shows a dialog and stops, leaving
          // clickEnabled false until that dialog's listener runs.
          if (myWalletInfo == null) {
            customDialog = new CustomDialog(this, getString(R.string.fail_find_wallet), listener, listener);
            customDialog.show();
          } else {
            // matches("") is true only for an empty string, so a field holding just spaces passes
            // this check.
            if (editAddress.getText().toString().matches("")) { //recipient address have to write
              customDialog = new CustomDialog(this, getString(R.string.required_wallet_address), listener, listener);
              customDialog.show();
              editAddress.setFocusable(true);
            } else if (editName.getText().toString().matches("")) {//recipient name in order to wiite
              customDialog = new CustomDialog(this, getString(R.string.required_wallet_target_name), listener, listener);
              customDialog.show();
              editName.setFocusable(true);
            } else if (editCoin.getText().toString().matches("")) {//amount to transfer should be wiite
              customDialog = new CustomDialog(this, getString(R.string.exceeded_the_number_of_coins), listener, listener);
              customDialog.show();
              editCoin.setFocusable(true);
            } else {  // When the specified amount is greater than the amount of coins you have.
              double coinNumber;
              try {
                // Commas are removed before parsing so grouped input works; for example "1,250.5"
                // becomes 1250.5. The break in the catch leaves the whole switch.
                coinNumber =  Double.parseDouble(editCoin.getText().toString().replace(",", ""));
              } catch (NumberFormatException e) { // not a number, such as "." alone: shown as an empty amount is
                customDialog = new CustomDialog(this, getString(R.string.exceeded_the_number_of_coins), listener, listener);
                customDialog.show();
                editCoin.setFocusable(true);
                break;
              }
              double balance;
              // The balance is read back from the text shown on screen, with its commas stripped
              // the same way. For example, with IPSC chosen and balanceCoin showing "1,000.0", an
              // amount of 1250.5 exceeds 1000.0 and the exceeded dialog appears, while exactly
              // 1000.0 is allowed.
              if (coinName.equals("IPSC")) {
                balance = Double.parseDouble(this.balanceCoin.getText().toString().replace(",", ""));
              } else {
                balance = Double.parseDouble(this.balanceETH.getText().toString().replace(",", ""));
              }
              if (coinNumber > balance) {
                customDialog = new CustomDialog(this, getString(R.string.exceeded_the_number_of_coins), listener, listener);
                customDialog.show();
                editCoin.setFocusable(true);
              } else {
                //transfer scene, first step information 
                Intent askTransferConfirmationIntent = new Intent(this, TransferActivity.class);
                askTransferConfirmationIntent.putExtra("coinAddress", editAddress.getText().toString());
                askTransferConfirmationIntent.putExtra("coinNumber", coinNumber);
                askTransferConfirmationIntent.putExtra("coinName", coinName);
                startActivityForResult(askTransferConfirmationIntent, REQ_SEND);
              }
            }
          }
        }
        break;
      case R.id.ScannerOpen:
        if (clickEnabled) {
          clickEnabled = false;
          // The scanner's reply arrives under REQ_SCANNER and puts the scanned text in the address
          // field.
          startActivityForResult(new Intent(this, ScanActivity.class), REQ_SCANNER);
        }
        break;
    }
  }

  //myWalletInfo get check
  private class MyWalletInfoTask extends AsyncTask<Void, Integer, String> {
    /**
     * Held weakly so a pending request does not keep a closed activity alive; onPostExecute checks
     * it before touching views.
     */
    private WeakReference<Activity> activity;

    MyWalletInfoTask(Activity activity) {
      this.activity = new WeakReference<>(activity);
    }

    @Override
    protected String doInBackground(Void... params) {
      // Runs the blocking HTTP call on the background thread, where an empty string means the
      // request failed.
      String response = postData();
      Ti2Log.i(TAG, "MyWalletInfoTask::doInBackground:" + response);
      return response;
    }

    @Override
    protected void onPostExecute(String myWalletResponse) { //myWalletInfo get check
      // Returns early when the activity has gone, so no dialog or view update is attempted on it.
      if (MiscUtils.isActivityFinish(activity)) return;
      // An empty reply, which postData returns on any caught network or encoding error, is shown
      // as no connection.
      if (myWalletResponse == null || myWalletResponse.equals("")) {
        customDialog = new CustomDialog(SendActivity.this, getString(R.string.no_internet), listener, listener);
        customDialog.show();
      } else {
        // A reply mentioning "Exception" is treated as a lost session: stored preferences are
        // wiped, and the user is sent to MainActivity to log in again while this screen closes.
        if (myWalletResponse.contains("Exception")) {
          // Re login
          sharedPrefManager.removeAllPreferences();
          Intent intent = new Intent(SendActivity.this, MainActivity.class);
          startActivity(intent);
          finish();
        } else {
          //get information
          myWalletInfo = MiscUtils.fromJson(myWalletResponse, MyWalletInfo.class);
          if (myWalletInfo == null) { // not JSON, such as an error page: shown as no reply is
            customDialog = new CustomDialog(SendActivity.this, getString(R.string.no_internet), listener, listener);
            customDialog.show();
            return;
          }

          // A missing ETH entry or a bare "0" becomes "0.0". The two pieces from
          // MathUtils.getCoinSlice are then rejoined with a dot, and only the first goes through
          // setNumberFormatSetting.
          Balance ethBalance = myWalletInfo.getBalances("ETH");
          String ethValue;
          if (ethBalance == null || ethBalance.getBalance().equalsIgnoreCase("0")) {
            ethValue = "0.0";
          } else {
            ethValue = ethBalance.getBalance();
          }
          String[] frontEth = MathUtils.getCoinSlice(ethValue);
          String ethViewValue = MathUtils.setNumberFormatSetting(frontEth[0]) + "." + frontEth[1];
          balanceETH.setText(ethViewValue);
          // The IPSC balance goes through the same steps into balanceCoin, the view the transfer
          // check reads when IPSC is chosen.
          Balance ipscBalance = myWalletInfo.getBalances("IPSC");
          String ipscValue;
          if (ipscBalance == null || ipscBalance.getBalance().equalsIgnoreCase("0")) {
            ipscValue = "0.0";
          } else {
            ipscValue = ipscBalance.getBalance();
          }
          String[] frontIpsc = MathUtils.getCoinSlice(ipscValue);
          String ipscViewValue = MathUtils.setNumberFormatSetting(frontIpsc[0]) + "." + frontIpsc[1];
          balanceCoin.setText(ipscViewValue);
        }
      }
    }
  }

  // my wallet server connection for information
  static String postData() {
    // Static and free of activity state, so it can run on the task's worker thread; the connect
    // and read timeouts are both set to 5000 ms.
    HttpClient httpClient = SFSLSocketFactory.getHttpClient();
    HttpParams httpParams = httpClient.getParams();
    int timeOutms = 5 * 1000;
    HttpConnectionParams.setConnectionTimeout(httpParams, timeOutms);
    HttpConnectionParams.setSoTimeout(httpParams, timeOutms);
    String responseBody = "";
    try {
      // The form posts the user id and number stored under the IPSC key, encoded as UTF-8.
      ArrayList<NameValuePair> nameValue = new ArrayList<>();
      nameValue.add(new BasicNameValuePair("user_id", SharedPrefManager.getId("IPSC")));
      nameValue.add(new BasicNameValuePair("user_no", SharedPrefManager.getNo("IPSC")));
      MiscUtils.printParam(TAG, "https://wallet.example/balance_api", nameValue);
      HttpPost post = new HttpPost("https://wallet.example/balance_api");
      post.setEntity(new UrlEncodedFormEntity(nameValue, "UTF-8"));
      HttpResponse response = httpClient.execute(post, SFSLSocketFactory.getHttpContext(false));
      HttpEntity entity = response.getEntity();
      // The body is read whole into a string; if any step throws, the stack trace is printed and
      // responseBody stays empty.
      responseBody = EntityUtils.toString(entity);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (ClientProtocolException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Trimmed, so a reply of only whitespace counts as empty in onPostExecute.
    return responseBody != null ? responseBody.trim() : "";
  }

}
