package com.calvario.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by LockScreenController for "com.calvario.lock.MainActivity.ChangeBroadcastReciver",
 * which QuickSettingsSyncTask sends after saving the wifi, data and airplane states to "sp_setting".
 * The shortcut grid is redrawn so its toggles show the saved states.
 */
class ChangeBroadcastReceiver extends BroadcastReceiver {
    final LockScreenController owner;

    ChangeBroadcastReceiver(LockScreenController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.refreshMenuAdapter();
    }
}
