/*
 * Runnable holding an UpdateManager; when run, it hands a BackgroundTaskThread built from itself
 * to the shared executor, so the work leaves the calling thread.
 */
package com.calvario.core;

import com.calvario.sample.MApplication;

class PostTaskRunnable implements Runnable{
	UpdateManager owner;
	PostTaskRunnable(UpdateManager updater){
		owner=updater;
	}
	
	@Override
	public void run() {
		MApplication.executor.execute(new BackgroundTaskThread(this));
	}

}
