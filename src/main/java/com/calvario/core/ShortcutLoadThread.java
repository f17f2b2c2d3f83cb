package com.calvario.core;

import android.os.Looper;

import com.calvario.lock.ShortcutActivity;

public class ShortcutLoadThread extends Thread {
    final ShortcutActivity activity;
    public ShortcutLoadThread(ShortcutActivity activity){
        this.activity = activity;
    }

    /**
     * Looper.prepare lets code on this thread create Handlers; the pool thread is handed back to
     * the app's fixed pool after loading.
     */
    @Override
    public void run() {
        if (Looper.myLooper() == null) Looper.prepare();
        activity.callLoadShortcuts();
        activity.fetchShortcutsFromServer();
        // Falls back to building the list locally when the server gave nothing.
        if (activity.getShortcuts() == null || activity.getShortcuts().isEmpty()) {
            activity.callBuildShortcutList();
            activity.getHandler().sendEmptyMessage(3); // 3: refresh the shortcut list
        }
    }
}
