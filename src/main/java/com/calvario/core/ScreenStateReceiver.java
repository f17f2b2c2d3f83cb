/*
 * Reacts to screen on, screen off and alarm broadcasts for the lock layer service. It returns
 * early when the current time string equals the field taken from the stored alarm text. Otherwise,
 * if the lock is enabled, it refreshes the clock and registers the clock receivers. It then
 * disables the system keyguard and stores the next alarm text for the following check.
 */
package com.calvario.core;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.calvario.lock.SettingActivity;
import com.calvario.lock.service.LockLayerService;

public class ScreenStateReceiver extends BroadcastReceiver {//锁层广播
	
	final LockLayerService service;
    private boolean locked = false;
    
    public ScreenStateReceiver(LockLayerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.intent.action.SCREEN_ON") //唤醒屏幕
                || intent.getAction().equals("android.intent.action.SCREEN_OFF") //锁屏
                || intent.getAction().equals("com.android.alarmclock.ALARM_ALERT")//闹钟
                ) {

	        	try{
                    // Compares the formatted current time with one field taken from the stored
                    // alarm text; any exception falls through to the normal handling.
                    String now = DateUtil.formatNow();
                    String is_alarm = LockLayerService.getPrefs(this.service).getString("is_alarm", "周五 55:00 am");
                    String alarm = LockLayerService.extractSecondField(this.service, is_alarm);
                    if (now.equals(alarm)) {
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (SettingActivity.isStartLock(context)) {//判断是否开启
                	if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {//唤醒屏幕
    		            LockLayerService.getLockHelper(this.service).updateTimeFormat();//更新时间格式
    		            // Screen on resets the 12/24-hour pattern and starts task mode 5 with
    		            // ModeCodes.second; screen off and alarm only redraw the time.
    		            ResourceHelper.getInstance().startTask(service, null, 5, ModeCodes.second);//第二模式
                	} else {
                		LockLayerService.getLockHelper(this.service).updateClock();//更新时间
                	}
                	// registerReceivers registers only once and then redraws the time.
                	LockLayerService.getLockHelper(this.service).registerReceivers();
                    // A new keyguard lock is created and stored on the service on each qualifying
                    // broadcast, before being disabled.
                    LockLayerService.setKeyguardManager(this.service,(KeyguardManager) this.service.getSystemService("keyguard"));//获取系统锁屏服务KeyguardManager
                    LockLayerService.setKeyguardLock(this.service, LockLayerService.getKeyguardManager(this.service).newKeyguardLock("FxLock"));//创建KeyguardLock
                    LockLayerService.getKeyguardLock(this.service).disableKeyguard();//禁用系统锁屏
                    // Stored as returned; putString with null removes the key, so the next check
                    // falls back to the default.
                    String s = Settings.System.getString(context.getContentResolver(), "next_alarm_formatted");
                	LockLayerService.getPrefs(this.service).edit().putString("is_alarm",s).commit();
                	
                }

		} 

    }
}
