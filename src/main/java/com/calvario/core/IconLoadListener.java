/*
 * Receives the result of a notification icon load. Success uses the loaded bitmap; failure or a
 * null bitmap uses the app logo. In both cases task.icon gets set, so later refreshes stop asking
 * for the icon, and the notification is posted again under its id. Start and cancel are ignored,
 * which leaves task.icon null after a cancel.
 */
package com.calvario.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.LOCKYY.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class IconLoadListener implements ImageLoadingListener {
    final IconLoadHandler parent;
    final String url;

    IconLoadListener(IconLoadHandler parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Looked up at callback time; a task cancelled meanwhile is simply skipped.
        NotificationTask task = (NotificationTask) this.parent.owner.notifications.get(this.url);
        if (task != null) {
            task.icon = ((BitmapDrawable) this.parent.owner.context.getResources().getDrawable(R.drawable.lock_logo)).getBitmap();
            // Patches the current RemoteViews directly rather than rebuilding them, then notify
            // pushes the change.
            task.notification.contentView.setImageViewBitmap(R.id.image, task.icon);
            this.parent.owner.notificationManager.notify(task.notificationId, task.notification);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        NotificationTask task = (NotificationTask) this.parent.owner.notifications.get(this.url);
        if (task != null) {
            if (loadedImage == null) {
                task.icon = ((BitmapDrawable) this.parent.owner.context.getResources().getDrawable(R.drawable.lock_logo)).getBitmap();
            } else {
                task.icon = loadedImage;
            }
            task.notification.contentView.setImageViewBitmap(R.id.image, task.icon);
            this.parent.owner.notificationManager.notify(task.notificationId, task.notification);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
