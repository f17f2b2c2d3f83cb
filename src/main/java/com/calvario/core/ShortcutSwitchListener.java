/*
 * Receives switch results. For the shortcut on/off setting, it stores the new state in the private
 * "sp_setting" preferences with a synchronous commit. It then shows or hides the activity's
 * shortcut layout to match. Other setting names are ignored.
 */
package com.calvario.core;

import android.content.Context;
import android.view.View;

import com.calvario.lock.ShortcutActivity;

public class ShortcutSwitchListener implements StatusCallback{
    final ShortcutActivity activity;

    public ShortcutSwitchListener(ShortcutActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(String setting, boolean status) {
        if (setting.equals("SP_shortcut_onoff")) { // 快捷开关
            activity.getSharedPreferences("sp_setting", Context.MODE_PRIVATE).edit().putBoolean(
                    "SP_shortcut_onoff", status).commit();
            activity.getShortcutLayout().setVisibility(status ? View.VISIBLE : View.GONE);
        }
    }
}
