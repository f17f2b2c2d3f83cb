/*
 * Drives a circular progress view from timer ticks. A CircleProgressTask posts messages to
 * CircleProgressHandler, which raises currentProgress until it reaches the view's target and then
 * calls stop. stop writes progress back as the target, zeroes both view progress values and
 * cancels the pending task. The running flag, shared with the handler, gates every tick.
 */
package com.calvario.core;

import android.os.Handler;

import com.calvario.lock.view.HDCircleProgress;

import java.util.Timer;

public class CircleProgressController {
    final HDCircleProgress circle;
    public Timer timer;
    public CircleProgressTask timerTask;
    public Handler handler;
    public boolean running;
    long lastTick;
    public int progress;
    public int maxProgress;
    public float currentProgress;

    public CircleProgressController(HDCircleProgress self) {
        super();
        this.circle = self;
        // The handler is built with Handler's no-argument constructor, which binds it to the
        // Looper of the thread running this constructor, so that thread needs a Looper.
        this.handler = new CircleProgressHandler(this, circle);
        this.running = false;
        this.timer = new Timer();
        this.progress = 0;
        this.maxProgress = 50;
        this.currentProgress = 0.0f;
    }

    public synchronized void stop() {
        if (running) {
            running = false;
            HDCircleProgress.setTargetProgress(this.circle, this.progress);
            circle.setMainProgress(0);
            circle.setSecondProgress(0);
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }
}
