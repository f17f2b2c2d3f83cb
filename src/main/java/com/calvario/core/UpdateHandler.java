/*
 * Handler for UpdateManager's update-check and download messages; it reads and changes the
 * manager's fields directly. Every message first closes the check dialog when the check was
 * manual. what 1 saves the new version and download URL to the update_info preferences, then
 * downloads or prompts; 4 saves the up-to-date state; 5 shows a timeout message for manual checks;
 * 2 reports and installs the downloaded APK; 3 updates the download progress notification.
 */
package com.calvario.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calvario.center.HDSettingActivity;

class UpdateHandler extends Handler {

    final UpdateManager host;

    UpdateHandler(UpdateManager manager) {
        host = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (host.manualCheck) {
            if (host.checkDialog != null && host.checkDialog.isShowing()) {
                host.checkDialog.dismiss();
                host.checkDialog.cancel();
            }
        }

        if (msg.what == 1) {
            SharedPreferences sp = host.activity.getSharedPreferences(
                    "update_info", Context.MODE_PRIVATE);

            // Each value is written with its own editor and commit, so both are saved before the
            // download or prompt below starts.
            sp.edit()
                    .putString("update_version",
                            host.updateInfo.getVersion())
                    .commit();
            sp.edit()
                    .putString("update_download_url",
                            host.updateInfo.getDownloadUrl())
                    .commit();
            // Auto-update over Wi-Fi starts the download at once; otherwise the prompt shows for a
            // manual check, a due check or a forced update "1", tested in that order, and if none
            // holds nothing is shown.
            if (HDSettingActivity.isAutoUpdateWifi(host.activity)) {
                host.downloadUpdate();
            } else if (host.manualCheck) {
                host.showUpdatePrompt();
            } else if (host.isCheckDue()) {
                host.showUpdatePrompt();
            } else if (host.forceUpdate != null && host.forceUpdate.equals("1")) {
                host.showUpdatePrompt();
            }
        } else if (msg.what == 5) {
            if (host.manualCheck) {
                Toast.makeText(host.activity, "\u670d\u52a1\u5668\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (msg.what == 4) {
            SharedPreferences sp = host.activity.getSharedPreferences(
                    "update_info", Context.MODE_PRIVATE);

            sp.edit()
                    .putString("update_version",
                            "\u5df2\u662f\u6700\u65b0\u7248\u672c").commit();
            // The download URL is emptied so no link from an earlier check stays saved after an
            // up-to-date result.
            sp.edit().putString("update_download_url", "").commit();
            if (host.manualCheck) {
                Toast.makeText(host.activity, "\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c\u4e86",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (msg.what == 2) {
            // The install report is skipped when no update info is held, but the install below
            // still runs.
            if (host.updateInfo != null) {
                AdData detailBean = new AdData();
                detailBean.setClickType("0");
                detailBean.setTotal(1);
                detailBean.setPackageName(host.resources
                        .getAppPackage(host.activity));
                detailBean.setVersion(host.updateInfo.getVersion());
                detailBean.setId(host.updateInfo.getId());
                host.resources.reportApp(host.activity, detailBean);
            }
            // Opens the downloaded apkFile with the Android package MIME type, then cancels
            // notification 291, the id the progress updates post under.
            Uri uri = Uri.fromFile(host.apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            host.activity.startActivity(intent);
            host.notificationManager.cancel(291);
        } else if (msg.what == 3) {
            // The percent of downloaded over total bytes is cut to its whole part by dropping the
            // text from the dot on. Example: 512 of 2048 gives 0.25 times 100.0, which is 25.0, so
            // the text is "25".
            String progressText = String.valueOf((host.downloadedBytes / host.totalBytes) * 100.0);
            if (progressText.contains("."))
                progressText = progressText.substring(0, progressText.indexOf("."));
            // Only multiples of 5 update the notification, so 37 is skipped and 40 is shown; the
            // text shows the percent, while the bar uses the byte counts cast to int.
            if (Integer.parseInt(progressText) % 5 == 0) {
                host.notification.contentView.setTextViewText(
                        host.resources.getResourceId(host.activity, "content_view_text1", "id"), progressText + "%");
                host.notification.contentView.setProgressBar(
                        host.resources.getResourceId(host.activity, "content_view_progress", "id"),
                        (int) host.totalBytes, (int) host.downloadedBytes, false);
                host.notificationManager.notify(291, host.notification);
            }
        }
    }
}
