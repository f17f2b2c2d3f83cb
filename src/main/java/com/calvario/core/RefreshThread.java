/*
 * Worker thread that calls the detail page's requestRemoteDetail when run.
 */
package com.calvario.core;

class RefreshThread extends Thread {
	AppDetailFragment owner;
	RefreshThread(AppDetailFragment o){
		owner=o;
	}
	@Override
	public void run() {
		owner.requestRemoteDetail();
	}
}
