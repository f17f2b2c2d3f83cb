/*
 * Slides a content panel vertically between an open position at scroll 0 and a locked position
 * scrolled by the view's full height, with a shadow whose alpha follows the scroll.
 * onInterceptTouchEvent takes mainly vertical gestures away from the children. onTouchEvent drags
 * the scroll and, on release, calls lock or unlock by velocity and distance, and computeScroll
 * runs the animation those two start. lock and unlock also toggle touch on the DrawViewPager and
 * StarLockView and show or hide the bottom view. setContentView, setShadowView, setViewPager,
 * setStarLockView and setBottomView must therefore all be called before any gesture or lock call.
 */
package com.calvario.lock.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.calvario.core.AppUtil;
import com.calvario.core.LevelCodes;

public class LockScrollView extends ScrollView {
	private View shadowView;
	private View contentView;
	private boolean locked = false;
	private float downY;
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	private int activePointerId;
	private float deltaY;
	private float deltaX;
	private float downX;
	private boolean intercepting = false;
	private DrawViewPager viewPager;
	private boolean multiTouch = false;
	private StarLockView starLockView;
	private View bottomView;

	public LockScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
	}

	private float getActivePointerX(MotionEvent ev) {
		int pointerIndex = MotionEventCompat.findPointerIndex(ev, this.activePointerId);
		if (pointerIndex < 0) {
			pointerIndex = 0;
		}
		return MotionEventCompat.getX(ev, pointerIndex);
	}

	/**
	 * True when the event lies strictly within range pixels of the down point on both axes, which
	 * marks a tap: for a down at (100, 200) and range 30, x must be between 70 and 130.
	 */
	private boolean isNearCenter(MotionEvent arg0, int range) {
		int captureRange = range;
		int x = (int) arg0.getX();
		int y = (int) arg0.getY();
		boolean isNear = x > downX - captureRange && x < downX + captureRange && y > downY
				- captureRange && y < downY + captureRange;
		return isNear;
	}

	private float getActivePointerY(MotionEvent ev) {
		int pointerIndex = MotionEventCompat.findPointerIndex(ev, this.activePointerId);
		if (pointerIndex < 0) {
			pointerIndex = 0;
		}
		return MotionEventCompat.getY(ev, pointerIndex);
	}

	private void updateShadowAlpha() {
		// Alpha grows linearly to 0.7 when the scroll equals the content height, so a scroll of
		// 500 px over 1000 px of content gives 0.35.
		double percent = (0.7 * getScrollY()) / (contentView.getMeasuredHeight() * 1.0);
		shadowView.setAlpha((float) percent);
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	public void setViewPager(DrawViewPager viewPage) {
		viewPager = viewPage;
	}

	public void setStarLockView(StarLockView starLockView) {
		this.starLockView = starLockView;
	}

	public boolean isLocked() {
		return this.locked;
	}

	public void unlock() {
		locked = false;
		int offset = getScrollY();
		// Scrolls back to 0 with the Scroller's default duration.
		this.scroller.startScroll(0, getScrollY(), 0, -offset);
		viewPager.setTouchEnabled(true);
		this.starLockView.setTouchEnabled(true);
		bottomView.setVisibility(VISIBLE);
		invalidate();
	}

	public void setShadowView(View shadowView) {
		this.shadowView = shadowView;
	}

	public void resetShadow() {
		this.shadowView.setAlpha(0f);
	}

	public void setBottomView(View bottomView) {
		this.bottomView = bottomView;
	}

	@Override
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			updateShadowAlpha();
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			postInvalidate();
		}
	}

	public void lock() {
		locked = true;
		// The target scroll is the view's measured height, so the animation covers whatever
		// distance remains from where the drag stopped.
		int offset = (int) (getMeasuredHeight() - getScrollY());
		this.scroller.startScroll(0, getScrollY(), 0, offset);
		viewPager.setTouchEnabled(false);
		this.starLockView.setTouchEnabled(false);
		bottomView.setVisibility(GONE);
		Context context = this.getContext();
		// Each lock call starts an AppUtil task with the context, a null argument, 2 and
		// LevelCodes.third.
		AppUtil.getInstance().startTask(context, null, 2, LevelCodes.third);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			this.activePointerId = MotionEventCompat.getPointerId(ev, 0);
			deltaY = 0.0f;
			deltaX = 0.0f;
			downX = getActivePointerX(ev);
			downY = getActivePointerY(ev);
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.clear();
			velocityTracker.addMovement(ev);
			multiTouch = false;
			intercepting = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// While locked, a tap above the content's visible area opens the panel.
			if (locked && isNearCenter(ev, 30) && ev.getY() < getMeasuredHeight() - contentView.getHeight()) {
				unlock();
			}
			intercepting = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = getActivePointerX(ev);
			float moveY = getActivePointerY(ev);
			deltaX = moveX - downX;
			deltaY = moveY - downY;
			// Moves that are mostly horizontal stay with children such as the pager, and downward
			// moves while open are also left to the children.
			if (Math.abs(deltaX) >= Math.abs(deltaY) || (deltaY > 0 && !locked)) {
				intercepting = false;
				break;
			}

			// When locked, only the strip above the content counts, so moves whose current point
			// lies over the content are left to its children.
			int contentH = getMeasuredHeight();
			if (locked) {
				contentH -= contentView.getHeight();
			}
			if (moveY < contentH - 0) {
				intercepting = true;
			} else {
				intercepting = false;
			}
			break;
		}
		int count = ev.getPointerCount();
		// A second pointer forces interception and sets multiTouch, which makes onTouchEvent
		// ignore the rest of the gesture.
		if (count > 1) {
			intercepting = true;
			multiTouch = true;
		}
		return intercepting;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if (!multiTouch) {
			switch (arg0.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				break;
			}
			case MotionEvent.ACTION_UP: {
				this.velocityTracker.addMovement(arg0);
				this.velocityTracker.computeCurrentVelocity(1000);
				int scrollY = getScrollY();
				int height = contentView.getHeight() / 2;
				height = Math.abs(height);
				// Positive y velocity means the finger moves down. Moving down faster than 200
				// px/s, or moving down while scrolled less than half the content height, opens the
				// panel; the mirrored conditions close it.
				if ((velocityTracker.getYVelocity() > 200.0f) || (scrollY < height && velocityTracker.getYVelocity() > 0)) {
					unlock();
					break;
				} else if ((velocityTracker.getYVelocity() < -200.0f) || (scrollY > height && velocityTracker.getYVelocity() < 0)) {
					lock();
					break;
				}
				// A tap above the content while intercepting opens the panel and ends the handling
				// here.
				if (intercepting && isNearCenter(arg0, 30) && arg0.getY() < getMeasuredHeight() - contentView.getHeight()) {
					unlock();
					intercepting = false;
					return true;
				}
			}
			// An UP that matched no branch above continues into this case, which animates back to
			// whichever state locked records.
			case MotionEvent.ACTION_CANCEL: {
				if (locked) {
					lock();
				} else {
					unlock();
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				velocityTracker.addMovement(arg0);
				float initialY = this.downY;
				int activeIndex = MotionEventCompat.findPointerIndex(arg0, this.activePointerId);
				if (activeIndex < 0) {
					activeIndex = 0;
				}
				float currentY = MotionEventCompat.getY(arg0, activeIndex);
				downY = currentY;
				// The finger's travel since the last event is added to the scroll, so moving up by
				// 12 px scrolls 12 px further.
				initialY -= downY;
				currentY = getScrollY() + initialY;
				// scrollTo takes an int, so the dropped fraction is carried in downY: for a target
				// of 102.6 the scroll goes to 102 and the remaining 0.6 counts on the next move.
				this.downY = this.downY + (currentY - (int) currentY);
				scrollTo(getScrollX(), (int) currentY);
				updateShadowAlpha();
				break;
			}
			}
		}
		return true;
	}

}
