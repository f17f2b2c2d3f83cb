package com.calvario.core;

class ChangePasswordThread extends Thread {
    final AccountHelper owner;
    final String username;
    final String password;
    final String code;

    ChangePasswordThread(AccountHelper owner, String str, String str2, String str3) {
        this.owner = owner;
        this.username = str;
        this.password = str2;
        this.code = str3;
    }

    @Override
    public void run() {
        String token = owner.activity.getSharedPreferences("calvario_userLogin2", 0).getString("token", "");
        if (username == null || username.length() == 0 || password == null || password.length() == 0 || code == null || code.length() == 0 || token == null || token.length() == 0) {
            owner.message = "更改密码失败！";
            owner.handler.sendEmptyMessage(301);
            return;
        }

        BaseApiRequest createReporter = ReporterFactory.createReporter(owner.activity);
        try {
            PushInfo postQuadRequest = createReporter.postQuadRequest(owner.activity, username, password, code, token);
            if (postQuadRequest != null) {
                if (postQuadRequest.getAuthor().equals("100") || postQuadRequest.getAuthor().equals("200")) {
                    AdData detail = postQuadRequest.getDetail();
                    // The new password replaces the stored one.
                    LoginManager.saveLoginInfo(owner.activity, username, code, detail.getToken(), detail.getUserIcon(), detail.getNickName());
                    owner.handler.sendEmptyMessage(300);
                } else {
                    owner.message = postQuadRequest.getTag();
                    owner.handler.sendEmptyMessage(301);
                }
            }
        } catch (Exception e) {
            owner.message = "更改密码失败！";
            owner.handler.sendEmptyMessage(301);
            e.printStackTrace();
        }
    }
}
