package com.calvario.core;

import static com.calvario.sample.AppHost.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.LOCKYY.backend.BackendServer;
import com.calvario.appshop.views.HD30ViewActivity;
import com.calvario.common.component.HDDownBtn;
import com.calvario.common.component.HDProgressBar;
import com.calvario.sample.AppHost;
import com.cyratec.yy.util.FileCache;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The download button of an app row in the subject list (AppListAdapter2 gives it a
 * DownloadButtonController): the APK download from "下载" to "安装", and pause/continue.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadButtonJobsTest {

	private Application app;
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
		AppConfig.getInstance().enabled = true;
		// No download state from an earlier test: a fresh process has none.
		AppCache.cacheLoader = null;
		AppCache.cacheMap = new HashMap<>();
		AppCache.downloadMap = new HashMap<>();
		AppCache.resultMap = new HashMap<>();
	}

	/** The subject list "32" as the lock screen's "more" item opens it. */
	static ListView openList(Application app) throws Exception {
		Intent intent = new Intent(app, HD30ViewActivity.class).putExtra("fromView", "32")
				.putExtra("menuid", "101").putExtra("adclicktype", "6").putExtra("keywords", "Demo")
				.putExtra("keyid", "7");
		HD30ViewActivity a = Robolectric.buildActivity(HD30ViewActivity.class, intent).setup().get();
		AppHost.settle(500);
		return view(a.getWindow().getDecorView(), "calvario_2_SearchList");
	}

	/** Runs the main looper until the bar shows the label or 10 s have passed (downloads run on real threads). */
	static void waitForLabel(HDProgressBar bar, String label) throws InterruptedException {
		for (int i = 0; i < 100 && !label.equals(bar.getText_label()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
	}

	static File apkFile(Application app, String url) {
		return new FileCache(app, 1).getFile_apk(ResourceHelper.getInstance().getApkFileName(url));
	}

	@Test
	public void rowDownloadFetchesTheApkAndOffersInstall() throws Exception {
		View row = openList(app).getChildAt(1);
		HDDownBtn button = view(row, "calvario_mDownBtn");
		HDProgressBar bar = view(row, "calvario_mBar");
		assertEquals("\u4e0b\u8f7d", button.getDownMsg());
		button.performClick();
		assertEquals("\u7b49\u5f85\u4e2d", bar.getText_label());
		waitForLabel(bar, "\u5b89\u88c5");
		assertEquals("\u5b89\u88c5", bar.getText_label());
		assertEquals("\u5b89\u88c5", button.getDownMsg());
		String url = server.getBaseUrl() + "apk/app101.apk";
		InputStream in = new URL(url).openStream();
		byte[] served = in.readAllBytes();
		in.close();
		File apk = apkFile(app, url);
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));

		button.performClick();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	/**
	 * An APK host that stops its first answer after about half the file until released, and
	 * answers a later request from the "Range" start it asks for.
	 */
	static class SlowApkHost implements HttpHandler {
		final byte[] body = new byte[40000];
		final CountDownLatch paused = new CountDownLatch(1);
		final CountDownLatch served = new CountDownLatch(1);
		volatile String range;
		private int requests;

		SlowApkHost() {
			for (int i = 0; i < body.length; i++) {
				body[i] = (byte) (i * 31 + i / 256);
			}
		}

		public void handle(HttpExchange ex) throws IOException {
			range = ex.getRequestHeaders().getFirst("Range");
			int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
			ex.sendResponseHeaders(206, body.length - from);
			OutputStream out = ex.getResponseBody();
			try {
				if (requests++ > 0) {
					out.write(body, from, body.length - from);
				} else {
					out.write(body, 0, 20000);
					out.flush();
					Thread.sleep(1200);
					out.write(body, 20000, 1);
					out.flush();
					paused.await(10, TimeUnit.SECONDS);
					// The rest, slowly: a download that was not stopped would get it all.
					for (int at = 20001; at < body.length; at += 1000) {
						out.write(body, at, Math.min(1000, body.length - at));
						out.flush();
						Thread.sleep(20);
					}
				}
			} catch (InterruptedException e) {
				throw new IOException(e);
			} finally {
				ex.close();
				served.countDown();
			}
		}
	}

	@Test
	public void pauseStopsTheDownloadAndContinueResumesItFromTheStoredPosition() throws Exception {
		SlowApkHost host = new SlowApkHost();
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		slow.createContext("/", host);
		slow.start();
		try {
			String url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/apk/slow.apk";
			ListView list = openList(app);
			// The row's app is served by the slow host: the adapter binds the row again.
			((AdData) list.getItemAtPosition(1)).setAppLink(url);
			((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			AppHost.settle(300);
			View row = list.getChildAt(1);
			HDDownBtn button = view(row, "calvario_mDownBtn");
			HDProgressBar bar = view(row, "calvario_mBar");

			button.performClick();
			waitForLabel(bar, "\u6682\u505c");
			assertEquals("\u6682\u505c", bar.getText_label());
			button.performClick();
			assertEquals("\u7ee7\u7eed", bar.getText_label());
			assertEquals("\u7ee7\u7eed", button.getDownMsg());
			host.paused.countDown();
			host.served.await(10, TimeUnit.SECONDS);
			Thread.sleep(300);
			AppHost.settle(300);
			File apk = apkFile(app, url);
			long kept = apk.length();
			assertTrue(kept > 20000 && kept < host.body.length);
			assertEquals("\u7ee7\u7eed", bar.getText_label());

			button.performClick();
			assertEquals("\u7b49\u5f85\u4e2d", bar.getText_label());
			waitForLabel(bar, "\u5b89\u88c5");
			assertEquals("\u5b89\u88c5", bar.getText_label());
			assertEquals("bytes=" + kept + "-", host.range);
			assertArrayEquals(host.body, Files.readAllBytes(apk.toPath()));
		} finally {
			slow.stop(0);
		}
	}
}
