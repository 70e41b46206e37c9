/*
 * Connects ChangePassword's annotated view fields to the inflated layout. The constructor looks up
 * each id in the given view, which defaults to the window's decor view, and assigns the view cast
 * to the field's type. A missing or mistyped view raises an error that names the field. unbind
 * nulls those same fields and drops the target, and calling it a second time throws
 * IllegalStateException. The field names and ids here must stay in step with ChangePassword's
 * @BindView annotations.
 */
package com.selrerio.ipsccoin.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.ipsccoin.R;

public class ChangePassword_ViewBinding implements Unbinder {
  private ChangePassword target;

  public ChangePassword_ViewBinding(ChangePassword target) {
    // The decor view is the root of the whole window, so it works only after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePassword_ViewBinding(ChangePassword target, View source) {
    this.target = target;

    target.editCurrent = Utils.findRequiredViewAsType(source, R.id.edit_current_password, "field 'editCurrent'", EditText.class);
    target.editNewPass = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'editNewPass'", EditText.class);
    target.editConfirmPass = Utils.findRequiredViewAsType(source, R.id.edit_confirm_password, "field 'editConfirmPass'", EditText.class);
    target.btnChange = Utils.findRequiredViewAsType(source, R.id.btn_change, "field 'btnChange'", Button.class);
    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ChangePassword target = this.target;
    // Clearing target first makes unbind a one-time operation, and a repeat call fails fast
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCurrent = null;
    target.editNewPass = null;
    target.editConfirmPass = null;
    target.btnChange = null;
    target.imBackground = null;
    target.toolbar = null;
  }
}
