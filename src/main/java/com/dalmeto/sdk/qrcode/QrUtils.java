/*
 * Turns text into a black-and-white Bitmap and reads a code from a Bitmap or a luminance source,
 * all through zxing. encodeBitmap goes from text to BitMatrix to an int pixel array to an
 * ARGB_8888 bitmap. The Bitmap decode copies the pixels into an RGBLuminanceSource and hands it to
 * the general decode, which binarizes the source and runs MultiFormatReader with hints.
 */
package com.dalmeto.sdk.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/** Encodes text to a code bitmap and reads codes from images, with zxing. */
public final class QrUtils {
    /**
     * Static helpers only; the private constructor keeps the class from being instantiated.
     */
    private QrUtils() {
    }

    public static Bitmap encodeBitmap(String content, BarcodeFormat format, int width, int height,
                                      Map<EncodeHintType, ?> hints) throws WriterException {
        // The loops and the bitmap use the matrix's own width and height, not the requested ones.
        BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are row-major: for w = 4, module (x=1, y=2) lands at index 2*4+1 = 9. Set
                // modules become black, the rest white.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Reads one code of the given formats (all when null); throws NotFoundException when none. */
    public static Result decode(LuminanceSource source, Collection<BarcodeFormat> formats)
            throws NotFoundException {
        // With formats null no POSSIBLE_FORMATS hint is set, so the reader tries every format it
        // supports. TRY_HARDER is always on.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (formats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
    }

    public static Result decode(Bitmap bitmap) throws NotFoundException {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Stride w packs the rows with no padding, which is the layout the RGBLuminanceSource of w
        // by h reads.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return decode(new RGBLuminanceSource(w, h, pixels), null);
    }
}
