/*
 * Connects FindPassword's annotated view fields to the inflated layout. Each id is looked up in
 * the source view, which defaults to the window's decor view, and the view is assigned cast to the
 * field's declared type. A missing view or a view of the wrong class raises an error naming the
 * field. unbind nulls all six fields and the target, and a second call throws
 * IllegalStateException. The ids here must match FindPassword's annotations.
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

public class FindPassword_ViewBinding implements Unbinder {
  private FindPassword target;

  public FindPassword_ViewBinding(FindPassword target) {
    // Uses the window's decor view, so it should run only after setContentView has inflated the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public FindPassword_ViewBinding(FindPassword target, View source) {
    this.target = target;

    target.editMail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editMail'", EditText.class);
    target.editID = Utils.findRequiredViewAsType(source, R.id.edit_ID, "field 'editID'", EditText.class);
    target.btnRequest1 = Utils.findRequiredViewAsType(source, R.id.reque_1, "field 'btnRequest1'", Button.class);
    target.btnRequest2 = Utils.findRequiredViewAsType(source, R.id.reque_2, "field 'btnRequest2'", Button.class);
    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    FindPassword target = this.target;
    // Clearing target right away makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editMail = null;
    target.editID = null;
    target.btnRequest1 = null;
    target.btnRequest2 = null;
    target.imBackground = null;
    target.toolbar = null;
  }
}
