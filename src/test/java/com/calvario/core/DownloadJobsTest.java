package com.calvario.core;

import static org.junit.Assert.assertEquals;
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

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.LOCKYY.backend.BackendServer;
import com.calvario.appshop.views.CheckNetActivity;
import com.calvario.sample.AppHost;
import com.cyratec.yy.bean.ResponseAD;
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

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 60 && !done.call(); i++) {
			AppHost.settle(0);
			Thread.sleep(100);
		}
	}

	/** A lock-screen download: one notification for its URL; a tap pauses it (\u7ee7\u7eed), another resumes it (waiting). */
	@Test
	public void downloadNotificationPerUrlPausesAndResumes() throws Exception {
		// the singleton keeps the first context it gets; this test's application is a new one
		org.robolectric.util.ReflectionHelpers.setStaticField(AdDownloadManager.class, "instance", null);
		final AdDownloadManager manager = AdDownloadManager.getInstance(app);
		final String url = server.getBaseUrl() + "apk/app312.apk";
		ResponseAD ad = new ResponseAD();
		ad.setAdid("312");
		ad.setId("312");
		ad.setApppackagename("com.example.standin.weather");
		ad.setClicktype("9004");
		ad.setApplink(url);
		ad.setAppname("Weather");
		ad.setAppsize("1387");
		CConstants.mMulThread.postRequest(new ThreadBean(app, url, ad, "40", "9004"));
		manager.cancelDownload(url);
		manager.enqueueUpdate(url);
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return manager.downloader.containsTask(url) && manager.downloader.getTask(url).percent == 100;
			}
		});
		// the manager's worker takes queued progress once a second
		Thread.sleep(1500);
		AppHost.settle(200);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals(0, manager.downloader.getState(url));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		n.contentIntent.send();
		AppHost.settle(200);
		assertEquals(2, manager.downloader.getState(url));
		n.contentIntent.send();
		AppHost.settle(200);
		assertEquals(1, manager.downloader.getState(url));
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
