/*
 * Sets a drawable resource as a view's background through ContextCompat. The constructor only
 * stores the context, view and resource id, and setBackground applies them, as HomeActivity does
 * right after binding.
 */
package com.selrerio.ipsccoin.Utils;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

public class BackgroundUtils {
    private final Context context;
    private final View view;
    private final int drawable;

    public BackgroundUtils(Context context, View view, int drawable) {
        this.context = context;
        this.view = view;
        this.drawable = drawable;
    }

    public void setBackground() {
        view.setBackground(ContextCompat.getDrawable(context, drawable));
    }
}
