/*
 * Advances a ViewPager or ZBGallery automatically, one page per timer tick. A TimerController
 * fires TimeTaskHandler.process with a TimeTaskLBBean. The handler posts a Runnable to the bean's
 * own Handler, so page changes run on that Handler's thread. setTimer also registers the bean in
 * CConstants.ListTimeTaskBeanActive under the timer id. killTimer stops one timer, and destroy
 * stops the controller as a whole.
 */
package com.cyratec.yy.common.download.impl;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.cyratec.yy.common.download.bean.TimeTaskLBBean;
import com.cyratec.yy.common.download.controller.TimerController;
import com.cyratec.yy.common.download.controller.TimerHandler;
import com.cyratec.yy.customView.ZBGallery;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;

public class TimeTaskLB {
	private TimerController controller;
	
	private String TAG = "TimeTaskLB";
	private CCommon common = new CCommon();
	private TimeTaskHandler timeTaskHandler;
	
	public TimeTaskLB(Context context, String nameBase){
		
		controller = new TimerController("--商城横幅的轮播线程--" + nameBase, 1); 
		common.printLog(TAG, "d", controller.getName() + "已经启动");
		
		timeTaskHandler = new TimeTaskHandler();
		
	}
	
	public void destroy() {
		if (controller != null) {
			controller.destroy();
		}
	}
	
	/**
	 * The bean is cast only after controller.setTimer has run, so obj must be a TimeTaskLBBean.
	 * The returned id is stored both on the bean and as the key in
	 * CConstants.ListTimeTaskBeanActive.
	 */
	public String setTimer(Object obj, int time){
		String id = controller.setTimer(time, -1, obj, timeTaskHandler);
		common.printLog(TAG, "d", "setTimer[id:" + id + ",obj:" + obj + ",time:" + time + "]");
		TimeTaskLBBean boNew = (TimeTaskLBBean)obj;
		boNew.setmTimerId(id);
		CConstants.ListTimeTaskBeanActive.put(id, boNew);
		return id;
	}
	public void killTimer(String timerID){
		common.printLog(TAG, "d", "killTimer[Id:" + timerID + "]");
		controller.killTimer(timerID);
	}
	
	private class TimeTaskHandler implements TimerHandler {
		
		/**
		 * The posted Runnables read this field when they run, not when they are posted, so they
		 * see the bean from the most recent process call.
		 */
		private TimeTaskLBBean boNew;
		@Override
		public void process(String timerid, Object param) {
			boNew = (TimeTaskLBBean)param;
			if(boNew != null){
				int mViewSize = boNew.getmViewSize();
				int mCurrentPage = boNew.getmCurrentPage();
				Handler mHandler = boNew.getmHandler();
				// A view size of 0 makes this modulo throw ArithmeticException on the timer
				// thread.
				if(mCurrentPage % mViewSize < mViewSize){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ViewPager viewPager = boNew.getmViewPager();
							ZBGallery gallery = boNew.getmGallery();
							int viewSize = boNew.getmViewSize();
							int currentPage = boNew.getmCurrentPage();
							// With viewSize 3 and currentPage 1, the pager moves to page 2 and 2
							// is stored. With currentPage 2, next is 3, which equals viewSize, so
							// the pager stays on page 2, but 3 is stored.
							int next = currentPage + 1;
							if (next == viewSize) {// 位于最后一屏时停留在当前页
								if (viewPager != null) {
									viewPager.setCurrentItem(currentPage);
								}else if(gallery != null){
									gallery.setSelection(currentPage);
								}
							}else{
								if (viewPager != null) {
									viewPager.setCurrentItem(next);
								}else if(gallery != null){
									gallery.setSelection(next);
								}
							}
							// next is stored whether the page moved or stayed, so the stored page
							// can run past the last index.
							boNew.setmCurrentPage(next);
						}
					});
				}else if(mCurrentPage % mViewSize >= mViewSize){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ViewPager viewPager = boNew.getmViewPager();
							ZBGallery gallery = boNew.getmGallery();
							// This branch re-applies the stored page to whichever view is present
							// and writes it back unchanged.
							int currentPage = 0;
							int position = boNew.getmCurrentPage();
							if (viewPager != null) {
								currentPage = position;
								viewPager.setCurrentItem(currentPage);
							}else if(gallery != null){
								currentPage = position;
								gallery.setSelection(currentPage);
							}
							boNew.setmCurrentPage(currentPage);
						}
					});
				}
			}
		}
		
	}
}
