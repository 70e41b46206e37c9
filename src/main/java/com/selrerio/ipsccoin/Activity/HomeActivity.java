/*
 * Runs the main wallet screen: ETH and IPSC balances, the transaction list, and taps that lead to
 * send, receive, history, share, and the drawer actions for password change, PIN lookup and
 * logout. Each onResume starts MyWalletInfoTask, which calls SendActivity.postData in the
 * background. Back on the main thread the task does one of three things: it fills the balances and
 * the adapter, shows a no-internet dialog, or clears saved preferences and returns to
 * MainActivity. sharedPrefManager is set in onCreate and is read by share, logout and the task.
 */
package com.selrerio.ipsccoin.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.ipsccoin.Adapter.TransactionAdapter;
import com.selrerio.ipsccoin.Dialog.CustomDialog;
import com.selrerio.ipsccoin.MainActivity;
import com.selrerio.ipsccoin.Models.Balance;
import com.selrerio.ipsccoin.Models.MyWalletInfo;
import com.selrerio.ipsccoin.R;
import com.selrerio.ipsccoin.Utils.BackgroundUtils;
import com.selrerio.ipsccoin.Utils.LocaleHelper;
import com.selrerio.ipsccoin.Utils.MathUtils;
import com.selrerio.ipsccoin.Utils.MiscUtils;
import com.selrerio.ipsccoin.Utils.SharedPrefManager;
import com.selrerio.ipsccoin.Utils.Ti2Log;

import java.lang.ref.WeakReference;

/**
 * Home: 잔액과 거래 내역, 보내기/받기/내역/공유, 서랍에는 비밀번호 변경, PIN 찾기, 로그아웃.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Ties the ChangePassword result back to onActivityResult; the value only has to differ from
     * this activity's other request codes.
     */
    private static final int REQ_CHANGE_PASS = 30;
    @BindView(R.id.balance_eth)
    TextView balanceETH;
    @BindView(R.id.balance_coin)
    TextView balanceCoin;
    @BindView(R.id.im_background)
    ImageView imBackground;
    @BindView(R.id.lv_transaction)
    RecyclerView lvTransaction;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.im_navigation)
    ImageView imNavigation;
    @BindView(R.id.layout_receive)
    LinearLayout receive;
    @BindView(R.id.layout_transaction)
    LinearLayout transaction;
    @BindView(R.id.layout_share)
    LinearLayout share;
    @BindView(R.id.layout_send)
    LinearLayout send;
    @BindView(R.id.change_password)
    LinearLayout changePass;
    @BindView(R.id.find_pin_number)
    LinearLayout findPIN;
    @BindView(R.id.logout)
    LinearLayout logOut;

    private SharedPrefManager sharedPrefManager;
    private TransactionAdapter adapter;
    private CustomDialog customDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the saved language to this screen before any view is inflated.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.getSelectedLocale(newBase).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must come first, because BackgroundUtils and iniView use imBackground,
        // lvTransaction and the click targets.
        ButterKnife.bind(this);
        new BackgroundUtils(this, imBackground, R.drawable.bg_home2).setBackground();
        // getInstance stores the application context, so the shared instance does not hold on to
        // this activity.
        sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());
        iniView();
    }

    private void iniView() {
        adapter = new TransactionAdapter(this);
        lvTransaction.setAdapter(adapter);
        // This activity is the one listener for all eight views; onClick tells them apart by view
        // id.
        for (View view : new View[]{imNavigation, send, receive, transaction, share, changePass, findPIN, logOut})
            view.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 처음 열릴 때와 보내기에서 돌아올 때 잔액과 내역을 다시 읽는다.
        new MyWalletInfoTask(this).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful ChangePassword result shows a toast, using the message stored under
        // the "REP_CHANGE_PASS" extra.
        if (requestCode == REQ_CHANGE_PASS && resultCode == RESULT_OK)
            Toast.makeText(this, data.getStringExtra("REP_CHANGE_PASS"), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_navigation:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.layout_send:
                startActivity(new Intent(this, SendActivity.class));
                break;
            case R.id.layout_receive:
                startActivity(new Intent(this, ReceiveActivity.class));
                break;
            case R.id.layout_transaction:
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            case R.id.layout_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, sharedPrefManager.getStringExtra("USER_ADDR"));
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_address)));
                break;
            case R.id.change_password:
                // The drawer is closed before leaving, so it is not still open when the user
                // returns.
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivityForResult(new Intent(this, ChangePassword.class), REQ_CHANGE_PASS);
                break;
            case R.id.find_pin_number:
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(this, FindPinActivity.class));
                break;
            case R.id.logout:
                // Wipes every value in the "IPSC" preferences, then finish takes Home off the back
                // stack.
                sharedPrefManager.removeAllPreferences();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * Dismiss-only handler for the no-internet dialog. Because the dialog cannot be cancelled,
     * this is its only way to close.
     */
    private View.OnClickListener listener = v -> customDialog.dismiss();

    /**
     * SendActivity와 같은 모양: 잔액이 없거나 "0"이면 "0.0", 정수부는 쉼표로 묶는다.
     */
    private static String formatBalance(Balance balance) {
        // A null balance or "0" becomes "0.0", then ["0","0"], then "0.0". "1234567.5" becomes
        // ["1234567","5"], then "1,234,567.5"; only the whole part is grouped.
        String value = balance == null || balance.getBalance().equalsIgnoreCase("0") ? "0.0" : balance.getBalance();
        String[] slice = MathUtils.getCoinSlice(value);
        return MathUtils.setNumberFormatSetting(slice[0]) + "." + slice[1];
    }

    private class MyWalletInfoTask extends AsyncTask<Void, Integer, String> {
        private WeakReference<Activity> activity;

        MyWalletInfoTask(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Logs the raw reply through Ti2Log before it is parsed.
            String response = SendActivity.postData();
            Ti2Log.i(TAG, "MyWalletInfoTask::doInBackground:" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            if (MiscUtils.isActivityFinish(activity)) return;
            MyWalletInfo myWalletInfo = MiscUtils.fromJson(response, MyWalletInfo.class);
            // This check runs before the null test, so a reply containing "Exception" always takes
            // the re-login path, even when it parses.
            if (response.contains("Exception")) {
                // 세션이 끝났으면 다시 로그인
                sharedPrefManager.removeAllPreferences();
                startActivity(new Intent(HomeActivity.this, MainActivity.class));
                finish();
            } else if (myWalletInfo == null) { // 빈 응답, JSON이 아닌 응답(오류 페이지)은 연결 실패로
                customDialog = new CustomDialog(HomeActivity.this, getString(R.string.no_internet), listener);
                customDialog.show();
            } else {
                // getBalances returns null when a coin is missing from the reply, and
                // formatBalance shows that as "0.0".
                balanceETH.setText(formatBalance(myWalletInfo.getBalances("ETH")));
                balanceCoin.setText(formatBalance(myWalletInfo.getBalances("IPSC")));
                adapter.setData(myWalletInfo.getTransactions());
            }
        }
    }
}
