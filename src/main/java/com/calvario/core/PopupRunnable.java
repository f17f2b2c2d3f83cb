package com.calvario.core;

class PopupRunnable implements Runnable {

	/**
	 * Holds the owning listener for as long as this runnable is referenced.
	 */
	final DownloadClickListener owner;

	PopupRunnable(DownloadClickListener owner) {
		this.owner = owner;
	}

	public void run() {
	}

}
