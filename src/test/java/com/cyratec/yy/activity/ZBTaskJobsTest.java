package com.cyratec.yy.activity;

import static com.calvario.sample.AppHost.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.LOCKYY.backend.BackendServer;
import com.calvario.lock.LockActivity;
import com.calvario.sample.AppHost;
import com.cyratec.yy.R;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;

/** The task center (from ZBMyZB's row and the lock notification) and its desktop folder. */
@RunWith(RobolectricTestRunner.class)
public class ZBTaskJobsTest {

	private Application app;
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
	}

	@Test
	public void taskCenterListsTodaysTasksDeletesOneAndAddsTheShortcut() throws Exception {
		ZBTaskCenter a = Robolectric.buildActivity(ZBTaskCenter.class, new Intent(app, ZBTaskCenter.class)).setup().get();
		AppHost.settle(500);
		ViewPager pager = (ViewPager) a.findViewById(id("calvario_viewpage"));
		ZBTaskCenterTodayFragment today = (ZBTaskCenterTodayFragment) ((HDFragmentPagerAdapter) pager.getAdapter()).getItem(0);
		assertEquals(2, today.zbTaskAdapter.getCount());
		assertEquals("Demo Puzzle", ((ResponseAD) today.zbTaskAdapter.getItem(0)).getAppname());
		assertEquals(2, ZBMainActivity.taskSize);
		// a task whose steps all lie ahead waits on the future page
		ZBTaskCenterTodayFragment future = (ZBTaskCenterTodayFragment) ((HDFragmentPagerAdapter) pager.getAdapter()).getItem(1);
		assertEquals(1, future.zbTaskAdapter.getCount());
		assertEquals("Demo Weather", ((ResponseAD) future.zbTaskAdapter.getItem(0)).getAppname());
		a.findViewById(id("future")).performClick();
		assertEquals(1, pager.getCurrentItem());
		a.findViewById(id("today")).performClick();

		a.findViewById(id("zb_head_edit")).performClick();
		assertTrue(today.isEdit());
		assertEquals("任务编辑", ((TextView) a.findViewById(id("zb_head_title"))).getText().toString());
		ListView list = (ListView) today.getView().findViewById(id("zb_ad_listview"));
		View row = today.zbTaskAdapter.getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(id("delete")).getVisibility());
		row.findViewById(id("delete")).performClick();
		AppHost.settle(100);
		assertEquals(1, today.zbTaskAdapter.getCount());
		assertEquals("Demo Reader", ((ResponseAD) today.zbTaskAdapter.getItem(0)).getAppname());
		// the delete reaches the server, which drops it from the pending list
		List<String> pending = new CCommon().getDeleteTaskAdids(app);
		for (int i = 0; i < 50 && pending != null && pending.contains("203"); i++) {
			Thread.sleep(100);
			pending = new CCommon().getDeleteTaskAdids(app);
		}
		assertTrue(pending == null || !pending.contains("203"));
		assertEquals("203", server.lastCall("earn/task/deteleAdUserTask.do").get("adid"));

		// a volume key keeps the screen; Back first leaves the edit mode
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		assertFalse(today.isEdit());
		assertEquals("任务中心", ((TextView) a.findViewById(id("zb_head_title"))).getText().toString());

		View shortcut = a.findViewById(id("show_shortcut"));
		assertEquals(View.VISIBLE, shortcut.getVisibility());
		shortcut.performClick();
		Intent install = null;
		for (Intent i : Shadows.shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				install = i;
			}
		}
		assertNotNull(install);
		Intent target = install.getParcelableExtra("android.intent.extra.shortcut.INTENT");
		assertEquals(ZBGameFolderActivity.class.getName(), target.getComponent().getClassName());
		assertTrue(target.getBooleanExtra("fromShortcut", false));
	}

	@Test
	public void taskCenterReloadedAfterATaskAppWasOpenedKeepsItsPagesWorking() throws Exception {
		ActivityController<ZBTaskCenter> c = Robolectric.buildActivity(ZBTaskCenter.class, new Intent(app, ZBTaskCenter.class)).setup();
		AppHost.settle(500);
		// opening a task's app asks for a reload when the screen comes back
		ZBTaskCenter.doRefreshTask = true;
		c.pause().resume();
		AppHost.settle(1500);
		ViewPager pager = (ViewPager) c.get().findViewById(id("calvario_viewpage"));
		assertEquals(2, pager.getAdapter().getCount());
		c.get().findViewById(id("zb_head_edit")).performClick();
		ZBTaskCenterTodayFragment shown = (ZBTaskCenterTodayFragment) ((HDFragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
		assertTrue(shown.isEdit());
		assertEquals(2, ZBMainActivity.taskSize);
	}

	@Test
	public void taskCenterFromTheLockNotificationGoesBackToTheLockAppsTaskTab() throws Exception {
		Intent i = new Intent(app, ZBTaskCenter.class).putExtra("isLock", true);
		ZBTaskCenter a = Robolectric.buildActivity(ZBTaskCenter.class, i).setup().get();
		AppHost.settle(300);
		a.findViewById(id("zb_head_back_layout")).performClick();
		assertEquals(LockActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, LockActivity.pendingTab);
		assertTrue(a.isFinishing());
		LockActivity.pendingTab = -1;
	}

	@Test
	public void gameFolderFromTheShortcutShowsTodaysTasksInItsDialog() throws Exception {
		Intent i = new Intent(app, ZBGameFolderActivity.class).setAction(Intent.ACTION_MAIN).putExtra("fromShortcut", true);
		ZBGameFolderActivity a = Robolectric.buildActivity(ZBGameFolderActivity.class, i).setup().get();
		AppHost.settle(500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("今日任务", ((TextView) dialog.findViewById(R.id.today_task)).getText().toString());
		assertEquals("信币:120", ((TextView) dialog.findViewById(R.id.mygame_count)).getText().toString());
		assertEquals("Game gifts", ((TextView) dialog.findViewById(R.id.today_finish)).getText().toString());
		GridView mine = (GridView) dialog.findViewById(id("calvario_grid"));
		assertEquals(4, mine.getAdapter().getCount()); // one page of four cells, two of them blank
		assertEquals("Demo Puzzle", ((ResponseAD) mine.getAdapter().getItem(0)).getAppname());
		assertEquals("今日可接任务", ((TextView) dialog.findViewById(R.id.hotgame_title)).getText().toString());
		assertEquals(2, ((GridView) dialog.findViewById(R.id.hotgame_grid)).getAdapter().getCount());

		// long press, then a tap on a task not installed offers to delete its record
		mine.getOnItemLongClickListener().onItemLongClick(mine, null, 0, 0);
		mine.performItemClick(null, 0, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否删除应用：Demo Puzzle", ((TextView) confirm.findViewById(R.id.calvario_content)).getText().toString());
		confirm.findViewById(R.id.calvario_confirm).performClick();
		mine = (GridView) dialog.findViewById(id("calvario_grid"));
		assertEquals("Demo Reader", ((ResponseAD) mine.getAdapter().getItem(0)).getAppname());
		// a second long press ends the mode (its cells rock without end under the host's clock)
		mine.getOnItemLongClickListener().onItemLongClick(mine, null, 0, 0);

		dialog.findViewById(R.id.today_finish).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.tips_group).getVisibility());
		assertEquals("Game gifts", ((TextView) dialog.findViewById(R.id.tips_title)).getText().toString());

		dialog.dismiss();
		AppHost.settle(100);
		assertTrue(a.isFinishing());
	}

	@Test
	public void gameFolderWithoutAnAnswerIgnoresATapOnItsInfoLabel() throws Exception {
		// nothing listens at the server address
		AppHost.pointCoinPartAtAClosedPort(app);
		Intent i = new Intent(app, ZBGameFolderActivity.class).setAction(Intent.ACTION_MAIN).putExtra("fromShortcut", true);
		Robolectric.buildActivity(ZBGameFolderActivity.class, i).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView title = (TextView) dialog.findViewById(R.id.today_task);
		for (int n = 0; n < 50 && !"今日暂无任务".equals(title.getText().toString()); n++) {
			AppHost.settle(100);
		}
		assertEquals("今日暂无任务", title.getText().toString());
		dialog.findViewById(R.id.today_finish).performClick();
		assertEquals(View.GONE, dialog.findViewById(R.id.tips_group).getVisibility());
		AppHost.start(app); // the stand-in's address again, for what runs next in this process
		CVar.getInstance(app);
	}
}
