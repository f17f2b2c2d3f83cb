/*
 * Renders a two-state switch: a background bitmap stretched to the view and a slider bitmap placed
 * by drag position or checked state. Lifting the finger at or past half the width sets checked,
 * and the StatusCallback is told the key and value only when it changed; setChecked forces a value
 * and always reports it. onMeasure builds the bounds, decodes the bitmaps and attaches the touch
 * listener, so nothing is drawn or handled before the first measure.
 */
package com.calvario.lock.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.LOCKYY.R;
import com.calvario.core.ResourceHelper;
import com.calvario.core.StatusCallback;

public class SlipButton2 extends View implements View.OnTouchListener {
	private Bitmap onBitmap, offBitmap, sliderBitmap;
	private Rect bounds;
	private boolean enabled = true;
	/**
	 * Makes the next draw place currentX at 100 dp after setChecked(true).
	 */
	public boolean animating = false;
	public boolean checked = false;
	private boolean dragging = false;
	public float downX = 0;
	/**
	 * Finger x while dragging, in view pixels; it also picks the background.
	 */
	public float currentX = 0;
	private String key;
	private StatusCallback switchListener;
	private boolean hasListener = false;
	private Context context;

	public void setSwitchListener(String key, StatusCallback switchListener) {
		this.key = key;
		this.hasListener = true;
		this.switchListener = switchListener;
	}

	/**
	 * setSwitchListener must have been called, since the callback is used unconditionally here.
	 */
	public void setChecked(boolean check) {
		if (check) {
			animating = true;
			checked = true;
			currentX = 100;
		} else {
			animating = false;
			checked = false;
			currentX = 0;
		}
		switchListener.onResult(key, checked);
		invalidate();
	}

	public SlipButton2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private void loadBitmaps() {
		onBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.lock_on_btn2);
		offBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.lock_off_btn2);
		sliderBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.lock_offon_btn);
		// Attaching the listener here means touches are ignored until the view is measured.
		this.setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float currentXTmp = 0;
		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		if (animating) {
			// Applied once: e.g. density 3 gives 300 px, then the flag is cleared.
			currentX = 100 * ResourceHelper.getInstance().getScreenDensity((Activity)context);
			animating = false;
		}
		// The off background shows when unchecked or when currentX is left of the middle.
		if (currentX < (getWidth() / 2) || !checked) {
			canvas.drawBitmap(Bitmap.createScaledBitmap(offBitmap, getWidth(),
					getHeight(), true), null, new RectF(bounds), paint);
		} else {
			canvas.drawBitmap(Bitmap.createScaledBitmap(onBitmap, getWidth(),
					getHeight(), true), null, new RectF(bounds), paint);
		}
		// During a drag the slider centre follows the finger; at rest it snaps right if checked,
		// left if not.
		if (dragging) {
			if (currentX >= getWidth()) {
				currentXTmp = onBitmap.getWidth() - sliderBitmap.getWidth() / 2;
			} else {
				currentXTmp = currentX - sliderBitmap.getWidth() / 2;
			}
		} else {
			if (checked == true) {
				currentXTmp = getWidth() - sliderBitmap.getWidth();
			} else {
				currentXTmp = bounds.left;
			}
		}
		// Clamp to 0 through width minus slider width; e.g. width 160, slider 60, computed 130 is
		// drawn at 100.
		if (currentXTmp < 0) {
			currentXTmp = 0;
		} else if (currentXTmp > getWidth() - sliderBitmap.getWidth()) {
			currentXTmp = getWidth() - sliderBitmap.getWidth();
		}
		// Slider drawn flush with the top edge.
		canvas.drawBitmap(sliderBitmap, currentXTmp, 0 * ResourceHelper.getInstance().getScreenDensity((Activity)context), paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		bounds = new Rect(0, 0, MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
		loadBitmaps();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (enabled == false)
			return false;
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// A touch down beyond the right or bottom edge is refused, so the gesture falls
			// through to normal touch handling.
			if (event.getX() > getWidth() || event.getY() > getHeight())
				return false;
			dragging = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			boolean lastCheckedStatus = checked;
			// Compared with integer half width: width 99 gives 49.
			if (event.getX() >= (float) (getWidth() / 2)) {
				checked = true;
			} else {
				checked = false;
			}
			
			// The callback fires only when the value actually flipped.
			if(hasListener && lastCheckedStatus != checked){
				switchListener.onResult(key, checked);
			}
			
			break;
		}
		invalidate();
		return true;
	}

	@Override
	public void setEnabled(boolean flag) {
		if (flag) {
			enabled = true;
		} else {
			enabled = false;
		}
	}
}
