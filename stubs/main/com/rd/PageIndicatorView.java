// Replaces PageIndicatorView (com.rd), which no registry serves: a small replacement written for
// this project from its callers.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of count dots with the selected one drawn in selectedColor. Radius and padding (the gap
 * between dots) are in dp.
 */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 3;
    private int selection = 0;
    private int radius = 6;
    private int padding = 8;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCount() { return count; }
    public void setCount(int count) { this.count = Math.max(0, count); requestLayout(); invalidate(); }

    public int getSelection() { return selection; }
    /**
     * The selection is stored as given, so a value below 0 or at or past count leaves every dot in
     * unselectedColor; the published PageIndicatorView clamps the position into 0 to count - 1
     * before selecting.
     */
    public void setSelection(int selection) { this.selection = selection; invalidate(); }

    public int getRadius() { return radius; }
    public void setRadius(int radius) { this.radius = radius; requestLayout(); invalidate(); }

    public int getPadding() { return padding; }
    public void setPadding(int padding) { this.padding = padding; requestLayout(); invalidate(); }

    public int getSelectedColor() { return selectedColor; }
    public void setSelectedColor(int color) { selectedColor = color; invalidate(); }

    public int getUnselectedColor() { return unselectedColor; }
    public void setUnselectedColor(int color) { unselectedColor = color; invalidate(); }

    private float px(int dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(count * 2 * px(radius) + Math.max(0, count - 1) * px(padding));
        int height = (int) Math.ceil(2 * px(radius));
        setMeasuredDimension(
            resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
            resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = px(radius);
        float step = 2 * r + px(padding);
        float rowWidth = count * 2 * r + Math.max(0, count - 1) * px(padding);
        float x = (getWidth() - rowWidth) / 2 + r;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? selectedColor : unselectedColor);
            canvas.drawCircle(x + i * step, y, r, paint);
        }
    }
}
