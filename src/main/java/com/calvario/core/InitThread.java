/*
 * Worker thread whose only job is to run the detail page's requestRemoteDetail off the calling
 * thread.
 */
package com.calvario.core;

class InitThread extends Thread {
	AppDetailFragment owner;
	InitThread(AppDetailFragment o){
		owner=o;
	}
	@Override
	public void run() {
		owner.requestRemoteDetail();
	}
}
