/*
 * Starts a repeating TimerTickTask for the UpdateManager, with the first tick immediate. run
 * returns right after scheduling, and the ticks then run on the Timer's own thread.
 */
package com.calvario.core;

import java.util.Timer;

class TimerThread extends Thread {
    final UpdateManager owner;
    Timer timer = new Timer();

    TimerThread(UpdateManager self) {
        super();
        this.owner = self;
    }

    @Override
    public void run() {
        super.run();
        // 每秒执行一次
        this.timer.schedule(new TimerTickTask(this), 0, 1000);
    }
}
