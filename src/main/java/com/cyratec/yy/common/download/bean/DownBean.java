/*
 * Groups the widgets of one download entry behind plain getters and setters, so they can be passed
 * around as one object: two progress bars, a button and a download button.
 */
package com.cyratec.yy.common.download.bean;

import com.cyratec.yy.customView.ZBButton;
import com.cyratec.yy.customView.ZBDownBtn;
import com.cyratec.yy.customView.ZBProgressBar;

public class DownBean {
	/**
	 * Every field stays null until its setter runs, and the getters do no checks, so callers must
	 * handle null.
	 */
	private ZBProgressBar mBar;
	private ZBProgressBar mBar2;
	private ZBButton mButton;
	private ZBDownBtn downbtn;
	public ZBProgressBar getmBar() {
		return mBar;
	}
	public void setmBar(ZBProgressBar mBar) {
		this.mBar = mBar;
	}
	public ZBButton getmButton() {
		return mButton;
	}
	public void setmButton(ZBButton mButton) {
		this.mButton = mButton;
	}
	public ZBDownBtn getDownbtn() {
		return downbtn;
	}
	public void setDownbtn(ZBDownBtn downbtn) {
		this.downbtn = downbtn;
	}
	public ZBProgressBar getmBar2() {
		return mBar2;
	}
	public void setmBar2(ZBProgressBar mBar2) {
		this.mBar2 = mBar2;
	}
}
