/*
 * Coordinates one-key registration. startRegister starts a 30-second countdown and the request
 * thread, and startPolling checks a given uuid every five seconds. All workers share this object's
 * timers, message and userInfo, and report through handler: 200/201 for the request, 400 for
 * ticks, and 300/301 for the final outcome.
 */
package com.calvario.core;

import android.app.Activity;
import android.os.Handler;

import java.util.Timer;

public class OneKeyRegister {
    /**
     * Filled by OneKeyRegisterThread before it posts 200.
     */
    AdData userInfo;
    String message;
    Timer pollTimer;
    Timer countdownTimer;
    Activity activity;
    Handler handler;

    public OneKeyRegister(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void startRegister() {
        // Any earlier countdown is stopped first, so only one timer ticks.
        cancelCountdown();
        countdownTimer = new Timer();
        countdownTimer.schedule(new RegisterCountdownTask(this), 0L, 1000L);
        new OneKeyRegisterThread(this).start();
    }

    public void startPolling(String str) {
        // Restarting replaces any running poll, so two uuids are never checked at once.
        cancelPolling();
        pollTimer = new Timer();
        pollTimer.schedule(new OneKeyPollTask(this, str), 0L, 5000L);
    }

    public void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public void cancelPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    public AdData getUserInfo() {
        return userInfo;
    }

    public String getMessage() {
        return message;
    }
}
