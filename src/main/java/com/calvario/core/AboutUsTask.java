package com.calvario.core;

import com.calvario.center.HDAboutActivity;

/**
 * Fetches the "about us" text (aboutUs.do) on the executor and hands it to the about screen's
 * handler: message 100 with the brief on code "100", else 101 with the server's message.
 */
public class AboutUsTask implements Runnable {
    final HDAboutActivity activity;

    public AboutUsTask(HDAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int what = 101;
        String text = "无法获取数据!";
        try {
            String reply = ReporterFactory.createApi(activity).buildAboutUsParams(activity);
            PushInfo info = DataManager.getInstance().getBrief(activity, reply);
            if ("100".equals(info.getCode()) && info.getDetail() != null) {
                what = 100;
                text = info.getDetail().getBrief();
            } else if (StringUtil.isNonEmptyString(info.getMessage())) {
                text = info.getMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HDAboutActivity.getHandler(activity).obtainMessage(what, text).sendToTarget();
    }
}
