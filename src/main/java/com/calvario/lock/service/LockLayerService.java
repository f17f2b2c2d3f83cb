package com.calvario.lock.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.calvario.core.AppConfig2;
import com.calvario.core.LockScreenController;
import com.calvario.core.ScreenStateReceiver;
import com.calvario.core.StringChecks;

public class LockLayerService extends Service
{

	private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
	private KeyguardManager keyguardManager = null;
	private KeyguardManager.KeyguardLock keyguardLock = null;
	private Intent launchIntent = null;
	private LockScreenController lockHelper;
	private SharedPreferences prefs;

	public static KeyguardManager.KeyguardLock setKeyguardLock(LockLayerService service, KeyguardManager.KeyguardLock keyguardLock)
	{
		service.keyguardLock = keyguardLock;
		return keyguardLock;
	}

	public static KeyguardManager setKeyguardManager(LockLayerService service, KeyguardManager keyguardManager)
	{
		service.keyguardManager = keyguardManager;
		return keyguardManager;
	}

	public static SharedPreferences getPrefs(LockLayerService service)
	{
		return service.prefs;
	}

	public static String extractSecondField(LockLayerService service, String str)
	{
		return service.extractSecondField(str);
	}

	public static LockScreenController getLockHelper(LockLayerService service)
	{
		return service.lockHelper;
	}

	public static KeyguardManager getKeyguardManager(LockLayerService service)
	{
		return service.keyguardManager;
	}

	public static KeyguardManager.KeyguardLock getKeyguardLock(LockLayerService service)
	{
		return service.keyguardLock;
	}

	/**
	 * 注册屏幕亮灭的广播接收者
	 */
	public void registerScreenReceiver()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, intentFilter);
	}

	public void unregisterScreenReceiver()
	{
		if (screenReceiver != null)
			unregisterReceiver(screenReceiver);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		registerScreenReceiver();
		AppConfig2.getInstance();
		prefs = getSharedPreferences("calvario_userLogin", MODE_PRIVATE);

		if (lockHelper == null)
		{
			lockHelper = LockScreenController.getInstance(this);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterScreenReceiver();
		startService(new Intent(this, LockLayerService.class));
	}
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
