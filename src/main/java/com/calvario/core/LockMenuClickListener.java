/*
 * Maps the four bottom menu ids to tabs 0 to 3 and logs a click event for each through startTask
 * with type 3. Tab 3 hides the title bar, while the others show it.
 */
package com.calvario.core;

import android.view.View;

import com.LOCKYY.R;
import com.calvario.lock.LockActivity;

public class LockMenuClickListener implements View.OnClickListener {

    final LockActivity activity;

    public LockMenuClickListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Cleared on every tap, so a flag left from an earlier login prompt does not survive a tap
        // on another item.
        LockActivity.setPendingUserCenter(activity, false);

        switch (view.getId()) {
            case R.id.menu1:
                LockActivity.getTitleLayout(activity).setVisibility(View.VISIBLE);
                LockActivity.switchTabFrom(activity, 0);
                AppUtil.getInstance().startTask(activity, null, 3, EventIds.menu1Click);
                break;

            case R.id.menu2:
                LockActivity.getTitleLayout(activity).setVisibility(View.VISIBLE);
                LockActivity.switchTabFrom(activity, 1);
                AppUtil.getInstance().startTask(activity, null, 3, EventIds.menu2Click);
                break;

            case R.id.menu3:
                // The event is logged before the login check, so the tap counts even when the
                // prompt is shown.
                AppUtil.getInstance().startTask(activity, null, 3, EventIds.menu3Click);

                if (!LoginManager.hasSavedCredentials(activity)) {
                    AppUtil.getInstance().showOkDialog(
                            activity,
                            activity.getString(R.string.calvario_cancel),
                            activity.getString(R.string.lock_login),
                            activity.getString(R.string.lock_login_content),
                            null,
                            new LockLoginCancelListener(this)
                    );
                    // Set only while the login prompt is up. Its cancel button clears it through
                    // LockLoginCancelListener.
                    LockActivity.setPendingUserCenter(activity, true);
                } else {
                    LockActivity.getTitleLayout(activity).setVisibility(View.VISIBLE);
                    // Users with saved credentials go straight to tab 2.
                    LockActivity.switchTabFrom(activity, 2);
                }
                break;

            case R.id.menu4:
                LockActivity.getTitleLayout(activity).setVisibility(View.GONE);
                LockActivity.switchTabFrom(activity, 3);
                AppUtil.getInstance().startTask(activity, null, 3, EventIds.menu4Click);
                break;
        }
    }
}
