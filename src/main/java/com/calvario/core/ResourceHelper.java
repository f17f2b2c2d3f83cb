package com.calvario.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvario.appshop.views.HD30ViewActivity;
import com.calvario.appshop.views.HDDetailNewActivity;
import com.calvario.sample.MApplication;
import com.calvario.user.views.HDLoginActivity;
import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.util.FileCache;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The calvario twin of cyratec's CCommon: looks resources up by name in this app's package, and
 * holds the shared title, dialog, network, install and report helpers. AppUtil is the same class
 * under a second name, so getInstance hands out one AppUtil for both names.
 */
public class ResourceHelper {

    private static AppUtil instance;

    /**
     * Installed-app snapshot, one row per package: "versionCode§versionName§label". "isHave" marks
     * that a snapshot was written (UserAppInitThread reads it).
     */
    private static final String APP_PREFS = "calvario_userAPP";

    private final CCommon common = new CCommon();

    public static synchronized AppUtil getInstance() {
        if (instance == null) {
            instance = new AppUtil();
        }
        return instance;
    }

    // ---- resources by name ----

    public int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public int getAnimId(Context context, String name) {
        return getResourceId(context, name, "anim");
    }

    public int getColorId(Context context, String name) {
        return getResourceId(context, name, "color");
    }

    public int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public int getStringId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    public int getStyleId(Context context, String name) {
        return getResourceId(context, name, "style");
    }

    public String getStringResource(Context context, String name) {
        return context.getString(getStringId(context, name));
    }

    /**
     * An unknown name gives id 0, and inflating id 0 throws Resources.NotFoundException.
     */
    public View inflateLayout(Context context, String name) {
        return LayoutInflater.from(context).inflate(getLayoutId(context, name), null);
    }

    public View findViewByName(Context context, String name, View parent) {
        return parent.findViewById(getResourceId(context, name, "id"));
    }

    // ---- metrics ----

