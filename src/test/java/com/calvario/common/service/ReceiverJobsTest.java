package com.calvario.common.service;

import static com.calvario.common.service.PushCycleJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.LOCKYY.backend.BackendServer;
import com.calvario.appshop.views.HD30ViewActivity;
import com.calvario.appshop.views.HDBrowserActivity;
import com.calvario.appshop.views.HDDetailNewActivity;
import com.calvario.core.AdData;
import com.calvario.core.AdDownloadManager;
import com.calvario.core.AdRequest;
import com.calvario.core.AppCache;
import com.calvario.core.AppConfig;
import com.calvario.core.CalvarioSdkDbHelper;
import com.calvario.push.views.HDPushActivity;
import com.calvario.sample.AppHost;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.db.DBOpenHelper;

/** HDALMBC's outside jumps, clocks and pushes, HDSetupBC and the reports they send, from their broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverJobsTest {

	static final String ACTION = "com.calvario.hdSDK.action.";
	static final String CAMERA = "com.example.standin.camera";

	Application app;
	BackendServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
		AppConfig.getInstance().enabled = true;
		AppCache.downloadMap.clear();
	}

	NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** A finished download of the stand-in's camera app, as the download engine records it. */
	static void downloaded(SQLiteDatabase db, String url) {
		db.execSQL("insert into calvario_filedown(downpath,threadid,position,downloadsize,filesize,clicktype,reqid,adid,apppackagename,menuid)"
				+ " values(?,0,0,1387,1387,'5','77','102',?,'101')", new Object[] {url, CAMERA});
		db.close();
	}

	@Test
	public void enterJzOpensTheAppDetailAndReportsTheClick() throws Exception {
		final Map<String, String> before = server.lastCall("normal/rpt/clickRpt.do");
		app.sendBroadcast(new Intent(ACTION + "ENTERJZ")
				.putExtra("action", "id=102&url=&type=1&source=9&packagename=" + app.getPackageName()));
		AppHost.settle(100);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(HDDetailNewActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getBooleanExtra("isBC", false));
		assertEquals("102", AppConfig.getInstance().currentItem.getAdId());
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return server.lastCall("normal/rpt/clickRpt.do") != before;
			}
		});
		Map<String, String> click = server.lastCall("normal/rpt/clickRpt.do");
		assertEquals("102", click.get("adid"));
		assertEquals("6", click.get("clicktype"));
		assertEquals("0", click.get("clickstatus"));
	}

	/** Rule: ENTERJZ (also apkplug.-prefixed, with separate extras) routes by type, and only for this app. */
	@Test
	public void enterJzRoutesByTypeAndIgnoresOtherPackages() throws Exception {
		Intent many = send("apkplug." + ACTION + "ENTERJZ", "2", "102\u00a7103", app.getPackageName());
		assertEquals(HD30ViewActivity.class.getName(), many.getComponent().getClassName());
		assertEquals("bigimg", AppConfig.getInstance().description);
		assertEquals(2, AppConfig.getInstance().itemList.size());
		Intent web = send(ACTION + "ENTERJZ", "3", "http://127.0.0.1/page/x.html", app.getPackageName());
		assertEquals(HDBrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/page/x.html", web.getStringExtra("url"));
		// in the action string, a url with its own id parameter
		String page = server.getBaseUrl() + "page/x.html?id=7";
		app.sendBroadcast(new Intent(ACTION + "ENTERJZ")
				.putExtra("action", "url=" + page + "&type=3&source=9&packagename=" + app.getPackageName()));
		AppHost.settle(100);
		web = shadowOf(app).getNextStartedActivity();
		assertEquals(HDBrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(page, web.getStringExtra("url"));
		for (String type : new String[] {"5", "6"}) {
			Intent list = send(ACTION + "ENTERJZ", type, "", app.getPackageName());
			assertEquals(HD30ViewActivity.class.getName(), list.getComponent().getClassName());
			assertEquals("32", list.getStringExtra("fromView"));
			assertEquals(type, list.getStringExtra("adclicktype"));
		}
		assertNull(send(ACTION + "ENTERJZ", "1", "", "com.example.other"));
	}

	/** ENTERJZ of type 5 and 6: the subject list ("32") of the id it names, asked for with that keyid. */
	@Test
	public void enterJzListTypesOpenTheListOfTheirId() throws Exception {
		Intent list = null;
		for (String type : new String[] {"5", "6"}) {
			app.sendBroadcast(new Intent(ACTION + "ENTERJZ")
					.putExtra("action", "id=4" + type + "1&url=&type=" + type + "&source=9&packagename=" + app.getPackageName()));
			AppHost.settle(100);
			list = shadowOf(app).getNextStartedActivity();
			assertEquals("4" + type + "1", list.getStringExtra("keyid"));
		}
		Robolectric.buildActivity(HD30ViewActivity.class, list).setup();
		AppHost.settle(500);
		assertEquals("461", server.lastCall("getAdListBySubject.do").get("keyid"));
	}

	Intent send(String action, String type, String url, String pkg) {
		app.sendBroadcast(new Intent(action).putExtra("type", type).putExtra("url", url)
				.putExtra("id", "102").putExtra("source", "9").putExtra("packagename", pkg));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void elitorClockReportsTheInstallOfADownloadedAppNowRunning() throws Exception {
		downloaded(new CalvarioSdkDbHelper(app).getWritableDatabase(), server.getBaseUrl() + "apk/app102.apk");
		ActivityManager.RunningAppProcessInfo camera = new ActivityManager.RunningAppProcessInfo(CAMERA, 4242, new String[] {CAMERA});
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(camera));
		final Map<String, String> before = server.lastCall("normal/rpt/clickRpt.do");
		PushCycleJobsTest.clock(app, ACTION + "ELITOR_CLOCK");
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return server.lastCall("normal/rpt/clickRpt.do") != before;
			}
		});
		Map<String, String> install = server.lastCall("normal/rpt/clickRpt.do");
		assertEquals("102", install.get("adid"));
		assertEquals("77", install.get("reqid"));
		assertEquals("5", install.get("clicktype"));
		assertEquals("3", install.get("clickstatus"));
	}

	@Test
	public void finishedPushDownloadShowsItsPush() throws Exception {
		AdData ad = new AdData();
		ad.setAdId("107");
		ad.setClickType("2");
		ad.setAppIconType("1");
		ad.setAppName("Demo Radio");
		ad.setAppIcon(server.getBaseUrl() + "img/app107.png");
		ad.setAppLink(server.getBaseUrl() + "apk/app107.apk");
		AppConfig.getInstance().adList = Arrays.asList(ad);
		app.sendBroadcast(new Intent(ACTION + "DOWNPUSHEND").putExtra("packname", app.getPackageName())
				.putExtra("downurl", server.getBaseUrl() + "apk/app107.apk"));
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadowOf(notifications()).getNotification(107) != null;
			}
		});
		Notification n = shadowOf(notifications()).getNotification(107);
		assertEquals("Demo Radio", n.tickerText.toString());
		assertEquals(HDPushActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void sendNotificationShowsTheProgressAndOpensThePushPage() throws Exception {
		AdData ad = new AdData();
		ad.setAdId("102");
		ad.setMenuId("4000");
		ad.setAppName("Demo Camera");
		new HDALMBC().sendNotification(app, ad, 512, 1024);
		assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("Demo Camera", n.tickerText.toString());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(HDPushActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("102", tap.getStringExtra("adid"));
	}

	@Test
	public void packageAddedCancelsItsDownloadNotificationAndToasts() throws Exception {
		ReflectionHelpers.setStaticField(AdDownloadManager.class, "instance", null);
		String url = server.getBaseUrl() + "apk/app102.apk";
		downloaded(new DBOpenHelper(app).getWritableDatabase(), url);
		ResponseAD ad = new ResponseAD();
		ad.setAppname("Demo Camera");
		ad.setAppsize("1387");
		Object notifier = ReflectionHelpers.getField(AdDownloadManager.getInstance(app), "downloader");
		ReflectionHelpers.callInstanceMethod(notifier, "showNotification",
				ReflectionHelpers.ClassParameter.from(String.class, url),
				ReflectionHelpers.ClassParameter.from(ResponseAD.class, ad));
		assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
		// the host drops the manifest filters' data scheme, so the package broadcast goes to the
		// receivers the manifest gives it, as the system hands it on
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + CAMERA));
		for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
			((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, added);
		}
		AppHost.settle(100);
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("已安装完成"));
		assertEquals(1, ShadowToast.shownToastCount());
	}

	/** Rule: with no network the queued push downloads (menu "4000") are dropped, others kept. */
	@Test
	public void noNetworkDropsQueuedPushDownloads() throws Exception {
		AdData push = new AdData();
		push.setMenuId("4000");
		AdData shop = new AdData();
		shop.setMenuId("101");
		AdRequest kept = new AdRequest(app, "u2", shop, "32", "5");
		AppCache.downloadMap.put("u1", new AdRequest(app, "u1", push, "40", "4001"));
		AppCache.downloadMap.put("u2", kept);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppHost.settle(100);
		assertEquals(1, AppCache.downloadMap.size());
		assertSame(kept, AppCache.downloadMap.get("u2"));
		assertNotNull(shadowOf(app).getNextStartedService());
	}
}
