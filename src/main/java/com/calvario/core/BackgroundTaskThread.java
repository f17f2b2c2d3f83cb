package com.calvario.core;

/**
 * Runs the owner's fetchVersionInfo() on its own thread. The owner is reached through parent.
 */
class BackgroundTaskThread extends Thread {

	final PostTaskRunnable parent;
	
	BackgroundTaskThread(PostTaskRunnable parent) {
		super();
		this.parent = parent;
	}
	
	@Override
	public void run(){
		parent.owner.fetchVersionInfo();
	}
}
