package com.cyratec.yy.activity;

import static com.calvario.sample.AppHost.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.LOCKYY.backend.BackendServer;
import com.calvario.sample.AppHost;

/** The coin part's own start: splash, the four tabs the server lists, and the server's "200" refusal. */
@RunWith(RobolectricTestRunner.class)
public class ZBMainJobsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppHost.start(app);
	}

	@Test
	public void splashThenTheFourTabsFromTheMenuList() throws Exception {
		ZBMainActivity a = Robolectric.buildActivity(ZBMainActivity.class, new Intent(app, ZBMainActivity.class)).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(id("splash_layout")).getVisibility());
		AppHost.settle(4500);
		assertEquals(View.GONE, a.findViewById(id("splash_layout")).getVisibility());
		// first start: the guide opens over the tabs
		assertEquals(ZBOperateActivity.class.getName(),
				Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		GridView tabs = (GridView) a.findViewById(id("tab_gridview"));
		assertEquals(4, tabs.getAdapter().getCount());
		String[] names = {"赚信币", "信币商城", "任务中心", "我的赚吧"};
		for (int i = 0; i < 4; i++) {
			View tab = tabs.getAdapter().getView(i, null, tabs);
			assertEquals(names[i], ((TextView) tab.findViewById(id("zb_menu_text_item"))).getText().toString());
		}
		// the task center tab carries the count of open tasks
		View taskTab = tabs.getAdapter().getView(2, null, tabs);
		assertEquals("2", ((TextView) taskTab.findViewById(id("zb_menu_text_count"))).getText().toString());
		assertTrue(a.getLocalActivityManager().getCurrentActivity() instanceof ZBEarnXCoin);

		tabs.performItemClick(tabs.getChildAt(1), 1, 1);
		AppHost.settle(300);
		assertTrue(a.getLocalActivityManager().getCurrentActivity() instanceof ZBXCoinMall);

		// the daily task reminder
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
		assertEquals("com.cyratec.yy.service.TaskWarnReceiver",
				Shadows.shadowOf(alarm.operation).getSavedIntent().getAction());
	}

	@Test
	public void menuCode200ShowsTheMessageAndQuits() throws Exception {
		// a server that turns this app away: its menu list answers code "200"
		File assets = Files.createTempDirectory("zb-menu-200").toFile();
		Files.write(new File(assets, "data_menu.txt").toPath(),
				"{\"code\":\"200\",\"msg\":\"This app is closed\"}".getBytes(StandardCharsets.UTF_8));
		BackendServer closed = new BackendServer(new File(System.getProperty("backend.data", "stubs/backend/data")), assets);
		String url = closed.start(0);
		try {
			app.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE).edit().putString("spf_zb_serviceURL", url).commit();
			ZBMainActivity a = Robolectric.buildActivity(ZBMainActivity.class, new Intent(app, ZBMainActivity.class)).setup().get();
			AppHost.settle(300);
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertNotNull(dialog);
			assertEquals("This app is closed", Shadows.shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppHost.settle(0);
			assertTrue(a.isFinishing());
		} finally {
			closed.stop();
		}
	}
}
