/*
 * LinearLayout whose content can be dragged sideways to uncover a panel and then springs to a
 * resting offset. onInterceptTouchEvent decides from the move direction, the current state and
 * swipeEnabled whether to take a gesture from the children. onTouchEvent then scrolls with the
 * finger. On release, settleScroll animates through an overshoot Scroller that computeScroll steps
 * each frame. state records whether the last settle ended at a negative offset (BONUS_PANEL) or at
 * zero (NO_PANEL). The two touch handlers share lastInterceptX/Y, activePointerId, dragging and
 * downX.
 */
package com.calvario.appshop.comp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.calvario.core.ResourceHelper;

/**
 * 首页中心区域滑动布局
 */
public class HDHomeCenterLayout extends LinearLayout {
	/**
	 * 标记是否允许左右滑动
	 */
	public static boolean swipeEnabled = true;
	/**
	 * Values of state returned by getState; showPanel only acts on 1.
	 */
	public static int BONUS_PANEL = 1;
	public static int NO_PANEL = 0;

	private Scroller scroller;
	private int state = 0;
	private float lastInterceptX;
	private float lastInterceptY;
	/**
	 * Width in dp left uncovered when the content settles open; edgeInsetPx holds it in pixels.
	 */
	public final int dragThresholdDp = 120;
	private boolean dragging = false;
	private int touchSlop;

	private int activePointerId = -1;
	int edgeInsetPx = 0;
	/**
	 * Extra x shift added to every child in onLayout.
	 */
	int contentShift = 0;
	private Context context;
	private View panelView;
	float downX = 0.0F;

