/*
 * Shows a PIN recovery screen in the language picked through LocaleHelper, with the shared
 * background image. Both request buttons show the same construction toast and send no request. The
 * toolbar's navigation icon closes the screen without setting a result. The views are injected by
 * FindPinActivity_ViewBinding when ButterKnife.bind runs in onCreate.
 */
package com.selrerio.ipsccoin.Activity;

import android.content.Context;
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

import com.selrerio.ipsccoin.R;
import com.selrerio.ipsccoin.Utils.BackgroundUtils;
import com.selrerio.ipsccoin.Utils.LocaleHelper;

public class FindPinActivity extends AppCompatActivity implements View.OnClickListener {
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
    private static final String TAG = FindPinActivity.class.getSimpleName();

    @Override
    protected void attachBaseContext(Context newBase) {
        String currentLanguage = LocaleHelper.getSelectedLocale(newBase).getLanguage();
        Context context = LocaleHelper.updateBaseContextLocale(newBase, currentLanguage);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pin);
        // Binding must run before BackgroundUtils and iniView, which use imBackground, toolbar and
        // both buttons.
        ButterKnife.bind(this);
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
            // reque_2 falls through to reque_1, so both buttons behave identically and show the
            // long-duration construction toast.
            case R.id.reque_2:
                Toast.makeText(FindPinActivity.this, getString(R.string.construction),
                        Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
