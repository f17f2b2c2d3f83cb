/*
 * Keeps one ongoing status-bar notification that shows today's task count. A lazily created
 * singleton holds the manager, the built notification and its id. showNotification builds the
 * notification on first use, after cancelling any id an earlier process left in preferences, and
 * on later calls only rewrites the title. deleteNotification cancels the notification and drops
 * the singleton, so the next getInstance starts fresh. Tapping the notification sends a broadcast
 * whose action is this class's name.
 */
package com.calvario.lock.comp.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.LOCKYY.R;
import com.cyratec.yy.defines.CCommon;

public class NotifiConstantShow {

	private NotificationManager notificationManager;
	private Notification notification;
	private int notificationId = -1;
	private Context context;

	private NotifiConstantShow(Context context) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		this.context = context;
	}

	private void buildNotification(String title, String text) {

		Notification notification = new Notification(R.drawable.lock_logo,
				title, System.currentTimeMillis());
		// FLAG_NO_CLEAR keeps clear-all from removing it, so only cancel takes it down.
		notification.flags = Notification.FLAG_NO_CLEAR;

		notification.contentView = new RemoteViews("com.LOCKYY",
				R.layout.lock_taskbar_view);
		notification.contentView.setTextViewText(R.id.name, title);
		notification.contentView.setTextViewText(R.id.content, text);

		// The id is the low 32 bits of the current time, so each build gets a new id. It is saved
		// under "noti_id" so a later process can still cancel this notification.
		notificationId = (int) System.currentTimeMillis();

		context.getSharedPreferences("sp_setting", Context.MODE_PRIVATE)
				.edit()
				.putInt("noti_id", notificationId)
				.commit();

		Intent i = new Intent(NotifiConstantShow.class.getName());
		// Explicit to this app: from API 26 an implicit broadcast no longer reaches a manifest receiver.
		i.setPackage(context.getPackageName());

		notification.contentIntent = PendingIntent.getBroadcast(context, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		this.notification = notification;

	}

	private static NotifiConstantShow instance;

	/**
	 * Only the first caller's context is kept; contexts passed on later calls are ignored until
	 * deleteNotification resets the instance.
	 */
	public synchronized static NotifiConstantShow getInstance(Context context) {
		if (instance == null) {
			instance = new NotifiConstantShow(context);
		}
		return instance;
	}

	public void deleteNotification() {
		notificationManager.cancel(notificationId);
		// Clearing both fields makes the next getInstance and showNotification rebuild everything
		// under a new id.
		notification=null;
		instance=null;
	}

	public void showNotification() {
		String sn=new CCommon().getTaskNum(this.context);
		// A null or empty count is shown as "0".
		if(sn==null||sn.length()==0){
			sn="0";
		}
		String title="今天有"+sn+"个任务，马上赚信币";
		if (notification == null) {

			int notiid=context.getSharedPreferences("sp_setting", Context.MODE_PRIVATE).getInt("noti_id", -1);

			// -1 is the default for nothing stored, so there is nothing to cancel.
			if(notiid!=-1){
				notificationManager.cancel(notiid);
			}

			buildNotification(title, "赶快进去看看吧!");

		} else {
			// An existing notification only gets its title replaced, and notify below reposts it
			// under the same id.
			notification.contentView.setTextViewText(R.id.name, title);
		}

		notificationManager.notify(notificationId, notification);
	}
}
