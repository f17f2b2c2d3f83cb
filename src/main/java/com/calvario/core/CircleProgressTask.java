/*
 * Timer-thread callback that posts tick message 16 to the owner's handler; owner must be set
 * before the task is scheduled.
 */
package com.calvario.core;

import java.util.TimerTask;

class CircleProgressTask extends TimerTask {
    CircleProgressController owner;

    @Override
    public void run() {
        this.owner.handler.obtainMessage(16).sendToTarget();
    }
}
