package ua.anatolii.graphics.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NinePatchChunk library (ua.anatolii.graphics.ninepatch, not on Maven Central): makes a
 * NinePatchDrawable of a raw .9.png bitmap, reading the stretch areas from its black top/left border and the
 * padding from its bottom/right border.
 */
public class NinePatchChunk {

    public static NinePatchDrawable create9PatchDrawable(Context context, Bitmap bitmap, String srcName) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        List<Integer> xDivs = divs(bitmap, true, 0, w), yDivs = divs(bitmap, false, 0, h);
        int[] padX = span(bitmap, true, h - 1, w), padY = span(bitmap, false, w - 1, h);
        Rect padding = new Rect(padX[0], padY[0], w - 2 - padX[1], h - 2 - padY[1]);
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors)).order(ByteOrder.nativeOrder());
        chunk.put((byte) 1).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) colors);
        chunk.putInt(0).putInt(0);
        chunk.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        chunk.putInt(0);
        for (int x : xDivs) chunk.putInt(x);
        for (int y : yDivs) chunk.putInt(y);
        for (int i = 0; i < colors; i++) chunk.putInt(1); // NO_COLOR
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, w - 2, h - 2);
        return new NinePatchDrawable(context.getResources(), content, chunk.array(), padding, srcName);
    }

    private static boolean black(Bitmap b, boolean row, int line, int i) {
        int c = row ? b.getPixel(i, line) : b.getPixel(line, i);
        return Color.alpha(c) == 255 && (c & 0xFFFFFF) == 0;
    }

    /** Start/end pairs (content coordinates) of the black runs of the top row or left column. */
    private static List<Integer> divs(Bitmap b, boolean row, int line, int size) {
        List<Integer> out = new ArrayList<>();
        boolean in = false;
        for (int i = 1; i < size - 1; i++) {
            if (black(b, row, line, i) != in) {
                in = !in;
                out.add(i - 1);
            }
        }
        if (in) out.add(size - 2);
        return out;
    }

    /** Padding before and after the black run of the bottom row or right column (0, 0 when none). */
    private static int[] span(Bitmap b, boolean row, int line, int size) {
        List<Integer> d = divs(b, row, line, size);
        return d.isEmpty() ? new int[]{0, 0} : new int[]{d.get(0), size - 2 - d.get(d.size() - 1)};
    }
}
