/*
 * Click handler for the Setting screen that resets app data in three steps. It deletes the
 * jz/jzSDK folder on external storage and shows a short toast. It then reopens the stored
 * preferences on the "calvario_userLogin" file and sets is_test to true there, using a synchronous
 * commit.
 */
package com.calvario.core;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.calvario.sample.Setting;

import java.io.File;

public class ClearDataClickListener implements View.OnClickListener {
    final Setting setting;

    public ClearDataClickListener(Setting setting) {
        this.setting = setting;
    }
    @Override
    public void onClick(View view) {
        // The path is built with a trailing separator, so CacheCleaner receives a directory path
        // under the external storage root.
        CacheCleaner.clearDirectory(
                setting,
                Environment.getExternalStorageDirectory() +
                        File.separator +
                        "jz" +
                        File.separator +
                        "jzSDK" +
                        File.separator
        );
        Toast.makeText(setting, "应用数据已清除", Toast.LENGTH_SHORT)
                .show();
        // The stored preferences reference is dropped and reopened on the "calvario_userLogin" file.
        // Later getPrefs calls in this flow read that file.
        Setting.setPrefs(
                setting,
                null
        );
        Setting.setPrefs(
                setting,
                setting.getSharedPreferences(
                        "calvario_userLogin",
                        Context.MODE_PRIVATE
                )
        );
        Setting.getPrefs(setting).edit().putBoolean("is_test", true).commit();
    }
}