	public HDHomeCenterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	/**
	 * Only type 1 makes the panel visible. Any other value, NO_PANEL included, does nothing, so
	 * this method never hides it.
	 */
	private void showPanel(int type) {
		switch (type) {
		case 1:
			if (panelView != null)
				panelView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Tests against the Scroller's current x rather than getScrollX. With no children it always
	 * returns false.
	 */
	private boolean isWithinBounds(int offsetX, int offsetY) {
		boolean withinBounds = false;
		if (getChildCount() > 0) {
			int currentScrollX = scroller.getCurrX();
			getChildAt(0);
			if ((currentScrollX + offsetX >= 0)
					&& (currentScrollX + offsetX <= getWidth())
					&& (offsetY >= 0) && (offsetY <= getHeight()))
				withinBounds = true;
		}
		return withinBounds;
	}

	private void settleScroll() {
		int deltaX = 0;
		// Past half the width the content settles open with edgeInsetPx still showing; otherwise
		// it returns to 0. Example: width 720, inset 240, scrollX -400 gives deltaX -(720-240-400)
		// = -80, ending at -480.
		if (Math.abs(getScrollX()) > getWidth() / 2)
			if (getScrollX() > 0)
				deltaX = getWidth() - edgeInsetPx - getScrollX();
			else
				deltaX = -(getWidth() - edgeInsetPx - Math.abs(getScrollX()));
		else
			deltaX = -getScrollX();
		// Only targets at or left of zero are animated and recorded. A positive target, reached by
		// dragging right of zero past half the width, leaves scroll and state unchanged.
		if (getScrollX() + deltaX <= 0) {
			if (getScrollX() + deltaX < 0)
				state = BONUS_PANEL;
			else
				state = NO_PANEL;
			// Duration in ms is twice the distance, played with the overshoot interpolator set in
			// initialize.
			scroller.startScroll(getScrollX(), 0, deltaX, 0,
					Math.abs(deltaX) * 2);
			invalidate();
		}
	}

	public int getState() {
		return this.state;
	}

	public void initialize(Context context) {
		this.context = context;
		edgeInsetPx = ResourceHelper.getInstance().dpToPx(context, dragThresholdDp);
		scroller = new Scroller(context, AnimationUtils.loadInterpolator(context,
						android.R.anim.overshoot_interpolator));
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		state = NO_PANEL;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = true;
		int action = event.getAction();
		// Once dragging, later MOVE events are intercepted without checking again.
		if ((action != MotionEvent.ACTION_MOVE) || (!dragging)) {
			// Masked action codes: 0 down, 1 up, 2 move, 3 cancel.
			switch (action & 255) {
			case 0:
				downX = event.getX();
				float xValue = event.getX();
				float yValue = event.getY();
				if (isWithinBounds((int) xValue, (int) yValue)) {
					lastInterceptX = xValue;
					lastInterceptY = yValue;
					activePointerId = event.getPointerId(0);
					// A touch during a running settle animation is taken at once; otherwise the
					// down goes to the children.
					dragging = (!scroller.isFinished());
					intercept = dragging;
				} else {
					dragging = false;
				}
				break;
			case 1:
			case 3:
				dragging = false;
				activePointerId = -1;
				settleScroll();
				break;
			case 2:
				if (activePointerId != -1) {
					// findPointerIndex gives -1 for an unknown id, and Java's % keeps it negative,
					// so such moves are skipped.
					int pointerIndex = event.findPointerIndex(activePointerId)
							% event.getPointerCount();
					if (pointerIndex < 0)
						break;
					float moveX = event.getX(pointerIndex);
					float moveY = event.getY(pointerIndex);
					int deltaX = (int) Math.abs(moveX - lastInterceptX);
					int deltaY = (int) Math.abs(moveY - lastInterceptY);
					// Negative when the finger moves right, the direction that opens the panel at
					// a negative offset.
					int xDistance = (int) -(moveX - lastInterceptX);

					if ((xDistance < 0) && (swipeEnabled))
						dragging = true;
					else if (xDistance < 0 && !swipeEnabled) {
						dragging = false;
					} else if ((xDistance > 0) && (getState() == NO_PANEL))
						dragging = false;
					// With the panel open, a move anywhere below y 60 px is treated as a drag.
					if ((getState() == BONUS_PANEL) && (moveY > 60.0F)) {
						dragging = true;
					}
					xValue = event.getX();
					// Unless the finger is at least 20 px right of the down point, a closed layout
					// never intercepts, whatever the checks above decided.
					if (!(xValue - downX >= 20.0F))
						if (getState() == NO_PANEL) {
							dragging = false;
						}
				}
				break;
			}
			intercept = dragging;
		}
		return intercept;
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
			int arg4) {
		super.onLayout(arg0, arg1, arg2, arg3, arg4);
		for (int index = 0; index < getChildCount(); index += 1) {
			View view = getChildAt(index);
			// Shifts every child after normal LinearLayout placement by contentShift.
			view.layout(view.getLeft() + contentShift, view.getTop(),
					view.getRight() + contentShift, view.getBottom());
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isDrag = false;
		// A down outside the bounds returns false. Other actions are handled wherever they occur.
		if ((event.getAction() != MotionEvent.ACTION_DOWN)
				|| (isWithinBounds((int) event.getX(), (int) event.getY()))) {
			switch (event.getAction() & 255) {
			case 0:
				downX = event.getX();
				return isDrag;
			case 1:
				dragging = false;
				activePointerId = -1;
				settleScroll();
				isDrag = dragging;
				break;
			case 2:
				// Uses the pointer id saved during interception; with -1 no index is found and the
				// move is dropped.
				int pointerIndex = event.findPointerIndex(activePointerId)
						% event.getPointerCount();
				if (pointerIndex < 0)
					return isDrag;
				float moveX = event.getX(pointerIndex);
				float moveY = event.getY(pointerIndex);
				int xDistance = (int) -(moveX - lastInterceptX);
				if ((xDistance < 0) && (panelView != null))
					showPanel(BONUS_PANEL);
				else {
					// Leftward moves while closed are absorbed. Positions update but nothing
					// scrolls, so the content cannot go past zero to the right.
					if ((xDistance > 0) && (getState() == NO_PANEL)) {
						lastInterceptX = moveX;
						lastInterceptY = moveY;
						scrollBy(0, 0);
						return isDrag;
					}
					showPanel(NO_PANEL);
				}
				lastInterceptX = moveX;
				lastInterceptY = moveY;
				// Scroll follows the finger one to one, and advancing lastInterceptX keeps each
				// delta incremental.
				scrollBy(xDistance, 0);
				isDrag = dragging;
				break;
			default:
				// Cancel and other actions fall through to LinearLayout.
				return super.onTouchEvent(event);
			}
		}
		return isDrag;
	}
}
