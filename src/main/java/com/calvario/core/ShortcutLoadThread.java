package com.calvario.core;

import android.os.Looper;

import com.calvario.lock.ShortcutActivity;

public class ShortcutLoadThread extends Thread {
    final ShortcutActivity activity;
    public ShortcutLoadThread(ShortcutActivity activity){
        this.activity = activity;
    }

    /**
     * Looper.prepare lets code on this thread create Handlers. Looper.loop blocks until the looper
     * quits, so the thread stays alive after loading.
     */
    @Override
    public void run() {
        Looper.prepare();
        activity.callLoadShortcuts();
        activity.fetchShortcutsFromServer();
        // Falls back to building the list locally when the server gave nothing.
        if (activity.getShortcuts() == null || activity.getShortcuts().isEmpty()) {
            activity.callBuildShortcutList();
            activity.getHandler().sendEmptyMessage(3); // 3: refresh the shortcut list
        }
        Looper.loop();
    }
}
