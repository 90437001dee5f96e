/*
 * Adds a full-size SurfaceView as its only child, which QrScan gets through getSurfaceView for the
 * camera preview. After the child draws, it paints a mask around a centred square and L-shaped
 * marks at the square's corners. Each setter stores its value and invalidates, so the next draw
 * uses it.
 */
package com.dalmeto.sdk.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The camera preview (a SurfaceView) under a mask with a square frame in its middle, the frame's
 * side being frameSize times the view's shorter side.
 */
public class QrScanView extends FrameLayout {
    private final SurfaceView surface;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Colors default to 0, which is fully transparent, so no mask or frame shows until they are
     * set.
     */
    private int maskColor;
    /**
     * Fraction of the shorter side; values from 0 to 1 keep the square inside the view.
     */
    private float frameSize = 0.7f;
    private int frameColor;
    private int frameThickness;
    private int frameCornersSize;

    public QrScanView(Context context) {
        this(context, null);
    }

    public QrScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public SurfaceView getSurfaceView() {
        return surface;
    }

    public int getMaskColor() { return maskColor; }
    public void setMaskColor(int color) { maskColor = color; invalidate(); }
    public float getFrameSize() { return frameSize; }
    public void setFrameSize(float size) { frameSize = size; invalidate(); }
    public int getFrameColor() { return frameColor; }
    public void setFrameColor(int color) { frameColor = color; invalidate(); }
    public int getFrameThickness() { return frameThickness; }
    public void setFrameThickness(int px) { frameThickness = px; invalidate(); }
    public int getFrameCornersSize() { return frameCornersSize; }
    public void setFrameCornersSize(int px) { frameCornersSize = px; invalidate(); }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The preview draws first, so the overlay lands on top of it.
        super.dispatchDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Example: for a 1080×1920 view with frameSize 0.7, side is 756, l is 162, t is 582, r is
        // 918 and b is 1338.
        float side = Math.min(w, h) * frameSize;
        float l = (w - side) / 2, t = (h - side) / 2, r = l + side, b = t + side;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // The four rectangles cover the top band, the bottom band, and the left and right strips
        // between t and b. Together they cover everything but the square, without overlap.
        canvas.drawRect(0, 0, w, t, paint);
        canvas.drawRect(0, b, w, h, paint);
        canvas.drawRect(0, t, l, b, paint);
        canvas.drawRect(r, t, w, b, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(frameColor);
        // The stroke is centred on the path, so half the thickness falls inside the square, and a
        // width of 0 draws a hairline.
        paint.setStrokeWidth(frameThickness);
        float c = frameCornersSize;
        Path p = new Path();
        // Each moveTo and lineTo triple draws one corner as an L with arms c long.
        p.moveTo(l, t + c); p.lineTo(l, t); p.lineTo(l + c, t);
        p.moveTo(r - c, t); p.lineTo(r, t); p.lineTo(r, t + c);
        p.moveTo(r, b - c); p.lineTo(r, b); p.lineTo(r - c, b);
        p.moveTo(l + c, b); p.lineTo(l, b); p.lineTo(l, b - c);
        canvas.drawPath(p, paint);
    }
}
