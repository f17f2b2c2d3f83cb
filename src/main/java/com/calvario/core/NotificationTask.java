/*
 * Per-url record kept by DownloadNotifier: the notification and its id, the ad, the byte counts
 * with the derived percent, the loaded icon and the state code from 0 to 3.
 */
package com.calvario.core;

import android.app.Notification;
import android.graphics.Bitmap;

import com.cyratec.yy.bean.ResponseAD;

class NotificationTask {
    Bitmap icon;
    int percent;
    Notification notification;
    int totalSize;
    int downloadedBytes;
    int notificationId;

    String url;

    int state;

    ResponseAD ad;
    final DownloadNotifier owner;

    NotificationTask(DownloadNotifier owner) {
        this.owner = owner;
    }
}
