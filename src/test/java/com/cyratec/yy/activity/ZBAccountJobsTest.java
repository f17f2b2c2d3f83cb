package com.cyratec.yy.activity;

import static com.calvario.sample.AppHost.id;
import static com.calvario.sample.AppHost.text;
import static com.calvario.sample.AppHost.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.LOCKYY.backend.BackendServer;
import com.calvario.sample.AppHost;
import com.cyratec.yy.bean.MyZBBean;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.net.CRemoteService;

/** The "my account" tab, the profile editor and the phone binding. */
@RunWith(RobolectricTestRunner.class)
public class ZBAccountJobsTest {

	private Application app;
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
	}

	@Test
	public void myTabShowsTheAccountAndRoutesEachRecordRow() throws Exception {
		app.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE).edit().putBoolean("first_setup", false).commit();
		ZBMainActivity main = Robolectric.buildActivity(ZBMainActivity.class, new Intent(app, ZBMainActivity.class)).setup().get();
		AppHost.settle(4500);
		GridView tabs = (GridView) main.findViewById(id("tab_gridview"));
		tabs.performItemClick(tabs.getChildAt(3), 3, 3);
		AppHost.settle(500);
		ZBMyZB my = (ZBMyZB) main.getLocalActivityManager().getCurrentActivity();
		// the host's activity shadow answers getParent() from its own field, which it doesn't fill for embedded tabs
		Shadows.shadowOf(my).setParent(main);
		View root = my.getWindow().getDecorView();
		while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
		}

		assertEquals("Tester", text(root, "user_name"));
		assertEquals("Fill in your profile for 20 coins", text(root, "tip"));
		assertEquals("信币：120", text(root, "zb_head_yxcoin_num"));
		GridView income = (GridView) root.findViewById(id("my_zb_gridview"));
		assertEquals(2, income.getAdapter().getCount());
		assertEquals("320", text(income.getAdapter().getView(1, null, income), "income_num"));

		root.findViewById(id("zb_info")).performClick();
		assertEquals(ZBInfoActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		ListView rows = (ListView) root.findViewById(id("my_zb_listview"));
		assertEquals(7, rows.getAdapter().getCount());
		// the task center row carries the open task count
		assertEquals("2", text(rows.getAdapter().getView(1, null, rows), "zb_menu_text_count"));
		Object[][] routes = {{ZBMyGoods.class, null}, {ZBTaskCenter.class, null}, {ZBRecordCenter.class, 0}, {ZBRecordCenter.class, 1},
				{ZBXCoinRecordCenter.class, null}, {ZBBrowserActivity.class, null}, {ZBFreeback.class, null}};
		for (int i = 0; i < routes.length; i++) {
			rows.getAdapter().getView(i, null, rows).performClick();
			Intent started = Shadows.shadowOf(app).getNextStartedActivity();
			assertEquals(((Class<?>) routes[i][0]).getName(), started.getComponent().getClassName());
			if (routes[i][1] != null) {
				assertEquals(routes[i][1], started.getIntExtra("recordtype", -1));
			}
		}
		// the last two: a page by its address, and the feedback form with the server's prompt
		rows.getAdapter().getView(5, null, rows).performClick();
		assertEquals(server.getBaseUrl() + "page/help.html", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("url"));
		rows.getAdapter().getView(6, null, rows).performClick();
		assertEquals("Tell us what you think", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("freeback_des"));
	}

	@Test
	public void profileEditsAreSubmittedStoredAndHandedBack() throws Exception {
		SharedPreferences sp = app.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		sp.edit().putString("zb_username", "13800000001").commit();
		Activity a = Robolectric.buildActivity(ZBInfoActivity.class, new Intent(app, ZBInfoActivity.class)).setup().get();
		AppHost.settle(500);
		View root = a.getWindow().getDecorView();
		assertEquals("Tester", text(root, "zb_user_nick2"));
		assertEquals("13800000001(已绑定)", text(root, "zb_user_phone"));
		assertEquals("90后", text(root, "zb_user_age"));
		assertEquals("tester@example.com", text(root, "zb_user_email"));

		root.findViewById(id("zb_rel_user_nick2")).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(id("zb_et_content"))).setText("Neo");
		edit.findViewById(id("zb_btn_ok")).performClick();
		assertEquals("Neo", text(root, "zb_user_nick2"));
		root.findViewById(id("zb_rel_user_age")).performClick();
		ListView ages = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		ages.performItemClick(null, 3, 3);
		assertEquals("80后", text(root, "zb_user_age"));
		root.findViewById(id("zb_lin_sex_man")).performClick();

		root.findViewById(id("zb_submit")).performClick();
		AppHost.settle(500);
		assertEquals("用户信息更改完成！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals(100, Shadows.shadowOf(a).getResultCode());
		assertEquals("Neo", ((MyZBBean) Shadows.shadowOf(a).getResultIntent().getSerializableExtra("userinfo")).getNickName());
		Map<String, String> posted = server.lastCall("earn/myearn/updateEarnAccount.do");
		assertEquals("Neo", posted.get("nikeName"));
		assertEquals("80", posted.get("age"));
		assertEquals("0", posted.get("sex"));
		assertEquals("Neo", new DBAccesser(app).getUserInfo("13800000001").getNickName());
		assertEquals("Neo", sp.getString("zb_nickname", ""));
		assertEquals("0", sp.getString("user_icon", ""));
	}

	/** The bind screens of this case, whose code-resend countdown may tick on after it. */
	private final List<Activity> bindScreens = new ArrayList<Activity>();

	@After
	public void tearDown() {
		for (Activity a : bindScreens) {
			AppHost.endCountdown(a);
		}
	}

	private Activity bindScreen() {
		Activity a = Robolectric.buildActivity(ZBBindPhoneActivity.class, new Intent(app, ZBBindPhoneActivity.class)).setup().get();
		bindScreens.add(a);
		return a;
	}

	@Test
	public void bindPhoneSendsACodeCountsDownAndBinds() throws Exception {
		Activity a = bindScreen();
		View root = a.getWindow().getDecorView();
		((EditText) root.findViewById(id("zb_phone"))).setText("13900000002");
		root.findViewById(id("zb_send_verify")).performClick();
		Thread.sleep(1500);
		AppHost.settle(300);
		assertTrue(text(root, "zb_send_verify").matches("11[0-9]秒后重新获取验证码"));
		assertTrue(!root.findViewById(id("zb_send_verify")).isClickable());
		String code = server.getVerifyCode("13900000002");

		((EditText) root.findViewById(id("zb_verify"))).setText(code);
		root.findViewById(id("zb_submit")).performClick();
		AppHost.settle(500);
		assertEquals(View.VISIBLE, root.findViewById(id("bind_success_group")).getVisibility());
		assertEquals(View.GONE, root.findViewById(id("bind_group")).getVisibility());
		assertEquals("Phone bound", text(root, "bind_success_msg"));
		assertEquals("绑定号码：13900000002", text(root, "bind_success_phone"));
		// the bound phone is saved and goes with the common fields of every later coin request
		assertTrue(new CRemoteService(app).getRandValue(app).contains("\"phone\":\"13900000002\""));
		root.findViewById(id("zb_head_back_layout")).performClick();
		assertEquals(20, Shadows.shadowOf(a).getResultCode());
		assertEquals("13900000002", Shadows.shadowOf(a).getResultIntent().getStringExtra("phone"));
	}

	@Test
	public void bindPhoneShowsAPhoneErrorAndACodeErrorUnderTheirFields() throws Exception {
		Activity a = bindScreen();
		View root = a.getWindow().getDecorView();
		// 101: no code was sent to this number
		((EditText) root.findViewById(id("zb_phone"))).setText("13900000003");
		((EditText) root.findViewById(id("zb_verify"))).setText("123456");
		root.findViewById(id("zb_submit")).performClick();
		AppHost.settle(500);
		assertEquals(View.VISIBLE, root.findViewById(id("zb_phone_error")).getVisibility());
		assertEquals("No code was sent to this number", text(root, "zb_phone_error"));
		assertEquals(View.GONE, root.findViewById(id("zb_verify_error")).getVisibility());

		// 102: a code went out, but another one is typed
		root.findViewById(id("zb_send_verify")).performClick();
		for (int i = 0; i < 50 && server.getVerifyCode("13900000003") == null; i++) {
			Thread.sleep(100);
		}
		String wrong = "000000".equals(server.getVerifyCode("13900000003")) ? "111111" : "000000";
		((EditText) root.findViewById(id("zb_verify"))).setText(wrong);
		root.findViewById(id("zb_submit")).performClick();
		AppHost.settle(500);
		assertEquals(View.GONE, root.findViewById(id("zb_phone_error")).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(id("zb_verify_error")).getVisibility());
		assertEquals("Wrong verification code", text(root, "zb_verify_error"));
		assertEquals(View.VISIBLE, root.findViewById(id("bind_group")).getVisibility());
	}
}
