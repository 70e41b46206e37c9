/*
 * Binds ScanActivity's scannerView field to the ZBar scanner view with id scanner, found under a
 * given root or the window's decor view, and clears it again on unbind.
 */
package com.selrerio.ipsccoin.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.ipsccoin.R;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  public ScanActivity_ViewBinding(ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    this.target = target;

    target.scannerView = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'scannerView'", ZBarScannerView.class);
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    // A null target means the bindings were already released, so unbind works only once per
    // instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scannerView = null;
  }
}
