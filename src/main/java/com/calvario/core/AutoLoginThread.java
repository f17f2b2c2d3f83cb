/*
 * Background auto-login that replays the stored credentials and posts exactly one status code to
 * the handler.
 */
package com.calvario.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

final class AutoLoginThread extends Thread {
    final Context context;
    final Handler handler;

    AutoLoginThread(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        int status;
        String username;
        String password;
        SharedPreferences sharedPreferences = context.getSharedPreferences("calvario_userLogin2", Context.MODE_PRIVATE);
        username = sharedPreferences.getString("userName", "");
        password = sharedPreferences.getString("userPwd", "");
        // Missing credentials skip the network call entirely.
        if (username == null || username.length() == 0 || password == null || password.length() == 0) {
            status = -1;
        } else {
            status = LoginManager.performLogin(context, username, password, true);
        }
        // Remaps the login result before posting. 100 passes through unchanged. 101 becomes 102,
        // because a non-empty password is always present on this path. 103 becomes 101. For
        // example, a server answer of "203" gives 103 from performLogin and is then posted as 101.
        if (status != -1) {
            if (status == 101 && password.length() != 0) {
                status = 102;
            } else if (status == 103) {
                status = 101;
            }
        }
        // Missing credentials end as 101, the same code as an ordinary failure.
        if (status == -1) {
            status = 101;
        }
        handler.sendEmptyMessage(status);
    }
}
