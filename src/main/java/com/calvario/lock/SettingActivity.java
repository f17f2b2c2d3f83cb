/*
 * Runs the app settings screen. Two SlipButtons mirror boolean switches in the "setting_sp_name"
 * preferences, and each reports changes through onResult under the key it was registered with. The
 * screen also links to the system lock chooser, a guide, about, feedback and a logout dialog,
 * whose row is visible only while LoginManager reports saved credentials. The static loadScreens
 * and saveScreens keep LockMenuBean entries in "sp_setting" as '&&'-joined strings: one value per
 * screen id plus an id index under SP_SCREEN_IDS. onCreate also starts a SettingCheckTask thread
 * and may hand off at once to another app's activity matching this screen's launch intent.
 */
package com.calvario.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.LOCKYY.R;
import com.calvario.center.HDAboutActivity;
import com.calvario.lock.view.SlipButton;
import com.calvario.lock.view.HDCarouselFigure;
import com.calvario.sample.Setting;
import com.calvario.core.ResourceHelper;
import com.calvario.core.AppConfig;
import com.calvario.core.PushInfo;
import com.calvario.core.LockMenuBean;
import com.calvario.core.StatusCallback;
import com.calvario.core.SettingDismissListener;
import com.calvario.core.SettingExitListener;
import com.calvario.core.SettingCheckTask;
import com.calvario.core.SettingHandler;
import com.calvario.core.LoginManager;
import com.calvario.core.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件 - 设置
 */
public class SettingActivity extends Activity implements OnClickListener, StatusCallback {

	/**
	 * Settings with a SlipButton are keyed by the same string passed to setSwitchListener;
	 * onResult must use identical keys.
	 */
	private static String cachedValue = "";

	private Handler handler = new SettingHandler(this);;

	private SlipButton startLockButton; 

	/**
	 * Shows 启用 or 关闭 according to the stored start-lock flag, refreshed only by
	 * updateStartLockText.
	 */
	private TextView startLockText;

	private SlipButton wifiButton; 

	private HDCarouselFigure topBanner;

	private HDCarouselFigure bottomBanner;

	private ImageView enterImage;

	private ResourceHelper manager;

	private Context context;

	private View logoutView;

	/**
	 * Starts null and is read and written only through the static accessors at the end of the
	 * class.
	 */
	private PushInfo lockSettings = null;

	/**
	 * Keys must equal the strings given to setSwitchListener in initViews, and key must be
	 * non-null. An unmatched key changes nothing, and only the start-lock switch also refreshes
	 * visible text.
	 */
	@Override
	public void onResult(String key, boolean value) {
		if (key.equals("SP_start_lock")) {
			setStartLock(context, value);
			updateStartLockText();
		}
		if (key.equals("SP_start_wifi")) {
			setStartWifi(context, value);
		}
	}
	
	/**
	 * Returns the base context stored in onCreate, not the activity itself.
	 */
	public static Context getContext(SettingActivity act) {
		return act.context;
	}

	/**
	 * The field is static, so the value is shared by all instances and outlives this one.
	 */
	public void setCachedValue(String value) {
		cachedValue = value;
	}

	private void updateStartLockText() {
		if (isStartLock(context))
			startLockText.setText("启用");
		else
			startLockText.setText("关闭");
	}

	public static boolean isStartLock(Context context) {
		SharedPreferences sp = context.getSharedPreferences("setting_sp_name", Context.MODE_PRIVATE);
		// The default is true, so the lock counts as on until the user switches it off.
		boolean isStartLock = sp.getBoolean("SP_start_lock", true);
		return isStartLock;
	}
	
	private static void setStartLock(Context context, boolean isStartLock) {
		SharedPreferences sp = context.getSharedPreferences("setting_sp_name", Context.MODE_PRIVATE);
		// commit writes synchronously; its success result is ignored.
		sp.edit().putBoolean("SP_start_lock", isStartLock).commit();
	}
	
	public static boolean isStartWifi(Context context) {
		SharedPreferences sp = context.getSharedPreferences("setting_sp_name", Context.MODE_PRIVATE);
		// Unlike the lock flag, this switch defaults to off.
		boolean isStartWifi = sp.getBoolean("SP_start_wifi", false);
		return isStartWifi;
	}

	/**
	 * isClose is stored unchanged under SP_start_wifi, so true here reads back as true from
	 * isStartWifi.
	 */
	private static void setStartWifi(Context context, boolean isClose) {
		SharedPreferences sp = context.getSharedPreferences("setting_sp_name", Context.MODE_PRIVATE);
		sp.edit().putBoolean("SP_start_wifi", isClose).commit();
	}

