/*
 * Holds its owner and does nothing when run.
 */
package com.calvario.core;

class PopupRunnable implements Runnable {

	final DownloadButtonController owner;

	PopupRunnable(DownloadButtonController owner) {
		this.owner = owner;
	}

	public void run() {
	}

}
