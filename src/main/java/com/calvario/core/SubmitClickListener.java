/*
 * Disables submit before calling submit, which re-enables it only when input is refused.
 */
package com.calvario.core;

import android.view.View;

class SubmitClickListener implements View.OnClickListener
{
	final CommentListView owner;
	
	SubmitClickListener(CommentListView owner)
	{
		this.owner=owner;
	}

	@Override
	public void onClick(View arg0)
	{
		owner.submitButton.setClickable(false);

		owner.submit();
	}
}
