/*
 * Handles screen on and off for the star lock service. Instead of disabling the keyguard, it
 * starts the lock-screen activity. It returns early when the current time matches the stored alarm
 * field. It acts only when the lock is enabled and isLockActive is false, then refreshes the
 * clock, stores the next alarm text and marks the lock as shown.
 */
package com.calvario.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.calvario.lock.SettingActivity;
import com.calvario.lock.service.StarLockService;

public class StarScreenReceiver extends BroadcastReceiver {//开屏广播

	final StarLockService service;

    public StarScreenReceiver(StarLockService service) {
        this.service = service;
    }

    @Override
	public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.SCREEN_ON") ||
                intent.getAction().equals("android.intent.action.SCREEN_OFF") ) {
                try{
                    String now = DateUtil.formatNow();
                    String is_alarm = StarLockService.getPrefs(this.service).getString("is_alarm", "周五 55:00 am");
                    String alarm = StarLockService.extractSecondField(this.service, is_alarm);
                    if (now.equals(alarm)) {
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (SettingActivity.isStartLock(context)) {
                	// Keeps a second lock screen from being started while one is active.
                	if (!StarLockService.isLockActive) {//尚未锁定
	                	if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
		                	//更新时间格式
	                		StarLockService.getLockHelper(this.service).updateTimeFormat();
		                    //第二模式
		                	ResourceHelper.getInstance().startTask(service, null, 5, ModeCodes.second);
			            } else {
			            	StarLockService.getLockHelper(this.service).updateClock();
			            }
			            // 下一个闹钟
			            String s = Settings.System.getString(context.getContentResolver(), "next_alarm_formatted");
			            StarLockService.getPrefs(this.service).edit().putString("is_alarm",s).commit();

                        //启动锁屏界面
                        service.startActivity(StarLockService.getMainIntent(service));
                        // Set right after the start request, not when the activity actually
                        // appears.
                        StarLockService.isLockShown = true;

	                }
                }
        }

    }
    
}
