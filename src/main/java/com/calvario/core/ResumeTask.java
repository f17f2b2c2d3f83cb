/*
 * Resubmits a saved download request to the shared scheduler once DownloadHandler's delayed post
 * fires; if the scheduler was never created, the run does nothing.
 */
package com.calvario.core;

class ResumeTask implements Runnable {

    final DownloadHandler handler;
    final AdRequest task;

    ResumeTask(DownloadHandler downloadhandler, AdRequest downloadtask) {
        handler = downloadhandler;
        task = downloadtask;
    }

	@Override
	public void run() {
		if (AppConstants.cacheLoader != null) {
			AppConstants.cacheLoader.submitDownload(task);
		}
	}
}
