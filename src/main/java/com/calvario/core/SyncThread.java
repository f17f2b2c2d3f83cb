/*
 * Thread that performs the detail page's requestRemoteDetail call when started.
 */
package com.calvario.core;

class SyncThread extends Thread {
	AppDetailFragment owner;
	SyncThread(AppDetailFragment o){
		owner=o;
	}
	@Override
	public void run() {
		owner.requestRemoteDetail();
	}
}
