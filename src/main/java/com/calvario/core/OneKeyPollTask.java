package com.calvario.core;

import java.util.TimerTask;

class OneKeyPollTask extends TimerTask {
    final OneKeyRegister owner;
    final String uuid;

    OneKeyPollTask(OneKeyRegister owner, String uuid) {
        this.owner = owner;
        this.uuid = uuid;
    }

    @Override
    public void run() {
        PushInfo postStringRequest;
        BaseApiRequest createReporter = ReporterFactory.createReporter(owner.activity);
        try {
            postStringRequest = createReporter.postStringRequest(owner.activity, uuid);
            if (postStringRequest != null) {
                if (postStringRequest.getAuthor().equals("100") || postStringRequest.getAuthor().equals("200")) {
                    AdData detail = postStringRequest.getDetail();
                    LoginManager.saveLoginInfo(owner.activity, detail.getUserName(), detail.getUserPwd(), null, detail.getUserIcon(), detail.getNickName());
                    owner.handler.sendEmptyMessage(300);
                    LoginManager.setAutoLogin(owner.activity, true);
                    owner.pollTimer.cancel();
                    owner.pollTimer = null;
                    if (owner.countdownTimer != null) {
                        owner.countdownTimer.cancel();
                        owner.countdownTimer = null;
                    }
                } else if ("101".equals(postStringRequest.getAuthor())) {
                    owner.message = postStringRequest.getTag();
                    owner.handler.sendEmptyMessage(301);
                    owner.pollTimer.cancel();
                    owner.pollTimer = null;
                    if (owner.countdownTimer != null) {
                        owner.countdownTimer.cancel();
                        owner.countdownTimer = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
