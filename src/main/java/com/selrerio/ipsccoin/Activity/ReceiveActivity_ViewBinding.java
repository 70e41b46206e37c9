/*
 * Connects ReceiveActivity's view fields to its layout, from the window's decor view or from a
 * root view passed in. Each of the five fields is filled by a required, typed lookup that throws
 * if the id is absent or the view has another class. unbind releases the activity and nulls the
 * same five fields. A second call throws IllegalStateException.
 */
package com.selrerio.ipsccoin.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.ipsccoin.R;

public class ReceiveActivity_ViewBinding implements Unbinder {
  private ReceiveActivity target;

  public ReceiveActivity_ViewBinding(ReceiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the constructor, so creating this binding before the layout is set makes the
   * first required lookup throw.
   */
  public ReceiveActivity_ViewBinding(ReceiveActivity target, View source) {
    this.target = target;

    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ScrollView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address_wallet, "field 'address'", TextView.class);
    target.btnCopy = Utils.findRequiredViewAsType(source, R.id.btn_copy, "field 'btnCopy'", Button.class);
    target.receive = Utils.findRequiredViewAsType(source, R.id.im_receive, "field 'receive'", ImageView.class);
    // The class given here must be the same Toolbar type the activity declares, or the typed
    // lookup fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ReceiveActivity target = this.target;
    // The target is used as a "still bound" marker: null means the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imBackground = null;
    target.address = null;
    target.btnCopy = null;
    target.receive = null;
    target.toolbar = null;
  }
}
