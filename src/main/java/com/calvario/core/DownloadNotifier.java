/*
 * Keeps one status-bar notification per download url and redraws it as progress and state change.
 * Each task lives in the notifications map keyed by url. refreshNotificationView rebuilds its
 * RemoteViews from the task's fields, and every update posts it again under the task's fixed id. A
 * tap broadcasts the url back to DownloadActionReceiver. The app icon is fetched asynchronously
 * through IconLoadHandler and reused from task.icon once set.
 */
package com.calvario.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.LOCKYY.R;
import com.cyratec.yy.bean.ResponseAD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadNotifier {

    /**
     * Url to task. IconLoadListener also reads this map after an icon loads, and getState, getTask
     * and containsTask all key on it.
     */
    Map<String, NotificationTask> notifications = new HashMap<String, NotificationTask>();

    private int lastNotificationId = 1;

    NotificationManager notificationManager;
    Context context;

    public DownloadNotifier(Context context) {
        this.context = context;

        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void refreshNotificationView(final String url, NotificationTask task) {
        // A fresh RemoteViews on every refresh, so nothing from the previous state survives unless
        // it is set again below.
        task.notification.contentView = new RemoteViews("com.LOCKYY", R.layout.lock_statusbar_view);

        task.notification.contentView.setTextViewText(R.id.name, task.ad.getAppname());
        task.notification.contentView.setTextViewText(R.id.countsize, ResourceHelper.getInstance().formatFileSize(task.ad.getAppsize()));
        // The bar is scaled 0 to 100 and takes task.percent as is.
        task.notification.contentView.setProgressBar(R.id.down_progress, 100, task.percent, false);
        task.notification.contentView.setTextViewText(R.id.percent, task.percent + "%");

        // Set before updateStateText, which switches it to auto-cancel once the task reaches state
        // 3.
        task.notification.flags= Notification.FLAG_NO_CLEAR;

        // updateStateText looks the task up by url, so it must already be in the map;
        // addNotification stores it before building.
        updateStateText(url);

        // DownloadActionReceiver matches on exactly this action string.
        Intent intent = new Intent(DownloadNotifier.class.getName());
        intent.putExtra("url", url);

        // The notification id as request code gives each task its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its url extra.
        task.notification.contentIntent = PendingIntent.getBroadcast(context,
                task.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);//设置PendingIntent

        // Until task.icon is set, each refresh posts another load request; after that the stored
        // bitmap is reused.
        if(task.icon == null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("imageurl", task.ad.getAppicon());

            Message msgMessage = new Message();
            msgMessage.setData(bundle);

            // handleMessage runs on the looper the handler was bound to, and it starts the image
            // load from there.
            handler.sendMessage(msgMessage);
        } else {
            task.notification.contentView.setImageViewBitmap(R.id.image, task.icon);
        }
    }

    private Notification createNotification(final String url, NotificationTask task) {
        // Uses the logo, the app name as ticker text and the current time. task.notification is
        // assigned before refreshNotificationView, which writes into it.
        Notification notification = task.notification = new Notification(R.drawable.lock_logo, task.ad.getAppname(),
                System.currentTimeMillis());

        refreshNotificationView(url, task);

        return notification;
    }

    private void addNotification(String url, ResponseAD ad) {

        final NotificationTask task = new NotificationTask(this);
        // The task is stored before its notification is built because the refresh finds it by url.
        // A second call for the same url replaces the entry and posts under a new id without
        // cancelling the earlier notification.
        notifications.put(url, task);

        task.url = url;
        task.ad = ad;
        try {
            // When appsize does not parse as an int, the exception is printed and totalSize stays
            // 0.
            task.totalSize = Integer.parseInt(ad.getAppsize());
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Ids come from a counter that only grows, so the first id is 2 and no id is reused.
        task.notificationId = ++lastNotificationId;

        task.notification = createNotification(url, task);

        notificationManager.notify(task.notificationId, task.notification);//用notificationId作为Notification的唯一标示
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * this notifier.
     */
    private Handler handler = new IconLoadHandler(this);

    private void updateStateText(String url) {//更新状态
        NotificationTask task = notifications.get(url);

        // Downloading shows the percent; continue and finished hide it. Waiting leaves it at the
        // layout default, since the views were just rebuilt.
        if(task.state == 0) {//下载
            task.notification.contentView.setTextViewText(R.id.state, "正在下载");
            task.notification.contentView.setViewVisibility(R.id.percent, View.VISIBLE);
        } else if(task.state == 1) {//等待
            task.notification.contentView.setTextViewText(R.id.state, "等待中");
        } else if(task.state == 2 ) {//继续
            task.notification.contentView.setTextViewText(R.id.state, "继续");
            task.notification.contentView.setViewVisibility(R.id.percent, View.GONE);
        } else if(task.state == 3) {//安装
            task.notification.contentView.setTextViewText(R.id.state, "下载完成");
            task.notification.contentView.setViewVisibility(R.id.percent, View.GONE);
            task.notification.contentView.setProgressBar(R.id.down_progress, 100, 100, false);

            // Replaces FLAG_NO_CLEAR, so a finished notification can be swiped away and clears
            // itself when tapped.
            task.notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
    }

    /**
     * Cancels every posted notification and empties the map through the iterator, which avoids a
     * ConcurrentModificationException.
     */
    public void cancelAll() {
        Iterator<Map.Entry<String, NotificationTask>> it = notifications.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, NotificationTask> entry = (Map.Entry<String, NotificationTask>) it.next();
            NotificationTask task = (NotificationTask) entry.getValue();
            notificationManager.cancel(task.notificationId);
            it.remove();
        }
    }

    /**
     * Rebuilds the notification from scratch for a url that already has a task and posts it again
     * under the same id.
     */
    public void renotify(String url) {
        NotificationTask task = notifications.get(url);
        task.notification = createNotification(url, task);
        notificationManager.notify(task.notificationId, task.notification);
    }

    public void showNotification(String url, ResponseAD ad) {
        if(ad != null) {
            addNotification(url, ad);
        }
    }

    public void updateProgress(String url, int totalRead) {
        NotificationTask task = notifications.get(url);
        if(task != null) {
            task.downloadedBytes = totalRead;

            // Computed in double, e.g. 512000 of 1024000 bytes gives 50. With totalSize 0 the
            // division yields NaN or infinity, which the int cast turns into 0 or
            // Integer.MAX_VALUE.
            task.percent = (int) (task.downloadedBytes * 1.0 / task.totalSize * 1.0 * 100);
            refreshNotificationView(url, task);
            notificationManager.notify(task.notificationId, task.notification);//用notificationId作为Notification的唯一标示
        }
    }

    /** -1 if there is no task for the url */
    public int getState(String url) {
        return notifications.containsKey(url) ? notifications.get(url).state : -1;
    }

    public List<NotificationTask> getSortedTasks() {
        ArrayList<NotificationTask> taskList = new ArrayList<NotificationTask>(notifications.values());
        // Newest first, because TaskComparator orders by descending notification id.
        Collections.sort(taskList, new TaskComparator(this));
        return taskList;
    }

    /**
     * refreshNotificationView already calls updateStateText, so this second call sets the same
     * texts again.
     */
    public void setState(String url, int state) {
        NotificationTask task = notifications.get(url);
        if(task != null) {
            task.state = state;
            refreshNotificationView(url, task);
            updateStateText(url);
            notificationManager.notify(task.notificationId, task.notification);
        }
    }

    public NotificationTask getTask(String url) {
        return notifications.get(url);
    }

    public boolean containsTask(String url) {
        return notifications.containsKey(url);
    }

    /**
     * Removes the notification from the status bar and forgets the task; an unknown url does
     * nothing.
     */
    public void cancelTask(String url) {
        if(notifications.containsKey(url)) {
            NotificationTask task = notifications.get(url);

            notificationManager.cancel(task.notificationId);
            notifications.remove(url);
        }
    }
}
