/*
 * Connects LoginActivity's view fields to the views in its layout, from the window's decor view or
 * from a given root view. Each lookup is required and typed, and throws if the id is absent or the
 * view is of another class. unbind releases the activity and nulls each of the eight fields. A
 * second call throws.
 */
package com.selrerio.ipsccoin.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.ipsccoin.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binding through the decor view reaches every view set by setContentView. This is why the
    // activity binds only after setting its layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // imBackground is bound as a ScrollView even though its name suggests an image. The class
    // given here must match the declared field type and the view in the layout.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.btnSignUp = Utils.findRequiredViewAsType(source, R.id.btn_sign_up, "field 'btnSignUp'", Button.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.editID = Utils.findRequiredViewAsType(source, R.id.id_login, "field 'editID'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.password_login, "field 'editPassword'", EditText.class);
    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ScrollView.class);
    target.policy = Utils.findRequiredViewAsType(source, R.id.policy, "field 'policy'", TextView.class);
    target.forget_password = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'forget_password'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind has already run, and it cannot be undone or repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.btnSignUp = null;
    target.btnLogin = null;
    target.editID = null;
    target.editPassword = null;
    target.imBackground = null;
    target.policy = null;
    target.forget_password = null;
  }
}
