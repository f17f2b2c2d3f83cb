package com.calvario.common.service;

import static com.calvario.sample.AppHost.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.LOCKYY.backend.BackendServer;
import com.calvario.core.AdData;
import com.calvario.core.AdDbHelper;
import com.calvario.core.AppConfig;
import com.calvario.core.CalvarioSdkDbHelper;
import com.calvario.core.PushAdManager;
import com.calvario.appshop.views.HD30ViewActivity;
import com.calvario.appshop.views.HDBrowserActivity;
import com.calvario.appshop.views.HDDetailNewActivity;
import com.calvario.common.component.HDGallery;
import com.calvario.lock.LockActivity;
import com.calvario.lock.service.StarLockService;
import com.calvario.push.views.HDPushActivity;
import com.calvario.push.views.HDPushBigimgActivity;
import com.calvario.sample.AppHost;

/** The push cycle from the broadcasts that drive it (HDALMBC and its alarms), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushCycleJobsTest {

	static final String ACTION = "com.calvario.hdSDK.action.";

	Application app;
	BackendServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
		AppConfig.getInstance().enabled = true;
		AppConfig.getInstance().adList = null;
	}

	/** Sends one of the app's clock broadcasts, as its alarms do (extra packname = own package). */
	static void clock(Context app, String action) {
		app.sendBroadcast(new Intent(action).putExtra("packname", app.getPackageName()));
	}

	/** Runs the main looper until the condition holds, for up to 10 s (the push threads are plain threads). */
	static void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			AppHost.settle(100);
			Thread.sleep(100);
		}
		AppHost.settle(300);
		assertTrue(done.getAsBoolean());
	}

	/** The app's alarms by action. */
	static Map<String, ShadowAlarmManager.ScheduledAlarm> alarms(Context app) {
		Map<String, ShadowAlarmManager.ScheduledAlarm> out = new HashMap<String, ShadowAlarmManager.ScheduledAlarm>();
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			out.put(shadowOf(a.operation).getSavedIntent().getAction(), a);
		}
		return out;
	}

	static NotificationManager notifications(Context app) {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** adid → setupstatus of the stored push ads (calvario_cache_push). */
	static Map<String, Integer> pushRows(Context app) {
		Map<String, Integer> rows = new HashMap<String, Integer>();
		SQLiteDatabase db = new CalvarioSdkDbHelper(app).getReadableDatabase();
		Cursor c = db.rawQuery("select adid, setupstatus from calvario_cache_push", null);
		while (c.moveToNext()) {
			rows.put(c.getString(0), c.getInt(1));
		}
		c.close();
		db.close();
		return rows;
	}

	@Test
	public void bootStartsLockServiceAndArmsTheAlarms() throws Exception {
		app.sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
		AppHost.settle(100);
		Intent service = shadowOf(app).getNextStartedService();
		assertNotNull(service);
		assertEquals(StarLockService.class.getName(), service.getComponent().getClassName());
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return alarms(app).containsKey(ACTION + "PUSHAD_HEART_CLOCK");
			}
		});
		Map<String, ShadowAlarmManager.ScheduledAlarm> alarms = alarms(app);
		assertEquals(900000L, alarms.get(ACTION + "ELITOR_CLOCK").interval);
		assertTrue(alarms.containsKey(ACTION + "PUSHAD_GETDATA_CLOCK"));
	}

	@Test
	public void configClockFetchesTheRuleThenArmsGetDataAndBeats() throws Exception {
		final Map<String, String> before = server.lastCall("getPushRule.do");
		final Map<String, String> heart = server.lastCall("sendHeart.do");
		clock(app, ACTION + "PUSHAD_CONFIG_CLOCK");
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return server.lastCall("sendHeart.do") != heart;
			}
		});
		assertNotSame(before, server.lastCall("getPushRule.do"));
		assertEquals("1", app.getSharedPreferences("calvario_userLogin", 0).getString("tid_push", ""));
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return alarms(app).containsKey(ACTION + "PUSHAD_HEART_CLOCK");
			}
		});
		long gaping = app.getSharedPreferences("calvario_PushGetData", 0).getLong("gaping", 0);
		assertEquals(1800000L, gaping);
		assertEquals("2026-12-15 08:00:00",
				app.getSharedPreferences("calvario_PushGetData", 0).getString("servicetime", ""));
		assertTrue(alarms(app).containsKey(ACTION + "PUSHAD_GETDATA_CLOCK"));
	}

	@Test
	public void heartClockBeatsAndArmsTheNextBeatHalfADayOn() throws Exception {
		final Map<String, String> before = server.lastCall("sendHeart.do");
		clock(app, ACTION + "PUSHAD_HEART_CLOCK");
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return server.lastCall("sendHeart.do") != before;
			}
		});
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return alarms(app).containsKey(ACTION + "PUSHAD_HEART_CLOCK");
			}
		});
		assertEquals(43200000L, app.getSharedPreferences("calvario_PushHeart", 0).getLong("gaping", 0));
	}

	@Test
	public void getDataClockSavesTheAdsAndShowsThemWithTheirFlags() throws Exception {
		clock(app, ACTION + "PUSHAD_GETDATA_CLOCK");
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadowOf(notifications(app)).getAllNotifications().size() == 5;
			}
		});
		Map<String, Integer> rows = pushRows(app);
		assertEquals(5, rows.size());
		assertEquals(Integer.valueOf(0), rows.get("102"));
		// the app then asks again with the servicetime the reply gave it: nothing newer
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return "2026-12-15 10:00:00".equals(server.lastCall("getPushAds.do").get("servicetime"));
			}
		});
		assertEquals(5, shadowOf(notifications(app)).getAllNotifications().size());
		Notification camera = shadowOf(notifications(app)).getNotification(102);
		assertEquals(Notification.DEFAULT_SOUND, camera.defaults);
		assertTrue((camera.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(0, camera.flags & Notification.FLAG_NO_CLEAR);
		assertEquals(Notification.DEFAULT_VIBRATE, shadowOf(notifications(app)).getNotification(103).defaults);
		Notification maps = shadowOf(notifications(app)).getNotification(104);
		assertTrue((maps.flags & Notification.FLAG_NO_CLEAR) != 0);
		assertEquals(0, maps.defaults);
	}

	@Test
	public void noAdsAnswerLeavesNothingShown() throws Exception {
		app.getSharedPreferences("calvario_PushGetData", 0).edit().putString("servicetime", "2026-12-15 10:00:00").commit();
		final Map<String, String> before = server.lastCall("getPushAds.do");
		clock(app, ACTION + "PUSHAD_GETDATA_CLOCK");
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return server.lastCall("getPushAds.do") != before;
			}
		});
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return alarms(app).containsKey(ACTION + "PUSHAD_GETDATA_CLOCK");
			}
		});
		assertEquals(0, shadowOf(notifications(app)).getAllNotifications().size());
		assertTrue(pushRows(app).isEmpty());
		assertNull(AppConfig.getInstance().adList);
	}

	/** The page a shown push opens when tapped. */
	Intent tap(int adid) {
		return shadowOf(shadowOf(notifications(app)).getNotification(adid).contentIntent).getSavedIntent();
	}

	@Test
	public void tappingAPushOpensThePageOfItsClickType() throws Exception {
		clock(app, ACTION + "PUSHAD_GETDATA_CLOCK");
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadowOf(notifications(app)).getAllNotifications().size() == 5;
			}
		});
		Intent detail = tap(102);
		assertEquals(HDDetailNewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("adid"));
		Intent page = tap(103);
		assertEquals(HDPushActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("103", page.getStringExtra("adid"));
		Intent web = tap(104);
		assertEquals(HDBrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.getBaseUrl() + "page/app104.html", web.getStringExtra("url"));
		for (int adid : new int[] {105, 106}) {
			Intent list = tap(adid);
			assertEquals(HD30ViewActivity.class.getName(), list.getComponent().getClassName());
			assertEquals("32", list.getStringExtra("fromView"));
			assertEquals(String.valueOf(adid - 100), list.getStringExtra("adclicktype"));
		}
	}

	@Test
	public void pushPageShowsTheStoredAdAndItsScreenshotsOpenBigImages() throws Exception {
		clock(app, ACTION + "PUSHAD_GETDATA_CLOCK");
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadowOf(notifications(app)).getAllNotifications().size() == 5;
			}
		});
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		final Map<String, String> before = server.lastCall("normal/rpt/clickRpt.do");
		HDPushActivity page = Robolectric.buildActivity(HDPushActivity.class, tap(103)).setup().get();
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return server.lastCall("normal/rpt/clickRpt.do") != before;
			}
		});
		assertEquals("103", server.lastCall("normal/rpt/clickRpt.do").get("adid"));
		assertEquals("4001", server.lastCall("normal/rpt/clickRpt.do").get("clicktype"));
		assertFalse(page.isFinishing());
		View root = page.getWindow().getDecorView();
		assertEquals("Demo Notes", ((TextView) view(root, "calvario_appname")).getText().toString());
		GridView shots = view(root, "calvario_imageUrls");
		assertEquals(2, shots.getAdapter().getCount());
		shots.performItemClick(shots.getChildAt(1), 1, 1);
		Intent big = shadowOf(page).getNextStartedActivity();
		assertEquals(HDPushBigimgActivity.class.getName(), big.getComponent().getClassName());
		HDPushBigimgActivity gallery = Robolectric.buildActivity(HDPushBigimgActivity.class, big).setup().get();
		HDGallery pages = view(gallery.getWindow().getDecorView(), "calvario_tab_content_recom_GuidePages");
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(1, pages.getSelectedItemPosition());
	}

	/** Push pages of style 2 (one big image) and 3 (straight to its page): both lead to the push's biglink. */
	@Test
	public void pushPagesOfStyleTwoAndThreeOpenTheirLink() throws Exception {
		AdData big = new AdData();
		big.setAdId("902");
		big.setAppIconType("2");
		big.setBigIcon(server.getBaseUrl() + "img/big102.png");
		big.setBigLink(server.getBaseUrl() + "page/app102.html");
		big.setImageUrl(server.getBaseUrl() + "img/shot1.png");
		AdData jump = new AdData();
		jump.setAdId("903");
		jump.setAppIconType("3");
		jump.setBigLink(server.getBaseUrl() + "page/app103.html");
		new AdDbHelper(app).savePushItems(Arrays.asList(big, jump));
		HDPushActivity page = Robolectric.buildActivity(HDPushActivity.class,
				new Intent(app, HDPushActivity.class).putExtra("adid", "902")).setup().get();
		HDGallery gallery = view(page.getWindow().getDecorView(), "calvario_tab_content_recom_GuidePages");
		assertEquals(server.getBaseUrl() + "img/big102.png", ((AdData) gallery.getAdapter().getItem(0)).getImageUrl());
		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		Intent link = shadowOf(page).getNextStartedActivity();
		assertEquals(HDBrowserActivity.class.getName(), link.getComponent().getClassName());
		assertEquals(server.getBaseUrl() + "page/app102.html", link.getStringExtra("url"));
		HDPushActivity style3 = Robolectric.buildActivity(HDPushActivity.class,
				new Intent(app, HDPushActivity.class).putExtra("adid", "903")).setup().get();
		assertEquals(Uri.parse(server.getBaseUrl() + "page/app103.html"), shadowOf(style3).getNextStartedActivity().getData());
		assertTrue(style3.isFinishing());
	}

	/** Rule: the app's start asks for the push rule on its first run only. */
	@Test
	public void appStartFetchesThePushRuleOnce() throws Exception {
		final Map<String, String> before = server.lastCall("getPushRule.do");
		Robolectric.buildActivity(LockActivity.class, new Intent(app, LockActivity.class)).setup();
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return server.lastCall("getPushRule.do") != before;
			}
		});
		assertEquals("1", app.getSharedPreferences("calvario_PushGetData", 0).getString("isPush", ""));
		final Map<String, String> first = server.lastCall("getPushRule.do");
		Robolectric.buildActivity(LockActivity.class, new Intent(app, LockActivity.class)).setup();
		AppHost.settle(1000);
		Thread.sleep(500);
		assertSame(first, server.lastCall("getPushRule.do"));
	}

	/**
	 * Rule: the push window: hours outside 0..23 and a gap of 0 fall back to 0-23 and 30 minutes,
	 * the servicetime is kept for the next fetch; once a push was shown, a finished push download
	 * shows nothing more.
	 */
	@Test
	public void pushWindowFallsBackAndAShownPushIsNotShownAgain() throws Exception {
		new PushAdManager(app).scheduleRequest("2026-12-15 12:00:00", 0L, -1, 30, ACTION + "PUSHAD_GETDATA_CLOCK",
				"", "", "2026-12-15 10:00:00", 0);
		SharedPreferences saved = app.getSharedPreferences("calvario_PushGetData", 0);
		assertEquals(1800000L, saved.getLong("gaping", 0));
		assertEquals(0, saved.getInt("stime", -1));
		assertEquals(23, saved.getInt("etime", -1));
		assertEquals("2026-12-15 12:30:00", saved.getString("nexttime", ""));
		assertEquals("2026-12-15 10:00:00", saved.getString("servicetime", ""));
		saved.edit().remove("servicetime").commit();
		clock(app, ACTION + "PUSHAD_GETDATA_CLOCK");
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadowOf(notifications(app)).getAllNotifications().size() == 5;
			}
		});
		notifications(app).cancelAll();
		app.sendBroadcast(new Intent(ACTION + "DOWNPUSHEND").putExtra("packname", app.getPackageName())
				.putExtra("downurl", server.getBaseUrl() + "apk/app102.apk"));
		AppHost.settle(500);
		Thread.sleep(300);
		AppHost.settle(100);
		assertEquals(0, shadowOf(notifications(app)).getAllNotifications().size());
	}
}
