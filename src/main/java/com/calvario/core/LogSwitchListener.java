/*
 * Handles the log radio group on the Setting screen. The choice is stored as one boolean under
 * spf_is_open_log and applied at once to AppConfig's three log flags, which both branches set to
 * the same value.
 */
package com.calvario.core;

import android.widget.RadioGroup;

import com.LOCKYY.R;
import com.calvario.sample.Setting;

public class LogSwitchListener implements RadioGroup.OnCheckedChangeListener {
    final Setting setting;

    public LogSwitchListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Any id other than log_on or log_off leaves the preference and the flags unchanged.
        switch (id) {
            case R.id.log_on: {
                Setting.getPrefs(setting)
                        .edit()
                        .putBoolean(
                                "spf_is_open_log", true)
                        .commit();
                AppConfig.getInstance().logEnabled = true;
                AppConfig.getInstance().logDebugEnabled = true;
                AppConfig.getInstance().logWarnEnabled = true;
                break;
            }
            case R.id.log_off: {
                Setting.getPrefs(setting)
                        .edit()
                        .putBoolean(
                                "spf_is_open_log", false)
                        .commit();
                AppConfig.getInstance()
                        .logEnabled = false;
                AppConfig.getInstance().logDebugEnabled = false;
                AppConfig.getInstance().logWarnEnabled = false;
                break;
            }
        }
    }
}
