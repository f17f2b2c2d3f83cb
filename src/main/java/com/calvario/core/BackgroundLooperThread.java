package com.calvario.core;

import android.os.Looper;

class BackgroundLooperThread extends Thread {
    final LockScreenController owner;

    BackgroundLooperThread(LockScreenController owner) {
        super();
        this.owner = owner;
    }

    /**
     * Gives this thread a Looper before fetchRemoteItems runs. loop() then blocks and keeps the
     * thread alive.
     */
    @Override
    public void run() {
        Looper.prepare();
        owner.fetchRemoteItems();
        Looper.loop();
    }
}
