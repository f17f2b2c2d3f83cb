/*
 * Checks the server for a newer app version, prompts the user and starts a download with a
 * status-bar notification. startCheck optionally shows a loading dialog, stops if there is no
 * network, and otherwise posts a PostTaskRunnable on an UpdateHandler after 200 ms.
 * fetchVersionInfo stores the response in updateInfo and forceUpdate and posts code 1, 4 or 5 to
 * that handler. showUpdatePrompt, isCheckDue and showNotification all read updateInfo, so they
 * need a completed fetch first; downloadUpdate starts a TimerThread and the notification only when
 * external storage is mounted.
 */
package com.calvario.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateManager {
    Activity activity;
    /**
     * Loading dialog created by startCheck, only for manual checks.
     */
    Dialog checkDialog;
    /**
     * Dialog returned by showUpdateDialog when showUpdatePrompt runs.
     */
    Dialog updateDialog;
    ResourceHelper resources;
    /* 下载包安装路径 */
    public File apkFile;
    /* 通知栏相关 */
    Notification notification;
    /**
     * Set by showNotification together with notification.
     */
    NotificationManager notificationManager;
    double downloadedBytes;
    double totalBytes;
    /**
     * UpdateHandler built in the constructor; it receives the codes posted by fetchVersionInfo and
     * runs the delayed task from startCheck.
     */
    Handler handler;

    /**
     * Filled by fetchVersionInfo; null before that or when the server returns nothing.
     */
    FileBean updateInfo;
    /**
     * Tag from the version response; "1" makes the update dialog non-cancelable.
     */
    String forceUpdate;
    /**
     * True for a user-started check: only then does startCheck show the loading dialog and the
     * no-network toast.
     */
    boolean manualCheck;
    SharedPreferences prefs;
    boolean checkEnabled = true;

    /**
     * Creates only the last path element with mkdir, so the parent must already exist; an existing
     * path is left alone and any exception is swallowed.
     */
    public static void ensureDirectory(String name) {
        try {
            File file = new File(name);
            if (!file.exists())
                file.mkdir();
        } catch (Exception ex) {
        }
    }

    /*
    * 启动下载线程
    * */
    final void downloadUpdate() {
        // Without mounted external storage nothing starts and only a failure toast appears.
        if (resources.isSdCardMounted()) {
            (new TimerThread(this)).start();
            // Reads updateInfo for the ticker text, so a version fetch must have completed.
            showNotification();
            Toast.makeText(activity, "正在更新……", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "下载失败，无SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    public UpdateManager(Activity activity, boolean isManualCheck) {
        downloadedBytes = 0;
        totalBytes = 0;
        resources = ResourceHelper.getInstance();
        // Built with the no-argument Handler constructor, so it runs on the looper of the thread
        // that creates this manager.
        handler = new UpdateHandler(this);
        this.activity = activity;
        this.manualCheck = isManualCheck;
        // The "lastTime" stamp used by isCheckDue lives in this
        // file.
        prefs = activity.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE);
    }

    /**
     * Check the time interval between now and last time we check update.
     */
    final boolean isCheckDue() {

        // Days since the stored "lastTime" stamp are compared with an interval parsed from
        // updateInfo.getUrl(); when due, today's stamp is saved so the next call counts from
        // today. For example, a stamp 3 days old with an interval of 7 returns false and keeps the
        // stamp, while 7 or more days returns true.
        boolean bNeedCheckDate = false;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
            String strCurrentDate = "";
            Date currentDate = null;
            Date lastCheckDate = null;
            try {
                strCurrentDate = DateUtil.formatNow("yyyyMMdd");
                currentDate = fmt.parse(strCurrentDate);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When no stamp is stored, a default far in the past is used, which gives a large day
            // count.
            String strLastCheckDate = prefs.getString("lastTime", "20000101");
            lastCheckDate = fmt.parse(strLastCheckDate);

            // The millisecond difference is divided by one day and truncated toward zero.
            int ivalue = (int) ((currentDate.getTime() - lastCheckDate
                    .getTime()) / (1000 * 60 * 60 * 24));

            // Only ParseException is caught, so a non-numeric interval or a null updateInfo
            // propagates to the caller.
            int dateIntervalVal = Integer.parseInt(this.updateInfo.getUrl());
            if (ivalue >= dateIntervalVal) {
                bNeedCheckDate = true;
                // commit writes the preference synchronously.
                prefs.edit().putString("lastTime", strCurrentDate).commit();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return bNeedCheckDate;
    }

    public Dialog showUpdateDialog(
            Activity activity,
            String message,
            String title,
            String version,
            String dialogTitle,
            String posText,
            String negText,
            View.OnClickListener posListener) {
        // The dialog window gets a transparent background and no title before the inflated layout
        // becomes its content.
        final View dialogContent = resources.inflateLayout(activity,
                "lock_ok_dialog");
        final Dialog upgradeDialog = new Dialog(activity);
        upgradeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // requestWindowFeature has to come before setContentView, or the window rejects it.
        upgradeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        upgradeDialog.setContentView(dialogContent);

        TextView label = (TextView) resources.findViewByName(activity, "title",
                dialogContent);

        // The message is rendered as HTML, so the line breaks built by showUpdatePrompt are
        // treated as whitespace by that markup.
        label.setText(Html.fromHtml(message));

        // 取消按钮
        Button btnCancel = (Button) resources.findViewByName(activity, "cancel",
                dialogContent);

        // A forced update makes the dialog ignore back presses and outside taps and relabels the
        // cancel button as exiting the app; otherwise it shows negText.
        if (this.forceUpdate != null && this.forceUpdate.equals("1")) {
            // 设置不可取消
            upgradeDialog.setCancelable(false);
            upgradeDialog.setCanceledOnTouchOutside(false);
            btnCancel.setText("退出应用");

        } else {
            btnCancel.setText(negText);
        }
        // 确定按钮
        Button buttonOk = (Button) resources.findViewByName(activity, "ok",
                dialogContent);

        buttonOk.setText(posText);
        // The dialog is shown before its listeners are attached; the cancel button gets an
        // UpdateCancelListener that holds this dialog.
        upgradeDialog.show();
        //更新
        buttonOk.setOnClickListener(posListener);
        //取消
        btnCancel.setOnClickListener(new UpdateCancelListener(this, activity, upgradeDialog));
        return upgradeDialog;
    }

    public Dialog createLoadingDialog(Context context, String msg) {
        // Builds the dialog without showing it; startCheck shows it and later dismisses it.
        View v = resources.inflateLayout(context,
                "calvario_loading_dialog");
        ImageView spaceshipImage = (ImageView) resources.findViewByName(
                context, "calvario_loading_img2", v);

        TextView tipTextView = (TextView) resources.findViewByName(context,
                "calvario_tipTextView", v);// 提示文字

        spaceshipImage.startAnimation(AnimationUtils.loadAnimation(context,
                resources.getAnimId(context,
                        "calvario_loading_animation")));

        tipTextView.setText(msg);// 设置加载信息

        // Uses the style found by name, and the content fills the dialog in both directions.
        Dialog loadingDialog = new Dialog(context, resources
                .getStyleId(context,
                        "calvario_FullHeightDialog"));// 创建自定义样式dialog

        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

        return loadingDialog;

    }

    public void showUpdatePrompt() {
        // Needs updateInfo from fetchVersionInfo.
        String version = updateInfo.getName();
        // 新特性
        String description = updateInfo.getDescription();
        StringBuffer sb = new StringBuffer();
        String mime = updateInfo.getMime();
        // Each ';'-separated part of getMime becomes one line, e.g. "a;b" gives "a", newline, "b",
        // newline.
        String[] arry = mime.split(";");
        for (int i = 0; i < arry.length; i++) {
            sb.append(arry[i]).append("\n");
        }
        String message = sb.toString();
        updateDialog = showUpdateDialog(activity, message, version, description, "应用更新",
                "立即更新", "取消", new UpdateClickListener(this));
        // Reports the prompted version through reportApp with status "0", index 0, this app's
        // package, the new version name and getSize as the app code.
        if (updateInfo != null) {
            AdData ad = new AdData();
            ad.setStatus("0");
            ad.setIndex(0);
            ad.setPackageName(resources.getAppPackage(activity));
            ad.setVersionName(updateInfo.getName());
            ad.setAppCode(updateInfo.getSize());
            resources.reportApp(activity, ad);
        }
    }

    /*
    * 下载时，通知栏显示
    * */
    public void showNotification() {

        // The content intent is an ACTION_VIEW intent with no data attached.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        PendingIntent contentIntent = PendingIntent.getActivity(activity, 0,
                intent, 0);
        notificationManager = (NotificationManager) activity
                .getSystemService(Activity.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = resources.getDrawableId(activity,
                "calvario_logo");
        notification.tickerText = "样例应用" + "  V" + updateInfo.getName();
        notification.when = System.currentTimeMillis();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = new RemoteViews(activity.getPackageName(),
                resources.getLayoutId(activity, "calvario_notification_layout"));

        notification.contentIntent = contentIntent;
        notification.defaults = Notification.DEFAULT_SOUND;
        // Posted under id 291, so a later notify with that id replaces this notification.
        notificationManager
                .notify(291, notification);
        // defaults is cleared after posting, so a later notify with this same object plays no
        // sound.
        notification.defaults = 0;
    }

    /* 外部接口 */

    public void startCheck() {
        // 显示检查应用更新对话框
        if (this.manualCheck) {
            // Only a manual check creates the loading dialog, which is why it is dismissed below
            // only in that case.
            this.checkDialog = createLoadingDialog(activity, "正在检测更新，请稍候...");
            checkDialog.show();
        }

        String networkStatus = resources.getNetworkType(activity);
        if (networkStatus.equals("_NO_NETWORK")) {
            if (this.manualCheck) {
                Toast.makeText(activity, "网络异常，请设置您的网络后再重试!",
                        Toast.LENGTH_SHORT).show();
                checkDialog.dismiss();
            }

        } else {
            // The delayed task runs on the handler's looper after 200 ms.
            this.handler.postDelayed(new PostTaskRunnable(this), 200L);
        }
    }

    public void fetchVersionInfo() {
        // The message is obtained before the request so the failure path can send it too.
        Message msg = this.handler.obtainMessage();
        BaseApiRequest reporter = ReporterFactory.createApi(activity);

        try {
            updateInfo = reporter.fetchLatestVersion(activity);
            if (updateInfo != null) {
                String info = updateInfo.getPath();
                this.forceUpdate = updateInfo.getTag();
                // A non-empty path posts 1 and an empty one 4; a null response or any exception
                // posts 5.
                if (null != info && !info.equals("")) {
                    msg.what = 1;// 需要有版本更新
                } else {
                    msg.what = 4;
                }
            } else {
                msg.what = 5;
            }
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 5;
            handler.sendMessage(msg);
        }
    }

}
