/*
 * Receives tick messages on the thread whose Looper it was created on, so timer ticks update the
 * view there and not on the timer thread.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;

import com.calvario.lock.view.HDCircleProgress;

class CircleProgressHandler extends Handler {
    final CircleProgressController owner;
    final HDCircleProgress circle;

    CircleProgressHandler(CircleProgressController self, HDCircleProgress view) {
        super();
        this.owner = self;
        this.circle = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 16 is the only message handled; it matches what CircleProgressTask sends, and any
        // other code is ignored.
        switch (msg.what) {
        case 16: {
            if (owner.running) {
                owner.currentProgress += 1.0f;
                owner.circle.setMainProgress((int) owner.currentProgress);
                final long now = System.currentTimeMillis();
                owner.lastTick = now;
                // Each tick adds exactly one, so with a target of 50 the view reaches it on the
                // 50th tick and stop ends the run.
                if (owner.currentProgress >= HDCircleProgress.getTargetProgress(owner.circle)) {
                    owner.stop();
                }
            }
            break;
        }
        }
    }
}
