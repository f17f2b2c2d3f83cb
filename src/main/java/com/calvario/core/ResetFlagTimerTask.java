/*
 * Timer job that sets owner.slideReady to true when it fires, on the Timer's thread.
 */
package com.calvario.core;

import java.util.TimerTask;

class ResetFlagTimerTask extends TimerTask {
    final LockScreenController owner;

    ResetFlagTimerTask(LockScreenController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.slideReady = true;
    }
}
