/*
 * Shows the wallet address saved under USER_ADDR and a QR code image of it. The address can be
 * copied to the clipboard. The toolbar's navigation button closes the screen.
 */
package com.selrerio.ipsccoin.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.ipsccoin.R;
import com.selrerio.ipsccoin.Utils.BackgroundUtils;
import com.selrerio.ipsccoin.Utils.DeviceUtils;
import com.selrerio.ipsccoin.Utils.LocaleHelper;
import com.selrerio.ipsccoin.Utils.SharedPrefManager;
import com.squareup.picasso.Picasso;

public class ReceiveActivity extends AppCompatActivity {
    @BindView(R.id.address_wallet)
    TextView address;
    @BindView(R.id.btn_copy)
    Button btnCopy;
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;
    @BindView(R.id.im_background)
    ScrollView imBackground;
    @BindView(R.id.im_receive)
    ImageView receive;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.getSelectedLocale(newBase).getLanguage()));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive);
        ButterKnife.bind(this);
        // bg_home2 is used here, while the login and policy screens use bg.
        new BackgroundUtils(this,imBackground,R.drawable.bg_home2).setBackground();
        SharedPrefManager  sharedPrefManager = SharedPrefManager.getInstance(getApplicationContext());
        // This key is written by LoginActivity after a successful login, from the reply's addr
        // field.
        String ret = sharedPrefManager.getStringExtra("USER_ADDR");
        address.setText(ret);
        // Picasso fetches the image asynchronously and puts it into the receive view. The address
        // is passed as the chl value of a 300x300 QR chart request.
        Picasso
                .get()
                .load("https://chart.googleapis.com/chart?chs=300x300&cht=qr&chl="+ret+"&choe=UTF-8")
                .into(receive);
        toolbar.setNavigationOnClickListener(v -> finish());
        // The lambda captures ret, which is effectively final, so the copied text is the address
        // read in onCreate.
        btnCopy.setOnClickListener(v -> DeviceUtils.setClipBoardLink(ReceiveActivity.this, ret));
    }
}
