/*
 * Executor job that reaches the detail page through its ReloadClickListener and calls
 * requestRemoteDetail.
 */
package com.calvario.core;

class ReloadThread extends Thread {
	ReloadClickListener owner;
	ReloadThread(ReloadClickListener listener){
		owner=listener;
	}
	@Override
	public void run(){
		owner.page.requestRemoteDetail();
	}
}
