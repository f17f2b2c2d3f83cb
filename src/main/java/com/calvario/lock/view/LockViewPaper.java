/*
 * A ViewPager whose dispatchTouchEvent consumes every event without passing it on while
 * swipeEnabled is false.
 */
package com.calvario.lock.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LockViewPaper extends ViewPager {
	private boolean swipeEnabled = true;

	public LockViewPaper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent arg0) {
		if (!swipeEnabled) {
			return true;
		} else {
			boolean result = false;
			// Any exception thrown while dispatching is swallowed, and the event is reported as
			// unhandled.
			try {
				result = super.dispatchTouchEvent(arg0);
			} catch (Exception ex) {
				// Touch dispatch errors are ignored
			}
			return result;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		boolean result = super.onTouchEvent(arg0);
		return result;
	}
}
