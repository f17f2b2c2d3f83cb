/*
 * Thread wrapper that runs CommentFragment.loadNextPage; loadMoreAsync queues it on
 * MApplication.executor.
 */
package com.calvario.core;

class NextPageThread extends Thread {
	
	
	final CommentFragment owner;
	
	NextPageThread(CommentFragment outer) {
		super();
		owner = outer;
	}
	
	@Override
	public void run() {
		owner.loadNextPage();
	}
	
}
