/*
 * Posts a sound-enabled, auto-cancelling check-in reminder when its own broadcast action arrives.
 * An isLock extra switches the icon to "lock_logo" and makes a tap launch the com.LOCKYY package
 * instead of opening ZBMainActivity as a single-top activity.
 */
package com.cyratec.yy.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyratec.yy.activity.ZBMainActivity;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;

public class WarnReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if("com.cyratec.yy.service.WarnReceiver".equals(intent.getAction()))
			showWarnMsg( context , intent );
	}
	
	private void showWarnMsg( Context context , Intent intent ){
		NotificationManager nm = (NotificationManager)
        		context.getSystemService(Context.NOTIFICATION_SERVICE);
		String noti_logo = "zb_logo";
		String text = "亲，签到时间到了，赶快去签到吧！";
		String title = "该签到了";
		// When the extra is absent it defaults to false, so the reminder opens ZBMainActivity.
		boolean isLock = intent.getBooleanExtra( "isLock" , false);
		if( isLock )
			noti_logo = "lock_logo";
		Notification noti = new Notification(
				new CCommon().getResidWithDrawable( context, noti_logo ), 
				text, 
				System.currentTimeMillis());
		noti.flags = Notification.FLAG_AUTO_CANCEL;
		noti.defaults = Notification.DEFAULT_SOUND;
		Intent notificationIntent;
		if(isLock)
			notificationIntent = context.getPackageManager()
					.getLaunchIntentForPackage( "com.LOCKYY" );
		else{
			notificationIntent = new Intent( context, ZBMainActivity.class);
			notificationIntent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		}
		PendingIntent pi = PendingIntent.getActivity(context, 0,
				notificationIntent , 0);
		noti.setLatestEventInfo(context, title,
				text , pi);

		// The fixed id 451 makes each new reminder replace the previous one rather than stack.
		nm.notify( 451 , noti);
	}

}
