package com.calvario.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.cyratec.yy.bean.ZBBase;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;

public class LoginManager {
    Activity activity;

    public LoginManager(Activity activity) {
        this.activity = activity;
    }

    public static boolean hasSavedCredentials(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("calvario_userLogin2", 0);
        String string = sharedPreferences.getString("token", "");
        String string2 = sharedPreferences.getString("userName", "");
        String string3 = sharedPreferences.getString("userPwd", "");
        return string.length() != 0 && string2.length() != 0 && string3.length() != 0;
    }

    public static void setAutoLogin(Context context, boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences("calvario_userLogin2", 0).edit();
        edit.putBoolean("isAutoLogin", z);
        edit.commit();
    }

    public static boolean isAutoLoginEnabled(Context context) {
        return context.getSharedPreferences("calvario_userLogin2", 0).getBoolean("isAutoLogin", true);
    }

    public static void saveLoginInfo(Context context, String str, String str2, String str3, String str4, String str5) {
        SharedPreferences.Editor edit = context.getSharedPreferences("calvario_userLogin2", 0).edit();
        if (str != null) {
            edit.putString("userName", str);
        }
        if (str2 != null) {
            edit.putString("userPwd", str2);
        }
        if (str3 != null) {
            edit.putString("token", str3);
        }
        if (str4 != null) {
            edit.putString("userIcon", str4);
        }
        if (str5 != null) {
            edit.putString("nickName", str5);
        }
        edit.commit();
        new ZBBase(context, str, str, "YOUR_ZB_APP_ID", "1001").initData(context);
        Intent intent = new Intent();
        intent.setAction("com.cyratec.yy.callback.Change.ZB_DATA_UPDATE_RECEIVER");
        context.sendBroadcast(intent);
    }

    public static void logout(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("calvario_userLogin2", 0).edit();
        edit.putString("token", "");
        edit.commit();
        setAutoLogin(context, false);
        new CCommon().setZBid(context, new CCommon().getDefaultZBid(context));
        new ZBBase(context, "", "", "YOUR_ZB_APP_ID", "1001").initData(context);
        AdClickHolder.getInstance().status = "0";
    }

    public void login(String str, String str2, Handler handler) {
        new LoginThread(this, str, str2, handler).start();
    }

    public static void checkAutoLogin(Context context, LoginCallback loginCallback) {
        CallbackHandler callbackHandler = new CallbackHandler(loginCallback);
        if (!isAutoLoginEnabled(context)) {
            callbackHandler.sendEmptyMessage(101);
            return;
        }
        ResourceHelper resourceHelper = ResourceHelper.getInstance();
        if (resourceHelper.getNetworkType(context).equals("_NO_NETWORK")) {
            callbackHandler.sendEmptyMessage(101);
        } else {
            new AutoLoginThread(context, callbackHandler).start();
        }
    }

    // Returns 100 on success, 103 when the server answers "203", otherwise 101.
    static int performLogin(Context context, String str, String str2, boolean z) {
        BaseApiRequest createReporter = ReporterFactory.createReporter(context);
        try {
            PushInfo sendFlaggedRequest = createReporter.sendFlaggedRequest(context, str, str2, z);
            if (sendFlaggedRequest != null) {
                if (sendFlaggedRequest.getAuthor().equals("100") || sendFlaggedRequest.getAuthor().equals("200")) {
                    AdData detail = sendFlaggedRequest.getDetail();
                    saveLoginInfo(context, str, str2, detail.getToken(), detail.getUserIcon(), detail.getNickName());
                    AdClickHolder.getInstance().status = "1";
                    CConstants.isLogin = "1";
                    return 100;
                }
                if (sendFlaggedRequest.getAuthor().equals("203")) {
                    return 103;
                }
                return 101;
            }
            return 101;
        } catch (Exception e) {
            e.printStackTrace();
            return 101;
        }
    }
}
