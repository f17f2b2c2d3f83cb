/*
 * Posted to the clock view's handler to redraw the time. On a time-zone change it first puts in a
 * fresh Calendar.
 */
package com.calvario.core;

import java.util.Calendar;

class ClockUpdateRunnable implements Runnable {//运行时更新
    final TimeTickReceiver receiver;
    final boolean isTimeZoneChange;
    final LockClockView owner;

    ClockUpdateRunnable(TimeTickReceiver receiver, boolean isTimeZoneChange, LockClockView owner) {
        this.receiver = receiver;
        this.isTimeZoneChange = isTimeZoneChange;
        this.owner = owner;
    }

    @Override
    public void run() {
        // A Calendar keeps the zone it was built with, so only a new instance picks up the changed
        // default zone.
        if (this.isTimeZoneChange) {
            this.owner.calendar = Calendar.getInstance();
        }

        this.owner.updateClock();
    }
}
