package com.calvario.core;

import android.os.Message;

/**
 * Fetches the push rule (getPushRule.do) off the main thread. The reply goes to owner.pushInfo,
 * and the handler gets 1 when the server answered "100" (the rule is then in its detail), else -1.
 */
class ConfigThread extends Thread {
    final PushAdManager owner;

    ConfigThread(PushAdManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        Message msg = owner.handler.obtainMessage();
        try {
            BaseApiRequest request = ReporterFactory.createApi(owner.context);
            owner.pushInfo = DataManager.getInstance().getPushConfig(owner.context,
                    request.buildCommonParams(owner.context));
            msg.what = "100".equals(owner.pushInfo.getCode()) ? 1 : -1;
        } catch (Exception e) {
            e.printStackTrace();
            owner.pushInfo = new PushInfo();
            msg.what = -1;
        }
        owner.handler.sendMessage(msg);
    }
}
