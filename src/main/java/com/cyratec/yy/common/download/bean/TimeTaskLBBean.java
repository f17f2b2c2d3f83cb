/*
 * Bundles a TimeTaskLB instance with the gallery, ViewPager, Handler, ids, page counters and time
 * value that go with it. recycle lets the owner release the task.
 */
package com.cyratec.yy.common.download.bean;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.cyratec.yy.common.download.impl.TimeTaskLB;
import com.cyratec.yy.customView.ZBGallery;

public class TimeTaskLBBean {
	private TimeTaskLB mTimeTaskLB;
	private ZBGallery mGallery;
	private Handler mHandler;
	private ViewPager mViewPager;
	private String mTimerId;
	private String mMenuid;
	/**
	 * mCurrentPage, mViewSize and mTime start at 0 and the other fields at null; no setter checks
	 * its value.
	 */
	private int mCurrentPage;
	private int mViewSize; //HeaderView的数量
	private int mTime;

	/**
	 * Calls destroy only when a task has been set, so it does nothing before setmTimeTaskLB. The
	 * field keeps its reference afterwards, so calling recycle again calls destroy again on the
	 * same task.
	 */
	public void recycle(){
		if(mTimeTaskLB!=null){
			mTimeTaskLB.destroy();
		}
	}
	public ZBGallery getmGallery() {
		return mGallery;
	}

	public void setmGallery(ZBGallery mGallery) {
		this.mGallery = mGallery;
	}

	public TimeTaskLB getmTimeTaskLB() {
		return mTimeTaskLB;
	}

	public void setmTimeTaskLB(TimeTaskLB mTimeTaskLB) {
		this.mTimeTaskLB = mTimeTaskLB;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public String getmTimerId() {
		return mTimerId;
	}

	public void setmTimerId(String mTimerId) {
		this.mTimerId = mTimerId;
	}

	public String getmMenuid() {
		return mMenuid;
	}

	public void setmMenuid(String mMenuid) {
		this.mMenuid = mMenuid;
	}

	public int getmCurrentPage() {
		return mCurrentPage;
	}

	public void setmCurrentPage(int mCurrentPage) {
		this.mCurrentPage = mCurrentPage;
	}

	public int getmViewSize() {
		return mViewSize;
	}

	public void setmViewSize(int mViewSize) {
		this.mViewSize = mViewSize;
	}

	public int getmTime() {
		return mTime;
	}

	public void setmTime(int mTime) {
		this.mTime = mTime;
	}

	public ViewPager getmViewPager() {
		return mViewPager;
	}

	public void setmViewPager(ViewPager mViewPager) {
		this.mViewPager = mViewPager;
	}
}
