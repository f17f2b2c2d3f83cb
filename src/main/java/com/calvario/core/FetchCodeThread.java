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
        if (phone == null || phone.length() == 0) {
            owner.message = "获取验证码失败！";
            owner.handler.sendEmptyMessage(101);
            return;
        }
        BaseApiRequest api = ReporterFactory.createApi(owner.activity);
        try {
            PushInfo sendStringRequest = api.requestVerifyCode(owner.activity, phone);
            if (sendStringRequest != null) {
                if (!sendStringRequest.getCode().equals("100") && !sendStringRequest.getCode().equals("200")) {
                    owner.message = sendStringRequest.getMessage();
                    owner.handler.sendEmptyMessage(101);
                    return;
                }
                owner.message = sendStringRequest.getMessage();
                owner.handler.sendEmptyMessage(100);
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.message = "获取验证码失败！";
            owner.handler.sendEmptyMessage(101);
        }
    }
}
