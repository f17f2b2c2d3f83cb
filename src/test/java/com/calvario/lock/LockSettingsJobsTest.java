package com.calvario.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.LOCKYY.R;
import com.LOCKYY.backend.BackendServer;
import com.calvario.center.HDAboutActivity;
import com.calvario.center.HDSettingActivity;
import com.calvario.core.AppConfig2;
import com.calvario.core.LoginManager;
import com.calvario.lock.comp.control.NotifiConstantShow;
import com.calvario.sample.AppHost;

/** The lock's settings screens: settings, home-key guide, More tab, photo pattern, wallpapers, shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsJobsTest {

	private Application app;
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
		ReflectionHelpers.setStaticField(NotifiConstantShow.class, "instance", null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Slides a switch to the given side, as a finger does. */
	static void flip(View slip, boolean on) {
		long t = SystemClock.uptimeMillis();
		float x = on ? slip.getWidth() - 1 : 1;
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 1, 0));
	}

	private void logIn() {
		app.getSharedPreferences("calvario_userLogin2", Context.MODE_PRIVATE).edit().putString("token", "t")
				.putString("userName", "13800000000").putString("userPwd", "p").commit();
	}

	private static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private String next() {
		Intent i = shadowOf(app).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void settingsSwitchTheLockAndOpenTheirScreensAndLogOut() throws Exception {
		logIn();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("启用", ((TextView) s.findViewById(R.id.start_lock_text)).getText().toString());
		flip(s.findViewById(R.id.start_lock), false);
		assertFalse(SettingActivity.isStartLock(app));
		assertEquals("关闭", ((TextView) s.findViewById(R.id.start_lock_text)).getText().toString());
		flip(s.findViewById(R.id.start_wifi), true);
		assertTrue(SettingActivity.isStartWifi(app));

		s.findViewById(R.id.home_lock).performClick();
		assertEquals(SettingGuideActivity.class.getName(), next());
		s.findViewById(R.id.go_to_system_setting).performClick();
		assertEquals(new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric"),
				shadowOf(s).getNextStartedActivityForResult().intent.getComponent());
		s.findViewById(R.id.about).performClick();
		Intent about = shadowOf(app).getNextStartedActivity();
		assertEquals(HDAboutActivity.class.getName(), about.getComponent().getClassName());
		HDAboutActivity a = Robolectric.buildActivity(HDAboutActivity.class, about).setup().get();
		AppHost.settle(0);
		assertTrue(shows(a.getWindow().getDecorView(), "A lock screen with an app shop"));
		s.findViewById(R.id.feedback).performClick();
		assertNotNull(next());

		assertEquals(View.VISIBLE, s.findViewById(R.id.logout).getVisibility());
		s.findViewById(R.id.logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertFalse(LoginManager.hasSavedCredentials(app));
		assertTrue(s.isFinishing());
	}

	@Test
	public void homeKeyGuideSwapsTheFakeHomeThenAsksForTheHome() throws Exception {
		PackageManager pm = app.getPackageManager();
		ComponentName fake = new ComponentName(app, FakeActivity.class);
		SettingGuideActivity g = Robolectric.buildActivity(SettingGuideActivity.class).setup().get();
		g.findViewById(R.id.clean_default).performClick();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(fake));
		assertTrue(g.findViewById(R.id.lock_home).isClickable());
		g.findViewById(R.id.lock_home).performClick();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(fake));
		Intent home = shadowOf(g).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

		// the chosen home hands on to another launcher unless the lock screen shows
		shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
				resolve("com.example.launcher", "com.example.launcher.Home"));
		com.calvario.lock.service.StarLockService.isLockShown = false;
		HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("com.example.launcher.Home", next());
		assertTrue(h.isFinishing());
	}

	private static android.content.pm.ResolveInfo resolve(String pkg, String cls) {
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = cls;
		return info;
	}

	@Test
	public void moreTabSwitchesTheHeadLockAndOpensItsItems() throws Exception {
		MoreActivity m = Robolectric.buildActivity(MoreActivity.class).setup().get();
		flip(m.findViewById(R.id.start_head_lock), true);
		assertTrue(HDSettingActivity.isStartHeadLock(app));
		assertEquals(SetHeadLockActivity.class.getName(), next());
		AppHost.settle(0);
		assertNotNull(server.lastCall("txClick.do"));
		m.findViewById(R.id.more_image).performClick();
		assertEquals(SetHeadLockActivity.class.getName(), next());

		GridView grid = (GridView) m.findViewById(R.id.more_fillgrid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(WallpaperStorageActivity.class.getName(), next());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(ShortcutActivity.class.getName(), next());
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertEquals(SettingActivity.class.getName(), next());
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		AppHost.settle(500);
		assertNotNull(server.lastCall("getLastVersion.do"));
		assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheckOffersTheNewVersionAndAForcedOneExitsOnCancel() throws Exception {
		MoreActivity m = Robolectric.buildActivity(MoreActivity.class).setup().get();
		GridView grid = (GridView) m.findViewById(R.id.more_fillgrid);
		try {
			server.setUpdate(99, "9.9", false);
			grid.performItemClick(grid.getChildAt(2), 2, 2);
			AppHost.settle(500);
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d.isShowing());
			assertTrue(((TextView) d.findViewById(R.id.title)).getText().toString().contains("New version 99"));
			assertEquals("取消", ((TextView) d.findViewById(R.id.cancel)).getText().toString());
			d.findViewById(R.id.cancel).performClick();
			assertFalse(d.isShowing());
			assertFalse(m.isFinishing());

			server.setUpdate(99, "9.9", true);
			grid.performItemClick(grid.getChildAt(2), 2, 2);
			AppHost.settle(500);
			d = ShadowDialog.getLatestDialog();
			assertEquals("退出应用", ((TextView) d.findViewById(R.id.cancel)).getText().toString());
			assertFalse(shadowOf(d).isCancelable());
			d.findViewById(R.id.cancel).performClick();
			assertTrue(m.isFinishing());
		} finally {
			server.clearUpdate();
		}
	}

	/** Draws the pattern of point indices on the view, then lets it check it. */
	static void draw(com.calvario.lock.view.NinePointCodeView view, String pattern) {
		LockScreenJobsTest.draw(view, pattern);
	}

	@Test
	public void headLockTakesAPhotoPerSlotClearsAndSetsAPatternDrawnTwiceAlike() throws Exception {
		SetHeadLockActivity s = Robolectric.buildActivity(SetHeadLockActivity.class).setup().get();
		GridView grid = (GridView) s.findViewById(R.id.gridview);
		assertEquals(9, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		ShadowActivity.IntentForResult crop = shadowOf(s).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(150, crop.intent.getIntExtra("outputX", 0));
		shadowOf(s).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		String photo = HDSettingActivity.getHeadLockImages(app).get(3);
		assertTrue(photo.endsWith(".png") && new File(photo).isFile());

		// the camera writes its photo where it was asked to; it is then cropped the same way
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		ShadowDialog.getLatestDialog().findViewById(R.id.graph).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri shot = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(shot.getPath());
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(s).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop = shadowOf(s).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(s).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		String shotSlot = HDSettingActivity.getHeadLockImages(app).get(4);
		assertTrue(shotSlot.endsWith(".png") && new File(shotSlot).isFile());

		s.findViewById(R.id.clear).performClick();
		assertEquals("", HDSettingActivity.getHeadLockImages(app).get(3));

		// a new pattern drawn twice differently is asked for again; drawn twice alike, it is set
		s.findViewById(R.id.next).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		com.calvario.lock.view.NinePointCodeView code = (com.calvario.lock.view.NinePointCodeView)
				((android.view.ViewGroup) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		draw(code, "01258");
		draw(code, "01257");
		assertEquals(app.getString(R.string.password_redraw_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(HDSettingActivity.checkLockCode(app, ""));
		draw(code, "0125");
		draw(code, "0125");
		assertTrue(HDSettingActivity.checkLockCode(app, "0125"));
		assertFalse(dialog.isShowing());
		assertTrue(s.isFinishing());
	}

	@Test
	public void savedWallpapersOpenBigAndAreDeletedBySelection() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory() + AppConfig2.getInstance().wallpaperDir);
		dir.mkdirs();
		for (String name : new String[] { "a.png", "b.png", "c.png" }) {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		WallpaperStorageActivity w = Robolectric.buildActivity(WallpaperStorageActivity.class).setup().get();
		GridView grid = (GridView) w.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(View.GONE, w.findViewById(R.id.empty_tip).getVisibility());

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent big = shadowOf(w).getNextStartedActivity();
		assertEquals(WallPagerBigImageActivity.class.getName(), big.getComponent().getClassName());
		assertEquals(1, big.getIntExtra("position", -1));
		assertEquals(3, big.getStringArrayExtra("images").length);
		WallPagerBigImageActivity b = Robolectric.buildActivity(WallPagerBigImageActivity.class, big).setup().get();
		assertEquals(1, b.getViewPager().getCurrentItem());
		// "set as desktop" is not run here: this host's WallpaperManager class does not load

		// edit mode: select two and delete them
		w.findViewById(R.id.lock_right_btn).performClick();
		assertEquals(View.VISIBLE, w.findViewById(R.id.delete).getVisibility());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		w.findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals(1, dir.listFiles().length);
		assertEquals(1, grid.getAdapter().getCount());

		// deleting the last one leaves the grid empty with its tip
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		w.findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals(0, dir.listFiles().length);
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, w.findViewById(R.id.empty_tip).getVisibility());
	}

	@Test
	public void withElevenWallpapersSelectingTheLastThenTheSecondDeletesJustThose() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory() + AppConfig2.getInstance().wallpaperDir);
		dir.mkdirs();
		for (int i = 0; i < 11; i++) {
			FileOutputStream out = new FileOutputStream(new File(dir, "w" + i + ".png"));
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		WallpaperStorageActivity w = Robolectric.buildActivity(WallpaperStorageActivity.class).setup().get();
		GridView grid = (GridView) w.findViewById(R.id.gridview);
		String first = (String) grid.getAdapter().getItem(0), second = (String) grid.getAdapter().getItem(1), last = (String) grid.getAdapter().getItem(10);
		w.findViewById(R.id.lock_right_btn).performClick();
		grid.performItemClick(grid.getChildAt(10), 10, 10);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		w.findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertFalse(new File(second).exists());
		assertFalse(new File(last).exists());
		assertTrue(new File(first).exists());
		assertEquals(9, dir.listFiles().length);
	}

	@Test
	public void shortcutsComeFromTheServerAndCanBeHiddenOrSwitchedOff() throws Exception {
		ShortcutActivity s = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
		AppHost.settle(500);
		GridView grid = (GridView) s.findViewById(R.id.more_draggrid);
		assertEquals("News", ((TextView) grid.getChildAt(0).findViewById(R.id.lock_menu_name)).getText().toString());
		assertEquals("Weather", ((TextView) grid.getChildAt(1).findViewById(R.id.lock_menu_name)).getText().toString());
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.lock_isshow).getVisibility());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		AppHost.settle(0);
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.lock_isshow).getVisibility());

		// drag News onto Weather: the two swap places
		com.calvario.lock.comp.view.DragGridView drag = (com.calvario.lock.comp.view.DragGridView) grid;
		View from = grid.getChildAt(0), to = grid.getChildAt(1);
		long t = SystemClock.uptimeMillis();
		drag.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0));
		drag.getOnItemLongClickListener().onItemLongClick(drag, from, 0, 0);
		drag.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
		AppHost.settle(0);
		assertEquals("Weather", ((TextView) grid.getChildAt(0).findViewById(R.id.lock_menu_name)).getText().toString());
		assertEquals("News", ((TextView) grid.getChildAt(1).findViewById(R.id.lock_menu_name)).getText().toString());

		flip(s.findViewById(R.id.shortcut_onoff), false);
		assertFalse(app.getSharedPreferences("sp_setting", Context.MODE_PRIVATE).getBoolean("SP_shortcut_onoff", true));
		assertEquals(View.GONE, s.findViewById(R.id.more_shortcut_ll).getVisibility());
	}
}
