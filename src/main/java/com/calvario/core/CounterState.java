/*
 * Holds one download's counters: a downloaded size against a file size (both ints, so neither can
 * exceed Integer.MAX_VALUE), a state code, and a waiting flag that starts true until
 * setWaiting(false) is called.
 */
package com.calvario.core;

public class CounterState {

	private int downloadedSize;

	private int fileSize;

	private int downloadState;

	private boolean waiting = true;

	public void setDownloadedSize(int downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public void setWaiting(boolean waiting) {
		this.waiting = waiting;
	}

	public boolean isWaiting() {
		return waiting;
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public int getDownloadState() {
		return downloadState;
	}
}
