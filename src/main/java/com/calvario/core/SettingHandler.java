/*
 * Handler bound to the settings activity; its handleMessage body is empty, so messages posted here
 * cause no action.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;

import com.calvario.lock.SettingActivity;

public class SettingHandler extends Handler {
    final SettingActivity activity;

    public SettingHandler(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