	private void initViews() {
		enterImage = (ImageView) findViewById(R.id.enterimg);
		enterImage.setVisibility(View.GONE);

		startLockText = (TextView) findViewById(R.id.start_lock_text);
		// The label is set from storage before the buttons exist, so it is right even before any
		// switch event.
		updateStartLockText();
		startLockButton = (SlipButton) findViewById(R.id.start_lock);
		startLockButton.setSwitchListener("SP_start_lock", this);
		startLockButton.setChecked(isStartLock(context));

		wifiButton = (SlipButton) findViewById(R.id.start_wifi);
		wifiButton.setSwitchListener("SP_start_wifi", this);
		wifiButton.setChecked(isStartWifi(context));

		findViewById(R.id.home_lock).setOnClickListener(this);
		findViewById(R.id.go_to_system_setting).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);

		logoutView = findViewById(R.id.logout);
		logoutView.setOnClickListener(this);

		topBanner = (HDCarouselFigure) findViewById(R.id.banner_top);
		topBanner.setScaleRatio(0.375f);

		bottomBanner = (HDCarouselFigure) findViewById(R.id.banner_bottom);
	}
	
	/**
	 * 加载指定屏幕
	 */
	public static ArrayList loadScreens(Context context) {
		// Returns null, not an empty list, when no ids are stored, so callers must check for null.
		ArrayList result = null;
		ArrayList menuList = new ArrayList();
		LockMenuBean xMenu;
		SharedPreferences sp = context.getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
		String screenIds = sp.getString("SP_SCREEN_IDS", "");
		if (StringUtil.isNotEmpty(screenIds)) {
			// Java's split drops trailing empty strings, so "a&&b&&" as written by saveScreens
			// yields ids a and b. A settings value whose last fields are empty also comes back
			// shorter.
			String[] arrIds = screenIds.split("&&");
			if (arrIds != null && arrIds.length > 0) {
				for (String id : arrIds) {
					xMenu = new LockMenuBean();
					// 获取数据
					String settings = sp.getString(id, "");
					// Each id maps to "title&&icon&&desc&&action&&url&&extra&&enabled&&visible&&image&&type&&adid&&link&&selected".
					// The first five fields must be present or indexing throws; missing later
					// fields are caught and keep the bean's defaults.
					String[] arrSettings = settings.split("&&");
					xMenu.setScreenId(id);
					xMenu.setTitle(arrSettings[0]);
					xMenu.setIcon(arrSettings[1]);
					xMenu.setDescription(arrSettings[2]);
					xMenu.setAction(arrSettings[3]);
					xMenu.setUrl(arrSettings[4]);
					// Fields are set in order until the first missing index. E.g. an 8-field value
					// sets extra, enabled and visible, then throws at index 8, and the rest stay
					// unset.
					try {
						xMenu.setExtra(arrSettings[5]);
						// parseBoolean gives true only for "true" in any letter case; anything
						// else, including "null", gives false.
						xMenu.setEnabled(Boolean.parseBoolean(arrSettings[6]));
						xMenu.setVisible(Boolean.parseBoolean(arrSettings[7]));
						// The parser's image url, type, ad id and right-hand coins, read back under the same fields.
						xMenu.setClassName(arrSettings[8]);
						xMenu.setNote(arrSettings[9]);
						xMenu.setSubtitle(arrSettings[10]);
						xMenu.setLink(arrSettings[11]);
						xMenu.setSelected(Boolean.parseBoolean(arrSettings[12]));
					} catch (Exception e) {
						e.printStackTrace();
					}
					//加入列表
					menuList.add(xMenu);
				}
				result = menuList;
			}
		}
		return result;
	}
	
	/**
	 * 保存屏幕设置
	 */
	public static void saveScreens(Context context, ArrayList menuList) {
		// Each id gets a trailing "&&", so ids a and b give "a&&b&&". Values stored under ids that
		// are no longer in the list are not removed.
		String screenIds = "";
		SharedPreferences sp = context.getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Every element must be a LockMenuBean or the loop throws ClassCastException.
		for (LockMenuBean xMenu : (ArrayList<LockMenuBean>) menuList) {
			screenIds += xMenu.getScreenId() + "&&";
			// Thirteen fields in the positions loadScreens indexes. A null getter is written as
			// the text "null", and a value containing "&&" would shift every later field on
			// reload.
			String settings = xMenu.getTitle() + "&&" + xMenu.getIcon() + "&&" + xMenu.getDescription() + "&&" + xMenu.getAction() + "&&" + xMenu.getUrl() + "&&" + xMenu.getExtra() + "&&" + xMenu.isEnabled() + "&&" + xMenu.isVisible()
					+ "&&" + xMenu.getClassName() + "&&" + xMenu.getNote() + "&&" + xMenu.getAdId() + "&&" + xMenu.getLink() + "&&" + xMenu.isSelected();
			editor.putString(xMenu.getScreenId(), settings);
		}
		editor.putString("SP_SCREEN_IDS", screenIds);
		// The id index and every entry are written in one synchronous batch.
		editor.commit();
	}
	
	/**
	 * Resolves this activity's own launch intent against installed activities and skips those in
	 * this package. It starts the first remaining match and finishes this screen. If every match
	 * is in this package, nothing happens and the screen stays.
	 */
	private void launchFirstExternalActivity() {
		List<String> packageNames = new ArrayList<String>();
		List<String> classNames = new ArrayList<String>();
		List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(this.getIntent(), PackageManager.MATCH_DEFAULT_ONLY);
		for (int i = 0; i < resolveInfos.size(); i++) {
			String pName = resolveInfos.get(i).activityInfo.packageName;
			if (pName.equals(context.getPackageName())) {
				continue;
			}
			packageNames.add(pName);
			classNames.add(resolveInfos.get(i).activityInfo.name);
			ComponentName comp = new ComponentName(pName, resolveInfos.get(i).activityInfo.name);
			// The new intent carries only the component, not the launch intent's action, data or
			// extras.
			Intent intent = new Intent();
			intent.setComponent(comp);
			this.startActivity(intent);
			this.finish();
			break;
		}
	}
	
	private void showLogoutDialog() {
		View layout = LayoutInflater.from(this).inflate(R.layout.lock_ok_dialog, null);
		final Dialog mimamima_dialogObj = new Dialog(this);
		mimamima_dialogObj.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mimamima_dialogObj.setContentView(layout);
		mimamima_dialogObj.show();
		TextView titleText = (TextView) layout.findViewById(R.id.title);
		Button okBtn = (Button) layout.findViewById(R.id.ok);
		View cancelBtn = layout.findViewById(R.id.cancel);
		titleText.setText("退出登录后，您将不能持续获得锁屏收益，确认退出吗？");
		// Both buttons' listeners receive this activity and the dialog instance.
		cancelBtn.setOnClickListener(new SettingDismissListener(this, mimamima_dialogObj));
		okBtn.setText("确定");
		okBtn.setOnClickListener(new SettingExitListener(this, mimamima_dialogObj));
	}
	
	/**
	 * 启动后台线程
	 */
	private void loadInBackground() {
		// Runs SettingCheckTask off the main thread so onCreate is not blocked; the task gets this
		// activity.
		new Thread(new SettingCheckTask(this)).start();
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
			case R.id.go_to_system_setting:
				try {
					// The explicit component decides the target. If the settings activity is
					// absent, the thrown exception is caught and shown as a toast.
					Intent intent = new Intent("/");
					ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric");
					intent.setComponent(cm);
					SettingActivity.this.startActivityForResult(intent, 0);
				} catch (Exception e) {
					Toast.makeText(SettingActivity.this, "无法打开!", Toast.LENGTH_SHORT).show();
				}
			break;
			case R.id.home_lock:
				startActivity(new Intent(SettingActivity.this, SettingGuideActivity.class));
				break;
			case R.id.about:
				startActivity(new Intent(SettingActivity.this, HDAboutActivity.class));
				break;
			case R.id.feedback:
				manager.openActivity(SettingActivity.this, "27");
				break;
			case R.id.logout:
				// Without saved credentials the tap does nothing; onResume also hides the row in
				// that case.
				if (LoginManager.hasSavedCredentials(this)) {
					showLogoutDialog();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.calvario_activity_fade, R.anim.calvario_activity_hold);

		setContentView(R.layout.lock_setting);

		// The base context backs the preference reads and writes in onResult and the update
		// methods.
		context = getBaseContext();
		manager = ResourceHelper.getInstance();

		// Views are built first, so the switch callbacks find their fields. The background task
		// starts before the hand-off, which may finish this screen straight away.
		initViews();
		loadInBackground();
		launchFirstExternalActivity();
		
		ResourceHelper.getInstance().setTitle(this, getString(R.string.lock_soft_set));
		ResourceHelper.getInstance().setBackClickListener(this, null);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		SharedPreferences sp = getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE);
		// The menu appears only if the "spf_isTest" flag in calvario_userLogin or AppConfig's
		// testEnabled is set; returning false shows no menu.
		if (sp.getBoolean("spf_isTest", false) || AppConfig.getInstance().testEnabled) {
			menu.add(0, 0, 0, "打开测试设置");
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Any selected item opens Setting, because the test entry is the only item this class
		// adds.
		Intent intent = new Intent(SettingActivity.this, Setting.class);
		startActivity(intent);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (LoginManager.hasSavedCredentials(this)) {
			logoutView.setVisibility(View.VISIBLE);
		} else {
			logoutView.setVisibility(View.GONE);
		}
	}

	public static PushInfo getLockSettings(SettingActivity context) {
		return context.lockSettings;
	}

	/**
	 * Static setter taking the instance explicitly; it returns the value it stored.
	 */
	public static PushInfo setLockSettings(SettingActivity context, PushInfo settings) {
		context.lockSettings = settings;
		return settings;
	}

	/**
	 * Exposes the SettingHandler created with this activity to code outside the class.
	 */
	public static Handler getHandler(SettingActivity context) {
		return context.handler;
	}
}
