/*
 * One-second tick for the one-key registration timeout, counting down from 30.
 */
package com.calvario.core;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask {
    final OneKeyRegister owner;
    int second = 30;

    RegisterCountdownTask(OneKeyRegister owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        second--;
        Message msg = owner.handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("second", second);
        msg.setData(bundle);
        msg.what = 400;
        // Each tick first sends 400 with the remaining seconds.
        owner.handler.sendMessage(msg);
        // The first run is immediate and sends 29, so the 30th run reaches 0. That run stops
        // polling and posts 301 with the fixed failure text after its 400.
        if (second <= 0) {
            if (owner.pollTimer != null) {
                owner.pollTimer.cancel();
                owner.pollTimer = null;
            }
            owner.message = "一键注册失败！";
            owner.handler.sendEmptyMessage(301);
            if (owner.countdownTimer != null) {
                owner.countdownTimer.cancel();
            }
        }
    }
}
