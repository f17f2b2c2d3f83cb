package com.calvario.sample;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import android.content.Context;
import android.os.Looper;

import com.LOCKYY.backend.BackendServer;
import com.cyratec.yy.defines.CVar;

/**
 * The app's host side in tests and in the start command: starts the stand-in backend once and
 * saves its address as the server-address setting of both halves of the app (what the test
 * settings screens save), and lets the main looper and the worker pools finish their work.
 */
public final class AppHost {

	private static BackendServer server;
	private static String url;

	private AppHost() {
	}

	public static synchronized BackendServer start(Context context) throws IOException {
		if (server == null) {
			server = new BackendServer();
			url = server.start(0);
		}
		context.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE).edit()
				.putString("spf_serviceURL", url).commit();
		context.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE).edit()
				.putString("spf_zb_serviceURL", url).commit();
		return server;
	}

	/** Runs the main looper until the app's worker pools are idle, for at most about 10 seconds. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (idle(MApplication.executor) && idle(CVar.getInstance().threadPool)) {
				break;
			}
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean idle(ExecutorService pool) {
		if (!(pool instanceof ThreadPoolExecutor)) {
			return true;
		}
		ThreadPoolExecutor p = (ThreadPoolExecutor) pool;
		return p.getActiveCount() == 0 && p.getQueue().isEmpty();
	}
}
