package com.cyratec.yy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.LOCKYY.backend.BackendServer;
import com.calvario.sample.AppHost;
import com.cyratec.yy.activity.ZBMainActivity;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.RequestDown;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.defines.CConstants;

/** The coin part's manifest receivers, reached by the broadcasts the system and its alarms send. */
@RunWith(RobolectricTestRunner.class)
public class ZBReceiversTest {

	private Application app;
	private BackendServer server;
	private NotificationManager nm;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Intent tapIntent(Notification n) {
		return Shadows.shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void warnReceiverRemindsToSignInAndOpensTheCoinPartOrTheLockApp() throws Exception {
		app.sendBroadcast(new Intent("com.cyratec.yy.service.WarnReceiver").setPackage(app.getPackageName()));
		AppHost.settle(100);
		Notification n = Shadows.shadowOf(nm).getNotification(451);
		assertNotNull(n);
		assertEquals("该签到了", Shadows.shadowOf(n).getContentTitle().toString());
		assertEquals(ZBMainActivity.class.getName(), tapIntent(n).getComponent().getClassName());

		app.sendBroadcast(new Intent("com.cyratec.yy.service.WarnReceiver").setPackage(app.getPackageName()).putExtra("isLock", true));
		AppHost.settle(100);
		n = Shadows.shadowOf(nm).getNotification(451);
		assertEquals(app.getPackageManager().getLaunchIntentForPackage("com.LOCKYY").getComponent(), tapIntent(n).getComponent());
	}

	@Test
	public void taskWarnReceiverCountsTodaysUnfinishedTasks() throws Exception {
		app.sendBroadcast(new Intent("com.cyratec.yy.service.TaskWarnReceiver").setPackage(app.getPackageName()));
		AppHost.settle(300);
		Notification n = Shadows.shadowOf(nm).getNotification(452);
		assertNotNull(n);
		assertEquals("今日未完成任务有2个,可收获信币20个。", Shadows.shadowOf(n).getContentText().toString());
		assertEquals(ZBMainActivity.class.getName(), tapIntent(n).getComponent().getClassName());
	}

	/**
	 * Hands a system package broadcast to each receiver the manifest declares for it, as the system
	 * does (the host registers manifest receivers by action only, so a broadcast with data never
	 * reaches them through sendBroadcast). Returns how many there were.
	 */
	private int deliver(Intent intent) throws Exception {
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		for (ResolveInfo r : receivers) {
			((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, intent);
		}
		return receivers.size();
	}

	/** The row the download engine leaves for a finished download (FileDownloader). */
	private String downloaded(String adid, String pkg) {
		String url = server.getBaseUrl() + "apk/app" + adid + ".apk";
		ResponseAD ad = new ResponseAD();
		ad.setAdid(adid);
		ad.setApplink(url);
		ad.setApppackagename(pkg);
		CConstants.listThreadBeansRequest = new HashMap<String, RequestDown>();
		CConstants.listThreadBeansRequest.put(url, new RequestDown());
		ConcurrentHashMap<Integer, Integer> blocks = new ConcurrentHashMap<Integer, Integer>();
		blocks.put(1, 1400);
		DBAccesser db = new DBAccesser(app);
		db.saveFileDown(1400, 1400, "app.apk", blocks, new ThreadBean(app, url, ad, "21", "10001"));
		db.saveFileDownOnly(ad);
		return url;
	}

	@Test
	public void setupReceiverMarksInstallsAndRemovals() throws Exception {
		String pkg = "com.example.standin.puzzle";
		String url = downloaded("203", pkg);
		nm.notify(203, new Notification());
		assertEquals(2, deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))));
		AppHost.settle(300);
		assertEquals(2, new DBAccesser(app).getFileDownStatus(pkg));
		assertEquals("2", server.lastCall("earn/rpt/clickRpt.do").get("clickstatus"));
		assertEquals("203", server.lastCall("earn/rpt/clickRpt.do").get("adid"));
		assertNull(Shadows.shadowOf(nm).getNotification(203));
		assertEquals(2, CConstants.listThreadBeansRequest.get(url).getSetupstatus());
		Intent state = null;
		for (Intent i : Shadows.shadowOf(app).getBroadcastIntents()) {
			if ("com.zb.SDK.action.DOWNLOAD".equals(i.getAction())) {
				state = i;
			}
		}
		assertEquals(url, state.getStringExtra("downurl"));
		assertEquals(2, state.getIntExtra("msgwhat", 0));
		// inside the lock app only the calvario receiver's toast shows
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("锁屏秀"));

		deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
		AppHost.settle(300);
		assertEquals(4, new DBAccesser(app).getFileDownStatus(pkg));
		assertEquals("4", server.lastCall("earn/rpt/clickRpt.do").get("clickstatus"));
	}
}
