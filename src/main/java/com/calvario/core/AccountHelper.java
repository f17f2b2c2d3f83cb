/*
 * Runs the phone-based account actions. Each public method starts a worker thread or a timer task,
 * and that worker reports back to the shared handler with a numeric what code. Workers write their
 * user-facing text into message before posting, so read getMessage from the handler callback only
 * after the code arrives.
 */
package com.calvario.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Timer;

public class AccountHelper {
    Activity activity;
    Handler handler;
    /**
     * Written by the worker threads and read through getMessage.
     */
    String message;

    public AccountHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void fetchVerifyCode(String phone) {
        new FetchCodeThread(this, phone).start();
    }

    public void startCodeCountdown() {
        Timer timer = new Timer();
        timer.schedule(new CodeCountdownTask(this, timer), 0L, 1000L);
    }

    public void registerUser(String phone, String password, String code) {
        new RegisterThread(this, phone, password, code).start();
    }

    public void changePassword(String username, String oldPassword, String newPassword) {
        new ChangePasswordThread(this, username, oldPassword, newPassword).start();
    }

    public void changePasswordFromSession(String newPassword) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("calvario_userLogin2", Context.MODE_PRIVATE);
        // The stored user name and password identify the account. Only the new password is passed
        // through PasswordEncoder before the change request goes out.
        changePassword(sharedPreferences.getString("userName", ""), sharedPreferences.getString("userPwd", ""), PasswordEncoder.encode(newPassword));
    }

    public void findPassword(String phone) {
        new FindPasswordThread(this, phone).start();
    }

    public String getMessage() {
        return message;
    }
}
