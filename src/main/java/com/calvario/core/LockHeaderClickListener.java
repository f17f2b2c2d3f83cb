/*
 * Routes header taps by view id. The title opens the coin mall through Change.isClick with code 5.
 * The right button opens the login screen, and the user info row opens the info screen.
 */
package com.calvario.core;

import android.content.Intent;
import android.view.View;

import com.LOCKYY.R;
import com.calvario.lock.LockActivity;
import com.calvario.user.views.HDInfoActivity;
import com.calvario.user.views.HDLoginActivity;
import com.cyratec.yy.activity.ZBXCoinMall;
import com.cyratec.yy.callback.Change;

public class LockHeaderClickListener implements View.OnClickListener {

    final LockActivity activity;

    public LockHeaderClickListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.zb_head_title:
                Change.isClick(activity, ZBXCoinMall.class, 5);
                break;
            case R.id.lock_right_btn:
                Intent loginIntent = new Intent(activity, HDLoginActivity.class);
                activity.startActivity(loginIntent);
                break;
            case R.id.user_info_ll:
                Intent infoIntent = new Intent(activity, HDInfoActivity.class);
                activity.startActivity(infoIntent);
                break;
        }
    }
}