    public float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Scales by densityDpi/160 and truncates, as CCommon.dip2px.
     */
    public int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().densityDpi / 160.0f);
    }

    /**
     * Scales a value laid out for a 480 px wide screen to the real width.
     */
    public int scaleWidth(Activity activity, float value) {
        return (int) (activity.getResources().getDisplayMetrics().widthPixels * value / 480.0f);
    }

    /**
     * Scales a value laid out for an 800 px tall screen to the real height.
     */
    public int scaleHeight(Activity activity, float value) {
        return (int) (activity.getResources().getDisplayMetrics().heightPixels * value / 800.0f);
    }

    // ---- bitmaps and drawables ----

    public Bitmap toRoundedCorners(Bitmap bitmap, int radius) {
        return common.toRoundCorner(bitmap, radius);
    }

    public Bitmap toCircleBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The circle is the mask; SRC_IN keeps the centred square of the bitmap inside it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
                new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * A circle bitmap with a ring of the given colour, a twentieth of the size wide, drawn over its
     * edge.
     */
    public Bitmap toCircleBitmapWithBorder(Bitmap bitmap, int color) {
        // NinePointCodeView passes the decode of each photo slot, null for an empty one.
        if (bitmap == null)
            return null;
        Bitmap output = toCircleBitmap(bitmap);
        int size = output.getWidth();
        float stroke = Math.max(1f, size / 20f);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f - stroke / 2f, paint);
        return output;
    }

    /**
     * Decode options whose power-of-two sample size keeps the image within width x height.
     */
    public BitmapFactory.Options calculateDecodeOptions(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0
                && (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return options;
    }

    /**
     * normalRes shows by default; pressedRes while selected, pressed or focused.
     */
    public StateListDrawable createStateDrawable(Context context, int normalRes, int pressedRes) {
        return common.getSelectorSelectPressFocus(context, normalRes, pressedRes);
    }

    /**
     * After running out of memory: every collected bitmap is recycled and its view shows the named
     * drawable instead.
     */
    public void resetImageViews(Activity activity, List views, List bitmaps, String drawableName) {
        int resId = getDrawableId(activity, drawableName);
        for (int i = 0; i < views.size(); i++) {
            ((ImageView) views.get(i)).setImageResource(resId);
        }
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = (Bitmap) bitmaps.get(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
        System.gc();
    }

    // ---- device and network ----

    /**
     * "_NO_NETWORK", "_WIFI_NETWORK", "_3G_NETWORK", "_4G_NETWORK", "_2G_NETWORK" or "_CONN_NETWORK".
     */
    public String getNetworkType(Context context) {
        return common.checkNetworkInfo(context);
    }

    public String checkNetworkInfo(Activity activity) {
        return getNetworkType(activity);
    }

    public boolean isWifiEnabled(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    /**
     * Read through the hidden getMobileDataEnabled, the counterpart of the setter
     * LockScreenController calls. Where it can't be reached, data reads as off.
     */
    public boolean isMobileDataEnabled(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(manager);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isScreenOn(Context context) {
        return common.isScreenOn(context);
    }

    public boolean isSdCardMounted() {
        return common.isHaveSdcardOn();
    }

    /**
     * Free space in MB on external storage, or where the app caches when none is mounted.
     */
    public long getAvailableSpaceMb(Context context) {
        return common.freeSpaceSdcardOn(context);
    }

    public String getOsSdk(Context context) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getAppPackage(Context context) {
        return context.getPackageName();
    }

    /**
     * AppCache.appId, filled from the stored "appid" while it still holds the default "0".
     */
    public String getAppId(Context context) {
        if ("0".equals(AppCache.appId)) {
            AppCache.appId = context.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE).getString("appid", "0");
        }
        return AppCache.appId;
    }

    // ---- logging ----

    public void logDebug(String tag, String msg) {
        if (AppConfig.getInstance().logDebugEnabled) {
            Log.d(tag, msg);
        }
    }

    public void logInfo(String tag, String msg) {
        if (AppConfig.getInstance().logEnabled) {
            Log.i(tag, msg);
        }
    }

    public void logWarn(String tag, String msg) {
        if (AppConfig.getInstance().logWarnEnabled) {
            Log.w(tag, msg);
        }
    }

    // ---- formatting ----

    /**
     * Bytes as "1.50MB", "2.00KB" or "12.00B"; "0B" for empty or bad input.
     */
    public String formatFileSize(String size) {
        return common.dealAppsize(size);
    }

    /**
     * Download counts rounded down to their bucket, such as "3万次".
     */
    public String formatCount(String count) {
        return common.dealDownloadnum(count);
    }

    /**
     * A 0–100 score as 0–10 stars with one decimal; 0 for empty or bad input.
     */
    public float parseRating(String score) {
        return common.dealAppstar(score);
    }

    public String buildBannerType(String baseType, String index) {
        return common.buildBannerType(baseType, index);
    }

    /**
     * Eight random digits, zero-padded.
     */
    public String randomNumber() {
        return common.getRandShareid();
    }

    /**
     * Whole calendar days from the first time to the second, counted between local midnights.
     */
    public int dayOfMonthDiff(long from, long to) {
        return (int) ((startOfDay(to) - startOfDay(from)) / (24L * 60 * 60 * 1000));
    }

    private long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The zone offset is added so that days stay whole across daylight-saving changes.
        return calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
    }

    // ---- title bar, dialogs, notifications ----

    /**
     * Sets the text of the screen's "title" view.
     */
    public void setTitle(Activity activity, String title) {
        TextView titleView = (TextView) findViewByName(activity, "title", activity.getWindow().getDecorView());
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Binds the screen's "back" view. A null listener finishes the activity.
     */
    public void setBackClickListener(Activity activity, View.OnClickListener listener) {
        View back = findViewByName(activity, "back", activity.getWindow().getDecorView());
        if (back != null) {
            back.setOnClickListener(listener != null ? listener : new TitleBackListener(activity));
        }
    }

    /**
     * The spinning loading dialog with its message.
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        View view = inflateLayout(context, "calvario_loading_dialog");
        ImageView image = (ImageView) findViewByName(context, "calvario_loading_img2", view);
        TextView tip = (TextView) findViewByName(context, "calvario_tipTextView", view);
        image.startAnimation(AnimationUtils.loadAnimation(context, getAnimId(context, "calvario_loading_animation")));
        tip.setText(msg);
        Dialog dialog = new Dialog(context, getStyleId(context, "calvario_FullHeightDialog"));
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    /**
     * A two-button prompt. Either button closes it before its listener runs. With no ok listener
     * the ok button opens the login screen: the prompts that pass none ask the user to log in.
     */
    public void showOkDialog(Context context, String cancelText, String okText, String msg,
                             View.OnClickListener okListener, View.OnClickListener cancelListener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        View view = inflateLayout(context, "lock_ok_dialog");
        ((TextView) findViewByName(context, "title", view)).setText(msg);
        TextView cancel = (TextView) findViewByName(context, "cancel", view);
        TextView ok = (TextView) findViewByName(context, "ok", view);
        cancel.setText(cancelText);
        ok.setText(okText);
        cancel.setOnClickListener(new PromptButtonListener(dialog, cancelListener, null));
        ok.setOnClickListener(new PromptButtonListener(dialog, okListener,
                okListener == null ? loginIntent(context) : null));
        dialog.setContentView(view);
        dialog.show();
    }

    public void showDialog(Context context, String cancelText, String okText, String msg,
                           View.OnClickListener okListener, View.OnClickListener cancelListener) {
        showOkDialog(context, cancelText, okText, msg, okListener, cancelListener);
    }

    private Intent loginIntent(Context context) {
        Intent intent = new Intent(context, HDLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * A notification with the app's name as title. Touching it starts the target activity, or
     * broadcasts the target receiver's class name (the action LockScreenController registers
     * LoginRedirectReceiver under).
     */
    public void showNotification(Context context, String text, int id, Class<?> target) {
        PendingIntent intent;
        if (BroadcastReceiver.class.isAssignableFrom(target)) {
            intent = PendingIntent.getBroadcast(context, id, new Intent(target.getName()),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent start = new Intent(context, target);
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent = PendingIntent.getActivity(context, id, start, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(getDrawableId(context, "lock_logo"))
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setTicker(text)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    // ---- screens ----

    /**
     * Opens the shop's page for a view code ("27" feedback, "reComment" comment, "bigimg" big
     * images, ...); HD30ViewActivity picks the page from AppConfig.description. The comment page
     * is started for result 1000, on which HDDetailNewActivity reloads its comments tab.
     */
    public void openActivity(Activity activity, String code) {
        AppConfig.getInstance().description = code;
        Intent intent = new Intent(activity, HD30ViewActivity.class);
        intent.putExtra("fromView", code);
        activity.startActivityForResult(intent, "reComment".equals(code) ? 1000 : -1);
    }

    /**
     * Opens the detail page of an app; fromView is the channel code the page reports with.
     */
    public void openDetail(Activity activity, AdData item, String fromView) {
        AppConfig.getInstance().currentItem = item;
        AppConfig.getInstance().name = fromView;
        activity.startActivity(new Intent(activity, HDDetailNewActivity.class));
    }

    /**
     * Shows the images full screen, starting at index.
     */
    public void openBigImage(Activity activity, int index, List items) {
        AppConfig.getInstance().itemList = items;
        AppConfig.getInstance().pageNumber = index;
        openActivity(activity, "bigimg");
    }

    /**
     * Clears the shared download state when a page opened from a broadcast closes, as
     * CCommon.DestroyForDeal does for the coin side.
     */
    public void onReset(Context context) {
        if (AppCache.downloadMap != null) {
            AppCache.downloadMap.clear();
        }
        if (AppCache.cacheMap != null) {
            AppCache.cacheMap.clear();
        }
        if (AppCache.resultMap != null) {
            AppCache.resultMap.clear();
        }
        if (AppCache.pendingTasks != null) {
            AppCache.pendingTasks.clear();
        }
        AppCache.loader = null;
        AppCache.cacheLoader = null;
    }

    // ---- installed apps and apk files ----

    /**
     * Rewrites the installed-app snapshot from PackageManager. Only non-system apps are kept.
     */
    public void refreshInstalledApps(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE).edit();
        try {
            PackageManager manager = context.getPackageManager();
            List<PackageInfo> packs = manager.getInstalledPackages(0);
            editor.clear();
            for (PackageInfo p : packs) {
                if (p.applicationInfo != null && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    editor.putString(p.packageName, p.versionCode + "§" + p.versionName + "§"
                            + p.applicationInfo.loadLabel(manager));
                }
            }
            editor.putString("isHave", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    /**
     * The snapshot row of the item's package, split into code, name and label; null when the
     * package is not in the snapshot. An empty snapshot is built first.
     */
    private String[] installedRow(Context context, AdData item) {
        SharedPreferences prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        if (!StringUtil.isNonEmptyString(prefs.getString("isHave", ""))) {
            refreshInstalledApps(context);
        }
        String pkg = packageOf(item);
        if (!StringUtil.isNonEmptyString(pkg)) {
            return null;
        }
        String[] row = prefs.getString(pkg, "").split("§");
        return row.length == 3 ? row : null;
    }

    /**
     * Download records carry the package as appPackageName, server lists as packageName.
     */
    private String packageOf(AdData item) {
        return StringUtil.isNonEmptyString(item.getAppPackageName()) ? item.getAppPackageName() : item.getPackageName();
    }

    /**
     * Download records carry the version code as appCode, server lists as id.
     */
    private long codeOf(AdData item) {
        return item.getAppCode() > 0 ? item.getAppCode() : item.getId();
    }

    /**
     * True when the app is installed at the item's version code or later. Where the snapshot
     * says otherwise PackageManager is asked.
     */
    public boolean isPackageInstalled(Context context, AdData item) {
        String[] row = installedRow(context, item);
        try {
            if (row != null && Long.parseLong(row[0]) >= codeOf(item)) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            return context.getPackageManager().getPackageInfo(packageOf(item), 0).versionCode >= codeOf(item);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fills the item's download state from its download record, or from the installed-app
     * snapshot when it has none: 3 when the server has a newer version, 22 when installed. The
     * item itself is changed and returned.
     */
    public AdData fillAppInfo(Context context, AdData item) {
        try {
            fillState(context, item, new AdDbHelper(context).loadDownloadMap(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * fillAppInfo over a list page, each item tagged with the list's menu id. Apps already
     * installed and never downloaded are left out.
     */
    public List<AdData> attachAppState(Activity activity, List items, String menuId) {
        List<AdData> result = new ArrayList<AdData>();
        try {
            HashMap downloads = new AdDbHelper(activity).loadDownloadMap();
            for (Object obj : items) {
                AdData item = (AdData) obj;
                if (fillState(activity, item, downloads, menuId)) {
                    result.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the whole page is kept; items handled before keep their changes.
            result.clear();
            result.addAll(items);
        }
        return result;
    }

    /**
     * Returns false for an installed app without a download record.
     */
    private boolean fillState(Context context, AdData item, HashMap downloads, String menuId) {
        if (menuId != null) {
            item.setMenuId(menuId);
        }
        AdData record = (AdData) downloads.get(item.getAppLink());
        if (record != null) {
            item.setDownloadSize(record.getDownloadSizeValue());
            item.setFileSize(record.getFileSizeValue());
            item.setSetupStatus(record.getSetupStatus());
            return true;
        }
        item.setDownloadSize(0);
        item.setFileSize(0);
        item.setSetupStatus(0);
        String[] row = installedRow(context, item);
        if (row == null) {
            return true;
        }
        long installed = Long.parseLong(row[0]);
        item.setSetupStatus(codeOf(item) > installed ? 3 : 22);
        return menuId == null;
    }

    /**
     * The apk's file name in the download folder: the MD5 of the url plus its extension.
     */
    public String getApkFileName(String url) {
        return common.convertUrlToFileName(url);
    }

    /**
     * Starts the installer for the apk downloaded from url; false when the file is missing.
     */
    public boolean installApk(Context context, String url) {
        try {
            File apk = new FileCache(context, 1).getFile_apk(getApkFileName(url));
            if (!apk.isFile()) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void deleteApk(Context context, String url) {
        try {
            new FileCache(context, 1).getFile_apk(getApkFileName(url)).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the installed app; false when it has no launcher entry or can't be started.
     */
    public boolean launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks the lock menu items against the stored ones before they replace them: an item stored
     * before keeps its place and its shown/hidden state, a new one goes after them in the server's
     * sortindex order. Orders the list by place, in place; the same list is returned.
     */
    public List sortByRank(Context context, List items) {
        List stored = new AdDbHelper(context).queryLockMenus(false, false);
        Map<String, LockMenuBean> byId = new HashMap<String, LockMenuBean>();
        for (Object o : stored) {
            byId.put(((LockMenuBean) o).getMenuId(), (LockMenuBean) o);
        }
        sortBy(items, false);
        int next = stored.size();
        for (Object o : items) {
            LockMenuBean item = (LockMenuBean) o, old = byId.get(item.getMenuId());
            item.setPosition(old != null ? old.getPosition() : next++);
            if (old != null) {
                item.setIsShow(old.getIsShow());
            }
        }
        sortBy(items, true);
        return items;
    }

    private static void sortBy(List items, final boolean byPlace) {
        Collections.sort(items, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                int left = byPlace ? ((LockMenuBean) a).getSortOrder() : ((LockMenuBean) a).getSortIndex();
                int right = byPlace ? ((LockMenuBean) b).getSortOrder() : ((LockMenuBean) b).getSortIndex();
                return left < right ? -1 : (left == right ? 0 : 1);
            }
        });
    }

    // ---- reports ----

    /**
     * A coin-side click record for the ad, sent with CCommon.sendClickAD.
     */
    public RequestAD buildRequestAD(ResponseAD ad, String clickType, String clickStatus, String inId) {
        RequestAD request = new RequestAD();
        request.setClicktype(clickType);
        request.setClickstatus(clickStatus);
        request.setReqid(ad.getReqid());
        request.setAdid(ad.getAdid());
        request.setId(ad.getId());
        request.setMenuid(ad.getMenuId());
        request.setP_recomid(ad.getP_recomid());
        request.setKeyid(ad.getKeyid());
        request.setInid(inId);
        return request;
    }

    /**
     * Failed reports are stored for a later send: tag 3 when the server rejected them, 2
     * otherwise. Returns whether the server took them ("100").
     */
    private boolean markFailed(PushInfo result, List reports) {
        if (result != null && "100".equals(result.getCode())) {
            return false;
        }
        int tag = result != null && ("101001".equals(result.getCode()) || "201001".equals(result.getCode())) ? 3 : 2;
        for (Object report : reports) {
            ((AdReportEntity) report).setLevel(tag);
        }
        return true;
    }

    /**
     * Click reports (AdReportEntity). Those the server doesn't take are kept in the click log.
     */
    public void uploadAppList(Context context, List reports) {
        PushInfo result = null;
        try {
            result = DataManager.getInstance().sendClickAd(context,
                    ReporterFactory.createApi(context).buildListParams(context, reports));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (markFailed(result, reports)) {
            new AdDbHelper(context).insertSendClickLogs(reports);
        }
    }

    /**
     * Show reports. Those the server doesn't take are kept in the show log.
     */
    public void uploadShowData(Context context, List reports) {
        PushInfo result = null;
        try {
            result = DataManager.getInstance().sendShowAd(context,
                    ReporterFactory.createApi(context).buildSignedListParams(context, reports));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (markFailed(result, reports)) {
            new AdDbHelper(context).insertSendShowLogs(reports);
        }
    }

    /**
     * Share reports, sent off the calling thread (the share button calls this on the UI thread).
     */
    public void reportDownloadList(Activity activity, List reports) {
        MApplication.executor.execute(new ShareReportTask(this, activity, reports));
    }

    /**
     * Those the server doesn't take are kept in the share log.
     */
    void sendShareReport(Context context, List reports) {
        PushInfo result = null;
        try {
            result = DataManager.getInstance().sendShareAd(context,
                    ReporterFactory.createApi(context).buildEncryptedListParams(context, reports));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (markFailed(result, reports)) {
            new AdDbHelper(context).insertSendShareLogs(reports);
        }
    }

    /**
     * Favourite (store) reports.
     */
    public void uploadList(Context context, List reports) {
        try {
            DataManager.getInstance().sendStoreAd(context,
                    ReporterFactory.createApi(context).buildEncodedListParams(context, reports));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends feedback items of the given type; the reply's code is "100" on success.
     */
    public PushInfo requestAdList(Activity activity, List reports, int type) {
        try {
            return DataManager.getInstance().sendFeedback(activity,
                    ReporterFactory.createApi(activity).buildPagedListParams(activity, reports, type));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reports the app's own update (clicktype, clickstatus, pak, version, code of the item) off the
     * calling thread; the update screens call this on the UI thread.
     */
    public void reportApp(Activity activity, AdData item) {
        MApplication.executor.execute(new UpdateReportTask(this, activity, item));
    }

    void sendUpdateReport(Context context, AdData item) {
        try {
            DataManager.getInstance().sendClickAd(context,
                    ReporterFactory.createApi(context).buildSignedRequestParams(context, item));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An operation record with no extra parameters; see submitBackgroundTask.
     */
    public void startTask(Context context, String id, int recordType, int type) {
        submitBackgroundTask(context, id, recordType, type, 0, null, null);
    }

    /**
     * Sends an operation record off the calling thread. recordType picks the record (1 screen, 2
     * unlock, 3 button, 4 shortcut, 5 request, 6 tx); key/value is one extra parameter when key is
     * given. A record the server doesn't take is stored in opt_record.
     */
    public void submitBackgroundTask(Context context, String id, int recordType, int type, int clickType,
                                     String key, String value) {
        String[] extras = key != null ? new String[] {key, value} : null;
        MApplication.executor.execute(new OptRecordTask(this, context, id, recordType, type, clickType, extras));
    }

    void sendOptRecord(Context context, String id, int recordType, int type, int clickType, String[] extras) {
        PushInfo result = null;
        try {
            result = DataManager.getInstance().sendOptRecord(context,
                    ReporterFactory.createApi(context).buildPagedParams(context, id, recordType, type, clickType, extras));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null || !"100".equals(result.getCode())) {
            new AdDbHelper(context).insertOptRecord(id, recordType, type, clickType, extras);
        }
    }

    /**
     * Reloads the coin balance from the coin server.
     */
    public void requestXcoin(Context context) {
        new CRemoteService(context).getXcoin(context);
    }

    /**
     * Builds the installed-app snapshot off the calling thread when none is stored yet.
     */
    public void prefetchAsync(Context context) {
        new UserAppInitThread(null, context).start();
    }

    public void startPrefetchThread(Activity activity) {
        prefetchAsync(activity);
    }
}
