package com.calvario.core;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the feedback text at 200 characters at most, as LimitTextWatcher does for comments: text
 * over the limit loses characters before the cursor one at a time, and the count shown is updated.
 */
class ByteLimitWatcher implements TextWatcher {
    private int selectionStart;
    private int selectionEnd;

    final FeedbackController owner;

    ByteLimitWatcher(FeedbackController owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = owner.suggestEdit.getSelectionStart();
        selectionEnd = owner.suggestEdit.getSelectionEnd();

        // Detached while deleting so these edits don't re-enter this method.
        owner.suggestEdit.removeTextChangedListener(owner.textWatcher);

        while (owner.countChars(s.toString()) > 200) {
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;
        }
        owner.suggestEdit.setSelection(selectionStart);
        owner.suggestEdit.addTextChangedListener(owner.textWatcher);

        owner.updateCount();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
