/*
 * Builds nine-patch Drawables from a file path, an asset path or an open stream by decoding a
 * Bitmap and passing it to NinePatchChunk.create9PatchDrawable.
 */
package com.beltador.pcsdktp.compat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import ua.anatolii.graphics.ninepatch.NinePatchChunk;

public class NinePatch {
    public static Drawable fromPath(Context context, String path) {
        Bitmap image = BitmapFactory.decodeFile(path);
        return NinePatchChunk.create9PatchDrawable(context, image, null);
    }
    public static Drawable fromAssets(Context context, String path) {
        // try-with-resources closes the asset stream after decoding; an IOException, such as a
        // missing asset, makes the method return null.
        try (InputStream stream = context.getAssets().open(path)) {
            return fromStream(context, stream);
        } catch (IOException ignored) {

        }
        return null;
    }
    public static Drawable fromStream(Context context, InputStream stream) {
        Bitmap image = BitmapFactory.decodeStream(stream);
        return NinePatchChunk.create9PatchDrawable(context, image, null);
    }
}
