package com.dalmeto.sdk.qrcode;

import android.content.Context;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads codes from the camera preview shown in a {@link QrScanView}. Each preview frame (NV21,
 * whose first width*height bytes are the luminance) is decoded; the first code found stops the
 * preview and goes to the decode callback. A camera that cannot be opened goes to the error
 * callback.
 */
@SuppressWarnings("deprecation")
public class QrScan {
    public static final List<BarcodeFormat> ALL_FORMATS =
            Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private final Context context;
    private final QrScanView view;
    private List<BarcodeFormat> formats = ALL_FORMATS;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private Camera camera;

    public QrScan(Context context, QrScanView view) {
        this.context = context;
        this.view = view;
    }

    public void setFormats(List<BarcodeFormat> formats) { this.formats = formats; }
    public DecodeCallback getDecodeCallback() { return decodeCallback; }
    public void setDecodeCallback(DecodeCallback callback) { decodeCallback = callback; }
    public ErrorCallback getErrorCallback() { return errorCallback; }
    public void setErrorCallback(ErrorCallback callback) { errorCallback = callback; }

    public void startPreview() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new IllegalStateException("no camera");
            }
            camera.setPreviewDisplay(view.getSurfaceView().getHolder());
            camera.setPreviewCallback(this::onFrame);
            camera.startPreview();
        } catch (Exception e) {
            releaseResources();
            if (errorCallback != null) {
                errorCallback.onError(e);
            }
        }
    }

    private void onFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        Result result;
        try {
            result = QrUtils.decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false), formats);
        } catch (NotFoundException e) {
            return; // no code in this frame: wait for the next
        }
        releaseResources();
        if (decodeCallback != null) {
            decodeCallback.onDecoded(result);
        }
    }

    public void releaseResources() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}
