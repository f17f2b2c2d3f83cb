package com.calvario.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.LOCKYY.R;
import com.calvario.lock.service.StarLockService;
import com.calvario.sample.AppHost;
import com.cyratec.yy.activity.ZBEarnXCoin;
import com.cyratec.yy.activity.ZBXCoinMall;

/** The launcher: splash, first-run guide, the four tabs, the header coin count, back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class LockActivityJobsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppHost.start(app);
		LockActivity.pendingTab = -1;
	}

	@Test
	public void launcherShowsSplashGuideTabsAndExitsOnSecondBack() throws Exception {
		app.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE).edit().putString("xcoin_num", "120").commit();
		LockActivity a = Robolectric.buildActivity(LockActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.splash_layout).getVisibility());
		assertEquals(StarLockService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
		assertEquals(app.getString(R.string.zb_xin_bi) + "120", ((TextView) a.findViewById(R.id.zb_head_yxcoin_num)).getText().toString());

		AppHost.settle(2100);
		Intent guide = shadowOf(a).getNextStartedActivity();
		assertEquals(HDOperateActivity.class.getName(), guide.getComponent().getClassName());
		AppHost.settle(2100);
		assertEquals(View.GONE, a.findViewById(R.id.splash_layout).getVisibility());
		assertTrue(a.getLocalActivityManager().getCurrentActivity() instanceof ZBEarnXCoin);
		assertEquals(((TextView) a.findViewById(R.id.text1)).getText(), ((TextView) a.findViewById(R.id.zb_head_title)).getText());

		a.findViewById(R.id.menu2).performClick();
		AppHost.settle(0);
		assertTrue(a.getLocalActivityManager().getCurrentActivity() instanceof ZBXCoinMall);

		// My account while logged out: the login prompt, and the tab stays
		a.findViewById(R.id.menu3).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals(app.getString(R.string.lock_login_content), ((TextView) prompt.findViewById(R.id.title)).getText().toString());
		assertTrue(a.getLocalActivityManager().getCurrentActivity() instanceof ZBXCoinMall);
		prompt.findViewById(R.id.ok).performClick();
		assertEquals("com.calvario.user.views.HDLoginActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.menu4).performClick();
		AppHost.settle(0);
		assertTrue(a.getLocalActivityManager().getCurrentActivity() instanceof MoreActivity);
		assertEquals(View.GONE, a.findViewById(R.id.lock_head_title_layout).getVisibility());

		a.findViewById(R.id.lock_right_btn).performClick();
		assertEquals("com.calvario.user.views.HDLoginActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}
}
