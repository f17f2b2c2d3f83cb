package com.cyratec.yy.activity;

import static com.calvario.sample.AppHost.root;
import static com.calvario.sample.AppHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.TextView;

import com.LOCKYY.backend.BackendServer;
import com.calvario.sample.AppHost;
import com.cyratec.yy.defines.CVar;

/** The first-run guide, the debug settings screen and the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class ZBSettingJobsTest {

	private Application app;
	private BackendServer server;
	private SharedPreferences sp;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
		sp = app.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		// CVar is process-wide: give the next test the settings it starts with
		CVar.getInstance().environment = "http";
		CVar.getInstance().print = CVar.getInstance().printDESData = CVar.getInstance().printGetData = false;
	}

	@Test
	public void operateGuideEntersFromItsLastPageAndClearsFirstSetup() throws Exception {
		sp.edit().putBoolean("first_setup", true).commit();
		Activity a = Robolectric.buildActivity(ZBOperateActivity.class, new Intent(app, ZBOperateActivity.class)).setup().get();
		Gallery gallery = (Gallery) view(root(a), "gallery");
		assertEquals(2, gallery.getAdapter().getCount());
		View first = gallery.getAdapter().getView(0, null, gallery);
		View last = gallery.getAdapter().getView(1, null, gallery);
		int enter = app.getResources().getIdentifier("calvario_enter", "id", app.getPackageName());
		assertEquals(View.GONE, first.findViewById(enter).getVisibility());
		assertEquals(View.VISIBLE, last.findViewById(enter).getVisibility());
		last.findViewById(enter).performClick();
		assertFalse(sp.getBoolean("first_setup", true));
		assertTrue(a.isFinishing());
	}

	@Test
	public void settingSavesEnvironmentCustomServerAddressAndLogSwitch() throws Exception {
		Activity a = Robolectric.buildActivity(ZBSetting.class, new Intent(app, ZBSetting.class)).setup().get();
		assertTrue(((RadioButton) view(root(a), "http")).isChecked());
		assertTrue(((RadioButton) view(root(a), "url_1")).isChecked());

		((RadioButton) view(root(a), "test")).setChecked(true);
		assertEquals("test", sp.getString("spf_environment", ""));
		assertEquals("test", CVar.getInstance().environment);
		((RadioButton) view(root(a), "http")).setChecked(true);
		assertEquals("http", CVar.getInstance().environment);

		((EditText) view(root(a), "input_ip")).setText(server.getBaseUrl());
		((RadioButton) view(root(a), "url_7")).setChecked(true);
		assertEquals(7, sp.getInt("url_num", 0));
		assertEquals(server.getBaseUrl(), sp.getString("defined_url", ""));
		assertEquals(server.getBaseUrl(), sp.getString("spf_zb_serviceURL", ""));
		assertEquals(server.getBaseUrl(), CVar.getInstance().zb_serviceURL);

		View log = view(root(a), "slipButton3");
		long t = SystemClock.uptimeMillis();
		log.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		log.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, log.getWidth() - 1, 1, 0));
		assertEquals(1, sp.getInt("is_open_log", 0));
		assertTrue(CVar.getInstance().print);

		// opened again, the screen shows what was saved
		Activity again = Robolectric.buildActivity(ZBSetting.class, new Intent(app, ZBSetting.class)).setup().get();
		assertTrue(((RadioButton) view(root(again), "url_7")).isChecked());
		assertEquals(server.getBaseUrl(), ((EditText) view(root(again), "input_ip")).getText().toString());
	}

	@Test
	public void browserShowsTheTitleAndLoadsTheUrl() throws Exception {
		String url = server.getBaseUrl() + "page/rules.html";
		Intent i = new Intent(app, ZBBrowserActivity.class).putExtra("url", url).putExtra("title", "Rules");
		Activity a = Robolectric.buildActivity(ZBBrowserActivity.class, i).setup().get();
		assertEquals("Rules", ((TextView) view(root(a), "zb_head_title")).getText().toString());
		assertEquals(url, Shadows.shadowOf((WebView) view(root(a), "webshow")).getLastLoadedUrl());

		Activity none = Robolectric.buildActivity(ZBBrowserActivity.class, new Intent(app, ZBBrowserActivity.class)).setup().get();
		assertTrue(none.isFinishing());
	}
}
