/*
 * Builds a message dialog with no title, a confirm button and an optional cancel button; the
 * three-argument constructor passes a null left listener, which hides cancel. Neither button
 * closes the dialog by itself, so each listener has to call dismiss. Because Back cannot cancel
 * the dialog, a listener that does not dismiss leaves it on screen.
 */
package com.selrerio.ipsccoin.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selrerio.ipsccoin.R;

/**
 * 메시지 다이얼로그. 버튼 하나(확인) 또는 둘(오른쪽 확인, 왼쪽 취소); 닫는 것은 각 리스너가 한다.
 */
public class CustomDialog extends Dialog {
    private final String message;
    private final View.OnClickListener rightListener;
    private final View.OnClickListener leftListener;

    public CustomDialog(Context context, String message, View.OnClickListener listener) {
        this(context, message, listener, null);
    }

    public CustomDialog(Context context, String message, View.OnClickListener rightListener, View.OnClickListener leftListener) {
        super(context);
        this.message = message;
        this.rightListener = rightListener;
        this.leftListener = leftListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the platform rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        // The callers re-enable their buttons only in these listeners, so Back may not close it.
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        findViewById(R.id.btn_confirm).setOnClickListener(rightListener);
        Button cancel = findViewById(R.id.btn_cancel);
        // A null leftListener gives the one-button layout, and any other value gives two buttons.
        if (leftListener == null)
            cancel.setVisibility(View.GONE);
        else
            cancel.setOnClickListener(leftListener);
    }
}
