/*
 * Phone registration worker for AccountHelper.registerUser. It checks that phone, password and
 * code are all non-empty, sends the registration, and posts 200 for success or 201 for failure.
 */
package com.calvario.core;

class RegisterThread extends Thread {
    final AccountHelper owner;
    final String phone;
    final String password;
    final String code;

    RegisterThread(AccountHelper owner, String phone, String password, String code) {
        this.owner = owner;
        this.phone = phone;
        this.password = password;
        this.code = code;
    }

    @Override
    public void run() {
        // Any empty input fails locally with 201 and the fixed failure text.
        if (phone == null || phone.length() == 0 || password == null || password.length() == 0 || code == null || code.length() == 0) {
            owner.message = "用户注册失败！";
            owner.handler.sendEmptyMessage(201);
            return;
        }

        BaseApiRequest api = ReporterFactory.createApi(owner.activity);
        PushInfo pushInfo;
        try {
            pushInfo = api.register(owner.activity, phone, password, code);
            if (pushInfo != null) {
                if (pushInfo.getCode().equals("100") || pushInfo.getCode().equals("200")) {
                    // The phone becomes the saved user name and the password is stored as given.
                    // The token, icon and nick name are passed as null, so their earlier stored
                    // values stay. Auto login is enabled before 200 is posted.
                    LoginManager.saveLoginInfo(owner.activity, phone, password, null, null, null);
                    LoginManager.setAutoLogin(owner.activity, true);
                    owner.handler.sendEmptyMessage(200);
                } else {
                    // A server rejection forwards the server's message. A null result or an
                    // exception uses the fixed text instead.
                    owner.message = pushInfo.getMessage();
                    owner.handler.sendEmptyMessage(201);
                }
            } else {
                owner.message = "用户注册失败！";
                owner.handler.sendEmptyMessage(201);
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.message = "用户注册失败！";
            owner.handler.sendEmptyMessage(201);
        }
    }
}
