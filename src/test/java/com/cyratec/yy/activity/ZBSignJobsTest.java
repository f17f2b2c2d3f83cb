package com.cyratec.yy.activity;

import static com.calvario.sample.AppHost.id;
import static com.calvario.sample.AppHost.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.LOCKYY.backend.BackendServer;
import com.calvario.sample.AppHost;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.customView.ZBTimePicker;

/** The daily sign-in, its once-a-day rule, and the reminder that sets the daily WarnReceiver alarm. */
@RunWith(RobolectricTestRunner.class)
public class ZBSignJobsTest {

	private Application app;
	private BackendServer server;
	private SharedPreferences sp;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
		sp = app.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		// the stand-in keeps each client's sign-in day by its zbid: a new client for each test
		sp.edit().putString("zbid", "sign-" + System.nanoTime()).commit();
	}

	private int drawable(String name) {
		return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
	}

	private int signButton(View root) {
		return Shadows.shadowOf(((ImageView) root.findViewById(id("sign"))).getDrawable()).getCreatedFromResId();
	}

	private String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	@Test
	public void signScreenShowsTheAwardsSignsInAndOpensTheReminder() throws Exception {
		Activity a = Robolectric.buildActivity(ZBEveryDaySignActivity.class, new Intent(app, ZBEveryDaySignActivity.class)).setup().get();
		AppHost.settle(300);
		View root = a.getWindow().getDecorView();
		GridView awards = (GridView) root.findViewById(id("zb_gridview"));
		assertEquals(3, awards.getAdapter().getCount());
		assertEquals("Day 3", text(awards.getAdapter().getView(1, null, awards), "zb_name"));
		assertEquals("10", text(root, "sign_reward"));
		assertEquals("Signed in 2 days in a row", text(root, "sign_record_explain"));
		assertEquals(drawable("zb_btn_sign"), signButton(root));

		root.findViewById(id("sign")).performClick();
		AppHost.settle(500);
		assertEquals("ok", ShadowToast.getTextOfLatestToast());
		assertEquals("1", server.lastCall("earn/signin/getrewardthird.do").get("obid"));
		assertEquals(today(), sp.getString("sign_date", ""));
		assertEquals(drawable("zb_btn_signed_today"), signButton(root));

		root.findViewById(id("zb_lin_warn")).performClick();
		assertEquals(ZBEveryDayWarnActivity.class.getName(),
				Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDaySignedInAlreadyPostsNoSecondSignIn() throws Exception {
		// signed in today already (the call the sign button makes)
		assertEquals("0", new CRemoteService(app).obtainSign(app, "").getCode());
		Map<String, String> first = server.lastCall("earn/signin/getrewardthird.do");
		sp.edit().remove("sign_date").commit();

		Activity a = Robolectric.buildActivity(ZBEveryDaySignActivity.class, new Intent(app, ZBEveryDaySignActivity.class)).setup().get();
		AppHost.settle(300);
		View root = a.getWindow().getDecorView();
		assertEquals(drawable("zb_btn_signed_today"), signButton(root));
		// the award list's state is kept as today's sign-in, which every request then reports
		assertEquals(today(), sp.getString("sign_date", ""));
		root.findViewById(id("sign")).performClick();
		AppHost.settle(300);
		assertSame(first, server.lastCall("earn/signin/getrewardthird.do"));
	}

	private ShadowAlarmManager.ScheduledAlarm warnAlarm() {
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if ("com.cyratec.yy.service.WarnReceiver".equals(Shadows.shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	@Test
	public void reminderTimeAndSwitchSetAndClearTheDailyWarnAlarm() throws Exception {
		ActivityController<ZBEveryDayWarnActivity> c = Robolectric.buildActivity(ZBEveryDayWarnActivity.class,
				new Intent(app, ZBEveryDayWarnActivity.class)).setup();
		View root = c.get().getWindow().getDecorView();
		View slip = root.findViewById(id("sb_close_off_no"));
		assertEquals(View.GONE, root.findViewById(id("zb_lin_clock")).getVisibility());

		// the user slides the switch on and picks 07:30
		long now = SystemClock.uptimeMillis();
		slip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, slip.getWidth(), 0, 0));
		AppHost.settle(500);
		assertEquals(View.VISIBLE, root.findViewById(id("zb_lin_clock")).getVisibility());
		ZBTimePicker picker = (ZBTimePicker) root.findViewById(id("zb_timepicker"));
		picker.setCurrentHour(7);
		picker.setCurrentMinute(30);
		assertEquals("(07:30)", text(root, "zb_time_warn"));
		SharedPreferences warn = app.getSharedPreferences("zb_userWarn", Context.MODE_PRIVATE);
		assertEquals(false, warn.getBoolean("close", true));

		c.pause();
		ShadowAlarmManager.ScheduledAlarm alarm = warnAlarm();
		assertNotNull(alarm);
		assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));

		// and off again
		c.resume();
		slip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		AppHost.settle(500);
		assertEquals(true, warn.getBoolean("close", false));
		c.pause();
		assertNull(warnAlarm());
	}
}
