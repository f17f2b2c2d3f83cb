package com.calvario.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Timer;

public class AccountHelper {
    Activity activity;
    Handler handler;
    String message;

    public AccountHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void fetchVerifyCode(String str) {
        new FetchCodeThread(this, str).start();
    }

    public void startCodeCountdown() {
        Timer timer = new Timer();
        timer.schedule(new CodeCountdownTask(this, timer), 0L, 1000L);
    }

    public void registerUser(String str, String str2, String str3) {
        new RegisterThread(this, str, str2, str3).start();
    }

    public void changePassword(String str, String str2, String str3) {
        new ChangePasswordThread(this, str, str2, str3).start();
    }

    public void changePasswordFromSession(String str) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("calvario_userLogin2", 0);
        changePassword(sharedPreferences.getString("userName", ""), sharedPreferences.getString("userPwd", ""), PasswordEncoder.encode(str));
    }

    public void findPassword(String str) {
        new FindPasswordThread(this, str).start();
    }

    public String getMessage() {
        return message;
    }
}
