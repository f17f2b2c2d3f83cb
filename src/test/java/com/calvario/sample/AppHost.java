package com.calvario.sample;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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

	public static synchronized BackendServer start(Context context) throws Exception {
		// The host's ActivityThread has no system context, and its package service lacks the
		// SDK-sandbox query: an ActivityGroup's embedded activities (LocalActivityManager) are
		// launched through both.
		Object thread = ReflectionHelpers.callStaticMethod(ActivityThread.class, "currentActivityThread");
		if (ReflectionHelpers.getField(thread, "mSystemContext") == null) {
			Context base = ((ContextWrapper) context.getApplicationContext()).getBaseContext();
			Context system = base.createConfigurationContext(base.getResources().getConfiguration());
			final Object pm = ReflectionHelpers.callStaticMethod(ActivityThread.class, "getPackageManager");
			Object sandboxAware = Proxy.newProxyInstance(pm.getClass().getClassLoader(),
					pm.getClass().getInterfaces(), new InvocationHandler() {
						public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
							if (m.getName().equals("getSdkSandboxPackageName")) {
								return "com.android.sdksandbox";
							}
							return m.invoke(pm, args);
						}
					});
			Object apm = ReflectionHelpers.callConstructor(
					Class.forName("android.app.ApplicationPackageManager", true, system.getClassLoader()),
					ReflectionHelpers.ClassParameter.from(Class.forName("android.app.ContextImpl"), system),
					ReflectionHelpers.ClassParameter.from(Class.forName("android.content.pm.IPackageManager"), sandboxAware));
			ReflectionHelpers.setField(system, "mPackageManager", apm);
			ReflectionHelpers.setField(thread, "mSystemContext", system);
		}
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

	/**
	 * Starts another stand-in whose data answers the given file with the given reply, and saves
	 * its address as the app's server-address setting. The caller stops it.
	 */
	public static BackendServer startWithReply(Context context, String file, String reply) throws Exception {
		File data = Files.createTempDirectory("backend-reply").toFile();
		for (File f : new File("stubs/backend/data").listFiles()) {
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		}
		Files.write(new File(data, file).toPath(), reply.getBytes("UTF-8"));
		BackendServer other = new BackendServer(data, new File("src/main/assets/data"));
		context.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE).edit()
				.putString("spf_serviceURL", other.start(0)).commit();
		return other;
	}

	/** Saves, as the coin part's server address, a local port where nothing listens. */
	public static void pointCoinPartAtAClosedPort(Context context) throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		context.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE).edit()
				.putString("spf_zb_serviceURL", "http://127.0.0.1:" + closed.getLocalPort() + "/").commit();
	}

	/**
	 * Runs the main looper, its clock moving 100 ms a step, until the app's worker pools are idle
	 * and at least the given time has passed on that clock, for at most about 10 seconds.
	 */
	public static void settle(long atLeastMs) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (i * 100 < atLeastMs) {
				Thread.sleep(10); // a pool thread just handed work counts as idle until it starts
				continue;
			}
			if (idle(MApplication.executor) && idle(CVar.getInstance().threadPool)) {
				break;
			}
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sends the later ticks of a code-resend countdown (a timer of 120 one-second ticks that reads
	 * its owner's "handler" field at each tick) to a handler that does nothing. A tick that lands
	 * while the host sets up a later case, before that case's ActivityThread is there, would
	 * relabel the old screen's button and lay the screen out, and that fails the setup.
	 */
	public static void endCountdown(Object handlerOwner) {
		ReflectionHelpers.setField(handlerOwner, "handler", new Handler(Looper.getMainLooper()));
	}

	/** The id the app's resources give a view name (the app looks most of its views up by name). */
	public static int id(String name) {
		Context app = RuntimeEnvironment.getApplication();
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	public static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T view(View root, String name) {
		return (T) root.findViewById(id(name));
	}

	public static String text(View parent, String name) {
		return ((TextView) parent.findViewById(id(name))).getText().toString();
	}

	/** The first view of the type in the tree, depth first. */
	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static boolean idle(ExecutorService pool) {
		if (!(pool instanceof ThreadPoolExecutor)) {
			return true;
		}
		ThreadPoolExecutor p = (ThreadPoolExecutor) pool;
		return p.getActiveCount() == 0 && p.getQueue().isEmpty();
	}
}
