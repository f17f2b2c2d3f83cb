/*
 * Keeps the comment box at 200 characters or fewer and refreshes the remaining count after every
 * edit. Overlong text is trimmed one character before the cursor at a time. The watcher stays
 * detached while trimming, so its own deletions do not re-enter afterTextChanged.
 */
package com.calvario.core;

import android.text.Editable;
import android.text.TextWatcher;

class LimitTextWatcher implements TextWatcher
{
	private int selectionStart;

	private int selectionEnd;
	
	final CommentListView owner;
	
	LimitTextWatcher(CommentListView owner)
	{
		this.owner=owner;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		selectionStart=owner.contentEdit.getSelectionStart();
		selectionEnd=owner.contentEdit.getSelectionEnd();

		owner.contentEdit.removeTextChangedListener(owner.textWatcher);

		while(owner.countChars(s.toString())>200)
		{
			// Pasting 5 characters at the end of 198 removes the last 3 pasted ones.
			s.delete(selectionStart-1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		owner.contentEdit.setSelection(selectionStart);
		owner.contentEdit.addTextChangedListener(owner.textWatcher);

		owner.updateCount();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
