/*
 * Handles the environment radio group on the Setting screen. The checked choice, "http" or "test",
 * is stored under spf_environment and copied into the AppConfig singleton, so it applies at once
 * without rereading preferences.
 */
package com.calvario.core;

import android.widget.RadioGroup;

import com.LOCKYY.R;
import com.calvario.sample.Setting;

public class EnvironmentCheckListener implements RadioGroup.OnCheckedChangeListener {
    final Setting setting;

    public EnvironmentCheckListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Any id other than http or test falls through, leaving both the preference and AppConfig
        // unchanged.
        switch (id) {
            case R.id.http: {
                Setting.getPrefs(setting)
                        .edit()
                        .putString(
                                "spf_environment",
                                "http"
                        ).commit();
                AppConfig.getInstance().environment = "http";
                break;
            }
            case R.id.test: {
                Setting.getPrefs(setting)
                        .edit()
                        .putString(
                                "spf_environment",
                                "test"
                        ).commit();
                AppConfig.getInstance().environment = "test";
                break;
            }
        }
    }
}
