/*
 * Reads the current Wi-Fi, mobile data and airplane-mode states and stores them as booleans in the
 * sp_setting preferences. It then sends a broadcast so a listener can redraw its shortcuts from
 * those values.
 */
package com.calvario.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.calvario.lock.service.ShortcutBroadcast;

public class QuickSettingsSyncTask implements Runnable {


    final ShortcutBroadcast broadcast;
    final Context context;

    public QuickSettingsSyncTask(ShortcutBroadcast broadcast, Context context) {
        this.broadcast = broadcast;
        this.context = context;
    }

    @Override
    public void run() {
        ResourceHelper resourceHelper = ResourceHelper.getInstance();
        SharedPreferences sp = this.context.getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("shortcut_statewifi", resourceHelper.isWifiEnabled(this.context));
        editor.putBoolean("shortcut_statedata", resourceHelper.isMobileDataEnabled(this.context));
        // Read straight from system settings; 1 means on, and a missing value counts as off
        // through the default 0.
        editor.putBoolean("shortcut_stateflight_mode", Settings.System.getInt(this.context.getContentResolver(), "airplane_mode_on", 0) == 1);
        // commit writes synchronously, so the values are saved before the broadcast goes out.
        editor.commit();
        this.context.sendBroadcast(new Intent("com.calvario.lock.MainActivity.ChangeBroadcastReciver"));
    }
}
