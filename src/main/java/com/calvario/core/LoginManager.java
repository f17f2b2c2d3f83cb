/*
 * Owns the saved login state in the "calvario_userLogin2" preferences and the login flows that
 * read and write it. Manual login runs through login, LoginThread and performLogin. Start-up auto
 * login runs through checkAutoLogin, AutoLoginThread and performLogin. Both flows end as a status
 * code posted to a handler. performLogin is the only place that marks the session as logged in.
 * saveLoginInfo is the shared write path for login, registration, one-key registration and
 * password change, and each write also refreshes ZBBase data and sends an update broadcast.
 */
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
    /**
     * Context handed to LoginThread for performLogin and setAutoLogin.
     */
    Activity activity;

    public LoginManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only when the token, user name and password are all non-empty. After logout the blank
     * token makes this false, even though the name and password stay stored.
     */
    public static boolean hasSavedCredentials(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("calvario_userLogin2", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        String userName = sharedPreferences.getString("userName", "");
        String userPwd = sharedPreferences.getString("userPwd", "");
        return token.length() != 0 && userName.length() != 0 && userPwd.length() != 0;
    }

    public static void setAutoLogin(Context context, boolean enabled) {
        SharedPreferences.Editor edit = context.getSharedPreferences("calvario_userLogin2", Context.MODE_PRIVATE).edit();
        edit.putBoolean("isAutoLogin", enabled);
        edit.commit();
    }

    public static boolean isAutoLoginEnabled(Context context) {
        // Defaults to true, so auto login is attempted until setAutoLogin(false) is called, as
        // logout does.
        return context.getSharedPreferences("calvario_userLogin2", Context.MODE_PRIVATE).getBoolean("isAutoLogin", true);
    }

    /**
     * A null argument leaves that stored value unchanged, so callers can update only some fields.
     * For example, RegisterThread passes null for the token, icon and nick name.
     */
    public static void saveLoginInfo(Context context, String userName, String userPwd, String token, String userIcon, String nickName) {
        SharedPreferences.Editor edit = context.getSharedPreferences("calvario_userLogin2", Context.MODE_PRIVATE).edit();
        if (userName != null) {
            edit.putString("userName", userName);
        }
        if (userPwd != null) {
            edit.putString("userPwd", userPwd);
        }
        if (token != null) {
            edit.putString("token", token);
        }
        if (userIcon != null) {
            edit.putString("userIcon", userIcon);
        }
        if (nickName != null) {
            edit.putString("nickName", nickName);
        }
        edit.commit();
        // After the save, ZBBase is re-initialised for the user name, and the update action is
        // broadcast to any registered receivers.
        new ZBBase(context, userName, userName, "YOUR_ZB_APP_ID", "1001").initData(context);
        Intent intent = new Intent();
        intent.setAction("com.cyratec.yy.callback.Change.ZB_DATA_UPDATE_RECEIVER");
        context.sendBroadcast(intent);
    }

    /**
     * Blanks only the token and keeps the user name and password in storage. It also turns auto
     * login off and resets the ZBBase data to empty names.
     */
    public static void logout(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("calvario_userLogin2", Context.MODE_PRIVATE).edit();
        edit.putString("token", "");
        edit.commit();
        setAutoLogin(context, false);
        new CCommon().setZBid(context, new CCommon().getDefaultZBid(context));
        new ZBBase(context, "", "", "YOUR_ZB_APP_ID", "1001").initData(context);
        // Status "0" here pairs with the "1" that a successful performLogin sets.
        AdClickHolder.getInstance().status = "0";
    }

    /**
     * The result arrives on the given handler as 100, 101 or 103.
     */
    public void login(String username, String password, Handler handler) {
        new LoginThread(this, username, password, handler).start();
    }

    /**
     * Must run on a thread with a Looper, because CallbackHandler is created here and every result
     * is delivered on that thread.
     */
    public static void checkAutoLogin(Context context, LoginCallback loginCallback) {
        CallbackHandler callbackHandler = new CallbackHandler(loginCallback);
        if (!isAutoLoginEnabled(context)) {
            // Disabled auto login and "no network" both report 101 immediately, without starting a
            // thread.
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
    static int performLogin(Context context, String username, String password, boolean autoLogin) {
        BaseApiRequest api = ReporterFactory.createApi(context);
        try {
            PushInfo result = api.login(context, username, password, autoLogin);
            if (result != null) {
                // On success this saves the credentials exactly as passed, plus the returned
                // token, icon and nick name. It sets both logged-in flags before returning 100.
                if (result.getCode().equals("100") || result.getCode().equals("200")) {
                    AdData detail = result.getDetail();
                    saveLoginInfo(context, username, password, detail.getToken(), detail.getUserIcon(), detail.getNickName());
                    AdClickHolder.getInstance().status = "1";
                    CConstants.isLogin = "1";
                    return 100;
                }
                // Server code "203" gets its own status so callers can tell it apart.
                // AutoLoginThread maps it to 101, while LoginThread passes it through.
                if (result.getCode().equals("203")) {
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
