/*
 * Routes system broadcasts and its own alarm and push-ad broadcasts by action string, and accepts
 * each action either as is or with an "apkplug." prefix. Device events such as boot, connectivity,
 * power and screen changes re-arm a repeating alarm. The alarm action and three push-ad actions
 * first check that the bundled "packname" is this app, then hand the work to AlarmJobThread or
 * PushAdManager. An entry action parses a key=value string, opens one of several activities and
 * queues a click report. Every broadcast overwrites appContext, which handleAction, flushPending
 * and the static accessors read. Package names placed in pendingPackages through
 * setPendingPackages become install reports in send.
 */
package com.calvario.common.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.calvario.appshop.views.HD30ViewActivity;
import com.calvario.appshop.views.HDBrowserActivity;
import com.calvario.appshop.views.HDDetailNewActivity;
import com.calvario.lock.service.StarLockService;
import com.calvario.push.views.HDPushActivity;
import com.calvario.sample.MApplication;
import com.calvario.core.AppConfig;
import com.calvario.core.ResourceHelper;
import com.calvario.core.AppCache;
import com.calvario.core.AppConfig2;
import com.calvario.core.AdReportEntity;
import com.calvario.core.AdData;
import com.calvario.core.AdDbHelper;
import com.calvario.core.AdRequest;
import com.calvario.core.DownloadScheduler;
import com.calvario.core.WorkerTask;
import com.calvario.core.ClickReportTask;
import com.calvario.core.PushIconCallback;
import com.calvario.core.AlarmJobThread;
import com.calvario.core.InstallReportTask;
import com.calvario.core.SendDoneThread;
import com.calvario.core.PushAdManager;
import com.calvario.core.StringUtil;
import com.calvario.core.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 闹钟及系统事件广播接收器
 */
public class HDALMBC extends BroadcastReceiver {

	private String logTag = "HDALMBC";
	private ResourceHelper helper = ResourceHelper.getInstance();
	/**
	 * Action carried by the repeating alarm that scheduleAlarm sets; onReceive matches it with and
	 * without the "apkplug." prefix.
	 */
	private String elitorClockAction = "com.calvario.hdSDK.action.ELITOR_CLOCK";	
	private String pushAdConfigClockAction = "com.calvario.hdSDK.action.PUSHAD_CONFIG_CLOCK";
	private String pushAdGetDataClockAction = "com.calvario.hdSDK.action.PUSHAD_GETDATA_CLOCK";
	private String pushAdHeartClockAction = "com.calvario.hdSDK.action.PUSHAD_HEART_CLOCK";
	/**
	 * Set from each received broadcast; stays null until onReceive has run at least once.
	 */
	private Context appContext = null;
	/**
	 * Built once per receiver instance; runWorker executes its WorkerTask.
	 */
	private Thread workerThread = new Thread(new WorkerTask(this));
	/**
	 * Keys are package names, and send reads only the keys; send also sets this field to null once
	 * it has been drained.
	 */
	private HashMap pendingPackages = new HashMap();

