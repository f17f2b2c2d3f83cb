package com.calvario.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.LOCKYY.R;
import com.LOCKYY.backend.BackendServer;
import com.calvario.core.AdDownloadManager;
import com.calvario.core.DateUtil;
import com.calvario.core.LockScreenController;
import com.calvario.lock.comp.control.NotifiConstantShow;
import com.calvario.lock.service.StarLockService;
import com.calvario.lock.view.StarLockView;
import com.calvario.sample.AppHost;
import com.calvario.lock.service.PhoneStatReceiver;
import com.cyratec.yy.activity.ZBTaskCenter;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.RequestDown;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.calvario.appshop.views.HD30ViewActivity;
import com.calvario.appshop.views.HDBrowserActivity;
import com.calvario.center.HDSettingActivity;
import com.calvario.core.PatternPoint;
import com.calvario.lock.view.LockScrollView;
import com.calvario.lock.view.NinePointCodeView;
import com.calvario.user.views.HDLoginActivity;
import com.calvario.user.views.HDRegisterActivity;
import com.cyratec.yy.activity.ZBInfoActivity;

/** The lock screen: the service and its screen receiver, and the lock screen's own jobs. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenJobsTest {

	private Application app;
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
		ReflectionHelpers.setStaticField(LockScreenController.class, "instance", null);
		ReflectionHelpers.setStaticField(NotifiConstantShow.class, "instance", null);
		ReflectionHelpers.setStaticField(AdDownloadManager.class, "instance", null);
		// made on this case's app: a late event of an earlier case (a logged-in one, say) would
		// otherwise make it on that case's context
		AdDownloadManager.getInstance(app);
		StarLockService.isLockShown = false;
		StarLockService.isLockActive = false;
		LockActivity.pendingTab = -1;
	}

	private StarLockService startService() throws Exception {
		// the screen receivers skip events in the stored alarm's minute, and the default alarm's is
		// 00: an alarm half an hour away keeps the events of every case
		String alarm = String.format("Fri 7:%02d AM", (Integer.parseInt(DateUtil.formatNow()) + 30) % 60);
		app.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE).edit().putString("is_alarm", alarm).commit();
		StarLockService service = Robolectric.buildService(StarLockService.class).create().get();
		AppHost.settle(500);
		return service;
	}

	@Test
	public void screenEventShowsTheLockScreen() throws Exception {
		startService();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		AppHost.settle(500);
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), shown.getComponent().getClassName());
		assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(StarLockService.isLockShown);
		assertNotNull(server.lastCall("reqClick.do"));
	}

	@Test
	public void lockIsSkippedWhenOffAtAlarmTimeOrAlreadyActive() throws Exception {
		startService();
		app.getSharedPreferences("setting_sp_name", Context.MODE_PRIVATE).edit().putBoolean("SP_start_lock", false).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		AppHost.settle(0);
		assertNull(shadowOf(app).getNextStartedActivity());

		app.getSharedPreferences("setting_sp_name", Context.MODE_PRIVATE).edit().putBoolean("SP_start_lock", true).commit();
		StarLockService.isLockActive = true;
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		AppHost.settle(0);
		assertNull(shadowOf(app).getNextStartedActivity());

		StarLockService.isLockActive = false;
		app.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE).edit()
				.putString("is_alarm", "Fri 7:" + DateUtil.formatNow() + " AM").commit();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		AppHost.settle(0);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private MainActivity showLockScreen() throws Exception {
		startService();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle(1000);
		return m;
	}

	/** Drags the slider's centre button onto the given icon and lets go. */
	private static void slide(StarLockView lock, boolean right) {
		View center = lock.getChildAt(2);
		View target = lock.getChildAt(right ? 3 : 4);
		Rect c = new Rect(center.getLeft(), center.getTop(), center.getRight(), center.getBottom());
		long t = SystemClock.uptimeMillis();
		lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.centerX(), c.centerY(), 0));
		float x = (target.getLeft() + target.getRight()) / 2f, y = (target.getTop() + target.getBottom()) / 2f;
		lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void lockScreenShowsServerWallpapersClockAndUnlocksBySlidingRight() throws Exception {
		MainActivity m = showLockScreen();
		LockScreenController c = LockScreenController.getInstance(app);
		View root = c.getRootView();
		assertEquals(((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0), root.getParent());
		assertTrue(((ViewGroup) root.findViewById(R.id.time)).getChildCount() > 0);
		List<?> images = ReflectionHelpers.getField(root.findViewById(R.id.screen_img), "imageSources");
		String base = server.getBaseUrl();
		assertEquals(Arrays.asList(base + "img/wall1.png", base + "img/wall2.png"), images);
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, root.findViewById(R.id.lock_viewpager_layout).getLayoutParams().width);
		// the next wallpaper's page already lies right beside the shown one, ready to slide in
		ViewGroup pager = (ViewGroup) root.findViewById(R.id.screen_img);
		boolean nextPlaced = false;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			nextPlaced |= page.getLeft() == pager.getScrollX() + pager.getWidth() && page.getWidth() == pager.getWidth();
		}
		assertTrue(nextPlaced);

		slide((StarLockView) root.findViewById(R.id.calvario_lockView), true);
		AppHost.settle(0);
		assertTrue(m.isFinishing());
	}

	@Test
	public void slideLeftOpensTheScreensPageAndTheButtonsStartTheirScreens() throws Exception {
		MainActivity m = showLockScreen();
		View root = LockScreenController.getInstance(app).getRootView();
		assertEquals("1", server.lastCall("sereenClick.do").get("id"));
		slide((StarLockView) root.findViewById(R.id.calvario_lockView), false);
		AppHost.settle(0);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(HDBrowserActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.getBaseUrl() + "page/screen1.html", page.getStringExtra("url"));
		assertFalse(m.isFinishing());
		// afterwards, neither a plain tap on the centre button nor a drag let go short of the icon opens anything
		StarLockView lock = (StarLockView) root.findViewById(R.id.calvario_lockView);
		View center = lock.getChildAt(2), icon = lock.getChildAt(4);
		float cx = (center.getLeft() + center.getRight()) / 2f, cy = (center.getTop() + center.getBottom()) / 2f;
		float shortX = (icon.getRight() + center.getLeft()) / 2f;
		long t = SystemClock.uptimeMillis();
		lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
		lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cx, cy, 0));
		lock.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, cx, cy, 0));
		lock.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_MOVE, shortX, cy, 0));
		lock.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 200, MotionEvent.ACTION_UP, shortX, cy, 0));
		AppHost.settle(0);
		assertNull(shadowOf(app).getNextStartedActivity());

		root.findViewById(R.id.user_login).performClick();
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(HDLoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isLock", false));
		root.findViewById(R.id.user_register).performClick();
		assertEquals(HDRegisterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		root.findViewById(R.id.user_tip).performClick();
		assertEquals(ZBInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		AppHost.settle(0);
		assertNotNull(server.lastCall("buttonClick.do"));

		// logged in: the user's coins and the exchange button, which opens the coin mall tab
		app.getSharedPreferences("calvario_userLogin2", Context.MODE_PRIVATE).edit().putString("token", "t")
				.putString("userName", "13800000000").putString("userPwd", "p").putString("nickName", "Ann").commit();
		app.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE).edit().putString("xcoin_num", "35").commit();
		LockScreenController.getInstance(app).updateLoginState();
		assertEquals(View.VISIBLE, root.findViewById(R.id.user_info_layout).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.login_layout).getVisibility());
		assertTrue(((TextView) root.findViewById(R.id.user_name)).getText().toString().endsWith("Ann"));
		assertTrue(((TextView) root.findViewById(R.id.usable_xinbi)).getText().toString().endsWith("35"));
		root.findViewById(R.id.exchange_commodity).performClick();
		assertEquals(LockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, LockActivity.pendingTab);
		assertTrue(m.isFinishing());
	}

	@Test
	public void pullUpPanelShowsTheServerShortcutsAndOpensAnAd() throws Exception {
		showLockScreen();
		View root = LockScreenController.getInstance(app).getRootView();
		LockScrollView panel = (LockScrollView) root.findViewById(R.id.scrollview);
		long t = SystemClock.uptimeMillis();
		int h = panel.getHeight();
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h - 10, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, h - 100, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, h - 200, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, h - 200, 0));
		AppHost.settle(0);
		assertTrue(panel.isLocked());
		assertEquals(View.GONE, root.findViewById(R.id.calvario_helper_tip).getVisibility());
		assertNotNull(server.lastCall("unlocklogClick.do"));

		GridView grid = (GridView) ((ViewGroup) root.findViewById(R.id.menu_viewpager)).getChildAt(0);
		assertEquals("News", ((TextView) grid.getChildAt(0).findViewById(R.id.lock_menu_name)).getText().toString());
		assertEquals("Weather", ((TextView) grid.getChildAt(1).findViewById(R.id.lock_menu_name)).getText().toString());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AppHost.settle(0);
		Intent ad = shadowOf(app).getNextStartedActivity();
		assertEquals(LockDetailActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("9007", ad.getStringExtra("clickType"));

		// an app shortcut whose app is installed starts it
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "com.example.standin.weather";
		info.activityInfo.name = "com.example.standin.weather.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.standin.weather"), info);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		AppHost.settle(0);
		assertEquals("com.example.standin.weather.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** Draws the pattern of point indices on the view, then lets it check it. */
	static void draw(NinePointCodeView view, String pattern) {
		view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 600, 600);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < pattern.length(); i++) {
			PatternPoint p = view.points[pattern.charAt(i) - '0'];
			view.onTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, p.getCenterX(), p.getCenterY(), 0));
		}
		view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, 0, 0));
		view.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
	}

	private static NinePointCodeView codeView(Dialog dialog) {
		ViewGroup layout = (ViewGroup) dialog.findViewById(android.R.id.content);
		layout = (ViewGroup) layout.getChildAt(0);
		return (NinePointCodeView) layout.getChildAt(1);
	}

	@Test
	public void slideRightAsksForThePatternWhenTheHeadLockIsOn() throws Exception {
		// not set: the slider unlocks at once even with the switch on
		HDSettingActivity.setStartHeadLock(app, true);
		MainActivity m = showLockScreen();
		StarLockView slider = (StarLockView) LockScreenController.getInstance(app).getRootView().findViewById(R.id.calvario_lockView);
		slide(slider, true);
		AppHost.settle(0);
		assertTrue(m.isFinishing());

		HDSettingActivity.setLockCode(app, "0125");
		m = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle(0);
		slide(slider, true);
		AppHost.settle(0);
		assertFalse(m.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(server.lastCall("txClick.do"));
		NinePointCodeView code = codeView(dialog);
		draw(code, "0124");
		assertFalse(m.isFinishing());
		assertEquals(View.VISIBLE, code.getVisibility());
		draw(code, "0125");
		assertFalse(dialog.isShowing());
		assertTrue(m.isFinishing());
	}

	@Test
	public void adDetailFromTheLockScreenShowsTheAppWithItsDownloadButton() throws Exception {
		ResponseAD ad = new ResponseAD();
		ad.setId("101");
		ad.setAdid("101");
		Intent i = new Intent(app, LockDetailActivity.class).putExtra("isFromLockScreen", true).putExtra("id", "1")
				.putExtra("bean", ad).putExtra("clickType", "9006");
		LockDetailActivity d = Robolectric.buildActivity(LockDetailActivity.class, i).setup().get();
		AppHost.settle(500);
		CCommon common = new CCommon();
		assertEquals("Demo Chess", ((TextView) common.getViewWithID(d, "zb_app_name", d.getWindow().getDecorView())).getText().toString());
		assertEquals("A small chess game for the demo.", ((TextView) common.getViewWithID(d, "zb_detail", d.getWindow().getDecorView())).getText().toString());
		assertEquals(View.VISIBLE, common.getViewWithID(d, "zb_mDownBtn", d.getWindow().getDecorView()).getVisibility());
		assertEquals("1", server.lastCall("sereenClick.do").get("id"));
	}

	@Test
	public void taskNotificationOpensTheTaskCenterAndDownloadEventsMoveTheDownloadNotification() throws Exception {
		app.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE).edit().putString("task_count", "3").commit();
		NotifiConstantShow.getInstance(app).showNotification();
		int id = app.getSharedPreferences("sp_setting", Context.MODE_PRIVATE).getInt("noti_id", -1);
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
		assertTrue((n.flags & Notification.FLAG_NO_CLEAR) != 0);
		n.contentIntent.send();
		AppHost.settle(0);
		Intent tasks = shadowOf(app).getNextStartedActivity();
		assertEquals(ZBTaskCenter.class.getName(), tasks.getComponent().getClassName());
		assertTrue(tasks.getBooleanExtra("isLock", false));

		// a started download (its request and notification), then the download engine's events
		String url = server.getBaseUrl() + "apk/app101.apk";
		ResponseAD ad = new ResponseAD();
		ad.setAppname("Demo Chess");
		ad.setAppsize("1000");
		RequestDown request = new RequestDown();
		request.setResAD(ad);
		CConstants.listThreadBeansRequest.put(url, request);
		AdDownloadManager manager = AdDownloadManager.getInstance(app);
		manager.enqueueUpdate(url);
		Object task = waitForTask(manager, url);
		app.sendBroadcast(new Intent("com.zb.SDK.action.DOWNLOAD").putExtra("msgwhat", 1).putExtra("downurl", url)
				.putExtra("downsize", 500).putExtra("filesize", 1000).putExtra("isLock", false));
		AppHost.settle(0);
		assertEquals(50, waitFor(task, "percent", 50));
		app.sendBroadcast(new Intent("com.zb.SDK.action.DOWNLOAD").putExtra("msgwhat", 2).putExtra("downurl", url)
				.putExtra("isLock", false));
		AppHost.settle(0);
		assertEquals(3, waitFor(task, "state", 3));
	}

	/** The url's download task, once the manager's worker thread has posted its notification (it holds the task first). */
	private static Object waitForTask(AdDownloadManager manager, String url) throws InterruptedException {
		Object downloader = ReflectionHelpers.getField(manager, "downloader");
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 100; i++) {
			Object task = ReflectionHelpers.callInstanceMethod(downloader, "getTask", ReflectionHelpers.ClassParameter.from(String.class, url));
			if (task != null && shadowOf(nm).getNotification((Integer) ReflectionHelpers.getField(task, "notificationId")) != null) {
				return task;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no download notification for " + url);
	}

	/** Runs the main looper until the task's field holds the value (the download events come through it). */
	private static int waitFor(Object task, String field, int value) throws InterruptedException {
		for (int i = 0; i < 100 && (Integer) ReflectionHelpers.getField(task, field) != value; i++) {
			AppHost.settle(0);
			Thread.sleep(100);
		}
		return (Integer) ReflectionHelpers.getField(task, field);
	}

	@Test
	public void quickSettingsStateFollowsTheSystemAndARingingCallIsNoted() throws Exception {
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		Settings.System.putInt(app.getContentResolver(), "airplane_mode_on", 1);
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		AppHost.settle(0);
		SharedPreferences sp = app.getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
		assertTrue(sp.getBoolean("shortcut_statewifi", false));
		assertTrue(sp.getBoolean("shortcut_stateflight_mode", false));

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "10086"));
		AppHost.settle(0);
		assertEquals(Boolean.TRUE, ReflectionHelpers.getStaticField(PhoneStatReceiver.class, "isRinging"));
		assertEquals("10086", ReflectionHelpers.getStaticField(PhoneStatReceiver.class, "incomingNumber"));
	}

	@Test
	public void emptyServerShortcutListFallsBackToTheLocalShortcuts() throws Exception {
		BackendServer empty = emptyListsServer();
		try {
			List<String> local = Arrays.asList("\u4fdd\u5b58\u56fe\u7247", "wifi", "\u6570\u636e\u5f00\u5173");
			showLockScreen();
			assertNotNull(empty.lastCall("shortcutList.do"));
			GridView grid = (GridView) ((ViewGroup) LockScreenController.getInstance(app).getRootView().findViewById(R.id.menu_viewpager)).getChildAt(0);
			assertEquals(local, names(grid));
			WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
			wifi.setWifiEnabled(false);
			app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
			AppHost.settle(0);
			grid.performItemClick(grid.getChildAt(1), 1, 1);
			assertTrue(wifi.isWifiEnabled());

			ShortcutActivity s = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
			AppHost.settle(500);
			assertEquals(local, names((GridView) s.findViewById(R.id.more_draggrid)));
		} finally {
			empty.stop();
		}
	}

	/** A stand-in whose lock menu reply holds no screens and no shortcuts, set as the app's server. */
	private BackendServer emptyListsServer() throws Exception {
		return lockMenuServer("{\"code\":\"100\",\"msg\":\"ok\",\"tid\":\"1\",\"showleftcoin\":true,\"showrightcoin\":true,\"screen\":[],\"menu\":[]}");
	}

	/** A stand-in answering the lock menu with the given reply, set as the app's server. */
	private BackendServer lockMenuServer(String reply) throws Exception {
		return AppHost.startWithReply(app, "lock_shortcuts.json", reply);
	}

	@Test
	public void withoutServerScreensTheDefaultWallpapersShowAndSlideLeftOpensTheirAd() throws Exception {
		BackendServer empty = emptyListsServer();
		try {
			showLockScreen();
			View root = LockScreenController.getInstance(app).getRootView();
			assertEquals(Arrays.asList("default_screen_image1", "default_screen_image2", "default_screen_image4", "default_screen_image5"),
					ReflectionHelpers.getField(root.findViewById(R.id.screen_img), "imageSources"));
			slide((StarLockView) root.findViewById(R.id.calvario_lockView), false);
			AppHost.settle(0);
			Intent ad = shadowOf(app).getNextStartedActivity();
			assertEquals(LockDetailActivity.class.getName(), ad.getComponent().getClassName());
			assertEquals("9006", ad.getStringExtra("clickType"));
			assertEquals("1207994", ((ResponseAD) ad.getSerializableExtra("bean")).getAdid());
		} finally {
			empty.stop();
		}
	}

	/** A stand-in whose lock menu holds an ad (951), an app (952) and a "more" (953) shortcut. */
	private BackendServer threeShortcutsServer() throws Exception {
		String menu = "{\"adid\":\"%s\",\"shortcutid\":\"%s\",\"menu_icon_url\":\"${base}img/menu1.png\",\"apk_url\":\"%s\",\"packagename\":\"%s\","
				+ "\"menu_name\":\"%s\",\"menu_type\":\"%s\",\"apk_size\":\"1387\",\"sortindex\":%s,\"ismustshow\":\"1\",\"istouch\":\"1\"}";
		return lockMenuServer("{\"code\":\"100\",\"tid\":\"1\",\"screen\":[],\"menu\":["
				+ String.format(menu, "951", "1", "", "", "Ad", "ad", 1) + ","
				+ String.format(menu, "952", "2", "${base}apk/app952.apk", "com.example.standin.app", "App", "app", 2) + ","
				+ String.format(menu, "953", "3", "", "", "More", "more", 3) + "]}");
	}

	private GridView shortcuts() {
		return (GridView) ((ViewGroup) LockScreenController.getInstance(app).getRootView().findViewById(R.id.menu_viewpager)).getChildAt(0);
	}

	@Test
	public void adAndMoreShortcutsOpenWithTheirAdId() throws Exception {
		BackendServer menu = threeShortcutsServer();
		try {
			showLockScreen();
			GridView grid = shortcuts();
			grid.performItemClick(grid.getChildAt(0), 0, 0);
			Intent ad = shadowOf(app).getNextStartedActivity();
			assertEquals("951", ad.getStringExtra("id"));
			Robolectric.buildActivity(LockDetailActivity.class, ad).setup();
			AppHost.settle(500);
			assertEquals("951", menu.lastCall("addetail.do").get("adid"));

			grid.performItemClick(grid.getChildAt(2), 2, 2);
			Intent more = shadowOf(app).getNextStartedActivity();
			assertEquals(HD30ViewActivity.class.getName(), more.getComponent().getClassName());
			assertEquals("32", more.getStringExtra("fromView"));
			assertEquals("953", more.getStringExtra("menuid"));
			AppHost.settle(0);
		} finally {
			menu.stop();
		}
	}

	@Test
	public void menuPagesKeepTheirOwnShortcutsAfterSwipingBackAndARefreshWithMorePages() throws Exception {
		BackendServer five = shortcutsServer("S", 45);
		BackendServer six = null;
		try {
			showLockScreen();
			ViewPager pager = (ViewPager) LockScreenController.getInstance(app).getRootView().findViewById(R.id.menu_viewpager);
			for (int page : new int[] {1, 2, 3, 2, 1}) {
				pager.setCurrentItem(page);
				AppHost.settle(0);
			}
			six = shortcutsServer("T", 55);
			LockScreenController.getInstance(app).fetchRemoteData();
			for (int n = 0; n < 50 && six.lastCall("shortcutList.do") == null; n++) {
				AppHost.settle(100);
			}
			AppHost.settle(0);
			assertNotNull(six.lastCall("shortcutList.do"));
			// swiping back left the pages out of child order; each grid shows the ten shortcuts of the
			// page it is laid out at: T10 to T19 on page 1
			for (int i = 0; i < pager.getChildCount(); i++) {
				GridView grid = (GridView) pager.getChildAt(i);
				List<String> names = names(grid);
				assertEquals(10, names.size());
				for (String name : names) {
					assertEquals("T" + grid.getLeft() / pager.getWidth(), name.substring(0, 2));
				}
			}
		} finally {
			five.stop();
			if (six != null) {
				six.stop();
			}
		}
	}

	/**
	 * A stand-in whose lock menu holds the given number of shortcuts, named prefix00, prefix01, ...
	 * in order, without icons to load; their ids start at 100, clear of the local shortcuts' ids.
	 */
	private BackendServer shortcutsServer(String prefix, int count) throws Exception {
		StringBuilder menu = new StringBuilder();
		for (int i = 0; i < count; i++) {
			menu.append(i == 0 ? "" : ",").append(String.format("{\"adid\":\"%d\",\"shortcutid\":\"%d\",\"menu_icon_url\":\"\","
					+ "\"menu_name\":\"%s%02d\",\"menu_type\":\"ad\",\"sortindex\":%d,\"ismustshow\":\"1\",\"istouch\":\"1\"}", 900 + i, 100 + i, prefix, i, i + 1));
		}
		return lockMenuServer("{\"code\":\"100\",\"tid\":\"1\",\"screen\":[],\"menu\":[" + menu + "]}");
	}

	@Test
	public void appShortcutDownloadsRightAfterAFreshStartAndItsInstallIsHandled() throws Exception {
		CConstants.mMulThread = null; // as before the coin mall is ever opened
		ShadowStatFs.registerStats(app.getCacheDir(), 100000, 100000, 100000); // free space for the download
		BackendServer menu = threeShortcutsServer();
		try {
			showLockScreen();
			GridView grid = shortcuts();
			grid.performItemClick(grid.getChildAt(1), 1, 1);
			ShadowDialog.getLatestDialog().findViewById(R.id.continu).performClick();
			AppHost.settle(0);
			// the download manager's own worker thread posts the download notification
			Object task = waitForTask(AdDownloadManager.getInstance(app), menu.getBaseUrl() + "apk/app952.apk");
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			assertEquals(1, shadowOf(nm).getAllNotifications().size());
			for (int i = 0; i < 100 && new DBAccesser(app).getFileDownDataOnlyBC("com.example.standin.app").isEmpty(); i++) {
				Thread.sleep(100);
			}
			assertEquals("952", new DBAccesser(app).getFileDownDataOnlyBC("com.example.standin.app").get("adid"));
			waitFor(task, "state", 3); // the download's last event, so that none of it reaches the next test
			// the host drops the manifest filters' data scheme: the package broadcast goes to the receivers it names
			Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.standin.app"));
			for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
				((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, added);
			}
			AppHost.settle(300);
			// the coin part's install report, to its own server address
			assertEquals("952", server.lastCall("earn/rpt/clickRpt.do").get("adid"));
			assertEquals("2", server.lastCall("earn/rpt/clickRpt.do").get("clickstatus"));
		} finally {
			menu.stop();
		}
	}

	@Test
	public void homeReachesTheLauncherAfterLockAndUnlock() throws Exception {
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new android.content.pm.ActivityInfo();
		launcher.activityInfo.packageName = "com.example.standin.launcher";
		launcher.activityInfo.name = "com.example.standin.launcher.Home";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
		startService();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		AppHost.settle(0);
		MainActivity m = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		AppHost.settle(1000);
		slide((StarLockView) LockScreenController.getInstance(app).getRootView().findViewById(R.id.calvario_lockView), true);
		AppHost.settle(0);
		assertTrue(m.isFinishing());
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals("com.example.standin.launcher.Home", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRingingCallTakesTheLockScreenOffTheTop() throws Exception {
		MainActivity m = showLockScreen();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		AppHost.settle(0);
		assertTrue(m.isFinishing());
	}

	private static List<String> names(GridView grid) {
		List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View v = grid.getChildAt(i).findViewById(R.id.lock_menu_name);
			if (v.getVisibility() == View.VISIBLE) {
				names.add(((TextView) v).getText().toString());
			}
		}
		return names;
	}
}
