/*
 * Click listener that folds a comment summary: text laid out on more than two lines is cut to two,
 * and text on two lines or fewer may grow to ten.
 */
package com.calvario.core;

import android.view.View;
import android.widget.TextView;

class ExpandTextClickListener implements View.OnClickListener {

    final CommentAdapter adapter;

    ExpandTextClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        final TextView commentSummary = (TextView) view;
        if (commentSummary.getLineCount() > 2) {
            commentSummary.setMaxLines(2);
        } else {
            commentSummary.setMaxLines(10);
        }
    }
}
