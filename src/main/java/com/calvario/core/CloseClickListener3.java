/*
 * Handles a close tap on the owner's activity: if some view holds focus, it hides the soft
 * keyboard for that view's window, then pauses briefly and finishes the activity.
 */
package com.calvario.core;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 点击后隐藏软键盘并关闭页面
 *
 */
class CloseClickListener3 implements View.OnClickListener {

    final FeedbackController owner;

    CloseClickListener3(FeedbackController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        View focus = this.owner.activity.getCurrentFocus();

        if (focus != null) {

            InputMethodManager im = (InputMethodManager) this.owner.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            im.hideSoftInputFromWindow(this.owner.activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }

        try {
            Thread t = new Thread();
            // Thread.sleep is static, so this pauses the calling thread, not t, for 200 ms before
            // finish runs.
            t.sleep(200);
            this.owner.activity.finish();
        } catch (InterruptedException e1) {
            this.owner.activity.finish();
            e1.printStackTrace();
        }
    }

}
