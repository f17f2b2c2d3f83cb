/*
 * Handles taps on a download notification. The broadcast carries the download url, and the task's
 * current state code picks the action. The codes follow the labels in updateStateText: 0
 * downloading, 1 waiting, 2 continue, 3 finished. Codes 0 and 1 clear the pause flag and move to
 * state 2. Code 2 sets the pause flag and moves to state 1. Code 3 launches or installs the app
 * and submits a report of the outcome. Each state change is written to the notifier and also sent
 * out through sendDownloadBroadcast, so other listeners see the same state.
 */
package com.calvario.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.defines.CConstants;

import java.util.ArrayList;
import java.util.List;

class DownloadActionReceiver extends BroadcastReceiver {
    final AdDownloadManager owner;

    DownloadActionReceiver(AdDownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("url");
        if(url != null) {
            // Only the action the notifier puts on its content intents, its class name, is
            // handled; any other action is ignored.
            if (intent.getAction().equals(DownloadNotifier.class.getName())) {
                NotificationTask task = this.owner.downloader.getTask(url);//获取url.task
                if (task != null) {
                    switch (task.state) {
                        case 0:
                            CConstants.listThreadBeansRequest.get(url).setPause(false);
                            ThreadBean runBean0 = (ThreadBean)CConstants.listThreadBeansActive.get(url);//下载监听类Bean
                            if(runBean0 != null) {
                                runBean0.setPause(false);
                            }

                            // Dropping the active bean and its timestamp means that a later tap in
                            // state 2 finds no active bean and posts a fresh request.
                            CConstants.listThreadBeansActive.remove(url);
                            if(CConstants.mTimestampMap != null && CConstants.mTimestampMap.containsKey(url)) {
                                CConstants.mTimestampMap.remove(url);
                            }

                            // The same state goes to the notification and to the broadcast so both
                            // views agree.
                            this.owner.downloader.setState(url, 2);
                            this.owner.sendDownloadBroadcast(url, 2);
                            break;
                        case 1:
                            CConstants.listThreadBeansRequest.get(url).setPause(false);
                            this.owner.downloader.setState(url, 2);
                            this.owner.sendDownloadBroadcast(url, 2);
                            break;
                        case 2:
                            CConstants.listThreadBeansRequest.get(url).setPause(true);
                            ThreadBean runBean = (ThreadBean)CConstants.listThreadBeansActive.get(url);//下载监听类Bean
                            if(runBean != null) {
                                runBean.setPause(true);
                            } else {
                                // With no active bean for the url, a new ThreadBean is queued on
                                // the shared runner; the two string codes are passed as given.
                                CConstants.mMulThread.postRequest(new ThreadBean(context, url, task.ad, "20", "10002"));
                            }

                            this.owner.downloader.setState(url, 1);
                            this.owner.sendDownloadBroadcast(url, 1);
                            break;
                        case 3:
                            List list = new ArrayList();
                            // Launching the installed package is tried first, then installing the
                            // downloaded file. The report entry carries code "3" for a launch or
                            // "2" for an install.
                            if (ResourceHelper.getInstance().launchApp(context, task.ad.getApppackagename())) {
                                //打开应用成功
                                list.add(ResourceHelper.getInstance().buildRequestAD(task.ad, task.ad.getClicktype(), "3",task.ad.getInid()));
                            } else if (ResourceHelper.getInstance().installApk(context, url)) {
                                //安装应用
                                list.add(ResourceHelper.getInstance().buildRequestAD(task.ad, task.ad.getClicktype(), "2",task.ad.getInid()));
                            } else {
                                // When neither works, a toast asks the user to download again and
                                // the notification task is dropped; the empty list is still
                                // submitted.
                                Toast.makeText(context, "安装文件丢失，请重新下载！", Toast.LENGTH_LONG).show();
                                this.owner.downloader.cancelTask(url);
                            }

                            this.owner.submitTasks(list);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
