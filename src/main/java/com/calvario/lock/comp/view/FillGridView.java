/*
 * A GridView that grows tall enough to show all its rows instead of scrolling, so it can sit
 * inside another scrolling container. It swallows move events so it never scrolls itself.
 */
package com.calvario.lock.comp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class FillGridView extends GridView {
	 
    public FillGridView(Context context) {
        super(context);
    }
 
    public FillGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    /**
     * 设置不滚动
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);   
        // A second measure with AT_MOST and a huge height makes the grid as tall as all its rows.
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));   
    }
    @Override   
    public boolean onTouchEvent(MotionEvent ev) {   
        int action = ev.getAction();   
       switch (action) { 
       case MotionEvent.ACTION_MOVE:   
            // Down and up still reach super, so item clicks keep working.
            return true;//消费掉move事件
        default:   
            return super.onTouchEvent(ev);   
        }   
    }  
    
}
