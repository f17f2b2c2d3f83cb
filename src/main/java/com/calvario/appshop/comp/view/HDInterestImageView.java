/*
 * ImageView that shrinks to 95% about its centre while pressed and scales back on release or
 * cancel. It calls the listener's refresh only on release.
 */
package com.calvario.appshop.comp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.calvario.core.DataChangeListener2;

/**
 * 您可能也喜欢图片变换效果
 */
public class HDInterestImageView extends ImageView {

	private DataChangeListener2 clickListener = null;
	
	public HDInterestImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The listener told to refresh when a tap ends. */
	public void setClickListener(DataChangeListener2 clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// New animations are built on every event. Fill-after holds the pressed scale until the
		// release animation replaces it.
		Animation animDown = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		Animation animUp = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animDown.setDuration(200);
		animDown.setFillAfter(true);
		animUp.setDuration(200);
		animUp.setFillAfter(true);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startAnimation(animDown);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			startAnimation(animUp);
			invalidate();
			if (clickListener != null)
				clickListener.refresh();
			break;
		case MotionEvent.ACTION_CANCEL:
			startAnimation(animUp);
			invalidate();
			break;
		}
		// super.onTouchEvent is never called, so the inherited click handling does not run and
		// every action is consumed.
		return true;
	}

}
