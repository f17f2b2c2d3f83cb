/*
 * Horizontal pager that lays its children side by side, one view width per page, and lets the user
 * drag between them. Touch moves scroll the content directly. On release, the fling speed or the
 * nearest half page picks a target page. scrollToPage then starts a Scroller animation that
 * computeScroll advances frame by frame. currentPage is shared state: scrollToPage sets it,
 * onMeasure snaps the scroll back to it after every measure pass, and the release logic in
 * onTouchEvent reads it.
 */
package com.calvario.appshop.comp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.calvario.core.PositionSelectListener;

/**
 *导购滚页面布局
 */
public class HDGuideScrollLayout extends ViewGroup {

	private Scroller scroller;

	/**
	 * Page the view is on or animating to; onMeasure uses it to keep the offset at currentPage
	 * times the width.
	 */
	private int currentPage;

	private int defaultPage = 0;

	private float lastTouchX;

	private PositionSelectListener pageListener;

	private VelocityTracker velocityTracker;

	public HDGuideScrollLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	public HDGuideScrollLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		currentPage = defaultPage;
		scroller = new Scroller(context);
	}

	/**
	 * deltaX is positive when content would scroll toward later pages. A move is refused when the
	 * view is already at or past the first page going back, or at or past the last page going
	 * forward. Only the current offset is checked, not the offset after the move.
	 */
	private boolean canScrollBy(int deltaX){

		if((getScrollX() <= 0)&&(deltaX < 0)) return false;
		if((getScrollX() >= (getChildCount() - 1) * getWidth())&&(deltaX > 0)) return false;
		
		return true;
	}
	
	public void snapToNearestPage(){
		int width = getWidth();
	    // Adding half a width rounds to the nearest page: with width 400, scrollX 250 gives
	    // (250+200)/400 = 1 and scrollX 150 gives 0.
	    int page = (getScrollX() + width / 2) / width;
	    scrollToPage(page);
	}

	public void scrollToPage(int page){
		// Clamps the page into range; with no children the upper bound is -1 and the result
		// becomes 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
	    // When the view already sits exactly on the target, no animation starts and the listener
	    // is not called.
	    if(getScrollX() != (getWidth() * page)){
	    	int delta = (getWidth() * page) - getScrollX();
	        // Duration in ms is twice the pixel distance, so a 400 px move animates for 800 ms.
	        scroller.startScroll(getScrollX(), 0, delta, 0, (Math.abs(delta) * 2));
	        currentPage = page;
	        invalidate();
	        // The listener hears the new page when the animation starts, not when it ends.
	        if(pageListener != null) pageListener.select(currentPage);
	    }
	}
	
	@Override
	public void computeScroll(){
		// computeScrollOffset turns false once the animation is over, which ends the
		// postInvalidate redraw loop.
		if(scroller.computeScrollOffset()){
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
	        postInvalidate();
	    }
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		if(!changed) return;
		
		int childCount = getChildCount();
		int xPos = 0;
		
		for(int i = 0;i < childCount; i ++){
			View child = getChildAt(i);
			if(child.getVisibility() != View.GONE){
				int childWidth = child.getMeasuredWidth();
				// Children sit in one row, each starting where the previous visible one ended;
				// GONE children take no space.
				child.layout(xPos, 0, xPos + childWidth, child.getMeasuredHeight());
				xPos += childWidth;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		for(int i = 0;i < count; i ++){
			// Each child gets the pager's own specs, so every page is as wide as the view, as the
			// page math needs.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
	    }
		
		scrollTo(currentPage * width, 0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		final int action = event.getAction();
	    final float x = event.getX();
	    switch(action){
	    	case MotionEvent.ACTION_DOWN:
	    		// A tracker is obtained only when none exists, and only then is the down event
	    		// added to it.
	    		if(velocityTracker == null){
	    			velocityTracker = VelocityTracker.obtain();
	    			velocityTracker.addMovement(event);
	            }
	    		// A touch halts a running page animation where it is, so the drag continues from
	    		// the current offset.
	    		if(!scroller.isFinished()) scroller.abortAnimation();
	    		lastTouchX = x;
	    		break;
	    	case MotionEvent.ACTION_MOVE:
	    		// Positive when the finger moves left, which scrolls toward later pages.
	    		int deltaX = (int)(lastTouchX - x);
	    		if(canScrollBy(deltaX)){
	    			if(velocityTracker != null) velocityTracker.addMovement(event);
	    			// lastTouchX advances only on an accepted move, so a refused move's distance
	    			// carries into the next delta.
	    			lastTouchX = x;
	    			scrollBy(deltaX, 0);
	    		}
	    		break;
	    	case MotionEvent.ACTION_UP:
	    		int velocityX = 0;
	    		if(velocityTracker != null){
	    			velocityTracker.addMovement(event);
	    			// A unit of 1000 gives pixels per second; a rightward finger motion is
	    			// positive.
	    			velocityTracker.computeCurrentVelocity(1000);
	    			velocityX = (int) velocityTracker.getXVelocity();
	    		}
	    		// Faster than 600 px/s to the right goes back one page and faster to the left goes
	    		// forward one. These steps count from currentPage, not from the dragged offset.
	    		// Slower releases snap to the nearest page.
	    		if((velocityX > 600)&&(currentPage > 0)) scrollToPage(currentPage - 1);
	    		else if((velocityX < -600)&&(currentPage < (getChildCount() - 1))) scrollToPage( currentPage + 1);
	            else snapToNearestPage();
	    		if (velocityTracker != null){
	    			// Recycled and cleared so the next down obtains a fresh tracker.
	    			velocityTracker.recycle();
	    			velocityTracker = null;
	            }
	    		break;
	    }
	
	    // Every event is consumed so the whole gesture keeps arriving here.
	    return true;
	}
	
	
}
