/*
 * Manual-login worker started by LoginManager.login that posts one status code to the caller's
 * handler.
 */
package com.calvario.core;

import android.os.Handler;

class LoginThread extends Thread {
    final LoginManager owner;
    final String username;
    final String password;
    final Handler handler;

    LoginThread(LoginManager owner, String username, String password, Handler handler) {
        this.owner = owner;
        this.username = username;
        this.password = password;
        this.handler = handler;
    }

    @Override
    public void run() {
        int status;
        // Empty credentials skip the request and end as 101. Other results, including 103, are
        // posted unchanged.
        if (username == null || username.length() == 0 || password == null || password.length() == 0) {
            status = -1;
        } else {
            status = LoginManager.performLogin(owner.activity, username, password, false);
        }
        if (status == -1) {
            status = 101;
        }
        // Enabling auto login only after a confirmed 100 means the next checkAutoLogin replays
        // credentials that are known to work.
        if (status == 100) {
            LoginManager.setAutoLogin(owner.activity, true);
        }
        handler.sendEmptyMessage(status);
    }
}
