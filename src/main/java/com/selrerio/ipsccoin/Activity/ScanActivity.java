/*
 * Opens the camera in a ZBar scanner view and returns the first decoded barcode to the activity
 * that started it. The result comes back under RESULT_SCANNER with RESULT_OK. Pressing back
 * returns RESULT_CANCELED with no extras. The camera is stopped in onStop and started again in
 * onRestart, so it is only held while the screen is in use.
 */
package com.selrerio.ipsccoin.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.ipsccoin.R;
import com.selrerio.ipsccoin.Utils.LocaleHelper;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScanActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {

    @BindView(R.id.scanner)
    ZBarScannerView scannerView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.getSelectedLocale(newBase).getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ButterKnife.bind(this);
        scannerView.setupScanner();
        // The result handler, formats and autofocus are set right after the camera starts, all
        // before any frame can be decoded.
        scannerView.startCamera(0);
        scannerView.setResultHandler(this);
        // ALL_FORMATS accepts any barcode type ZBar can read, not only QR codes.
        scannerView.setFormats(BarcodeFormat.ALL_FORMATS);
        scannerView.setAutoFocus(true);
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop, so it is released even if the activity is
        // then destroyed.
        scannerView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart only runs after onStop, so this call restarts the camera that onStop released.
        scannerView.startCamera(0);
    }

    @Override
    public void handleResult(Result rawResult) {
        Intent intent = new Intent();
        intent.putExtra("RESULT_SCANNER", rawResult.getContents());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        super.onBackPressed();
    }
}
