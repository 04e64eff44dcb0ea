package com.jalverel.helpontour.presentation.legacy.misc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * A FrameLayout that clips its children to rounded corners. The top and bottom pairs of corners
 * can differ; radii are in pixels. Written in Java so Kotlin callers can use both the property
 * and the setter form.
 */
public class RoundedFrameLayout extends FrameLayout {

    private float topCornerRadius = 0f;
    private float bottomCornerRadius = 0f;
    private final Path clipPath = new Path();

    public RoundedFrameLayout(Context context) {
        super(context);
    }

    public float getCornerRadius() {
        return topCornerRadius;
    }

    public void setCornerRadius(float radius) {
        topCornerRadius = radius;
        bottomCornerRadius = radius;
        updateClipPath();
    }

    /**
     * The top and bottom radii read as whole pixels, so Kotlin callers can assign dip() values to
     * the properties; the setters also take exact radii.
     */
    public int getTopCornerRadius() {
        return Math.round(topCornerRadius);
    }

    public void setTopCornerRadius(int radius) {
        setTopCornerRadius((float) radius);
    }

    public void setTopCornerRadius(float radius) {
        topCornerRadius = radius;
        updateClipPath();
    }

    public int getBottomCornerRadius() {
        return Math.round(bottomCornerRadius);
    }

    public void setBottomCornerRadius(int radius) {
        setBottomCornerRadius((float) radius);
    }

    public void setBottomCornerRadius(float radius) {
        bottomCornerRadius = radius;
        updateClipPath();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    private void updateClipPath() {
        float t = topCornerRadius;
        float b = bottomCornerRadius;
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                new float[]{t, t, t, t, b, b, b, b}, Path.Direction.CW);
        invalidate();
    }
}
