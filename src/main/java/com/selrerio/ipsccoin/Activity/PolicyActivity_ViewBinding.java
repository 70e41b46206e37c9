/*
 * Connects PolicyActivity's policy, sv and submit fields to the views with the ids policy_text, sv
 * and submit. Each one is found by a required, typed lookup that throws on a missing id or a wrong
 * class. unbind releases the activity and nulls the three fields, and throws if it is called
 * again.
 */
package com.selrerio.ipsccoin.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.ipsccoin.R;

public class PolicyActivity_ViewBinding implements Unbinder {
  private PolicyActivity target;

  public PolicyActivity_ViewBinding(PolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PolicyActivity_ViewBinding(PolicyActivity target, View source) {
    this.target = target;

    target.policy = Utils.findRequiredViewAsType(source, R.id.policy_text, "field 'policy'", TextView.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
  }

  @Override
  public void unbind() {
    PolicyActivity target = this.target;
    // A cleared target shows the bindings were already released, so this call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.policy = null;
    target.sv = null;
    target.submit = null;
  }
}
