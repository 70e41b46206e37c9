/*
 * Connects SendActivity's annotated fields to the views of its layout and releases them again.
 * Each field is looked up by id under a root view and cast to its declared type. unbind clears the
 * target and all eleven fields, and can run only once.
 */
package com.selrerio.ipsccoin.Activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.ipsccoin.R;

public class SendActivity_ViewBinding implements Unbinder {
  private SendActivity target;

  public SendActivity_ViewBinding(SendActivity target) {
    // Without an explicit root, the window's decor view is searched, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SendActivity_ViewBinding(SendActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is absent or the
    // view has another type, so the layout must hold every one of these.
    target.balanceCoin = Utils.findRequiredViewAsType(source, R.id.balance_coin, "field 'balanceCoin'", TextView.class);
    target.balanceETH = Utils.findRequiredViewAsType(source, R.id.balance_eth, "field 'balanceETH'", TextView.class);
    target.saveAddress = Utils.findRequiredViewAsType(source, R.id.save_recipient, "field 'saveAddress'", Button.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.name_address, "field 'editName'", AutoCompleteTextView.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'editAddress'", EditText.class);
    target.btnScanner = Utils.findRequiredViewAsType(source, R.id.ScannerOpen, "field 'btnScanner'", Button.class);
    target.btnTransfer = Utils.findRequiredViewAsType(source, R.id.btn_transfer, "field 'btnTransfer'", Button.class);
    target.editCoin = Utils.findRequiredViewAsType(source, R.id.edit_coin, "field 'editCoin'", EditText.class);
    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner_send, "field 'spinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    SendActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of running again; nulling the
    // fields drops the activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balanceCoin = null;
    target.balanceETH = null;
    target.saveAddress = null;
    target.editName = null;
    target.editAddress = null;
    target.btnScanner = null;
    target.btnTransfer = null;
    target.editCoin = null;
    target.imBackground = null;
    target.toolbar = null;
    target.spinner = null;
  }
}
