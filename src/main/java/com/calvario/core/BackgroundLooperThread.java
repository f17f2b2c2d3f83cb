package com.calvario.core;

import android.os.Looper;

class BackgroundLooperThread extends Thread {
    final LockScreenController owner;

    BackgroundLooperThread(LockScreenController owner) {
        super();
        this.owner = owner;
    }

    /**
     * Gives this pool thread a Looper before fetchRemoteItems runs, and hands the thread back to
     * the app's fixed pool afterwards.
     */
    @Override
    public void run() {
        if (Looper.myLooper() == null) Looper.prepare();
        owner.fetchRemoteItems();
    }
}
