/*
 * FrameLayout that clips its children to a rounded rectangle the size of the view. Radii come in
 * pixels from XML attributes or from the setters. A positive uniform radius wins; otherwise the
 * four corner radii apply. Each draw rebuilds the clip path from the current values.
 */
package com.beltador.gamelib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltador.gamelib.R;

public class RoundCorner extends FrameLayout {
    /**
     * Uniform radius; while it is above zero, the per-corner radii are ignored.
     */
    private int radius;
    private int radiusLeftTop;
    private int radiusRightTop;
    private int radiusLeftBottom;
    private int radiusRightBottom;

    /**
     * The path and rect are reused on every draw so that no objects are allocated per frame.
     */
    private final Path path = new Path();

    private final RectF rect = new RectF();


    public RoundCorner(@NonNull Context context) {
        this(context,null);
    }

    public RoundCorner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCorner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCorner);
        // Dimensions are truncated to whole pixels, and a missing attribute defaults to 0, which
        // means a square corner.
        radius = (int) typedArray.getDimension(R.styleable.RoundCorner_radius,0f);
        radiusLeftTop = (int) typedArray.getDimension(R.styleable.RoundCorner_radius_leftTop,0f);
        radiusRightTop = (int) typedArray.getDimension(R.styleable.RoundCorner_radius_rightTop,0f);
        radiusLeftBottom = (int) typedArray.getDimension(R.styleable.RoundCorner_radius_leftBottom,0f);
        radiusRightBottom = (int) typedArray.getDimension(R.styleable.RoundCorner_radius_rightBottom,0f);
        typedArray.recycle();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // postInvalidate lets this setter be called from any thread.
        postInvalidate();
    }

    public void setRadius(int radiusLeftTop, int radiusRightTop, int radiusLeftBottom, int radiusRightBottom) {
        // Zeroing the uniform radius makes dispatchDraw take the per-corner branch.
        this.radius = 0;
        this.radiusLeftTop = radiusLeftTop;
        this.radiusRightTop = radiusRightTop;
        this.radiusLeftBottom = radiusLeftBottom;
        this.radiusRightBottom = radiusRightBottom;
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        path.reset();
        // Uses the measured size, so the clip follows the last measure pass.
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        if (radius > 0) {
            path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        } else {
            path.addRoundRect(rect,
                    new float[]{
                            // 顺时针 从左上角开始
                            radiusLeftTop, radiusLeftTop,
                            radiusRightTop, radiusRightTop,
                            radiusRightBottom, radiusRightBottom,
                            radiusLeftBottom, radiusLeftBottom},
                    Path.Direction.CCW);
        }
        // Only child drawing is clipped; the layout's own background is drawn before dispatchDraw
        // and is not clipped.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }
}
