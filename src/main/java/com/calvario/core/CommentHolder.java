/*
 * Holds the child views of one comment row, so CommentAdapter.getView can rebind a recycled row
 * without building them again.
 */
package com.calvario.core;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class CommentHolder {

    final CommentAdapter adapter;

    CommentHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    TextView titleView;
    TextView authorView;
    TextView summaryView;
    RatingBar ratingBar;
    ImageView badge;
}
