package com.calvario.core;

import android.os.Message;

/**
 * Fetches the push ads (getPushAds.do) off the main thread, sending the servicetime saved with the
 * last schedule. The reply goes to owner.pushInfo, and the handler gets 2 when the server answered
 * "100" with ads, else -2.
 */
class GetDataThread extends Thread {
    final PushAdManager owner;

    GetDataThread(PushAdManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        Message msg = owner.handler.obtainMessage();
        try {
            AdData saved = owner.logger.loadGetData(owner.context);
            String serviceTime = saved != null && saved.getServiceTime() != null ? saved.getServiceTime() : "";
            BaseApiRequest request = ReporterFactory.createApi(owner.context);
            owner.pushInfo = DataManager.getInstance().getPushAd(owner.context,
                    request.buildEncodedStringParams(owner.context, serviceTime));
            msg.what = "100".equals(owner.pushInfo.getCode()) ? 2 : -2;
        } catch (Exception e) {
            e.printStackTrace();
            owner.pushInfo = new PushInfo();
            msg.what = -2;
        }
        owner.handler.sendMessage(msg);
    }
}
