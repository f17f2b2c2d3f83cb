/*
 * A Gallery that stops its parent views from taking over its touch gestures and turns each fling
 * into a single one-item step. On a fling it also stops the auto-scroll timer whose ID was given
 * through setTimerId and removes that timer from the shared static map
 * CConstants.ListTimeTaskBeanActive. setTimerId must therefore be called with the ID stored in the
 * matching map entry, or a fling stops nothing.
 */
package com.cyratec.yy.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.cyratec.yy.common.download.bean.TimeTaskLBBean;
import com.cyratec.yy.defines.CConstants;

import java.util.Map;

public class ZBGallery extends Gallery{
	private String timerId;
	
	public ZBGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotCacheDrawing(true);
	}

	public ZBGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotCacheDrawing(true);
	}

	public ZBGallery(Context context) {
		super(context);
		setWillNotCacheDrawing(true);
	}
	
	/**
	 * 设置定时器ID
	 */
	public void setTimerId(String timerId){
		this.timerId = timerId;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Repeated for DOWN, MOVE and UP, so that a scrolling parent cannot intercept partway
			// through a gesture; other actions pass straight to Gallery.
			this.getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			this.getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			this.getParent().requestDisallowInterceptTouchEvent(true);
		}

		return super.onInterceptTouchEvent(ev);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Calling onKeyDown instead of super.onFling moves exactly one item per fling; a rightward
		// swipe, where e2's x is greater than e1's x, sends DPAD_LEFT.
		if (isScrollingLeft(e1, e2)) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		// 手动滑动后停止该画廊的自动轮播定时器
		if(CConstants.ListTimeTaskBeanActive !=null && !CConstants.ListTimeTaskBeanActive.isEmpty()){
			try {
				for(Map.Entry<String,TimeTaskLBBean> entry : CConstants.ListTimeTaskBeanActive.entrySet()){
					TimeTaskLBBean timeTaskLBBean = entry.getValue();
					String currentTimerId = timeTaskLBBean.getmTimerId();
					if(timeTaskLBBean!=null && timeTaskLBBean.getmTimeTaskLB() != null && currentTimerId.equals(timerId)){
						timeTaskLBBean.getmTimeTaskLB().killTimer(timerId);
					}
				}
				// The entry is removed after the loop rather than inside it, so the map is not
				// changed while its entrySet is being iterated.
				if(CConstants.ListTimeTaskBeanActive.containsKey(timerId)){
					CConstants.ListTimeTaskBeanActive.remove(timerId);
				}
			} catch (Exception e) {
				// 忽略异常
			}
		}
		// The fling is reported as handled even when the timer code threw.
		return true;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}
}
