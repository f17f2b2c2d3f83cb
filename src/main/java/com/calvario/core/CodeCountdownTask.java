/*
 * Once-per-second tick for the verification-code countdown. It starts at 120 and sends what 400
 * with the remaining seconds in the "second" bundle entry.
 */
package com.calvario.core;

import android.os.Bundle;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

class CodeCountdownTask extends TimerTask {
    final AccountHelper owner;
    final Timer timer;
    int second = 120;

    CodeCountdownTask(AccountHelper owner, Timer timer) {
        this.owner = owner;
        this.timer = timer;
    }

    @Override
    public void run() {
        second--;
        Message msg = owner.handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("second", second);
        msg.setData(bundle);
        msg.what = 400;
        // The first run is immediate and sends 119. After the tick that sends 0, the next tick
        // drops second to -1, cancels the timer and sends 401 carrying -1.
        if (second < 0) {
            timer.cancel();
            msg.what = 401;
        }
        owner.handler.sendMessage(msg);
    }
}
