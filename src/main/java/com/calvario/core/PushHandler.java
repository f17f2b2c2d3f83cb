package com.calvario.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the results of the push threads to their PushAdManager on the main thread: 1/-1 from
 * ConfigThread, 2/-2 from GetDataThread, 55/-55 from HeartbeatThread.
 */
class PushHandler extends Handler {
    final PushAdManager owner;

    PushHandler(PushAdManager owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            case -1:
                owner.handleConfigResult(msg.what);
                break;
            case 2:
            case -2:
                owner.handleDataResult(msg.what);
                break;
            case 55:
            case -55:
                owner.handleHeartbeatResult(msg.what);
                break;
            default:
                break;
        }
    }
}
