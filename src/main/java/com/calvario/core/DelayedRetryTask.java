/*
 * Runnable that DownloadHandler2 posts with a delay; when it runs, it hands its AdRequest back to
 * the shared download scheduler.
 */
package com.calvario.core;

class DelayedRetryTask implements Runnable {
	
	final AdRequest download ;
	final DownloadHandler2 handler ;
	
	DelayedRetryTask(DownloadHandler2 handler, AdRequest download) {
		this.handler = handler ;
		this.download = download ;
	}

	@Override
	public void run() {
		// With no scheduler in AppCache the retry is silently dropped.
		if(AppCache.cacheLoader != null)
			AppCache.cacheLoader.submitDownload(download) ;
		
	}

}
