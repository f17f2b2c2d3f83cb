/*
 * Keeps the lock screen running as a started service. On creation it registers a
 * StarScreenReceiver for screen on and off, prepares an intent for MainActivity, opens the login
 * preferences and takes the LockScreenController singleton. Static getters hand this per-instance
 * state to the receiver and other callers. Public static flags share whether the lock view is
 * shown or active across the process. When destroyed, it unregisters the receiver and starts
 * itself again.
 */
package com.calvario.lock.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.FrameLayout;

import com.calvario.lock.MainActivity;
import com.calvario.core.AppConfig2;
import com.calvario.core.LockScreenController;
import com.calvario.core.StarScreenReceiver;
import com.calvario.core.StringChecks;

/**
 * 锁屏Service
 */
public class StarLockService extends Service {

    /**
     * Created along with the service and given this service, so it already exists when onCreate
     * registers it.
     */
    private BroadcastReceiver screenReceiver = new StarScreenReceiver(this);
 
    private Intent mainIntent = null;
    private LockScreenController lockHelper;
    private SharedPreferences prefs;
    private boolean enabled = true; // 服务可用
    public static boolean isLockShown = false; // 是否展示

    public static boolean isLockActive = false;

    public static FrameLayout lockView;

    private KeyguardManager keyguardManager = null;
    private KeyguardManager.KeyguardLock keyguardLock = null;

    public static SharedPreferences getPrefs(StarLockService service) {
        return service.prefs;
    }

    public static String extractSecondField(StarLockService service, String str) {
        return service.extractSecondField(str);
    }

    public static LockScreenController getLockHelper(StarLockService service) {
        return service.lockHelper;
    }

    public static Intent getMainIntent(StarLockService service) {
        return service.mainIntent;
    }

    /**
     * 注册屏幕亮灭的广播接收者
     */
    public void registerScreenReceiver() {

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            // Screen on and off broadcasts only reach receivers registered at runtime, which is
            // why this is done in code.
            registerReceiver(screenReceiver, intentFilter);
 
    }

    public void unregisterScreenReceiver() {
        if (screenReceiver != null)
            unregisterReceiver(screenReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainIntent=new Intent(this,MainActivity.class);
        // NEW_TASK is required to start an activity from a service context.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        registerScreenReceiver();
        AppConfig2.getInstance();
        prefs = getSharedPreferences("calvario_userLogin", MODE_PRIVATE);

        if (lockHelper == null) {
            lockHelper = LockScreenController.getInstance(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterScreenReceiver();
        // Asks for a new start of this same service as the current one is torn down.
        startService(new Intent(this, StarLockService.class));
    }

    /**
     * Keeps only digits and colons, then returns the piece after the first colon up to the next
     * one. Example: "at 12:34:56" becomes "12:34:56" and gives "34". Null, empty or digit-free
     * input gives "". At least one digit must follow the first colon, or the [1] index finds no
     * element.
     */
    private String extractSecondField(String str) {
        StringBuffer strBuBuffer = new StringBuffer();
        if (StringChecks.isNonEmptyString(str)) {
            for (int i = 0; i < str.length(); i++) {
                if (Character.isDigit(str.charAt(i))
                        || ":".equals((String.valueOf(str.charAt(i)))))
                    strBuBuffer.append(str.charAt(i));
            }
            if (strBuBuffer.toString().length() != 0) {
                str = strBuBuffer.toString().split(":")[1];
            } else {
                str = "";
            }
        } else {
            str = "";
        }
        return str;
    }

}
