/*
 * Login result callback. When saved credentials exist and the code is 102, it logs out and shows a
 * relogin dialog with no button listeners. For any code it then refreshes the activity's login
 * state.
 */
package com.calvario.core;

import com.LOCKYY.R;
import com.calvario.lock.LockActivity;

public class LockResultHandler implements LoginCallback {

    final LockActivity activity;

    public LockResultHandler(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code) {
        if (LoginManager.hasSavedCredentials(activity) && code == 102) {
            LoginManager.logout(activity);

            AppUtil.getInstance().showOkDialog(
                    activity.getApplicationContext(),
                    activity.getString(R.string.calvario_cancel),
                    activity.getString(R.string.lock_relogin),
                    activity.getString(R.string.lock_relogin_content),
                    null,
                    null
            );
        }
        // Runs for every code, so the UI follows the current credentials even when there is no
        // logout.
        LockActivity.refreshLoginStateFor(activity);
    }
}
