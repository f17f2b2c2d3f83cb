package com.calvario.core;

import android.os.Message;

/**
 * Sends the heartbeat (sendHeart.do) off the main thread. The reply goes to owner.pushStatus, and
 * the handler gets 55 when the server answered "100", else -55.
 */
class HeartbeatThread extends Thread {
    final PushAdManager owner;

    HeartbeatThread(PushAdManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        Message msg = owner.handler.obtainMessage();
        try {
            BaseApiRequest request = ReporterFactory.createApi(owner.context);
            owner.pushStatus = DataManager.getInstance().sendHeart(owner.context,
                    request.buildDeviceParams(owner.context));
            msg.what = "100".equals(owner.pushStatus.getCode()) ? 55 : -55;
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -55;
        }
        owner.handler.sendMessage(msg);
    }
}
