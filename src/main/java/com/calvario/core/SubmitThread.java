/*
 * Wraps sendCommentRequest in run so the executor can run it.
 */
package com.calvario.core;

class SubmitThread extends Thread
{
	final CommentListView owner;
	
	SubmitThread(CommentListView owner)
	{
		this.owner=owner;
	}

	@Override
	public void run()
	{
		owner.sendCommentRequest();
	}
}
