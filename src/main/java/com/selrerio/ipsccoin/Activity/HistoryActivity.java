/*
 * Shows the wallet's transactions on a screen of their own. onCreate binds the toolbar and list,
 * attaches an empty TransactionAdapter, then starts HistoryTask. HistoryTask fetches the reply
 * with SendActivity.postData off the main thread. Back on the main thread it parses the reply into
 * MyWalletInfo and then either hands the transactions to the adapter or shows a toast. The adapter
 * must exist before the task starts, because onPostExecute writes into it.
 */
package com.selrerio.ipsccoin.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.ipsccoin.Adapter.TransactionAdapter;
import com.selrerio.ipsccoin.Models.MyWalletInfo;
import com.selrerio.ipsccoin.R;
import com.selrerio.ipsccoin.Utils.LocaleHelper;
import com.selrerio.ipsccoin.Utils.MiscUtils;

import java.lang.ref.WeakReference;

/**
 * 거래 내역 (최신순).
 */
public class HistoryActivity extends AppCompatActivity {
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;
    @BindView(R.id.lv_history)
    RecyclerView lvHistory;

    private TransactionAdapter adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the saved language before anything is inflated, so every
        // string on this screen resolves in that language.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.getSelectedLocale(newBase).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Must follow setContentView, because binding looks up toolbar and lvHistory in the
        // inflated layout, and both are used right below.
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(v -> finish());
        adapter = new TransactionAdapter(this);
        lvHistory.setAdapter(adapter);
        new HistoryTask(this).execute();
    }

    private class HistoryTask extends AsyncTask<Void, Integer, String> {
        /**
         * A weak reference lets a closed screen be collected while the request is still running;
         * onPostExecute checks it before touching any view.
         */
        private WeakReference<Activity> activity;

        HistoryTask(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(Void... params) {
            return SendActivity.postData();
        }

        @Override
        protected void onPostExecute(String response) {
            if (MiscUtils.isActivityFinish(activity)) return;
            // fromJson gives null for text that is not JSON. A reply containing "Exception" shows
            // system_error, and any other reply that fails to parse shows no_internet.
            MyWalletInfo myWalletInfo = MiscUtils.fromJson(response, MyWalletInfo.class);
            // 빈 응답, JSON이 아닌 응답(오류 페이지)은 연결 실패로
            if (myWalletInfo == null || response.contains("Exception"))
                Toast.makeText(HistoryActivity.this, response.contains("Exception") ? R.string.system_error : R.string.no_internet, Toast.LENGTH_SHORT).show();
            else
                adapter.setData(myWalletInfo.getTransactions());
        }
    }
}
