/*
 * A Gallery that advances exactly one item per fling instead of scrolling by fling velocity, by
 * turning each fling into a D-pad left or right key press. It also tracks touch start and end
 * points and, once the last item is selected, remembers in time the first moment that happened.
 * That timestamp is checked, along with the swipe direction and the optional Activity, on both the
 * fling and touch paths.
 */
package com.cyratec.yy.customView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ZBSlideAdjacentGallery extends Gallery {

	private Activity activity = null;
	/**
	 * Zero until the last item is first seen selected, then fixed at that moment; nothing here
	 * resets it.
	 */
	private long time = 0;
	private float xStart = 0, yStart = 0, xEnd = 0, yEnd = 0;

	public ZBSlideAdjacentGallery(Context context) {
		super(context);
	}

	public ZBSlideAdjacentGallery(Context context, AttributeSet attrSet) {
		super(context, attrSet);
	}

	/**
	 * True when the finger moved right, which should reveal the previous item, hence DPAD_LEFT in
	 * onFling.
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int kEvent;
		if (isScrollingLeft(e1, e2)) {
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		// Feeding a key code to onKeyDown makes the Gallery step by one position rather than run
		// its own fling scroll.
		onKeyDown(kEvent, null);
		if (getSelectedItemId() == getCount() - 1 && time == 0)
			time = System.currentTimeMillis();
		if (kEvent == KeyEvent.KEYCODE_DPAD_RIGHT
				&& getSelectedItemId() == getCount() - 1 && activity != null
				&& System.currentTimeMillis() - time > 500) {

		}
		return true;
	}

	/**
	 * ontouch响应事件 xStart-xEnd>20 向左划出
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Called first so the Gallery keeps its own drag scrolling before the start and end points
		// are recorded.
		super.onTouchEvent(event);

		// ACTION_MASK strips the pointer index bits so multi-touch variants match the plain action
		// codes.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			xStart = event.getX();
			yStart = event.getY();
			// Returning true on DOWN keeps later events of the same gesture coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_UP:
			xEnd = event.getX();
			yEnd = event.getY();
			if (getSelectedItemId() == getCount() - 1 && time == 0)
				time = System.currentTimeMillis();
			if (xStart - xEnd > 20 && getSelectedItemId() == getCount() - 1
					&& activity != null
					&& System.currentTimeMillis() - time > 500) {

			}
			break;
		default:
			return super.onTouchEvent(event);
		}

		return false;
	}
}
