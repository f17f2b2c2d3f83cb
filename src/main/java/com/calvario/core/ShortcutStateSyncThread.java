/*
 * Compares the stored Wi-Fi, mobile-data and airplane-mode shortcut flags in sp_setting with the
 * device's current states. It writes only the flags that differ. If anything changed, it commits
 * and posts message 35 so the menu refreshes.
 */
package com.calvario.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

class ShortcutStateSyncThread extends Thread {
    final LockScreenController owner;

    ShortcutStateSyncThread(LockScreenController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Any exception ends the sync silently, and nothing is written because the commit comes
        // last.
        try {
            boolean dirty = false;
            SharedPreferences prefs = owner.context.getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            if (prefs.getBoolean("shortcut_statewifi", false) != owner.helper.isWifiEnabled(owner.context)) {
                editor.putBoolean("shortcut_statewifi", owner.helper.isWifiEnabled(owner.context));
                dirty = true;
            }
            if (prefs.getBoolean("shortcut_statedata", false) != owner.helper.isMobileDataEnabled(owner.context)) {
                editor.putBoolean("shortcut_statedata", owner.helper.isMobileDataEnabled(owner.context));
                dirty = true;
            }
            // Airplane mode counts as on only when the system setting reads 1; a missing setting
            // defaults to 0, which means off.
            if (prefs.getBoolean("shortcut_stateflight_mode", false) != (Settings.System.getInt(owner.context.getContentResolver(), "airplane_mode_on", 0) == 1)) {
                editor.putBoolean("shortcut_stateflight_mode", Settings.System.getInt(owner.context.getContentResolver(), "airplane_mode_on", 0) == 1 ? true : false);
                dirty = true;
            }
            // When every flag already matches, nothing is committed and no refresh is posted.
            if (dirty) {
                editor.commit();
                owner.uiHandler.sendEmptyMessage(35);
            }
        } catch (Exception e) {

        }
    }
}
