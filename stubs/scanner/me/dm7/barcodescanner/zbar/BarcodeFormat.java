/* Stand-in for the ZBar scanner's barcode formats: the scanner stand-in reads QR codes only. */
package me.dm7.barcodescanner.zbar;

import java.util.Collections;
import java.util.List;

public class BarcodeFormat {
    public static final BarcodeFormat QRCODE = new BarcodeFormat();
    public static final List<BarcodeFormat> ALL_FORMATS = Collections.singletonList(QRCODE);
}
