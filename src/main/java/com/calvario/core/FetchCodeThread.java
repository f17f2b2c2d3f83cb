/*
 * Worker for AccountHelper.fetchVerifyCode. It asks the server to send a code to the phone and
 * posts 100 on success or 101 on failure, setting owner.message first in both cases.
 */
package com.calvario.core;

class FetchCodeThread extends Thread {
    final AccountHelper owner;
    final String phone;

    FetchCodeThread(AccountHelper owner, String str) {
        this.owner = owner;
        this.phone = str;
    }

    @Override
    public void run() {
        // An empty phone fails locally, without a request.
        if (phone == null || phone.length() == 0) {
            owner.message = "获取验证码失败！";
            owner.handler.sendEmptyMessage(101);
            return;
        }
        BaseApiRequest api = ReporterFactory.createApi(owner.activity);
        try {
            PushInfo result = api.requestVerifyCode(owner.activity, phone);
            // A null result posts nothing.
            if (result != null) {
                if (!result.getCode().equals("100") && !result.getCode().equals("200")) {
                    owner.message = result.getMessage();
                    owner.handler.sendEmptyMessage(101);
                    return;
                }
                // On success the server's message is also kept, so the handler can show it.
                owner.message = result.getMessage();
                owner.handler.sendEmptyMessage(100);
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.message = "获取验证码失败！";
            owner.handler.sendEmptyMessage(101);
        }
    }
}
