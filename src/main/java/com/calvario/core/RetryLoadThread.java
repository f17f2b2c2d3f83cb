/*
 * Executor job started by NetworkRetryClickListener that requests the detail data again from the
 * page it reaches through the listener.
 */
package com.calvario.core;

class RetryLoadThread extends Thread {
	NetworkRetryClickListener owner;
	RetryLoadThread(NetworkRetryClickListener notifier){
		owner=notifier;
	}
	@Override
	public void run(){
		owner.page.requestRemoteDetail();
	}
}
