package com.calvario.user.views;

import static com.calvario.sample.AppHost.id;
import static com.calvario.sample.AppHost.root;
import static com.calvario.sample.AppHost.text;
import static com.calvario.sample.AppHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.LOCKYY.backend.BackendServer;
import com.calvario.core.LoginManager;
import com.calvario.core.OneKeyRegister;
import com.calvario.core.PasswordEncoder;
import com.calvario.core.RefreshListener;
import com.calvario.information.view.MyListView;
import com.calvario.lock.LockActivity;
import com.calvario.lock.SettingActivity;
import com.calvario.lock.comp.control.NotifiConstantShow;
import com.calvario.sample.AppHost;

/** The account jobs: login, register, verify codes, profile, pull-to-refresh list, logout. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountJobsTest {

	private Application app;
	private BackendServer server;
	private static int nextPhone = 0;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
	}

	/** The verify screens of this case that sent a code, whose resend countdown ticks on after it. */
	private final List<HDVerifiCodeActivity> counting = new ArrayList<HDVerifiCodeActivity>();

	@After
	public void tearDown() {
		for (HDVerifiCodeActivity v : counting) {
			AppHost.endCountdown(HDVerifiCodeActivity.getUserController(v));
		}
	}

	private void type(Activity a, String name, String text) {
		((EditText) view(root(a), name)).setText(text);
	}

	private SharedPreferences session() {
		return app.getSharedPreferences("calvario_userLogin2", Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds (the app's threads are plain ones), at most 15 s. */
	private void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
	}

	private void untilToast(final String text) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private void untilFinishing(final Activity a) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertTrue(a.isFinishing());
	}

	private Intent nextStarted(Activity from) {
		Intent i = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}

	private static synchronized String newPhone() {
		return "1590000" + String.format("%04d", 100 + nextPhone++);
	}

	/** Registers a new phone number through the register and verify screens; leaves it logged in. */
	private String registerNewUser(String password) throws Exception {
		String phone = newPhone();
		HDRegisterActivity reg = Robolectric.buildActivity(HDRegisterActivity.class, new Intent(app, HDRegisterActivity.class)).setup().get();
		type(reg, "calvario_et_phone", phone);
		type(reg, "calvario_et_register_password", password);
		view(root(reg), "calvario_btn_register").performClick();
		HDVerifiCodeActivity verify = Robolectric.buildActivity(HDVerifiCodeActivity.class, nextStarted(reg)).setup().get();
		counting.add(verify);
		final String p = phone;
		until(new Callable<Boolean>() {
			public Boolean call() {
				return server.getVerifyCode(p) != null;
			}
		});
		type(verify, "calvario_et_vierificode", server.getVerifyCode(phone));
		view(root(verify), "calvario_btn_liji_commit").performClick();
		untilFinishing(verify);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return session().getString("token", "").length() > 0;
			}
		});
		return phone;
	}

	// ---- 1 login ----

	@Test
	public void loginFromTheLockHeaderSavesTheSessionAndShowsTheCoins() throws Exception {
		LockActivity lock = Robolectric.buildActivity(LockActivity.class, new Intent(app, LockActivity.class)).setup().get();
		AppHost.settle(300);
		Shadows.shadowOf(lock).getNextStartedActivity();
		assertEquals(View.VISIBLE, view(root(lock), "lock_right_btn").getVisibility());
		view(root(lock), "lock_right_btn").performClick();
		Intent i = nextStarted(lock);
		assertEquals(HDLoginActivity.class.getName(), i.getComponent().getClassName());
		HDLoginActivity login = Robolectric.buildActivity(HDLoginActivity.class, i).setup().get();
		type(login, "calvario_et_username", "13800000001");
		type(login, "calvario_et_login_password", "123456");
		view(root(login), "calvario_btn_login").performClick();
		untilFinishing(login);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(session().getString("token", "").length() > 0);
		assertEquals(PasswordEncoder.encode("123456"), session().getString("userPwd", ""));
		assertEquals("Tester", session().getString("nickName", ""));
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, view(root(lock), "lock_right_btn").getVisibility());
		assertEquals(View.VISIBLE, view(root(lock), "zb_head_yxcoin_num").getVisibility());
	}

	@Test
	public void loginRefusesAWrongPasswordAndAnUnknownUser() throws Exception {
		HDLoginActivity login = Robolectric.buildActivity(HDLoginActivity.class, new Intent(app, HDLoginActivity.class)).setup().get();
		type(login, "calvario_et_username", "13800000001");
		type(login, "calvario_et_login_password", "000000");
		view(root(login), "calvario_btn_login").performClick();
		untilToast("登录失败，请检查密码后再试！");

		type(login, "calvario_et_username", "13899999999");
		type(login, "calvario_et_login_password", "123456");
		view(root(login), "calvario_btn_login").performClick();
		untilToast("用户名或密码错误！");
		assertFalse(login.isFinishing());
		assertEquals("", session().getString("token", ""));
	}

	@Test
	public void savedLoginLogsInAtStartAndTheLinksOpenFindPasswordAndRegister() throws Exception {
		session().edit().putString("userName", "13800000002").putString("userPwd", PasswordEncoder.encode("654321"))
				.putBoolean("isAutoLogin", true).commit();
		HDLoginActivity login = Robolectric.buildActivity(HDLoginActivity.class,
				new Intent(app, HDLoginActivity.class).putExtra("isNav", true)).setup().get();
		assertEquals("**********", text(root(login), "calvario_et_login_password"));
		view(root(login), "calvario_tv_forget_password").performClick();
		Intent find = nextStarted(login);
		assertEquals(HDVerifiCodeActivity.class.getName(), find.getComponent().getClassName());
		assertEquals(2, find.getIntExtra("type", -1));
		view(root(login), "calvario_tv_register").performClick();
		assertEquals(HDRegisterActivity.class.getName(), nextStarted(login).getComponent().getClassName());

		untilFinishing(login);
		assertTrue(session().getString("token", "").length() > 0);
		assertEquals(LockActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertEquals(2, LockActivity.pendingTab);
		LockActivity.pendingTab = -1;
	}

	// ---- 2 register, 3 verify codes ----

	@Test
	public void registerWithPhoneGoesThroughTheSmsCodeAndLogsIn() throws Exception {
		String phone = newPhone();
		HDRegisterActivity reg = Robolectric.buildActivity(HDRegisterActivity.class,
				new Intent(app, HDRegisterActivity.class).putExtra("isLock", true)).setup().get();
		type(reg, "calvario_et_phone", phone);
		type(reg, "calvario_et_register_password", "abc123");
		view(root(reg), "calvario_btn_register").performClick();
		Intent i = nextStarted(reg);
		assertEquals(0, i.getIntExtra("type", -1));
		assertEquals(phone, i.getStringExtra("userName"));
		assertEquals("abc123", i.getStringExtra("userPwd"));

		HDVerifiCodeActivity verify = Robolectric.buildActivity(HDVerifiCodeActivity.class, i).setup().get();
		counting.add(verify);
		assertEquals(View.VISIBLE, view(root(verify), "calvario_verificode").getVisibility());
		assertEquals(phone, text(root(verify), "calvario_tv_phone"));
		final String p = phone;
		final HDVerifiCodeActivity v = verify;
		until(new Callable<Boolean>() {
			public Boolean call() {
				return server.getVerifyCode(p) != null
						&& text(root(v), "calvario_btn_repeat_code").endsWith("秒后重新获取");
			}
		});
		assertNotNull(server.getVerifyCode(phone));
		assertTrue(text(root(verify), "calvario_btn_repeat_code").endsWith("秒后重新获取"));
		type(verify, "calvario_et_vierificode", server.getVerifyCode(phone));
		view(root(verify), "calvario_btn_liji_commit").performClick();
		untilFinishing(verify);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(verify).getResultCode());
		until(new Callable<Boolean>() {
			public Boolean call() {
				return session().getString("token", "").length() > 0;
			}
		});
		assertEquals(phone, session().getString("userName", ""));
		assertEquals(PasswordEncoder.encode("abc123"), session().getString("userPwd", ""));
		assertTrue(session().getString("token", "").length() > 0);
	}

	@Test
	public void oneKeyRegisterTextsTheServerLogsInAndSetsAPassword() throws Exception {
		HDRegisterActivity reg = Robolectric.buildActivity(HDRegisterActivity.class, new Intent(app, HDRegisterActivity.class)).setup().get();
		view(root(reg), "calvario_btn_onekey_register").performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return session().getString("token", "").length() > 0;
			}
		});
		ShadowSmsManager.TextSmsParams sms = Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10690000", sms.getDestinationAddress());
		assertTrue(sms.getText().startsWith("REG "));
		untilFinishing(reg);
		Intent i = nextStarted(reg);
		assertEquals(1, i.getIntExtra("type", -1));

		String oldPwd = session().getString("userPwd", "");
		HDVerifiCodeActivity set = Robolectric.buildActivity(HDVerifiCodeActivity.class, i).setup().get();
		assertEquals(View.VISIBLE, view(root(set), "calvario_set_password").getVisibility());
		assertEquals(session().getString("userName", ""), text(root(set), "calvario_tv_phone2"));
		type(set, "calvario_et_password", "mine12");
		view(root(set), "calvario_btn_pwd_commit").performClick();
		untilFinishing(set);
		assertEquals("密码设置成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(oldPwd.equals(session().getString("userPwd", "")));
		assertEquals(PasswordEncoder.encode("mine12"), session().getString("userPwd", ""));
	}

	@Test
	public void findPasswordAsksTheServerForTheTypedPhone() throws Exception {
		HDVerifiCodeActivity find = Robolectric.buildActivity(HDVerifiCodeActivity.class,
				new Intent(app, HDVerifiCodeActivity.class).putExtra("type", 2)).setup().get();
		assertEquals(View.VISIBLE, view(root(find), "calvario_find_password").getVisibility());
		type(find, "calvario_et_password2", "13800000001");
		view(root(find), "calvario_btn_find_commit").performClick();
		untilFinishing(find);
		assertEquals("The password was sent by text", ShadowToast.getTextOfLatestToast());
	}

	// ---- 4 profile ----

	@Test
	public void profileShowsTheServerUserAndSavesEachChange() throws Exception {
		final String phone = registerNewUser("abc123");
		final HDInfoActivity info = Robolectric.buildActivity(HDInfoActivity.class, new Intent(app, HDInfoActivity.class)).setup().get();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return phone.equals(text(root(info), "calvario_user_phone"));
			}
		});
		assertEquals(phone, text(root(info), "calvario_user_nick2"));
		assertEquals("男", text(root(info), "calvario_user_sex"));
		assertEquals(View.GONE, view(root(info), "calvario_loading_view").getVisibility());

		int updates = server.calls("updateUserInfo.do").size();
		String[][] edits = {{"calvario_rel_user_nick2", "Neo", "calvario_user_nick2"},
				{"calvario_rel_user_age", "31", "calvario_user_age"},
				{"calvario_rel_user_email", "neo@example.com", "calvario_user_email"},
				{"calvario_rel_user_qq", "12345", "calvario_user_qq"}};
		for (final String[] e : edits) {
			view(root(info), e[0]).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(id("calvario_et_content"))).setText(e[1]);
			d.findViewById(id("calvario_btn_ok")).performClick();
			until(new Callable<Boolean>() {
				public Boolean call() {
					return e[1].equals(text(root(info), e[2]));
				}
			});
			assertEquals(e[1], text(root(info), e[2]));
		}
		view(root(info), "calvario_rel_user_sex").performClick();
		ShadowDialog.getLatestDialog().findViewById(id("calvario_sex_woman")).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "女".equals(text(root(info), "calvario_user_sex"));
			}
		});
		assertEquals("女", text(root(info), "calvario_user_sex"));
		assertEquals("Neo", session().getString("nickName", ""));

		view(root(info), "calvario_rel_user_nick1").performClick();
		Intent pick = nextStarted(info);
		HDSelectIconActivity icons = Robolectric.buildActivity(HDSelectIconActivity.class, pick).setup().get();
		GridView grid = (GridView) view(root(icons), "calvario_icon_grid");
		grid.performItemClick(null, 1, 1);
		assertTrue(icons.isFinishing());
		assertEquals(1, Shadows.shadowOf(icons).getResultCode());
		Intent chosen = Shadows.shadowOf(icons).getResultIntent();
		assertEquals("icon2.png", chosen.getStringExtra("userIcon"));
		Shadows.shadowOf(info).receiveResult(pick, 1, chosen);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "icon2.png".equals(session().getString("userIcon", ""));
			}
		});
		assertEquals("icon2.png", session().getString("userIcon", ""));
		// each of the six changes sent one request
		assertEquals(updates + 6, server.calls("updateUserInfo.do").size());

		view(root(info), "calvario_rel_user_alter_password").performClick();
		Intent change = nextStarted(info);
		assertEquals(3, change.getIntExtra("type", -1));
		HDVerifiCodeActivity alter = Robolectric.buildActivity(HDVerifiCodeActivity.class, change).setup().get();
		type(alter, "calvario_et_old_password", "abc123");
		type(alter, "calvario_et_new_password", "xyz789");
		type(alter, "calvario_et_repeat_password", "xyz789");
		view(root(alter), "calvario_btn_alter_commit").performClick();
		untilFinishing(alter);
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(PasswordEncoder.encode("xyz789"), session().getString("userPwd", ""));
	}

	// ---- 5 pull-to-refresh list ----

	@Test
	public void pullingPastTheHeaderCallsTheRefreshListener() throws Exception {
		MyListView list = new MyListView(app, null);
		final int[] refreshed = {0};
		list.setonRefreshListener(new RefreshListener() {
			public void onRefresh() {
				refreshed[0]++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 40);
		touch(list, MotionEvent.ACTION_UP, 40);
		assertEquals(0, refreshed[0]);
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 40);
		touch(list, MotionEvent.ACTION_MOVE, 700);
		touch(list, MotionEvent.ACTION_UP, 700);
		assertEquals(1, refreshed[0]);
		// once the refresh has ended, the next pull refreshes again
		list.onRefreshComplete();
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 40);
		touch(list, MotionEvent.ACTION_MOVE, 700);
		touch(list, MotionEvent.ACTION_UP, 700);
		assertEquals(2, refreshed[0]);
	}

	private void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, 100, y, 0);
		v.onTouchEvent(e);
		e.recycle();
	}

	// ---- 6 logout ----

	@Test
	public void logoutFromSettingsClearsTheSessionAndTheNotification() throws Exception {
		session().edit().putString("userName", "13800000001").putString("userPwd", PasswordEncoder.encode("123456"))
				.putString("token", "t1").putBoolean("isAutoLogin", true).commit();
		NotifiConstantShow.getInstance(app).showNotification();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, Shadows.shadowOf(nm).size());
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
		assertEquals(View.VISIBLE, view(root(s), "logout").getVisibility());
		view(root(s), "logout").performClick();
		ShadowDialog.getLatestDialog().findViewById(id("ok")).performClick();
		assertTrue(s.isFinishing());
		assertEquals("", session().getString("token", "x"));
		assertFalse(LoginManager.isAutoLoginEnabled(app));
		assertFalse(LoginManager.hasSavedCredentials(app));
		assertEquals(0, Shadows.shadowOf(nm).size());
	}

	// ---- rules ----

	@Test
	public void phoneNumbersAndPasswordsAreChecked() throws Exception {
		HDRegisterActivity reg = Robolectric.buildActivity(HDRegisterActivity.class, new Intent(app, HDRegisterActivity.class)).setup().get();
		String[][] cases = {{"14812345678", "abc123", "请输入正确的手机号码!"}, {"1381234567", "abc123", "请输入正确的手机号码!"},
				{"13812345678", "abc12", "密码请输入6~16位字母或数字！"}, {"13812345678", "abc12!", "密码请输入6~16位字母或数字！"}};
		for (String[] c : cases) {
			type(reg, "calvario_et_phone", c[0]);
			type(reg, "calvario_et_register_password", c[1]);
			ShadowToast.reset();
			view(root(reg), "calvario_btn_register").performClick();
			assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
			assertEquals(null, Shadows.shadowOf(reg).getNextStartedActivity());
		}

		HDVerifiCodeActivity find = Robolectric.buildActivity(HDVerifiCodeActivity.class,
				new Intent(app, HDVerifiCodeActivity.class).putExtra("type", 2)).setup().get();
		type(find, "calvario_et_password2", "12812345678");
		view(root(find), "calvario_btn_find_commit").performClick();
		assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
		assertFalse(find.isFinishing());

		HDVerifiCodeActivity alter = Robolectric.buildActivity(HDVerifiCodeActivity.class,
				new Intent(app, HDVerifiCodeActivity.class).putExtra("type", 3)).setup().get();
		String[][] changes = {{"abc123", "xyz789", "xyz788", "两次输入的密码不一致!"},
				{"abc123", "xyz78!", "xyz78!", "新密码请输入6~16位字母或数字"},
				{"abc123", "abc123", "abc123", "原密码与新密码不能相同！"}};
		for (String[] c : changes) {
			type(alter, "calvario_et_old_password", c[0]);
			type(alter, "calvario_et_new_password", c[1]);
			type(alter, "calvario_et_repeat_password", c[2]);
			ShadowToast.reset();
			view(root(alter), "calvario_btn_alter_commit").performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(alter.isFinishing());
	}

	@Test
	public void oneKeyPollStopsOnAnUnknownRegistration() throws Exception {
		Activity a = Robolectric.buildActivity(HDRegisterActivity.class, new Intent(app, HDRegisterActivity.class)).setup().get();
		final int[] last = {0};
		final OneKeyRegister reg = new OneKeyRegister(a, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				last[0] = msg.what;
			}
		});
		reg.startPolling("no-such-uuid");
		until(new Callable<Boolean>() {
			public Boolean call() {
				return last[0] != 0;
			}
		});
		assertEquals(301, last[0]);
		assertEquals("No such registration", reg.getMessage());
		assertFalse(LoginManager.hasSavedCredentials(a));
	}

	@Test
	public void autoLoginWithARejectedPasswordLogsOutAndAsksToLogInAgain() throws Exception {
		session().edit().putString("userName", "13800000001").putString("userPwd", PasswordEncoder.encode("stale1"))
				.putString("token", "t1").putBoolean("isAutoLogin", true).commit();
		LockActivity lock = Robolectric.buildActivity(LockActivity.class, new Intent(app, LockActivity.class)).setup().get();
		AppHost.settle(100); // the launcher checks the auto login 100 ms after it starts
		until(new Callable<Boolean>() {
			public Boolean call() {
				return session().getString("token", "").length() == 0;
			}
		});
		assertFalse(LoginManager.hasSavedCredentials(app));
		assertFalse(LoginManager.isAutoLoginEnabled(app));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(app.getResources().getIdentifier("lock_relogin_content", "string", app.getPackageName())),
				((TextView) d.findViewById(id("title"))).getText().toString());
		assertEquals(View.VISIBLE, view(root(lock), "lock_right_btn").getVisibility());
	}
}
