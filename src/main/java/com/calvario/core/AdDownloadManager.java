/*
 * Mirrors ad APK downloads as notifications through a DownloadNotifier, as a process-wide
 * singleton. The public enqueue methods add DownloadRecord objects to a synchronized queue. A
 * worker thread started from run() first restores saved download requests from the database. It
 * then polls the queue once a second and applies each record to the notifier by its kind. Download
 * requests are shared with other code through the static CConstants maps. All of this is active
 * only while LoginManager.hasSavedCredentials is false; isDisabled also rebuilds the state or
 * restarts the worker when needed.
 */
package com.calvario.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.calvario.sample.MApplication;
import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.RequestDown;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.impl.apkDownload;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AdDownloadManager implements Runnable {
    /**
     * Built with the context of the first getInstance call; contexts passed to later calls are
     * ignored.
     */
    private static AdDownloadManager instance;
    /**
     * Set to null by release(); isDisabled treats null as the signal to run init() again.
     */
    private List pendingTasks;
    Context context;
    DownloadNotifier downloader;
    private DownloadActionReceiver downloadReceiver;
    /**
     * Counts records handled by the worker, so cleanupFinished can act on every 70th one.
     */
    private int counter;
    /**
     * The worker loop keeps running only while this is true.
     */
    private boolean running;

    private AdDownloadManager(Context context) {
        this.running = false;
        this.context = context;
        this.init();
    }

    /**
     * Maps a reported level to a notifier state: 0 and 1 (and negatives) give 0, and 2 or more
     * gives 3. For example, enqueueState(url, 5) ends as setState(url, 3).
     */
    private int convertLevel(int level) {
        return level < 2 ? 0 : 3;
    }

    /**
     * Synchronized so that two threads cannot each build an instance.
     */
    public static synchronized AdDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdDownloadManager(context);
        }

        return instance;
    }

    // retryCount selects the action: 0 start, 1 progress update, 2 state change
    private DownloadRecord createTask(String downUrl, int value, int retryCount) {
        // The value goes to endOffset only for kind 2; for example, createTask(u, 40, 1) stores 40
        // in startOffset, which the worker later uses as progress.
        DownloadRecord task = new DownloadRecord(this);
        task.url = downUrl;
        task.retryCount = retryCount;
        if (retryCount == 2) {
            task.endOffset = value;
        } else {
            task.startOffset = value;
        }

        return task;
    }

    /**
     * Builds a fresh request with zero sizes and setup status 1 that carries the bean's ad; run()
     * registers it only when no request exists for the URL yet.
     */
    private RequestDown createRequest(ThreadBean bean) {
        RequestDown request = new RequestDown();
        request.setDownloadsize(0);
        request.setFilesize(0);
        request.setSetupstatus(1);
        request.setResAD(bean.getResAD());
        return request;
    }

    /**
     * Logs a click to the local database through AdDbHelper rather than sending it, and only when
     * there are no saved credentials and a request exists for the URL. When clicktype is null,
     * adclicktype is used instead.
     */
    private void reportClick(String downUrl, String status) {
        if (!LoginManager.hasSavedCredentials(this.context)) {
            RequestDown request = CConstants.listThreadBeansRequest.get(downUrl);
            if (request != null) {
                ResponseAD item = request.getResAD();
                RequestAD adRequest = new RequestAD();
                if (item.getClicktype() == null) {
                    adRequest.setClicktype(item.getAdclicktype());
                } else {
                    adRequest.setClicktype(item.getClicktype());
                }

                adRequest.setClickstatus(status);
                adRequest.setReqid(item.getReqid());
                adRequest.setAdid(item.getAdid());
                adRequest.setId(item.getId());
                adRequest.setMenuid(item.getMenuId());
                adRequest.setP_recomid(item.getP_recomid());
                adRequest.setKeyid(item.getKeyid());
                adRequest.setInid(item.getInid());
                AdDbHelper dbHelper = new AdDbHelper(this.context);
                dbHelper.insertClickLog(adRequest);
            }
        }
    }

    /**
     * An empty list starts no work; otherwise AdClickThread runs the list on
     * MApplication.executor.
     */
    void submitTasks(List tasks) {
        if (!tasks.isEmpty()) {
            MApplication.executor.execute(new AdClickThread(this, tasks));
        }
    }

    /**
     * Reads the sizes from the notifier's task for this URL, so a task must exist for it.
     * DownloadBroadcastReceiver accepts this action only when packname matches its own app
     * package.
     */
    final void sendDownloadBroadcast(String downUrl, int state) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.zb.SDK.action.DOWNLOAD");
        NotificationTask task = this.downloader.getTask(downUrl);
        Bundle bundle = new Bundle();
        bundle.putString("packname", (new CCommon()).getThisAppPackageName(this.context));
        bundle.putString("downurl", downUrl);
        bundle.putInt("downsize", task.downloadedBytes);
        bundle.putInt("filesize", task.totalSize);
        bundle.putInt("msgwhat", 1);
        bundle.putBoolean("isLock", true);
        bundle.putInt("lockState", state);
        broadcast.putExtras(bundle);
        this.context.sendBroadcast(broadcast);
    }

    /**
     * The queue, notifier and receiver are created before the shared maps are ensured, and the
     * maps exist before the worker starts, because run() reads them at once.
     */
    private void init() {
        this.pendingTasks = Collections.synchronizedList(new ArrayList());
        this.downloader = new DownloadNotifier(this.context);
        this.registerReceiver();
        this.initSharedState();
        // With saved credentials the queue exists but no worker is started.
        if (!LoginManager.hasSavedCredentials(this.context)) {
            this.running = true;
            (new Thread(this)).start();
        }

    }

    /**
     * When a receiver already exists, this only unregisters it and does not register it again. A
     * first call creates the receiver and registers it for the action named by DownloadNotifier's
     * class name. Failures in either branch are swallowed.
     */
    private void registerReceiver() {
        if (this.downloadReceiver != null) {
            try {
                this.context.unregisterReceiver(this.downloadReceiver);
            } catch (Exception e) {
            }
        } else {
            this.downloadReceiver = new DownloadActionReceiver(this);

            try {
                this.context.registerReceiver(this.downloadReceiver, new IntentFilter(DownloadNotifier.class.getName()));
            } catch (Exception e) {
            }
        }

    }

    /**
     * Returns true when saved credentials exist. Otherwise, after release() has cleared the queue,
     * init() rebuilds the state and restarts the worker thread; a worker that never ran starts.
     */
    private boolean isDisabled() {
        boolean result = false;
        if (LoginManager.hasSavedCredentials(this.context)) {
            result = true;
        } else if (this.pendingTasks == null) {
            this.init();
        } else if (!this.running) {
            this.running = true;
            (new Thread(this)).start();
        }

        // Only the credentials case returns true; after a rebuild or restart, callers go on to use
        // the queue that now exists.
        return result;
    }

    /**
     * Clearing running stops the worker at its next check, and the null queue makes the next
     * isDisabled call go through init().
     */
    private void release() {
        this.running = false;
        this.pendingTasks = null;
        this.downloader = null;
        this.downloadReceiver = null;
    }

    /**
     * Creates each shared CConstants structure only when it is absent, so structures already set
     * up elsewhere are kept.
     */
    private void initSharedState() {
        if (CConstants.mMulThread == null) {
            Context ctx = this.context;
            CConstants.mMulThread = new apkDownload(ctx, 3, false);
        }

        if (CConstants.listThreadBeansActive == null) {
            CConstants.listThreadBeansActive = new HashMap();
        }

        if (CConstants.listThreadBeansRequest == null) {
            CConstants.listThreadBeansRequest = new HashMap();
        }

        if (CConstants.mTimestampMap == null) {
            CConstants.mTimestampMap = new HashMap();
        }

        if (CConstants.ListTimeTaskBeanActive == null) {
            CConstants.ListTimeTaskBeanActive = new HashMap();
        }

    }

    /**
     * Notifications are cancelled whenever the queue exists; the receiver and the state are torn
     * down only when saved credentials are present.
     */
    public void stop() {
        if (this.pendingTasks != null) {
            this.downloader.cancelAll();
            if (LoginManager.hasSavedCredentials(this.context)) {
                this.unregisterReceiver();
                this.release();
            }
        }

    }

    /**
     * The ResourceHelper prefetch starts even when the manager is disabled; only the kind-0 record
     * depends on the gate.
     */
    public void enqueueUpdate(String downUrl) {
        ResourceHelper.getInstance().prefetchAsync(this.context);
        if (!this.isDisabled()) {
            this.pendingTasks.add(this.createTask(downUrl, 0, 0));
        }

    }

    public void enqueue(String downUrl, int progress) {
        if (!this.isDisabled()) {
            this.pendingTasks.add(this.createTask(downUrl, progress, 1));
        }

    }

    public void unregisterReceiver() {
        try {
            if (this.downloadReceiver != null) {
                this.context.unregisterReceiver(this.downloadReceiver);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Acts on the notifier directly rather than through the queue, so it can take effect before
     * records already queued for the same URL.
     */
    public void cancelDownload(String downUrl) {
        if (!this.isDisabled()) {
            this.downloader.cancelTask(downUrl);
        }

    }

    public void enqueueState(String downUrl, int status) {
        if (!this.isDisabled()) {
            this.pendingTasks.add(this.createTask(downUrl, status, 2));
        }

    }

    /**
     * Called by the worker after each handled record. On every 70th call the counter resets and
     * each task is renotified, from the last sorted task to the first; after 140 records this has
     * happened twice.
     */
    public void cleanupFinished() {
        ++this.counter;
        if (this.counter >= 70) {
            this.counter = 0;
            List tasks = this.downloader.getSortedTasks();
            int i = tasks.size() - 1;

            for (; i >= 0; --i) {
                NotificationTask task = (NotificationTask) tasks.get(i);
                this.downloader.renotify(task.url);
            }
        }

    }

    @Override
    public void run() {
        // Network type is checked once. On a non-Wi-Fi network, each restored download shows state
        // 2 and its request gets pause set to false.
        List activeList = (new DBAccesser(this.context)).get_downrequest();
        String netType = (new CCommon()).checkNetworkInfo(this.context);
        boolean isWifi = netType.equals("_WIFI_NETWORK");
        Iterator iterator = activeList.iterator();

        while (iterator.hasNext()) {
            ThreadBean bean = (ThreadBean) iterator.next();
            String downurl = bean.getDownurl();
            this.downloader.showNotification(downurl, bean.getResAD());
            RequestDown request = this.createRequest(bean);
            if (!isWifi) {
                this.downloader.setState(downurl, 2);
                request.setPause(false);
            }

            // A request already registered for the URL is kept, although its notification was
            // still shown above.
            if (!CConstants.listThreadBeansRequest.containsKey(downurl)) {
                CConstants.listThreadBeansRequest.put(downurl, request);
            }
        }

        HashMap requestMap = CConstants.listThreadBeansRequest;
        HashMap activeMap = CConstants.listThreadBeansActive;

        // The inner loop sleeps one second for each empty poll. Once a record is waiting, it
        // handles exactly one and breaks, so running is checked again between records, and
        // clearing it ends the thread.
        while (this.running) {
            while (true) {
                if (!this.running || !this.pendingTasks.isEmpty()) {
                    if (!this.running) {
                        return;
                    }

                    DownloadRecord task = (DownloadRecord) this.pendingTasks.remove(0);
                    RequestDown request = (RequestDown) requestMap.get(task.url);
                    // Records for a URL with no registered request are dropped without effect and
                    // do not count toward cleanupFinished.
                    if (request != null) {
                        ThreadBean bean;
                        switch (task.retryCount) {
                            // For a URL the notifier does not know yet, this shows a notification,
                            // sets state 0 if the active bean is paused and 1 otherwise, then logs
                            // click status "11". For a known URL, it sets 0 if the request is
                            // paused and 2 otherwise.
                            case 0:
                                if (!this.downloader.containsTask(task.url)) {
                                    this.downloader.showNotification(task.url, request.getResAD());
                                    bean = (ThreadBean) activeMap.get(task.url);
                                    if (bean != null && bean.isPause()) {
                                        this.downloader.setState(task.url, 0);
                                    } else {
                                        this.downloader.setState(task.url, 1);
                                    }

                                    this.reportClick(task.url, "11");
                                } else if (request.isPause()) {
                                    this.downloader.setState(task.url, 0);
                                } else {
                                    this.downloader.setState(task.url, 2);
                                }
                                break;
                            // Applies only to known tasks whose state is below 3. For example, a
                            // task in state 1 with startOffset 40 gets progress 40 and moves to
                            // state 0, while a task in state 3 is left alone.
                            case 1:
                                if (this.downloader.containsTask(task.url)) {
                                    int s = this.downloader.getState(task.url);
                                    if (s < 3) {
                                        this.downloader.updateProgress(task.url, task.startOffset);
                                        if (s == 1) {
                                            this.downloader.setState(task.url, 0);
                                        }
                                    }
                                }
                                break;
                            // Sets the state derived from endOffset by convertLevel, and only for
                            // known tasks.
                            case 2:
                                if (this.downloader.containsTask(task.url)) {
                                    this.downloader.setState(task.url, this.convertLevel(task.endOffset));
                                }
                        }

                        this.cleanupFinished();
                    }
                    break;
                }

                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                }
            }
        }

    }
}
