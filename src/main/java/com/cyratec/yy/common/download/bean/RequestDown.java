/*
 * Holds the changing state of one download request: whether it is paused, the downloaded size
 * against the file size, a setup status and the ad response it belongs to.
 */
package com.cyratec.yy.common.download.bean;

import com.cyratec.yy.bean.ResponseAD;

public class RequestDown {
	/**
	 * A new request starts paused because isPause defaults to true; downloadsize, filesize and
	 * setupstatus start at 0 and resAD at null.
	 */
	private boolean isPause = true;
	private int downloadsize;
	private int filesize;
	private int setupstatus;
	private ResponseAD resAD;
	public boolean isPause() {
		return isPause;
	}
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}
	public int getDownloadsize() {
		return downloadsize;
	}
	public void setDownloadsize(int downloadsize) {
		this.downloadsize = downloadsize;
	}
	public int getFilesize() {
		return filesize;
	}
	public void setFilesize(int filesize) {
		this.filesize = filesize;
	}
	public int getSetupstatus() {
		return setupstatus;
	}
	public void setSetupstatus(int setupstatus) {
		this.setupstatus = setupstatus;
	}
	public ResponseAD getResAD() {
		return resAD;
	}
	public void setResAD(ResponseAD resAD) {
		this.resAD = resAD;
	}
	
}
