package com.calvario.core;

import android.os.Handler;
import android.os.Message;

class CommentListHandler extends Handler
{
	final CommentListView owner;
	
	CommentListHandler(CommentListView owner)
	{
		this.owner=owner;
	}

	/**
	 * Re-enables submit for any result. 11 means success, -11 failure.
	 */
	@Override
	public void handleMessage(Message msg)
	{
		owner.submitButton.setClickable(true);

		if(msg.what==11)
		{
			owner.onSubmitSuccess();
		}
		else if(msg.what==-11)
		{
			owner.onSubmitFailed();
		}
	}
}
