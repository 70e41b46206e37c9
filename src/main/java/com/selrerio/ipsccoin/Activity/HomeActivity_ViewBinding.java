/*
 * Connects HomeActivity's view fields to the views in its layout, and later clears them. The
 * one-argument constructor searches the activity window's decor view. The two-argument constructor
 * searches any root view it is given. Each lookup is required: it throws if the id is missing or
 * the view has a different type. Lookups run as soon as the object is built, so the layout must
 * already be set by then. unbind drops the target first and then nulls each field, so a second
 * call fails fast.
 */
package com.selrerio.ipsccoin.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.ipsccoin.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // The decor view is the root of the window and contains everything set by setContentView, so
    // every id in the activity layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the exception message, so a failed lookup names the field
    // that could not be bound.
    target.balanceETH = Utils.findRequiredViewAsType(source, R.id.balance_eth, "field 'balanceETH'", TextView.class);
    target.balanceCoin = Utils.findRequiredViewAsType(source, R.id.balance_coin, "field 'balanceCoin'", TextView.class);
    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ImageView.class);
    target.lvTransaction = Utils.findRequiredViewAsType(source, R.id.lv_transaction, "field 'lvTransaction'", RecyclerView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.imNavigation = Utils.findRequiredViewAsType(source, R.id.im_navigation, "field 'imNavigation'", ImageView.class);
    target.receive = Utils.findRequiredViewAsType(source, R.id.layout_receive, "field 'receive'", LinearLayout.class);
    target.transaction = Utils.findRequiredViewAsType(source, R.id.layout_transaction, "field 'transaction'", LinearLayout.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'share'", LinearLayout.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.layout_send, "field 'send'", LinearLayout.class);
    target.changePass = Utils.findRequiredViewAsType(source, R.id.change_password, "field 'changePass'", LinearLayout.class);
    target.findPIN = Utils.findRequiredViewAsType(source, R.id.find_pin_number, "field 'findPIN'", LinearLayout.class);
    target.logOut = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logOut'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws IllegalStateException
    // instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binding no longer holds a reference to the
    // activity.
    this.target = null;

    target.balanceETH = null;
    target.balanceCoin = null;
    target.imBackground = null;
    target.lvTransaction = null;
    target.drawerLayout = null;
    target.imNavigation = null;
    target.receive = null;
    target.transaction = null;
    target.share = null;
    target.send = null;
    target.changePass = null;
    target.findPIN = null;
    target.logOut = null;
  }
}
