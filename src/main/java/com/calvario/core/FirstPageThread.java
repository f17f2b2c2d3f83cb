/*
 * Thread wrapper that runs CommentFragment.loadFirstPage when queued on MApplication.executor.
 */
package com.calvario.core;

class FirstPageThread extends Thread {
	
	
	final CommentFragment owner;
	
	FirstPageThread(CommentFragment outer) {
		super();
		owner = outer;
	}
	
	@Override
	public void run() {
		owner.loadFirstPage();
	}
	
}
