/*
 * Handles the push radio group on the Setting screen. The choice is saved as isPush and mirrored
 * into AppConfig.isPushEnabled, so it takes effect without rereading preferences.
 */
package com.calvario.core;

import android.widget.RadioGroup;

import com.LOCKYY.R;
import com.calvario.sample.Setting;

public class PushSwitchListener implements RadioGroup.OnCheckedChangeListener {
    final Setting setting;

    public PushSwitchListener(Setting setting) {
        this.setting = setting;
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Any id other than ps_on or ps_off changes nothing.
        switch (id) {
            case R.id.ps_on: {
                // commit writes synchronously, so the stored value is set before the in-memory
                // flag changes.
                Setting.getPrefs(setting)
                        .edit()
                        .putBoolean(
                                "isPush",
                                true
                        )
                        .commit();
                AppConfig.getInstance()
                        .isPushEnabled = true;
                break;
            }
            case R.id.ps_off: {
                Setting.getPrefs(setting)
                        .edit()
                        .putBoolean(
                                "isPush",
                                false
                        )
                        .commit();
                AppConfig.getInstance()
                        .isPushEnabled = false;
                break;
            }
        }
    }
}
