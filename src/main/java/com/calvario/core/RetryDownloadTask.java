/*
 * Posted by DownloadHandler4 as a delayed retry, it submits the saved request to the shared
 * download loader when that loader exists.
 */
package com.calvario.core;

class RetryDownloadTask implements Runnable {

	final DownloadHandler4 handler;
	final AdRequest task;

	RetryDownloadTask(DownloadHandler4 downloadHandler,AdRequest temp){
		handler = downloadHandler;
		task=temp; 
	}
	
	@Override
	public void run() {
		if (AppConstants.loader != null)
			AppConstants.loader.submitDownload(task);
	}

}
