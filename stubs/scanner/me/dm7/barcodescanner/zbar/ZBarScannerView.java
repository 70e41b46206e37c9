/*
 * Stand-in for the ZBar camera scanner view: the real library loads Android native code and needs
 * a camera, neither of which exists on the JVM. It keeps what the screen sets, and deliver() plays
 * the camera's part by handing a scanned Result to the registered handler.
 */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

public class ZBarScannerView extends FrameLayout {
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private int cameraId = -1;

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupScanner() {
    }

    public void startCamera(int cameraId) {
        this.cameraId = cameraId;
    }

    public void stopCamera() {
        cameraId = -1;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setFormats(List<BarcodeFormat> formats) {
    }

    public void setAutoFocus(boolean autoFocus) {
    }

    /** What the camera does when it reads a code: the running camera hands it to the handler. */
    public void deliver(Result result) {
        if (cameraId >= 0 && resultHandler != null)
            resultHandler.handleResult(result);
    }
}
