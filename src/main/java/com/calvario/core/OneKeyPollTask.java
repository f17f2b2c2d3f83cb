/*
 * Poll step for one-key registration, run every five seconds by OneKeyRegister.startPolling with
 * the uuid to check. On success it stores the returned user name and password, posts 300, enables
 * auto login, and stops both the poll and countdown timers. On server code "101" it posts 301 with
 * the server message and stops both timers as well. Any other code leaves the timers running so
 * the next poll tries again. Exceptions are only logged.
 */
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
        PushInfo result;
        BaseApiRequest api = ReporterFactory.createApi(owner.activity);
        try {
            result = api.checkOneKeyRegister(owner.activity, uuid);
            if (result != null) {
                if (result.getCode().equals("100") || result.getCode().equals("200")) {
                    AdData detail = result.getDetail();
                    // The token argument is null, so any previously stored token is kept.
                    LoginManager.saveLoginInfo(owner.activity, detail.getUserName(), detail.getUserPwd(), null, detail.getUserIcon(), detail.getNickName());
                    owner.handler.sendEmptyMessage(300);
                    LoginManager.setAutoLogin(owner.activity, true);
                    // Cancelling from inside the task stops future runs. Clearing the field lets
                    // startPolling and cancelPolling treat polling as stopped.
                    owner.pollTimer.cancel();
                    owner.pollTimer = null;
                    if (owner.countdownTimer != null) {
                        owner.countdownTimer.cancel();
                        owner.countdownTimer = null;
                    }
                } else if ("101".equals(result.getCode())) {
                    owner.message = result.getMessage();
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
