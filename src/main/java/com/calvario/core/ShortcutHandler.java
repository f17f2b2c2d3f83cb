/*
 * Performs shortcut list refreshes on this handler's looper thread: what 3 asks the activity to
 * rebuild its adapter, and every other code is ignored.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;

import com.calvario.lock.ShortcutActivity;

public class ShortcutHandler extends Handler {
    final ShortcutActivity activity;

    public ShortcutHandler(ShortcutActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 3: // refresh the shortcut list
                activity.callRefreshAdapter();
                break;
            default:
                break;
        }

    }
}
