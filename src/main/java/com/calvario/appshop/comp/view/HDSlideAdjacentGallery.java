/*
 * Gallery that moves at most one item per fling by turning the fling into a D-pad key press for
 * Gallery's own key navigation. A fling to the right becomes a left key and any other fling a
 * right key. It also stores in lastEdgeTime the moment the last item is first selected. It checks
 * that time when a swipe continues left on the last item while an activity is set.
 */
package com.calvario.appshop.comp.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 可左右滑动切换的画廊
 *
 */
public class HDSlideAdjacentGallery extends Gallery {

    private Activity activity = null;
    private long lastEdgeTime = 0;
    private float downX = 0f;
    private float downY = 0f;
    private float upX = 0f;
    private float upY = 0f;
	
    public HDSlideAdjacentGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    /**
     * Only start and end x are compared, so equal x counts as a leftward fling.
     */
    private boolean isFlingRight(MotionEvent e1, MotionEvent e2){
        boolean result = false;
        if (e2.getX() > e1.getX()) {
            result = true;
        } 
        return result;
    }
    
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    
    //按滑动方向切换一项
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
    	
        int keyCode;
        if (isFlingRight(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        // A null KeyEvent is passed; Gallery's key handling moves the selection by one.
        onKeyDown(keyCode, null);
        // Compares the selected item id with the last position, so ids must match positions. In
        // this class the timestamp is only ever set once, while it is 0.
        if(this.getSelectedItemId() == this.getCount() - 1 && lastEdgeTime == 0){
            lastEdgeTime = System.currentTimeMillis();
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                && this.getSelectedItemId() == this.getCount() - 1
                && this.activity != null) {
            long currentTime = System.currentTimeMillis();
            if(currentTime - lastEdgeTime > 500){
            }
        }
        return true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass always sees the event first, so normal scrolling and flinging still
        // happen; the cases below only track coordinates.
        super.onTouchEvent(event);
        boolean eventConsumed = false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            // Consuming the down keeps the rest of the gesture coming to this view.
            eventConsumed = true;
            break;
        case MotionEvent.ACTION_UP:
            upX = event.getX();
            upY = event.getY();
            if(this.getSelectedItemId() == this.getCount() - 1 && lastEdgeTime == 0){
                lastEdgeTime = System.currentTimeMillis();
            }

            // A finger move of more than 20 px to the left, made while the last item is selected
            // and an activity is set.
            if (downX - upX > 20
                    && this.getSelectedItemId() == this.getCount() - 1
                    && this.activity != null) {
                long currentTime = System.currentTimeMillis();
                if(currentTime - lastEdgeTime > 500){
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        default:
            return super.onTouchEvent(event);
        }
        return eventConsumed;
    }

}
