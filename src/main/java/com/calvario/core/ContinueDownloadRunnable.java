/*
 * Delayed task posted by DownloadStatusHandler that resubmits one AdRequest to the shared AppCache
 * download scheduler, and does nothing if that scheduler is null.
 */
package com.calvario.core;

class ContinueDownloadRunnable implements Runnable {
	DownloadStatusHandler owner;
	AdRequest item;
	ContinueDownloadRunnable(DownloadStatusHandler o,AdRequest temp){
		owner=o;
		item=temp;
	}
	@Override
	public void run() {
		if(AppCache.cacheLoader!=null){
			AppCache.cacheLoader.submitDownload(item);
		}
	}
	
}