	/**
	 * Reads the "action" extra as '&'-separated key=value pairs and fills any key that stays empty
	 * from the bundle extra of the same name. It acts only when packagename equals this app's
	 * package. Example: "id=42&type=1&source=s&packagename=<own package>" gives idString "42" and
	 * typeString "1", which opens HDDetailNewActivity.
	 */
	private void handleAction(Intent intent) {
		if(intent != null){
			String actionString = intent.getStringExtra("action");
			helper.logDebug("", "action="+actionString);
			String packagenameString = "";
			String typeString = "";
			String sourceString = "";
			String idString = "";
			String urlString = "";
			// The literal text "null" is treated the same as a missing extra.
			if(actionString != null && !"null".equals(actionString)){
				String[] actions = actionString.split("&");
				helper.logDebug("", "actions="+actions);
				for (int i = 0; i < actions.length; i++) {
					// "id=" must begin the pair, while the other keys are found anywhere in it; a
					// pair that matches several keys is assigned to the first matching branch
					// only.
					if(actions[i].startsWith("id=")){
						idString = actions[i].substring("id=".length());
						helper.logDebug("", "id="+idString);
					}else if(actions[i].contains("url=")){
						// Keeps everything after the first "url=", so later '=' characters
						// survive, but a URL containing '&' was already cut at the split above.
						urlString = actions[i].substring(actions[i].indexOf("url=") + "url=".length());
						helper.logDebug("", "url="+urlString);
					}else if(actions[i].contains("type=")){
						typeString = actions[i].replace("type=", "");
						helper.logDebug("", "type="+typeString);
					}else if(actions[i].contains("source=")){
						sourceString = actions[i].replace("source=", "");
						helper.logDebug("", "source="+sourceString);
					}else if(actions[i].contains("packagename=")){
						packagenameString = actions[i].replace("packagename=", "");
						helper.logDebug("", "packagename="+packagenameString);
					}
				}
			}
			Bundle bundle = intent.getExtras();
			// Bundle.getString returns null for an absent key, so these fallbacks can leave null
			// values; the null check below guards packagenameString.
			if(bundle != null && "".equals(packagenameString)){
				packagenameString = bundle.getString("packagename");
			}
			if(bundle != null && "".equals(typeString)){
				typeString = bundle.getString("type");
			}
			if(bundle != null && "".equals(sourceString)){
				sourceString = bundle.getString("source");
			}
			if(bundle != null && "".equals(idString)){
				idString = bundle.getString("id");
			}
			if(bundle != null && "".equals(urlString)){
				urlString = bundle.getString("url");
			}
			// Broadcasts that name another package, or no package, are ignored.
			if(packagenameString != null && StringUtil.isNonEmptyString(packagenameString) && packagenameString.equals(this.appContext.getPackageName())){
				AdData currentItem = new AdData();
				currentItem.setClickType(typeString);
				// The source is stored globally before branching, for every click type.
				AppConfig.getInstance().defaultCode = sourceString;
				// Type "1" stores the ad id in the shared AppConfig item. NEW_TASK is needed on
				// every start here because the context is not an Activity.
				if (StringUtil.isNonEmptyString(currentItem.getClickType()) && currentItem.getClickType().equals("1")) {// 单个应用
					currentItem.setAdId(idString);
					AppConfig.getInstance().currentItem = currentItem;
					AppConfig.getInstance().name = "19";
					intent = new Intent();
					intent.putExtra("isBC", true);
					intent.setClass(appContext, HDDetailNewActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startActivity(intent);
				}else if (StringUtil.isNonEmptyString(currentItem.getClickType()) && currentItem.getClickType().equals("2")) {// 多个应用
					// Type "2" takes item ids from the url value, separated by '§'. Example: "a§b"
					// yields two AdData entries, ids "a" and "b", shown from page 0.
					String[] idString1 = urlString.split("\u00a7");
					List<AdData> adList = new ArrayList<AdData>();
					for (int i = 0; i < idString1.length; i++) {
						AdData ad = new AdData();
						ad.setItemId(idString1[i]);
						ad.setClickSource("bigimgOF_RecomClick");
						adList.add(ad);
					}
					AppConfig.getInstance().itemList = adList;
					AppConfig.getInstance().pageNumber = 0;
					intent = new Intent();
					AppConfig.getInstance().description = "bigimg";
					intent.setClass(appContext, HD30ViewActivity.class);
					intent.putExtra("isBC", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startActivity(intent);
				}else if (StringUtil.isNonEmptyString(currentItem.getClickType()) && currentItem.getClickType().equals("3")) {//网页
					// Type "3" passes the url value unchanged to the browser activity.
					intent = new Intent(appContext,HDBrowserActivity.class);
					intent.putExtra("isBC", true);
					intent.putExtra("url", urlString);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startActivity(intent);
				}else if (StringUtil.isNonEmptyString(currentItem.getClickType()) && currentItem.getClickType().equals("5")) {
					// Types "5" and "6" build the same intent, differing only in adclicktype.
					// Title, recom, key and in ids come from an AdData on which only the click
					// type and target id were set.
					currentItem.setTargetId(idString);
					intent = new Intent(appContext,HD30ViewActivity.class);
					intent.putExtra("isBC", true);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromView", "32");
					bundle1.putString("keywords", currentItem.getTitle());
					bundle1.putString("p_recomid", currentItem.getRecomId());
					bundle1.putString("keyid", currentItem.getKeyId());
					bundle1.putString("inid", currentItem.getInId());
					bundle1.putString("adclicktype", currentItem.getClickType());
					intent.putExtras(bundle1);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startActivity(intent);
				}else if (StringUtil.isNonEmptyString(currentItem.getClickType()) && currentItem.getClickType().equals("6")) {
					currentItem.setTargetId(idString);
					intent = new Intent(appContext,HD30ViewActivity.class);
					intent.putExtra("isBC", true);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromView", "32");
					bundle1.putString("keywords", currentItem.getTitle());
					bundle1.putString("p_recomid", currentItem.getRecomId());
					bundle1.putString("keyid", currentItem.getKeyId());
					bundle1.putString("inid", currentItem.getInId());
					bundle1.putString("adclicktype", currentItem.getClickType());
					intent.putExtras(bundle1);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startActivity(intent);
				}else if(StringUtil.isNonEmptyString(currentItem.getClickType()) && currentItem.getClickType().equals("7")){
				}
				// 拼装广告数据
				List<AdReportEntity> aalist = new ArrayList<AdReportEntity>();
				// Every type reaches this point, including "7" and unknown values. The code is
				// "15" for type 5, "16" for type 6 and "6" otherwise, and the path is "111" only
				// when the mode is 3.
				AdReportEntity adReportEntity = new AdReportEntity();
				if (StringUtil.isNonEmptyString(currentItem.getClickType()) && currentItem.getClickType().equals("5")) {
					adReportEntity.setCode("15");
				} else if (StringUtil.isNonEmptyString(currentItem.getClickType()) && currentItem.getClickType().equals("6")) {
					adReportEntity.setCode("16");
				} else {
					adReportEntity.setCode("6");
				}
				if (currentItem.getMode() == 3) {
					adReportEntity.setPath("111");
				} else {
					adReportEntity.setPath("0");
				}
				adReportEntity.setLabel(currentItem.getReqId());
				adReportEntity.setId(currentItem.getAdId());
				adReportEntity.setNote(currentItem.getStatusCode());
				aalist.add(adReportEntity);
				// 发送广告相关数据
				MApplication.executor.execute(new ClickReportTask(this, aalist));
			}
		}
	}

	/**
	 * Does nothing when the map is null or empty; in that case send, and so SendDoneThread, is
	 * skipped.
	 */
	private void flushPending() {
		if (pendingPackages != null && pendingPackages.size() > 0) {
			helper.logDebug(logTag, "=====+++++ 应该要去发送service ++++=====");
			send(appContext);
		}
	}

	/**
	 * Because run() is called directly, WorkerTask executes synchronously on the caller's thread.
	 */
	private void runWorker() {
		if (!workerThread.isAlive()) {
			workerThread.run();
		}
	}

	/**
	 * When AppConfig2 is enabled, it first starts the record thread and applies
	 * handleNetworkState. It always cancels the alarm and re-arms it only while the screen is on,
	 * so when the screen is off it leaves the alarm cancelled.
	 */
	private void scheduleAlarm(Context context, String action) {
		if (AppConfig2.getInstance().enabled) {
			new PushAdManager(context).startRecordThread();
			handleNetworkState(context);
		}
		Intent intent = new Intent(elitorClockAction);
		Bundle bundle = new Bundle();
		bundle.putString("packname", helper.getAppPackage(context));
		helper.logDebug("battery", "enter alarm set");
		intent.putExtras(bundle);
		// Same action and request code 0 make this PendingIntent match the earlier one (extras are
		// not part of the match), so cancel removes the previous alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		if (helper.isScreenOn(context)) {
			helper.logDebug("battery", "set repeating alarm");
			// The first alarm fires immediately; later ones follow at the fixed interval.
			long firstTime = System.currentTimeMillis();
			// 每15分钟重复一次
			am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, 900000L, sender);
		}

	}

