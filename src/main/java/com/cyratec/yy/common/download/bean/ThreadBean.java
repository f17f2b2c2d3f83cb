/*
 * Carries the settings one download job needs: context, URL, ad response, package name, counts and
 * two report strings. It can be built three ways: from a package name and count, from a URL and ad
 * response, or as a copy of another bean.
 */
package com.cyratec.yy.common.download.bean;

import android.content.Context;

import com.cyratec.yy.bean.ResponseAD;

public class ThreadBean {

	private Context mActivity;
	private ResponseAD resAD;
	private boolean isPause = true;
	private String downurl;
	/**
	 * packname defaults to the empty string, so the URL constructor leaves it empty rather than
	 * null. mSetupnums defaults to 4, fromView to "21" and clicktype to "5" unless a constructor
	 * sets them.
	 */
	private String packname = "";
	private int mSetupnums = 4;
	private String fromView = "21";
	private String clicktype = "5";
	/**
	 * Starts at 0 and changes only through setFailNums or the copy constructor.
	 */
	private int failNums = 0;
	private boolean newDown = true;
	
	/**
	 * Sets only context, package name, mSetupnums and clicktype, so downurl and resAD stay null
	 * and fromView keeps its default.
	 */
	public ThreadBean(Context mActivity,String packageName,int totalDownNum,String clickreport){
		this.mActivity = mActivity;
		this.packname = packageName;
		this.mSetupnums = totalDownNum;
		this.clicktype = clickreport;
	}
	/**
	 * Leaves packname empty and mSetupnums at its default of 4.
	 */
	public ThreadBean(Context mActivity,String downurl,ResponseAD mResponseAD,String fromView,String clicktype){
		this.mActivity = mActivity;
		this.downurl = downurl;
		this.resAD = mResponseAD;
		this.fromView = fromView;
		this.clicktype = clicktype;
	}
	
	/**
	 * Copies every field except newDown, so the copy starts with newDown true even when tb had it
	 * false. The context and ad response are shared references, not duplicated.
	 */
	public ThreadBean(ThreadBean tb){
		this.mActivity = tb.getmActivity();
		this.downurl = tb.getDownurl();
		this.resAD = tb.getResAD();
		this.isPause = tb.isPause();
		this.packname =  tb.getPackname();
		this.mSetupnums = tb.getmSetupnums();
		this.fromView = tb.getFromView();
		this.clicktype = tb.getClicktype();
		this.failNums = tb.getFailNums();
	}

	public int getmSetupnums() {
		return mSetupnums;
	}
	public int getFailNums() {
		return failNums;
	}
	public void setFailNums(int failNums) {
		this.failNums = failNums;
	}
	public String getPackname() {
		return packname;
	}
	public void setPackname(String packname) {
		this.packname = packname;
	}
	public void setmSetupnums(int mSetupnums) {
		this.mSetupnums = mSetupnums;
	}
	public Context getmActivity() {
		return mActivity;
	}
	public void setmActivity(Context mActivity) {
		this.mActivity = mActivity;
	}
	public ResponseAD getResAD() {
		return resAD;
	}
	public void setResAD(ResponseAD resAD) {
		this.resAD = resAD;
	}
	public String getFromView() {
		return fromView;
	}
	public void setFromView(String fromView) {
		this.fromView = fromView;
	}
	public String getClicktype() {
		return clicktype;
	}
	public void setClicktype(String clicktype) {
		this.clicktype = clicktype;
	}
	public boolean isPause() {
		return isPause;
	}
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}
	public String getDownurl() {
		return downurl;
	}
	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}
	public boolean isNewDown() {
		return newDown;
	}
	public void setNewDown(boolean newDown) {
		this.newDown = newDown;
	}
}
