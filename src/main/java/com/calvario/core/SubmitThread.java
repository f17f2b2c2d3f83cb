package com.calvario.core;

class SubmitThread extends Thread
{
	final CommentListView owner;
	
	SubmitThread(CommentListView owner2)
	{
		this.owner=owner2;
	}

	/**
	 * Executed as a task, keeping the network request off the UI thread.
	 */
	@Override
	public void run()
	{
		owner.sendCommentRequest();
	}
}
