/*
 * Shows the policy text in a TextView that scrolls by itself inside a ScrollView with a background
 * image. The submit button just closes the screen.
 */
package com.selrerio.ipsccoin.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.ipsccoin.R;
import com.selrerio.ipsccoin.Utils.BackgroundUtils;
import com.selrerio.ipsccoin.Utils.LocaleHelper;

public class PolicyActivity extends AppCompatActivity{
    @BindView(R.id.policy_text)
    TextView policy;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.submit)
    Button submit;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.getSelectedLocale(newBase).getLanguage()));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        ButterKnife.bind(this);
        BackgroundUtils backgroundUtils = new BackgroundUtils(this, sv, R.drawable.bg);
        backgroundUtils.setBackground();
        // ScrollingMovementMethod lets the TextView scroll its own content when that content is
        // taller than the view.
        policy.setMovementMethod(new ScrollingMovementMethod());
        // Let the policy text scroll on its own instead of the outer ScrollView
        policy.setOnTouchListener((v, event) -> {
            // Returning false after the request leaves the touch to the TextView, so its movement
            // method still does the scrolling while the parent is told not to intercept.
            sv.requestDisallowInterceptTouchEvent(true);
            return false;
        });
        // finish simply closes the screen and returns no result to the caller.
        submit.setOnClickListener(v -> finish());
    }
}