	/**
	 * Runs the alarm job on a new thread so onReceive can return quickly.
	 */
	public void doJob(Context context, ActivityManager am) {
		AlarmJobThread job = new AlarmJobThread(this, context, am);
		job.start();
	}

	/**
	 * 广播接收器处理逻辑
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// StarLockService is started for every broadcast, before the action is examined.
		Intent intent2 = new Intent(context,StarLockService.class);
		context.startService(intent2);
		appContext = context;
		String action = "";
		Bundle bundle = null;
		// A null intent leaves action as "", which matches none of the first comparisons.
		if (intent != null) {
			action = intent.getAction();
			bundle = intent.getExtras();
		}
		helper.logDebug(logTag, "==action名称是==" + action + "====");
		// 系统事件（含apkplug前缀的同名事件）时重新设置闹钟
		if (action.equals("android.intent.action.BOOT_COMPLETED")
				|| action.equals("apkplug.android.intent.action.BOOT_COMPLETED")
				|| action.equals("android.intent.action.REBOOT")
				|| action.equals("apkplug.android.intent.action.REBOOT")
				|| action.equals("android.net.conn.CONNECTIVITY_CHANGE") 
				|| action.equals("apkplug.android.net.conn.CONNECTIVITY_CHANGE")
				|| action.equals("android.intent.action.AIRPLANE_MODE") 
				|| action.equals("apkplug.android.intent.action.AIRPLANE_MODE")
				|| action.equals("android.intent.action.INPUT_METHOD_CHANGED") 
				|| action.equals("apkplug.android.intent.action.INPUT_METHOD_CHANGED")
				|| action.equals("android.intent.action.ACTION_POWER_CONNECTED") 
				|| action.equals("apkplug.android.intent.action.ACTION_POWER_CONNECTED")
				|| action.equals("android.intent.action.ACTION_POWER_DISCONNECTED") 
				|| action.equals("apkplug.android.intent.action.ACTION_POWER_DISCONNECTED")
				|| action.equals("android.intent.action.SCREEN_ON") 
				|| action.equals("apkplug.android.intent.action.SCREEN_ON")
				|| action.equals("android.intent.action.SCREEN_OFF") 
				|| action.equals("apkplug.android.intent.action.SCREEN_OFF")) {
			scheduleAlarm(context, action);
		} else if (action.equals(elitorClockAction)
				|| action.equals("apkplug." + elitorClockAction)) {

			// The job runs only for alarms this app set, identified by the bundled package name.
			if (bundle != null) {
				String packname = bundle.getString("packname");
				helper.logDebug("battery", "enter elitor clock");
				if (packname != null && packname.equals(helper.getAppPackage(context))) {
					ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					doJob(context, am);
				}
			}
			// With the screen off, scheduleAlarm cancels the repeating alarm without re-arming it,
			// so alarms stop until one of the system events above re-arms them.
			if (!helper.isScreenOn(context)) {
				helper.logDebug("battery", "stop repeating alarm");
				scheduleAlarm(context, action);
			}
		} else if (action.equals(pushAdConfigClockAction) || action.equals("apkplug." + pushAdConfigClockAction)) {
			// Each push-ad alarm runs only when its packname extra equals this app's package.
			if (bundle != null) {
				String packname = bundle.getString("packname");
				if (packname != null && packname.equals(helper.getAppPackage(context))) {
					PushAdManager manager = new PushAdManager(context);
					manager.startConfigThread();
				}
			}
		} else if (action.equals(pushAdGetDataClockAction) || action.equals("apkplug." + pushAdGetDataClockAction)) {
			if (bundle != null) {
				String packname = bundle.getString("packname");
				if (packname != null && packname.equals(helper.getAppPackage(context))) {
					helper.logDebug(logTag, "----展示数据闹钟----展示完数据马上拿新数据----");
					PushAdManager manager = new PushAdManager(context);
					// Pending ads are shown first, then fresh data is requested.
					manager.showPendingAds();
					manager.startGetDataThread();
				}
			}
		} else if (action.equals(pushAdHeartClockAction) || action.equals("apkplug." + pushAdHeartClockAction)) {
			if (bundle != null) {
				String packname = bundle.getString("packname");
				if (packname != null && packname.equals(helper.getAppPackage(context))) {
					PushAdManager manager = new PushAdManager(context);
					manager.startHeartbeatThread();
				}
			}
		} else if (action.equals("com.calvario.hdSDK.action.DOWNPUSHEND") && bundle != null) {
			// 推广下载
			if (bundle != null) {
				// The ad is shown by its download url only if allPushValid returns true and the
				// package matches.
				AdDbHelper dbHelper = new AdDbHelper(context);
				Boolean hasValidPush = dbHelper.allPushValid();
				String packagename = bundle.getString("packname");
				String path = bundle.getString("downurl");
				if (hasValidPush) {
					if (packagename != null && packagename.equals(helper.getAppPackage(context))) {
						new PushAdManager(context).showAdById(path);
					}
				}
			}
		} else if (intent.getAction().equals("com.zb.SDK.action.DOWNLOAD") || intent.getAction().equals("apkplug." + "com.zb.SDK.action.DOWNLOAD")) {
			// The download values are read but not used.
			if (bundle != null) {
				bundle.getString("packname");
				bundle.getString("downurl");
				bundle.getInt("downsize");
				bundle.getInt("filesize");
			}
		} else if (intent.getAction().equals("com.calvario.hdSDK.action.ENTERJZ") || intent.getAction().equals("apkplug." + "com.calvario.hdSDK.action.ENTERJZ")) {
			handleAction(intent);
		}
	}

	/**
	 * For each pending package it looks up the stored download row and builds a report with path
	 * "3". Packages without a row are skipped. SendDoneThread is always started, even when there
	 * is nothing to report.
	 */
	public void send(Context context) {
		AdDbHelper dbHelper = new AdDbHelper(context);
		String packagename = "";
		HashMap map = null;
		if (pendingPackages != null && !pendingPackages.isEmpty()) {
			List<AdReportEntity> aalist = new ArrayList<AdReportEntity>();
			Iterator iterator = pendingPackages.entrySet().iterator();// 获得map的Iterator
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				packagename = (String) entry.getKey();
				helper.logDebug(logTag, "----packagename----" + packagename);
				map = dbHelper.queryDownloadByPackage(packagename);
				if (map != null && !map.isEmpty()) {
					AdReportEntity reportEntity = new AdReportEntity();
					reportEntity.setCode((String) map.get("clicktype"));
					reportEntity.setPath("3");
					reportEntity.setLabel((String) map.get("reqid"));
					reportEntity.setId((String) map.get("adid"));
					reportEntity.setNote((String) map.get("menuid"));
					aalist.add(reportEntity);
				}
			}
			if (aalist != null && aalist.size() > 0) {
				MApplication.executor.execute(new InstallReportTask(this, context, aalist));
			}
			// With the field now null, flushPending and later send calls skip reporting until
			// setPendingPackages supplies a new map.
			pendingPackages.clear();
			pendingPackages = null;
		}
		new SendDoneThread(this, context).start();
	}

	public void sendNotification(Context context, AdData ad, int status, int fileSize) {

		// Cast to int for notify, so a repeat with the same values replaces the earlier
		// notification instead of adding one.
		long ring = Long.valueOf(ad.getNotifyId() + ad.getAdId());
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = helper.getDrawableId(context, "calvario_push");
		notification.tickerText = ad.getTitle();
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentView = new RemoteViews(context.getPackageName(), helper.getLayoutId(context, "calvario_notification_layout"));
		ImageCache cache = new ImageCache(context);
		Bitmap bitmap = cache.loadBitmap(ad.getImageUrl(), "Icon_pushLogo", new PushIconCallback(this));
		// When loadBitmap returns null, the image view keeps its layout default.
		if (bitmap != null) {
			notification.contentView.setImageViewBitmap(helper.getResourceId(context, "content_view_image", "id"),
					bitmap);
		}
		Intent clickIntet = null;
		clickIntet = new Intent(context, HDPushActivity.class);
		Bundle pushbundle = new Bundle();
		pushbundle.putString("adid", ad.getAdId());
		clickIntet.putExtras(pushbundle);
		// Adding the ad id to the action makes each ad's PendingIntent distinct, because extras
		// alone do not distinguish PendingIntents.
		clickIntet.setAction(PushAdManager.ACTION_TO_ACTIVITY + ad.getAdId());
		PendingIntent contentItent = PendingIntent.getActivity(context, 0, clickIntet, 0);
		notification.contentIntent = contentItent;
		// The guard keeps fileSize from being a divisor of zero. Example: status 512 and fileSize
		// 2048 show "25%" and a progress bar at 512 of 2048.
		if (status != 0 && fileSize != 0) {
			notification.contentView.setTextViewText(helper.getResourceId(context, "content_view_text1", "id"),
					(status * 100) / fileSize + "%");
			notification.contentView.setProgressBar(helper.getResourceId(context, "content_view_progress", "id"), fileSize,
					status, false);
		}
		notification.contentView.setTextViewText(helper.getResourceId(context, "app_name", "id"), ad.getTitle());
		
		manager.notify((int) ring, notification);// 发送通知
	}

	/**
	 * 无网络时移除状态为"4000"的下载任务；WIFI下重启推送下载
	 */
	private synchronized void handleNetworkState(Context context) {
		// Synchronized on the receiver instance. With no network, it removes downloads whose
		// detail status code is "4000", collecting their keys first so the map is not changed
		// while iterating. On WiFi, it creates the scheduler or restarts its push downloads. Other
		// network types change nothing.
		if ("_NO_NETWORK".equals(helper.getNetworkType(context))) {
			helper.logDebug("push", "*****_NO_NETWORK  enter*****CConstants.listThreadBeansActive=" + AppCache.downloadMap);
			if (AppCache.downloadMap != null && AppCache.downloadMap.size() > 0) {
				Iterator<Map.Entry<String, AdRequest>> it = AppCache.downloadMap.entrySet().iterator();// 遍历Map，取出所有key和value
				List<String> removeList = new ArrayList<String>();
				while (it.hasNext()) {
					Map.Entry<String, AdRequest> entry = it.next();
					String key = entry.getKey();
					AdRequest bean = entry.getValue();
					if (bean != null && bean.getDetail() != null
							&& bean.getDetail().getStatusCode().equals("4000")) {
						removeList.add(key);
						helper.logDebug("push", "*****_NO_NETWORK***remove CConstants.listThreadBeansActive=" + AppCache.downloadMap);
					}
				}
				if (removeList != null && removeList.size() > 0) {
					for (String key : removeList) {
						AppCache.downloadMap.remove(key);
					}
				}
			}
		} else if ("_WIFI_NETWORK".equals(helper.getNetworkType(context))) {
			if (AppCache.downloadMap == null) {
				AppCache.downloadMap = new HashMap();
			}
			helper.logDebug("push", "*****restart push*****");
			if (AppCache.loader == null) {
				AppCache.loader = new DownloadScheduler(context, 3, true);
			} else {
				AppCache.loader.startPushDownloads();
			}
		}

	}

	/**
	 * These static accessors give helper tasks built with this receiver, such as WorkerTask and
	 * AlarmJobThread, access to its private state.
	 */
	public static Context getContext(HDALMBC bc) {
		return bc.appContext;
	}

	public static ResourceHelper getHelper(HDALMBC bc) {
		return bc.helper;
	}

	public static String getLogTag(HDALMBC bc) {
		return bc.logTag;
	}

	public static void flushPendingOf(HDALMBC bc) {
		bc.flushPending();
	}

	public static void runWorkerOf(HDALMBC bc) {
		bc.runWorker();
	}

	/**
	 * Replaces the pending map and returns the map just stored.
	 */
	public static HashMap setPendingPackages(HDALMBC bc, HashMap map) {
		bc.pendingPackages = map;
		return bc.pendingPackages;
	}

	public static HashMap getPendingPackages(HDALMBC bc) {
		return bc.pendingPackages;
	}
}
