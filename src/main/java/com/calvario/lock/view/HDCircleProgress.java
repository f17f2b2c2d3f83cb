/*
 * Draws a circular progress ring with a primary and a secondary value. The instance setters clamp
 * each value to 0..maxValue and redraw at once. CircleProgressPainter holds the paints, bounds and
 * start angle that onDraw reads, and onSizeChanged refreshes its bounds from the new size. The
 * view is measured square from the width, and a background drawable, when present, supplies the
 * size and suppresses the drawn backing ring.
 */
package com.calvario.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.calvario.core.CircleProgressController;
import com.calvario.core.CircleProgressPainter;

/**
 * 圆形进度条
 * 
 * 有进度条，次要进度条(一般为缓冲进度条)
 * 外部传进度值，每次设置若大于最大值、小于0则自动设置为最大值、0
 */
public class HDCircleProgress extends View {

	private CircleProgressPainter ring; // 圆环
	private CircleProgressController drawer;
	private int maxValue;
	private int progress;
	private int secondaryProgress;
	private Drawable background;
	private int targetProgress;

	public static int getMaxValue(HDCircleProgress view) {
		return view.maxValue;
	}

	/**
	 * Writes maxValue directly, without re-clamping the current values or redrawing.
	 */
	public static int setMaxValue(HDCircleProgress view, int maxValue) {
		view.maxValue = maxValue;
		return maxValue;
	}

	public static int getTargetProgress(HDCircleProgress view) {
		return view.targetProgress;
	}

	public static void setTargetProgress(HDCircleProgress view, int targetProgress) {
		view.targetProgress = targetProgress;
	}

	public void setMainProgress(int progress) {
		setProgress(progress);
	}

	public void setSecondProgress(int secondaryProgress) {
		setSecondaryProgress(secondaryProgress);
	}

	public HDCircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init sets maxValue, progress and secondaryProgress to 100, 0 and 0; the ring is then
		// styled as an unfilled stroke of width 4 with padding 5.
		init();
		maxValue = 100;
		ring.setFilled(false);
		ring.setStrokeWidth(4);
		int paintColor = 0xff0198e9;
		Log.i("", "paintColor = " + Integer.toHexString(paintColor));
		ring.setColor(paintColor);
		ring.padding = 5;
	}

	/**
	 * 初始化
	 */
	public void init() {
		ring = new CircleProgressPainter(this);
		drawer = new CircleProgressController(this);
		maxValue = 100; // 最大进度
		progress = 0; // 进度
		secondaryProgress = 0; // 第二进度值
	}

	// 设置进度
	public synchronized void setProgress(int progress) {
		this.progress = progress;
		if (this.progress < 0) {
			this.progress = 0;
		}
		if (this.progress > maxValue) {
			this.progress = maxValue;
		}
		invalidate();
	}

	// 设置第二进度值
	public synchronized void setSecondaryProgress(int secondaryProgress) {
		this.secondaryProgress = secondaryProgress;
		if (this.secondaryProgress < 0) {
			this.secondaryProgress = 0;
		}
		if (this.secondaryProgress > maxValue) {
			this.secondaryProgress = maxValue;
		}
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without a background drawable, a full 360-degree backing ring is painted first.
		if (background == null) {
			canvas.drawArc(ring.bounds, 0, 360, ring.filled, ring.backPaint);
		}
		// Each arc sweeps value / maxValue of a full circle from the ring's start angle, so
		// progress 25 of 100 gives 90 degrees. The secondary arc is drawn first, so the primary
		// arc covers their shared part.
		float sweep = (float) secondaryProgress / (float) maxValue;
		float angle1 = 360.0f * sweep;
		canvas.drawArc(ring.bounds, ring.startAngle, angle1, ring.filled, ring.strokePaint);
		sweep = (float) progress / (float) maxValue;
		float angle = 360.0f * sweep;
		canvas.drawArc(ring.bounds, ring.startAngle, angle, ring.filled, ring.fillPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int minW = MeasureSpec.getSize(widthMeasureSpec);
		int width;
		int orientation = MeasureSpec.getSize(heightMeasureSpec);
		Drawable bg = getBackground();
		if (bg != null) {
			minW = bg.getMinimumWidth();
			orientation = bg.getMinimumHeight();
		}
		width = minW;
		// Both dimensions resolve from the width, which keeps the view square.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(width, heightMeasureSpec)); // 都是用宽度为实际宽高
		// Kept so that onDraw knows whether to paint the backing ring.
		this.background = bg;

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		ring.updateBounds(w, h);

	}

}
