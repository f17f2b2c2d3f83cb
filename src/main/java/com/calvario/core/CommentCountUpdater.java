package com.calvario.core;

import com.calvario.appshop.views.HDDetailNewActivity;

/**
 * Puts the comment total into the detail page's second tab, in the same words the page sets when
 * it opens. CommentFragment calls it on the UI thread whenever a comment page has loaded.
 */
public class CommentCountUpdater {
    final HDDetailNewActivity owner;

    public CommentCountUpdater(HDDetailNewActivity owner) {
        this.owner = owner;
    }

    public void setCommentCount(String count) {
        // As on opening, a missing count shows as 0.
        if (count == null) {
            count = "0";
        }
        HDDetailNewActivity.getCommentTabText(owner).setText("用户评价(" + count + ")");
    }
}
