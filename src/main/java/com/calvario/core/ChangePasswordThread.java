/*
 * Worker for AccountHelper.changePassword. It checks the inputs and the stored session token, then
 * sends the change request. On success it rewrites the saved login with the new password and the
 * returned token, icon and nick name. It posts 300 for success and 301 for failure, and sets
 * owner.message before each 301 so the handler can show it.
 */
package com.calvario.core;

import android.content.Context;

class ChangePasswordThread extends Thread {
    final AccountHelper owner;
    final String username;
    final String oldPassword;
    final String newPassword;

    ChangePasswordThread(AccountHelper owner, String username, String oldPassword, String newPassword) {
        this.owner = owner;
        this.username = username;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public void run() {
        // The token comes from the same preference file that LoginManager.saveLoginInfo writes.
        // Without a token, the request is never attempted.
        String token = owner.activity.getSharedPreferences("calvario_userLogin2", Context.MODE_PRIVATE).getString("token", "");
        if (username == null || username.length() == 0 || oldPassword == null || oldPassword.length() == 0 || newPassword == null || newPassword.length() == 0 || token == null || token.length() == 0) {
            owner.message = "更改密码失败！";
            owner.handler.sendEmptyMessage(301);
            return;
        }

        BaseApiRequest api = ReporterFactory.createApi(owner.activity);
        try {
            PushInfo result = api.changePassword(owner.activity, username, oldPassword, newPassword, token);
            // A null result posts no message at all.
            if (result != null) {
                // Both "100" and "200" count as success, as in the other workers.
                if (result.getCode().equals("100") || result.getCode().equals("200")) {
                    AdData detail = result.getDetail();
                    // The new password replaces the stored one.
                    LoginManager.saveLoginInfo(owner.activity, username, newPassword, detail.getToken(), detail.getUserIcon(), detail.getNickName());
                    owner.handler.sendEmptyMessage(300);
                } else {
                    // A server rejection forwards the server's own message text.
                    owner.message = result.getMessage();
                    owner.handler.sendEmptyMessage(301);
                }
            }
        } catch (Exception e) {
            // Any exception from the request or from saving ends as 301 with the fixed failure
            // text.
            owner.message = "更改密码失败！";
            owner.handler.sendEmptyMessage(301);
            e.printStackTrace();
        }
    }
}
