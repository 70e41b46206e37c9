/*
 * Binds SignUpActivity's views to its annotated fields and clears them again. The one-argument
 * constructor uses the window's decor view as the lookup root. The two-argument form finds each id
 * under source, casts it to the field's type and stores it on the target. The quoted field name
 * appears in the error raised when a view is missing or has the wrong type. unbind nulls every
 * field and drops the target.
 */
package com.selrerio.ipsccoin.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.ipsccoin.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ScrollView.class);
    target.editID = Utils.findRequiredViewAsType(source, R.id.id_signup, "field 'editID'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.password_signup, "field 'editPassword'", EditText.class);
    target.editPassword2 = Utils.findRequiredViewAsType(source, R.id.password2_signup, "field 'editPassword2'", EditText.class);
    target.editMail = Utils.findRequiredViewAsType(source, R.id.email_signup, "field 'editMail'", EditText.class);
    target.editPin = Utils.findRequiredViewAsType(source, R.id.pin_signup, "field 'editPin'", EditText.class);
    target.editPin2 = Utils.findRequiredViewAsType(source, R.id.pin2_signup, "field 'editPin2'", EditText.class);
    target.btnSignUp = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'btnSignUp'", Button.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox_signup, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // A null target means the bindings were already released, so each instance can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imBackground = null;
    target.editID = null;
    target.editPassword = null;
    target.editPassword2 = null;
    target.editMail = null;
    target.editPin = null;
    target.editPin2 = null;
    target.btnSignUp = null;
    target.checkBox = null;
  }
}
