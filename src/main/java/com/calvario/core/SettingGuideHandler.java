/*
 * Handler bound to the setting guide activity; its handleMessage body is empty, so any message
 * sent to it is dropped.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;

import com.calvario.lock.SettingGuideActivity;

public class SettingGuideHandler extends Handler {
    final SettingGuideActivity activity;
    public SettingGuideHandler(SettingGuideActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
