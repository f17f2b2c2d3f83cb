/*
 * Sends the one-key registration request. On success it stores the returned detail in
 * owner.userInfo before posting 200, so the handler can call getUserInfo. Otherwise it posts 201
 * with owner.message set, either the server's text or the fixed failure text on an exception. A
 * null result posts nothing.
 */
package com.calvario.core;

class OneKeyRegisterThread extends Thread {
    final OneKeyRegister owner;

    OneKeyRegisterThread(OneKeyRegister owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BaseApiRequest api = ReporterFactory.createApi(owner.activity);
        PushInfo pushInfo;
        try {
            pushInfo = api.requestOneKeyRegister(owner.activity);
            if (pushInfo != null) {
                if (pushInfo.getCode().equals("100") || pushInfo.getCode().equals("200")) {
                    owner.userInfo = pushInfo.getDetail();
                    owner.handler.sendEmptyMessage(200);
                } else {
                    owner.message = pushInfo.getMessage();
                    owner.handler.sendEmptyMessage(201);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.message = "一键注册失败！";
            owner.handler.sendEmptyMessage(201);
        }
    }
}
