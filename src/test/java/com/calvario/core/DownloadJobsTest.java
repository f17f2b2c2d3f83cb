package com.calvario.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.LOCKYY.backend.BackendServer;
import com.calvario.appshop.views.CheckNetActivity;
import com.calvario.sample.AppHost;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.RequestDown;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.defines.CConstants;

/** Status-bar download notifications and the self-update download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

	private Application app;
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
	}

	/** Runs the main looper until the condition holds, for up to about 10 s like the other waits. */
	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			AppHost.settle(0);
			Thread.sleep(100);
		}
	}

	/**
	 * A lock-screen download the last run left unfinished: restored under one notification; a tap
	 * pauses it (\u7ee7\u7eed), another resumes it; finished, it shows its finished state and a tap
	 * starts the installer.
	 */
	@Test
	public void downloadNotificationPausesResumesAndInstallsWhenFinished() throws Exception {
		// the singleton keeps the first context it gets; this test's application is a new one
		org.robolectric.util.ReflectionHelpers.setStaticField(AdDownloadManager.class, "instance", null);
		// room where downloads go, and Wi-Fi (off Wi-Fi a restored download starts paused)
		ShadowStatFs.registerStats(app.getCacheDir(), 100000, 100000, 100000);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		final String url = server.getBaseUrl() + "apk/app312.apk";
		ResponseAD ad = new ResponseAD();
		ad.setAdid("312");
		ad.setId("312");
		ad.setApppackagename("com.example.standin.weather");
		ad.setClicktype("9004");
		ad.setApplink(url);
		ad.setAppname("Weather");
		ad.setAppsize("1387");
		new DBAccesser(app).deleteAndSave_downrequest(new ThreadBean(app, url, ad, "40", "9004"));
		final AdDownloadManager manager = AdDownloadManager.getInstance(app);
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				// the manager's worker thread holds the task before it posts the task's notification
				return manager.downloader.containsTask(url)
						&& shadowOf(nm).getNotification(manager.downloader.getTask(url).notificationId) != null;
			}
		});
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals(0, manager.downloader.getState(url));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		n.contentIntent.send();
		AppHost.settle(200);
		assertEquals(2, manager.downloader.getState(url));
		n.contentIntent.send();
		AppHost.settle(200);
		assertEquals(1, manager.downloader.getState(url));
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return manager.downloader.getState(url) == 3;
			}
		});
		assertEquals(100, manager.downloader.getTask(url).percent);
		assertEquals(3, manager.downloader.getState(url));
		n.contentIntent.send();
		AppHost.settle(200);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	/** Two downloads, the first cancelled (as its app's install does), then a third: each active download keeps its own notification. */
	@Test
	public void aDownloadAddedAfterACancelledOneGetsItsOwnNotification() throws Exception {
		org.robolectric.util.ReflectionHelpers.setStaticField(AdDownloadManager.class, "instance", null);
		final AdDownloadManager manager = AdDownloadManager.getInstance(app);
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		final String[] urls = new String[3];
		for (int i = 0; i < 3; i++) {
			urls[i] = server.getBaseUrl() + "apk/app10" + (i + 1) + ".apk";
			ResponseAD ad = new ResponseAD();
			ad.setAppname("Demo " + i);
			ad.setAppsize("1000");
			RequestDown request = new RequestDown();
			request.setResAD(ad);
			CConstants.listThreadBeansRequest.put(urls[i], request);
		}
		manager.enqueueUpdate(urls[0]);
		manager.enqueueUpdate(urls[1]);
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				// the worker posts a new task's notification, then marks it waiting (1)
				return manager.downloader.getState(urls[0]) == 1 && manager.downloader.getState(urls[1]) == 1;
			}
		});
		manager.cancelDownload(urls[0]);
		manager.enqueueUpdate(urls[2]);
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return manager.downloader.getState(urls[2]) == 1;
			}
		});
		int second = manager.downloader.getTask(urls[1]).notificationId, third = manager.downloader.getTask(urls[2]).notificationId;
		assertNotEquals(second, third);
		assertNotNull(shadowOf(nm).getNotification(second));
		assertNotNull(shadowOf(nm).getNotification(third));
	}

	/** UpdateManager: the stand-in offers a new version; "update now" downloads it under notification 291 and starts the installer. */
	@Test
	public void updateDownloadsTheNewVersionAndInstalls() throws Exception {
		server.setUpdate(999, "9.9", false);
		try {
			org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
			Activity host = Robolectric.buildActivity(CheckNetActivity.class).setup().get();
			new UpdateManager(host, true).startCheck();
			AppHost.settle(500);
			Dialog dialog = ShadowDialog.getLatestDialog();
			View ok = dialog.findViewById(host.getResources().getIdentifier("ok", "id", "com.LOCKYY"));
			assertTrue(ok.performClick());
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			assertNotNull(shadowOf(nm).getNotification(291));
			final Activity h = host;
			waitFor(new java.util.concurrent.Callable<Boolean>() {
				public Boolean call() {
					return shadowOf(h).peekNextStartedActivity() != null;
				}
			});
			Intent install = shadowOf(host).getNextStartedActivity();
			assertNotNull(install);
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			server.clearUpdate();
		}
	}
}
