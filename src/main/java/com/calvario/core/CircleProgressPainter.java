/*
 * Holds the paints and drawing rectangle for a circular progress view. setStrokeWidth, setFilled
 * and setColor keep the paints in step. updateBounds insets the rectangle by half the stroke width
 * plus padding, so a stroked circle stays inside the view.
 */
package com.calvario.core;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import com.calvario.lock.view.HDCircleProgress;

public class CircleProgressPainter {
    public Paint fillPaint;
    public Paint strokePaint;
    /**
     * Background track paint; it starts gray, and setColor does not touch it.
     */
    public Paint backPaint;
    public RectF bounds;
    public boolean filled;
    public int startAngle;
    public int color;
    /**
     * When nonzero, this replaces the view's own four padding values in updateBounds.
     */
    public int padding;
    public int strokeWidth;
    final HDCircleProgress circle;

    public CircleProgressPainter(HDCircleProgress self) {
        super();
        this.circle = self;
        this.bounds = new RectF();
        this.filled = true;
        this.padding = 0;
        this.strokeWidth = 0;
        this.color = 0xFFFFCC00;
        // -90 degrees puts the starting point at the top of the circle.
        this.startAngle = -90;
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Style.FILL);
        this.fillPaint.setStrokeWidth((float) this.strokeWidth);
        this.fillPaint.setColor(this.color);
        this.fillPaint.setTextSize(10.0f);
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Style.FILL);
        this.strokePaint.setStrokeWidth((float) this.strokeWidth);
        this.strokePaint.setColor(this.color);
        this.backPaint = new Paint();
        this.backPaint.setAntiAlias(true);
        this.backPaint.setStyle(Style.FILL);
        this.backPaint.setStrokeWidth((float) this.strokeWidth);
        this.backPaint.setColor(Color.GRAY);
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        this.fillPaint.setStrokeWidth((float) width);
        this.strokePaint.setStrokeWidth((float) width);
        this.backPaint.setStrokeWidth((float) width);
    }

    /**
     * Call this after a size or stroke change. Half the stroke width uses integer division:
     * strokeWidth 10 with padding 4 on a 100 by 100 view gives bounds (9, 9, 91, 91), while
     * strokeWidth 5 insets by only 2.
     */
    public void updateBounds(int width, int height) {
        if (this.padding != 0)
            this.bounds.set(strokeWidth / 2 + padding, strokeWidth / 2 + padding, width - strokeWidth / 2 - padding,
                    height - strokeWidth / 2 - padding);
        else {
            // With padding zero, the view's per-side padding is used instead, which allows unequal
            // insets.
            int paddingLeft = this.circle.getPaddingLeft();
            int paddingRight = this.circle.getPaddingRight();
            int paddingTop = this.circle.getPaddingTop();
            int paddingBottom = this.circle.getPaddingBottom();
            this.bounds.set(paddingLeft + strokeWidth / 2, paddingTop + strokeWidth / 2, width - paddingRight
                    - strokeWidth / 2, height - paddingBottom - strokeWidth / 2);
        }
    }

    /**
     * FILL draws solid shapes and STROKE draws only outlines of strokeWidth; all three paints
     * switch together.
     */
    public void setFilled(boolean filled) {
        this.filled = filled;
        if (filled) {
            this.fillPaint.setStyle(Style.FILL);
            this.strokePaint.setStyle(Style.FILL);
            this.backPaint.setStyle(Style.FILL);
        } else {
            this.fillPaint.setStyle(Style.STROKE);
            this.strokePaint.setStyle(Style.STROKE);
            this.backPaint.setStyle(Style.STROKE);
        }
    }

    /**
     * Only fillPaint and strokePaint change. For example, 0xFFFFCC00 yields 0x66FFCC00 for
     * strokePaint, whatever alpha the input carried.
     */
    public void setColor(int color) {
        this.fillPaint.setColor(color);
        // 同色, 透明度 0x66
        this.strokePaint.setColor((color & 0xFFFFFF) | 0x66000000);
    }
}
