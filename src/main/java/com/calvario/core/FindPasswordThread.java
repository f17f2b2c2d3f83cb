/*
 * Worker for AccountHelper.findPassword. It posts 500 when the server accepts the phone and 501 in
 * every other case.
 */
package com.calvario.core;

class FindPasswordThread extends Thread {
    final AccountHelper owner;
    final String phone;

    FindPasswordThread(AccountHelper owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public void run() {
        // The fixed failure text is set up front. This way the empty-phone, null-result and
        // exception paths all leave it in owner.message, and only a server reply replaces it.
        owner.message = "找回密码失败！";
        if (phone == null || phone.length() == 0) {
            owner.handler.sendEmptyMessage(501);
            return;
        }

        BaseApiRequest api = ReporterFactory.createApi(owner.activity);
        try {
            PushInfo result = api.findPassword(owner.activity, phone);
            if (result != null) {
                if (!result.getCode().equals("100") && !result.getCode().equals("200")) {
                    owner.message = result.getMessage();
                    owner.handler.sendEmptyMessage(501);
                    return;
                }
                owner.message = result.getMessage();
                owner.handler.sendEmptyMessage(500);
            } else {
                owner.handler.sendEmptyMessage(501);
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(501);
        }
    }
}
