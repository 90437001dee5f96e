/*
 * Checks QR decoding from bitmaps through QrUtils and from camera preview frames through QrScan. A
 * bitmap that QrUtils encodes must decode to the same text, and an all-white bitmap must throw
 * NotFoundException. For the camera, the test starts the preview and reads QrScan's private camera
 * field by reflection. It then pushes frames through Robolectric's camera shadow. A white frame
 * gives no result. A frame built from an encoded code passes its text to the decode callback and
 * leaves the camera no longer previewing.
 */
package com.dalmeto.sdk.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Codes read from images (QrUtils) and from camera frames (QrScan; the camera is Robolectric's stand-in). */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    @Test
    public void decodesTheTextAnImageHolds() throws Exception {
        // Encodes at 200 by 200 pixels with null hints; decode must return the text unchanged.
        Bitmap code = QrUtils.encodeBitmap("papersdk://qr/known text", BarcodeFormat.QR_CODE, 200, 200, null);
        assertEquals("papersdk://qr/known text", QrUtils.decode(code).getText());
    }

    @Test(expected = NotFoundException.class)
    public void anImageWithoutCodeIsNotFound() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        QrUtils.decode(blank);
    }

    @Test
    public void aPreviewFrameHoldingACodeIsDecodedOnceAndStopsTheCamera() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        QrScan scan = new QrScan(context, new QrScanView(context));
        AtomicReference<String> text = new AtomicReference<>();
        scan.setDecodeCallback(r -> text.set(r.getText()));
        scan.startPreview();
        // The camera that startPreview opens is held in the private field camera. Reflection
        // reaches it so its shadow can push frames and report whether it is previewing.
        Field f = QrScan.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(scan);
        Camera.Size size = camera.getParameters().getPreviewSize();

        // An NV21 frame holds width times height luma bytes plus half as many chroma bytes, so 3/2
        // of the pixel count; for a 640 by 480 preview that is 460800 bytes. Filled with 255, the
        // frame contains no code.
        byte[] blank = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(blank, (byte) 255);
        shadowOf(camera).invokePreviewCallback(blank);
        // A frame without a code leaves the callback uncalled, so the scan keeps going.
        assertNull(text.get());

        shadowOf(camera).invokePreviewCallback(nv21(QrUtils.encodeBitmap("frame text", BarcodeFormat.QR_CODE,
                size.width, size.height, Collections.emptyMap())));
        assertEquals("frame text", text.get());
        assertFalse(shadowOf(camera).isPreviewing());
    }

    /** An NV21 frame of the bitmap: its luminance plane, then neutral chroma. */
    private static byte[] nv21(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        byte[] frame = new byte[w * h * 3 / 2];
        // 128 is the neutral chroma value. The U and V bytes after the luma plane therefore add no
        // colour; the luma bytes are overwritten below.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // For black and white pixels the red channel equals the luminance: 0 for black,
                // 255 for white.
                frame[y * w + x] = (byte) Color.red(b.getPixel(x, y));
            }
        }
        return frame;
    }
}
