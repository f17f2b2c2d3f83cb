/*
 * Builds and drives one shared lock-screen view: the constructor inflates the layout, registers
 * phone-state, download and change broadcast receivers, sizes the panes, loads the wallpaper pages
 * and shows the login state. Shortcut menu entries come either from a local database
 * (loadLockData) or from the network (fetchRemoteItems), and both report the outcome as a message
 * code posted to uiHandler. refreshAll then rebuilds the wallpaper list, advances one page, stores
 * the coin values of the selected wallpaper and rebinds the menu grid pager. Each onShow marks a
 * slide as pending, refreshes login and shortcut state and fetches data again. A chosen ad entry
 * goes through handleItemClick, which launches, installs or downloads the app and queues click
 * reports on MApplication.executor.
 */
package com.calvario.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LOCKYY.R;
import com.calvario.lock.LockActivity;
import com.calvario.lock.SettingActivity;
import com.calvario.lock.comp.control.NotifiConstantShow;
import com.calvario.lock.service.PhoneStatReceiver;
import com.calvario.lock.view.DrawViewPager;
import com.calvario.lock.view.LockScrollView;
import com.calvario.lock.view.StarLockView;
import com.calvario.sample.MApplication;
import com.calvario.user.views.HDLoginActivity;
import com.calvario.user.views.HDRegisterActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyratec.yy.activity.ZBInfoActivity;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.impl.apkDownload;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * 锁屏页面
 * 
 */
public class LockScreenController implements View.OnClickListener {

	private boolean pending=false;
	// Set to skip the stats report of the next page change; PageChangeListener clears it.
	boolean ignoreSelect = false;
	private View rootView;

	Handler dataHandler = new DownloadProgressHandler(this);
	private TextView userTipText;
	private TextView exchangeButton;
	private TextView usableXinbiText;
	private LinearLayout loginLayout;
	private LinearLayout userInfoLayout;
	StarLockView lockView;
	private RelativeLayout menuLayout;
	private LinearLayout menuPointLayout;
	private View blackView;
	private View startLockLayout;
	private View lockViewpagerLayout;
	DrawViewPager screenPager;
	ViewPager menuPager;
	GridPagerAdapter menuAdapter;
	private TextView userNameText;
	Activity activity;
	private Context displayContext;
	private Thread refreshThread;
	SharedPreferences loginPrefs;
	private LinearLayout pointLayout;
	View tipText;
	WifiManager wifiManager;
	private int nextPosition;
	ImageView userIcon;
	Bitmap userIconBitmap;
	LockSettingView callback;
	String coinValue;
	private ChangeBroadcastReceiver changeReceiver;
	private TextView menuRedTip;
	private LoginRedirectReceiver ReflashReceiver;
	public DownloadBroadcastReceiver downloadReceiver;
	private AdDbHelper dataManager;
	/**
	 * Shortcut menu entries as LockMenuBean objects. loadLockData, reloadMenu and fetchRemoteItems
	 * each replace the list outright rather than edit it, so a reference kept elsewhere can go
	 * stale.
	 */
	List menuItems = new ArrayList();
	ResourceHelper helper = ResourceHelper.getInstance();
	LockMenuBean selectedItem = null;
	/**
	 * Parallel to menuTitles: reloadMenu reads both arrays at the same index i, so the two must
	 * stay the same length and order.
	 */
	private String[] menuKeys = { "save_image", "wifi", "data" };
	private String[] menuTitles = { "保存图片", "wifi", "数据开关" };
	/**
	 * Wallpaper keys used when no screens are configured or none survive filtering;
	 * loadDefaultItems builds four beans in the same order so indexes line up.
	 */
	private String[] defaultImageNames = { "default_screen_image1", "default_screen_image2", "default_screen_image4", "default_screen_image5" };
	/**
	 * One LockMenuBean per wallpaper page, index-aligned with the list handed to
	 * screenPager.setData, so getRealIndex on a pager position picks the bean shown on that page.
	 */
	ArrayList lockImages = new ArrayList();
	private PhoneStatReceiver phoneStatReceiver;
	boolean slideEnabled = true;
	private float startX = 0.0F;
	private float startY = 0.0F;
	/**
	 * Holds 132 in dp until initialize multiplies it by the screen density once; at density 2.0 it
	 * becomes 264 pixels.
	 */
	private int scaledHeight = 132;
	private LockScrollView lockScrollView;
	/**
	 * Set by onShow and consumed by scheduleNextSlide, so each showing advances the wallpaper at
	 * most once.
	 */
	private boolean pendingSlide = false;
	private boolean windowVisible = false;
	/**
	 * The pager background is painted from the cached image only on the first loadScreenImages
	 * call; later calls just reset the pager data.
	 */
	private boolean firstBackground = true;
	ResultCallback listener;
	/**
	 * Cleared when a slide starts; nothing else in this class sets it back to true, which is left
	 * to the ResetFlagTimerTask scheduled in scheduleNextSlide.
	 */
	boolean slideReady = true;
	private int lastMenuCount = 0;
	LockMenuBean selectedAd = null;
	Handler uiHandler = new AdActionHandler(this);
	ValueListener pageListener = new PageChangeListener(this);
	AdapterView.OnItemClickListener menuItemClickListener = new ItemClickListener2(this);
	private boolean firstLoad = true;
	public LockClockView screenManager;
	Context context;
	private static LockScreenController instance;

	/**
	 * Order matters: initialize inflates rootView, finds the views and sets loginPrefs, all of
	 * which sizeViews, loadScreenImages and updateLoginState rely on.
	 */
	private LockScreenController(Context context) {
		this.context = context;
		initialize();
		sizeViews();
		loadScreenImages();
		updateLoginState();
	}

	/**
	 * Builds the dialog on activity, so setActivity must have been called first. The size shown is
	 * read from selectedAd.getImage(), the field that the ad mapping treats as the app size.
	 */
	private Dialog showDownloadDialog() {
		RelativeLayout login_dialog_outer = (RelativeLayout) LayoutInflater
				.from(context).inflate(
						R.layout.lock_menu_downdialog_layout, null);
		Dialog mDialog = new Dialog(activity, R.style.calvario_nor_dialog);
		mDialog.setContentView(login_dialog_outer);
		String size = helper.formatFileSize(selectedAd.getImage());
		TextView infoView = (TextView) login_dialog_outer
				.findViewById(R.id.download_info);
		infoView.setText("下载应用会消耗" + size + "的流量，是否继续");
		Button cancel = (Button) login_dialog_outer.findViewById(R.id.cancel);
		Button continu = (Button) login_dialog_outer.findViewById(R.id.continu);
		mDialog.show();
		continu.setOnClickListener(new DialogConfirmListener(this, mDialog));
		cancel.setOnClickListener(new DialogDismissListener(this, mDialog));
		return mDialog;
	}

	/**
	 * Does nothing when selectedAd is null. Otherwise it deletes any earlier download record for
	 * the same link and ad id, posts a fresh request to the shared apkDownload pool, resets the
	 * AdDownloadManager entry for the link and queues two click reports. Any exception is
	 * swallowed, so a failure shows no toast and sends no report.
	 */
	final void startDownload() {
		if (selectedAd != null) {
			try {
				DBAccesser obj = new DBAccesser(context);
				obj.delete_downData_request_over(selectedAd.getData());
				obj.deleteDownItem(selectedAd.getAdid());

				// Bean fields map onto the ad as the parser fills them: menuId, adid, package
				// name, data→applink, url→appname, className→icon and image→size.
				// handleItemClick uses the same mapping, so keep the two in step.
				ResponseAD ad = new ResponseAD();
				ad.setMenuId(selectedAd.getMenuId());
				ad.setAdid(selectedAd.getAdid());
				ad.setId(selectedAd.getAdid());
				ad.setApppackagename(selectedAd.getPackageName());
				ad.setClicktype("9004");
				ad.setApplink(selectedAd.getData());
				ad.setAppname(selectedAd.getUrl());
				ad.setAppicon(selectedAd.getClassName());
				ad.setAppsize(selectedAd.getImage());
				ThreadBean singleThread = new ThreadBean(
						context,
						ad.getApplink(),
						ad,
						"40",
						"9004");
				// The pool is created once on first use and shared through CConstants; later calls
				// reuse it with the arguments it was first given.
				if (CConstants.mMulThread == null) {
					CConstants.mMulThread = new apkDownload(context, 3, false);
				}
				CConstants.mMulThread
						.postRequest(singleThread);
				AdDownloadManager.getInstance(context).cancelDownload(
						selectedAd.getData());
				AdDownloadManager.getInstance(context).enqueueUpdate(
						selectedAd.getData());
				// The two report entries are built from the same ad with the same click type and
				// differ only in the third argument, "0" and "11".
				List dataList = new ArrayList();
				dataList.add(ResourceHelper.getInstance().buildRequestAD(ad,
						"9004",
						"0", "0"));
				dataList.add(ResourceHelper.getInstance().buildRequestAD(ad,
						"9004",
						"11", "0"));
				MApplication.executor.execute(new ClickAdSendThread(this,
						dataList));
				Toast.makeText(context, "正在下载中...", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Rebuilds the three built-in shortcuts from menuKeys and menuTitles, stores them in the
	 * database and refreshes the whole screen. The wifi and data entries carry their current
	 * on/off state through setVisible; save_image has none.
	 */
	final void reloadMenu() {
		if (menuItems != null) {
			menuItems.clear();
		}

		for (int i = 0; i < menuKeys.length; ++i) {
			LockMenuBean bean = new LockMenuBean();
			if (menuKeys[i].equals("save_image")) {
				bean.setTitle("11");
			} else if (menuKeys[i].equals("wifi")) {
				bean.setTitle("1");
				bean.setVisible(helper.isWifiEnabled(context));
			} else if (menuKeys[i].equals("data")) {
				bean.setTitle("2");
				bean.setVisible(helper.isMobileDataEnabled(context));
			}

			// Type 0 marks these as built-in entries; the title codes "11", "1" and "2" above are
			// chosen per key.
			bean.setType(0);
			bean.setNote(menuKeys[i]);
			bean.setUrl(menuTitles[i]);
			menuItems.add(bean);
		}

		// The sorted list returned by sortByRank replaces menuItems before it is saved, so the
		// database keeps the ranked order.
		menuItems = helper.sortByRank(context, menuItems);
		dataManager.saveLockMenus(menuItems);
		refreshAll();
	}

	private void startRefreshThread() {
		refreshThread = new ShortcutStateSyncThread(this);
		refreshThread.start();
	}

	/**
	 * Creates each AppCache static only when it is still null, so calling this again keeps
	 * whatever the existing maps and loader already hold.
	 */
	final void initStaticCaches() {
		if (AppCache.cacheLoader == null) {
			AppCache.cacheLoader = new DownloadScheduler(context, 3, false);
		}

		if (AppCache.downloadMap == null) {
			AppCache.downloadMap = new HashMap();
		}

		if (AppCache.cacheMap == null) {
			AppCache.cacheMap = new HashMap();
		}

		if (AppCache.resultMap == null) {
			AppCache.resultMap = new HashMap();
		}

		if (AppCache.pendingTasks == null) {
			AppCache.pendingTasks = new HashMap();
		}

	}

	/**
	 * Writes "1" to the airplane-mode setting, then broadcasts ACTION_AIRPLANE_MODE_CHANGED with
	 * state true; any exception from either step is printed and ignored.
	 */
	final void enableAirplaneMode() {
		try {
			Settings.System.putString(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, "1");
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", true);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike enableAirplaneMode, the settings write sits outside the try, so an exception from it
	 * reaches the caller and no broadcast is sent.
	 */
	final void disableAirplaneMode() {
		Settings.System.putString(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, "0");
		try {
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", false);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The context only matters on the first call; later calls return the existing instance
	 * whatever they pass. There is no locking, so first use should come from a single thread.
	 */
	public static LockScreenController getInstance(Context context) {
		if (instance == null) {
			instance = new LockScreenController(context);
		}

		return instance;
	}

	/**
	 * Highlights the dot at position and resets all others; a position outside the child range
	 * leaves every dot unfocused.
	 */
	private void updateIndicator(int position) {
		int size = pointLayout.getChildCount();

		for (int i = 0; i < size; ++i) {
			ImageView iv = (ImageView) pointLayout.getChildAt(i);
			if (i == position) {
				iv.setImageResource(R.drawable.calvario_icon_page_indicator_focused);
			} else {
				iv.setImageResource(R.drawable.calvario_icon_page_indicator);
			}
		}

	}

	/**
	 * With enabled false, the ringer returns to normal and vibration is turned off. With enabled
	 * true, vibrateSetting 0 gives silent with vibration off and 1 gives vibrate with vibration
	 * on; any other value changes nothing.
	 */
	private void applyRingerMode(int vibrateSetting, boolean enabled) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		if (!enabled) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_OFF);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_OFF);
		} else {
			if (vibrateSetting == 0) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
						AudioManager.VIBRATE_SETTING_OFF);
				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
						AudioManager.VIBRATE_SETTING_OFF);
			} else if (vibrateSetting == 1) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
						AudioManager.VIBRATE_SETTING_ON);
				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
						AudioManager.VIBRATE_SETTING_ON);
			}
		}
	}

	// Toggles mobile data through the hidden setMobileDataEnabled method of the connectivity service.
	private void setMobileDataEnabled(Context context, boolean enabled) {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// Looking up the runtime class name gives the concrete service class, so
			// getDeclaredField searches that class for mService.
			Class<?> conMgrClass = Class.forName(conMgr.getClass().getName());
			Field iConnectivityManagerField = conMgrClass
					.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			Object iConnectivityManager = iConnectivityManagerField
					.get(conMgr);
			Class<?> iConnectivityManagerClass = Class
					.forName(iConnectivityManager.getClass().getName());
			Method setMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty url shows the placeholder drawable found by the name calvario_login_unlogin.
	 * Otherwise LoadDefaultIconThread fetches the icon on MApplication.executor, off the main
	 * thread.
	 */
	private void loadUserIcon(String url) {
		if ((url == null) || (url.length() == 0)) {
			userIcon.setImageResource(helper.getDrawableId(
					context, "calvario_login_unlogin"));
		} else if ((!url.equals(userIcon)) || (userIconBitmap == null)) {
			MApplication.executor.submit(new LoadDefaultIconThread(this, url));
		} else {
			userIcon.setImageBitmap(userIconBitmap);
		}

	}

	void showToast(String notice) {
		Toast.makeText(context, notice, Toast.LENGTH_SHORT).show();
	}

	/**
	 * showLogin picks the left side of the lock control and false picks the right: it chooses
	 * which stored coin value is read, which level code is reported and which show flags apply.
	 * selectedItem must be non-null because its name is sent with the task.
	 */
	private void updateCoinState(boolean showLogin) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"calvario_userLogin", Context.MODE_PRIVATE);
		boolean leftXinBiShow = sharedPreferences.getBoolean(
				"LeftXinBiShow", true);
		boolean rightXinBiShow = sharedPreferences.getBoolean(
				"RightXinBiShow", true);
		boolean leftXinBiShowItem = sharedPreferences.getBoolean(
				"LeftXinBiShowItem", true);
		boolean rightXinBiShowItem = sharedPreferences.getBoolean(
				"rightXinBiShowItem",
				true);
		if (showLogin) {// 锁屏左键
			coinValue = sharedPreferences
					.getString(
							"spf_leftxinbi",
							"0");
		} else {// 右键
			coinValue = sharedPreferences
					.getString(
							"spf_rightxinbi",
							"0");
		}
		helper.submitBackgroundTask(context, selectedItem.getName(),
				2, showLogin?LevelCodes.first:LevelCodes.second, 0, "sendcoin", coinValue);
		
		// Logged-out path: a login tip is shown at most once until the counter is reset. Trace:
		// with countTip 0 and tipTime 0, dayOfMonthDiff is at least 1, so the tip is shown and
		// countTip becomes 1. The next call takes the else branch, setting countTip to 0 and
		// tipTime to now, so another tip waits until dayOfMonthDiff again reports a full day.
		if (!LoginManager.hasSavedCredentials(context)) {
			int countTip = sharedPreferences.getInt("countTip", 0);
			long tipTime = sharedPreferences.getLong("tipTime", 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();

			if (countTip < 1
					&& helper.dayOfMonthDiff(tipTime,
							System.currentTimeMillis()) >= 1) {
				boolean show = false;
				if (showLogin) {
					show = leftXinBiShow;
				} else {
					show = rightXinBiShow;
				}
				if (show && (!coinValue.equals("0") || coinValue.length() == 0)) {
					countTip++;
					editor.putInt("countTip", countTip);

					// The receiver is registered once, lazily, and reused for every later tip; its
					// action string is the receiver's class name, matching what showNotification
					// is given.
					if (ReflashReceiver == null) {
						ReflashReceiver = new LoginRedirectReceiver(this);
						context.registerReceiver(ReflashReceiver,
								new IntentFilter(LoginRedirectReceiver.class
										.getName()));
					}

					helper.showNotification(
							context,
							"登录后信币才会自动到账，请登录。",
							0, LoginRedirectReceiver.class);
				}

			} else {
				editor.putInt("countTip", 0);
				editor.putLong("tipTime", System.currentTimeMillis());
			}
			editor.commit();
		} else {
			// Logged-in path: coins are granted only when both the global and the per-item flag
			// for that side are true and the value is neither "0" nor empty.
			boolean showXinBi = false;
			if (showLogin) {
				showXinBi = leftXinBiShow && leftXinBiShowItem;
			} else {
				showXinBi = rightXinBiShow && rightXinBiShowItem;
			}
			if (showXinBi) {
				if (!coinValue.equals("0") && coinValue.length() != 0) {
					MApplication.executor
							.execute(new GiveXinBiRunnable(this,
									showLogin, sharedPreferences));
				}
			}
		}
	}

	/**
	 * Starting activities from the display context, when one has been set, lets them open from the
	 * window that shows the lock screen; otherwise the construction context is used.
	 */
	final Context getDisplayContext() {
		return displayContext != null ? displayContext : context;
	}

	/**
	 * Sizes the pager pane to the full screen and pushes the lock control down by a padding
	 * derived from the height. Trace: height 1920 at density 3 gives 1920*4/2/7 = 548 in integer
	 * steps, minus 75, so a 473-pixel top padding.
	 */
	private void sizeViews() {
		int height = helper.getScreenHeight(context);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams rvParams = lockViewpagerLayout
				.getLayoutParams();
		rvParams.height = height;
		rvParams.width = width;
		lockViewpagerLayout.setLayoutParams(rvParams);
		RelativeLayout.LayoutParams lockLayoutParams = new RelativeLayout.LayoutParams(
				width, height);
		int margin = height * 4 / 2 / 7 - (int) (25 * helper
				.getScreenDensity(context));
		startLockLayout.setPadding(0, margin, 0, 0);

		startLockLayout.setLayoutParams(lockLayoutParams);
		RelativeLayout.LayoutParams blackParms = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		blackView.setLayoutParams(blackParms);
		blackView.setVisibility(View.VISIBLE);
		lockView.setVisibility(View.VISIBLE);
	}

	/**
	 * findViews must run before setHandler because lockView is null until then. dataManager must
	 * exist before loadLockData, which queries it, and loginPrefs must be set before the
	 * constructor calls loadScreenImages.
	 */
	private void initialize() {
		rootView = LayoutInflater.from(this.context).inflate(R.layout.lock_main,null);
		findViews();
		lockView.setHandler(uiHandler);
		phoneStatReceiver = new PhoneStatReceiver();
		IntentFilter phoneFilt = new IntentFilter();
		phoneFilt.addAction("android.intent.action.PHONE_STATE");
		phoneFilt.addAction("android.intent.action.NEW_OUTGOING_CALL");
		context.registerReceiver(phoneStatReceiver, phoneFilt);
		downloadReceiver = new DownloadBroadcastReceiver(this);
		IntentFilter downFilt = new IntentFilter();
		downFilt.addAction("com.zb.SDK.action.DOWNLOAD");
		context.registerReceiver(downloadReceiver, downFilt);
		changeReceiver = new ChangeBroadcastReceiver(this);
		IntentFilter changeFilt = new IntentFilter();
		changeFilt
				.addAction("com.calvario.lock.MainActivity.ChangeBroadcastReciver");
		context.registerReceiver(changeReceiver, changeFilt);
		scaledHeight = (int) (scaledHeight * helper.getScreenDensity(context));
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		screenManager = new LockClockView(this.context,rootView
				);

		loginPrefs = context.getSharedPreferences(
				"calvario_userLogin",
				Context.MODE_PRIVATE);
		dataManager = new AdDbHelper(context);
		loadLockData();
		fetchRemoteData();
	}

	/**
	 * Besides caching views, this links lockScrollView to its content, shadow, lock control, pager
	 * and bottom tip views, and routes login, register, tip and exchange clicks to onClick.
	 */
	private void findViews() {
		lockView = (StarLockView) rootView.findViewById(R.id.calvario_lockView);
		menuLayout = (RelativeLayout) rootView.findViewById(R.id.menu_layout);
		menuLayout.setVisibility(View.VISIBLE);
		menuPointLayout = (LinearLayout) rootView
				.findViewById(R.id.menu_point_layout);
		blackView = rootView.findViewById(R.id.black_view);
		startLockLayout = rootView.findViewById(R.id.start_lock_layout);
		lockViewpagerLayout = rootView
				.findViewById(R.id.lock_viewpager_layout);

		menuRedTip = (TextView) rootView.findViewById(R.id.menu_red_tip);

		screenPager = (DrawViewPager) rootView.findViewById(R.id.screen_img);
		userNameText = (TextView) rootView.findViewById(R.id.user_name);
		userTipText = (TextView) rootView.findViewById(R.id.user_tip);
		usableXinbiText = (TextView) rootView
				.findViewById(R.id.usable_xinbi);
		exchangeButton = (TextView) rootView
				.findViewById(R.id.exchange_commodity);

		lockScrollView = (LockScrollView) rootView
				.findViewById(R.id.scrollview);

		exchangeButton.setOnClickListener(this);
		userTipText.setOnClickListener(this);
		loginLayout = (LinearLayout) rootView.findViewById(R.id.login_layout);
		userInfoLayout = (LinearLayout) rootView
				.findViewById(R.id.user_info_layout);

		menuPager = (ViewPager) rootView.findViewById(R.id.menu_viewpager);
		pointLayout = (LinearLayout) rootView.findViewById(R.id.point_layout);

		userIcon = (ImageView) rootView.findViewById(R.id.user_icon);

		lockScrollView.setContentView(menuLayout);
		lockScrollView.setShadowView(blackView);
		lockScrollView.setStarLockView(lockView);
		lockScrollView.setViewPager(screenPager);
		tipText = rootView.findViewById(R.id.calvario_helper_tip);
		lockScrollView.setBottomView(tipText);
		rootView.findViewById(R.id.user_login).setOnClickListener(this);
		rootView.findViewById(R.id.user_register)
				.setOnClickListener(this);
		screenPager.setPageChangeListener(pageListener);
	}

	/**
	 * Builds four placeholder beans in the same order as defaultImageNames, so pager index i maps
	 * to the matching default image.
	 */
	private void loadDefaultItems() {
		lockImages = new ArrayList();
		LockMenuBean bean = new LockMenuBean();
		bean.setName("15");
		bean.setSubtitle("1207994");
		bean.setNote("3");
		lockImages.add(bean);
		bean = new LockMenuBean();
		bean.setName("19");
		bean.setSubtitle("1208127");
		bean.setNote("3");
		lockImages.add(bean);
		bean = new LockMenuBean();
		bean.setName("21");
		bean.setSubtitle("1207910");
		bean.setNote("3");
		lockImages.add(bean);
		bean = new LockMenuBean();
		bean.setName("16");
		bean.setSubtitle("1207942");
		bean.setNote("3");
		lockImages.add(bean);
	}

	/**
	 * Builds the page keys and lockImages in step. Configured screens are used as they are, unless
	 * SP_start_wifi is on and the device is not on wifi; then only images already in the disk
	 * cache are kept. Trace: five screens with two cached give two pages. If nothing is left, the
	 * defaults are used.
	 */
	private void loadScreenImages() {
		lockImages = SettingActivity.loadScreens(context);
		List jumpImages = new ArrayList();

		if (lockImages == null) {
			for (int i = 0; i < defaultImageNames.length; ++i) {
				jumpImages.add(defaultImageNames[i] + "");
			}
			loadDefaultItems();
		} else {

			boolean cacheOnWifi = context
					.getSharedPreferences("setting_sp_name", Context.MODE_PRIVATE)
					.getBoolean("SP_start_wifi", false);
			if (cacheOnWifi
					&& !"_WIFI_NETWORK".equals(ResourceHelper
							.getInstance().getNetworkType(context))) {
				int size = lockImages.size();
				ArrayList cachedImages = new ArrayList();
				for (int i = 0; i < size; ++i) {
					LockMenuBean bean = (LockMenuBean) lockImages.get(i);
					String url = bean.getClassName();
					if (ImageLoader.getInstance().getDiscCache().get(url) != null) {
						jumpImages.add(url);
						cachedImages.add(bean);
					}
				}
				// lockImages is filtered alongside jumpImages so the bean index still matches the
				// page index.
				lockImages = cachedImages;
			} else {
				for (int i = 0; i < lockImages.size(); ++i) {
					LockMenuBean bean = (LockMenuBean) lockImages.get(i);
					jumpImages.add(bean.getClassName());
				}
			}

		}
		
		if (jumpImages.isEmpty()) {
			for (int i = 0; i < defaultImageNames.length; ++i) {
				jumpImages.add(defaultImageNames[i] + "");
			}
			loadDefaultItems();
		}

		// curPosition is a raw pager position; getRealIndex turns it into an index into jumpImages
		// before the lookup.
		int curPostion = loginPrefs.getInt("curPosition", 0);

		if (firstBackground) {
			int index = screenPager.getRealIndex(curPostion);
			String imageUrl = (String) jumpImages.get(index);
			Bitmap bitmap = ImageLoader.getInstance().getMemoryCache()
					.get(imageUrl);
			if (bitmap == null) {
				File image = ImageLoader.getInstance().getDiskCache()
						.get(imageUrl);
				if (image != null) {
					try {
						InputStream stream = new FileInputStream(image);
						bitmap = BitmapFactory.decodeStream(stream);
					} catch (FileNotFoundException e) {
					}
				}
			}
			if (bitmap != null) {
				screenPager.setBackgroundDrawable(new BitmapDrawable(
						bitmap));
			} else {
				screenPager
						.setBackgroundResource(R.drawable.default_screen_image1);
			}

			firstBackground = false;
		}

		screenPager.setData(jumpImages, curPostion);
	}

	/**
	 * Acts only when the pager has data, a slide is pending and no slide is in progress. It moves
	 * one page past the stored curPosition and, when there are wallpaper beans, makes the bean for
	 * that page selectedItem before the pager moves.
	 */
	private void scheduleNextSlide() {
		if (screenPager.isDataLoaded() && pendingSlide) {
			if (slideReady) {
				slideReady = false;
				pendingSlide = false;
				nextPosition = loginPrefs.getInt("curPosition", 0) + 1;
				slideEnabled = true;
				if (lockImages != null && !lockImages.isEmpty()) {
					selectedItem = (LockMenuBean) lockImages.get(screenPager
							.getRealIndex(nextPosition));
				}
				screenPager.setCurrentItem(nextPosition);
				new Timer().schedule(new ResetFlagTimerTask(this), 2500L);
			}
		}

	}

	/**
	 * Does nothing while there are no menu items. Images load first so that lockImages is aligned
	 * before scheduleNextSlide picks selectedItem, and saveSelectedItemPrefs then stores that
	 * item's values.
	 */
	final void refreshAll() {
		if (menuItems != null && !menuItems.isEmpty()) {
			loadScreenImages();
			scheduleNextSlide();
			saveSelectedItemPrefs();
			bindMenuPager();
			startRefreshThread();
		}
	}

	/**
	 * Reads the local rows and posts code 4 when some exist or 6 when none do; uiHandler acts on
	 * the code.
	 */
	final void loadLockData() {
		if (menuItems != null) {
			menuItems.clear();
			menuItems = null;
		}
		Message msg = uiHandler.obtainMessage();
		menuItems = fetchLocalItems();
		if (menuItems != null && menuItems.size() > 0) {
			msg.what = 4;
		} else {
			msg.what = 6;
		}
		uiHandler.sendMessage(msg);
	}

	/**
	 * The first call creates and attaches the adapter at page 0; later calls only swap its items.
	 * adjustPointHeight must run before lastMenuCount is updated because it compares against the
	 * old count.
	 */
	private void bindMenuPager() {
		if (menuAdapter == null) {
			menuAdapter = new GridPagerAdapter(context,
					menuPager, menuItemClickListener);
			menuAdapter.setItems(menuItems);
			menuPager.setAdapter(menuAdapter);
			menuPager.setCurrentItem(0);
		} else {
			menuAdapter.setItems(menuItems);
			refreshMenuAdapter();
		}

		adjustPointHeight();
		lastMenuCount = menuItems.size();
		refreshIndicatorDots();
		updateIndicator(menuPager.getCurrentItem());
		menuLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs only when the item count changed. More than five items gives 160 dp, otherwise 80 dp;
	 * at density 2.0, six items give 320 pixels. A scroll view that is already locked is locked
	 * again after the resize.
	 */
	private void adjustPointHeight() {
		int count = menuItems.size();
		if (lastMenuCount != count) {
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) menuPointLayout
					.getLayoutParams();
			if (count > 5) {
				params1.height = (int) (160.0F * helper.getScreenDensity(context));
			} else {
				params1.height = (int) (80.0F * helper.getScreenDensity(context));
			}
			menuPointLayout.setLayoutParams(params1);
			if (lockScrollView.isLocked()) {
				lockScrollView.lock();
			}
		}
	}

	/**
	 * One page or none hides the dots. Otherwise the dots are rebuilt only when the page count
	 * differs from the current child count; each dot but the last gets a 6 dp right margin.
	 */
	private void refreshIndicatorDots() {
		int childCount = pointLayout.getChildCount();
		int newChildCount = menuAdapter.getCount();
		if (newChildCount <= 1) {
			pointLayout.setVisibility(View.GONE);
		} else {
			pointLayout.setVisibility(View.VISIBLE);
			if ((newChildCount == 0) || (newChildCount != childCount)) {
				pointLayout.removeAllViews();

				for (int i = 0; i < newChildCount; ++i) {
					ImageView iv = new ImageView(context);
					iv.setImageResource(R.drawable.calvario_icon_page_indicator);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					if (i != newChildCount - 1) {
						lp.rightMargin = ((int) (6 * helper.getScreenDensity(context)));
						iv.setLayoutParams(lp);
					}

					pointLayout.addView(iv);
				}
			}

		}
	}

	private List fetchLocalItems() {
		context.getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
		// The two flags are passed through to queryLockMenus unchanged.
		return dataManager.queryLockMenus(true, false);
	}

	/**
	 * selectedAd must be non-null. If the app launches, a "3" report is queued and its download
	 * records and apk are deleted. If the apk installs, a "2" report is queued. Otherwise: with no
	 * network a toast is shown, on wifi the download starts at once, and on other networks the
	 * user is asked first. The report list is sent even when it is empty.
	 */
	final void handleItemClick() {
		ResponseAD ad = new ResponseAD();
		ad.setMenuId(selectedAd.getMenuId());
		ad.setAdid(selectedAd.getAdid());
		ad.setId(selectedAd.getAdid());
		ad.setApppackagename(selectedAd.getPackageName());
		ad.setClicktype("9004");
		ad.setApplink(selectedAd.getData());
		ad.setAppname(selectedAd.getUrl());
		ad.setAppicon(selectedAd.getClassName());
		ad.setAppsize(selectedAd.getImage());
		List dataList = new ArrayList();
		if (ResourceHelper.getInstance().launchApp(context,
				ad.getApppackagename())) {
			dataList.add(ResourceHelper.getInstance().buildRequestAD(ad,
					"9004",
					"3", "0"));
			DBAccesser obj = new DBAccesser(context);
			obj.delete_downData_request_over(selectedAd.getData());
			obj.deleteDownItem(selectedAd.getAdid());
			ResourceHelper.getInstance().deleteApk(
					context, ad.getApplink());
		} else if (ResourceHelper.getInstance().installApk(
				context, ad.getApplink())) {
			dataList.add(ResourceHelper.getInstance().buildRequestAD(ad,
					"9004",
					"2", "0"));
		} else {
			if (ResourceHelper.getInstance().getNetworkType(
					context).equals("_NO_NETWORK")) {
				Toast.makeText(context, "网络未连接，请连接网络后再尝试！",
						Toast.LENGTH_SHORT).show();
			} else {
				if (ResourceHelper.getInstance().getNetworkType(
						context).equals("_WIFI_NETWORK")) {
					startDownload();
				} else {
					showDownloadDialog();
				}
			}
		}

		MApplication.executor.execute(new ClickAdFlushThread(this,
				dataList));
	}

	public void onPause() {
	}

	public void setActivity(Activity context) {
		this.activity = context;
	}

	public void cacheUserIcon(Bitmap bitmap) {
		MApplication.executor.execute(new SaveImageTask(this,
				bitmap));
	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	public void setWindowVisible(boolean visible) {
		windowVisible = visible;
	}

	/**
	 * The shortcut panel defaults to on; turning it on also unlocks the scroll view, while turning
	 * it off only hides the dots.
	 */
	public void updateShortcut() {
		SharedPreferences sharedPreferences = context.getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
		boolean isOn = sharedPreferences.getBoolean(
				"SP_shortcut_onoff", true);
		if (isOn) {
			menuPointLayout.setVisibility(View.VISIBLE);
			lockScrollView.unlock();
		} else {
			menuPointLayout.setVisibility(View.GONE);
		}
	}

	public void setDisplayContext(Context context) {
		this.displayContext = context;
	}

	public void onStop() {
		// A ringing call: the lock screen closes as on unlock; the next screen-off shows it again.
		if (listener != null) {
			listener.onResult(301, null);
		}
	}

	public View getRootView() {
		return rootView;
	}

	public void onBackground() {
		if (callback != null) {
			callback.dismiss();
		}
	}

	/**
	 * pendingSlide is set first so that the scheduleNextSlide call at the end can advance the
	 * wallpaper once the data is loaded. Auto-login is tried only when it is enabled and no
	 * credentials are saved yet.
	 */
	public void onShow() {
		pendingSlide = true;
		updateLoginState();
		updateShortcut();
		fetchRemoteData();
		if (LoginManager.isAutoLoginEnabled(context)
				&& !LoginManager.hasSavedCredentials(context)) {
			LoginManager.checkAutoLogin(context, new PageSelectionRelay(
					this));
		} else {
			updateLoginState();
		}
		scheduleNextSlide();
	}

	/**
	 * User details come from "calvario_userLogin2", a different file from "calvario_userLogin". The
	 * nickname is preferred; the user name is used when it is empty.
	 */
	public void updateLoginState() {
		if (!LoginManager.hasSavedCredentials(context)) {
			userInfoLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
		} else {
			NotifiConstantShow.getInstance(context)
					.showNotification();
			AdDownloadManager.getInstance(context).stop();
			userInfoLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"calvario_userLogin2", Context.MODE_PRIVATE);
			String userName = sharedPreferences.getString("userName", "");
			String nickName = sharedPreferences.getString("nickName", "");
			String userIcon = sharedPreferences.getString("userIcon", "");
			if (nickName != null && nickName.length() != 0) {
				userNameText.setText(context.getString(R.string.calvario_user_name) + "："
						+ nickName);
			} else {
				userNameText.setText(context.getString(R.string.calvario_user_name) + "："
						+ userName);
			}
			usableXinbiText
					.setText(context.getString(R.string.lock_usable_xinbi) + "："
							+ new CCommon().getXinBi(context));

			loadUserIcon(userIcon);
		}
	}

	public void resetScroll() {
		lockScrollView.unlock();
		lockScrollView.resetShadow();
	}

	/**
	 * With no network the local rows are reloaded straight away; otherwise the work runs on
	 * MApplication.executor through BackgroundLooperThread.
	 */
	public void fetchRemoteData() {
		if (helper.getNetworkType(context)
				.equals("_NO_NETWORK")) {
			loadLockData();
		} else {
			MApplication.executor.execute(new BackgroundLooperThread(this));
		}

	}

	/**
	 * Posts code 3 when the server returned entries, which have then been saved and reread from
	 * the database, or code 5 when the list was empty or the request threw. On success it records
	 * the fetch day as yyyyMMdd under get_lock_time.
	 */
	public void fetchRemoteItems() {
		Message msg = uiHandler.obtainMessage();
		BaseApiRequest requester = ReporterFactory.createApi(context);
		try {
			// Kept apart from menuItems until it holds entries: the main thread may be rebuilding
			// menuItems from the local list meanwhile.
			List items = requester.fetchShortcutMenu(context);
			if (items != null && items.size() > 0) {
				helper.sortByRank(context,
						items);
				dataManager.saveLockMenus(items);
				menuItems = fetchLocalItems();
				SharedPreferences sp = context.getSharedPreferences(
						"calvario_userLogin",
						Context.MODE_PRIVATE);
				sp.edit()
						.putString("get_lock_time",
								DateUtil.formatDate("yyyyMMdd")).commit();
				msg.what = 3;
			} else {
				msg.what = 5;
			}
			uiHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 5;
			uiHandler.sendMessage(msg);
		}

	}

	/**
	 * Skipped until the pager has child views, so nothing happens before the first bind has
	 * populated it.
	 */
	public void refreshMenuAdapter() {
		if ((menuAdapter != null) && (menuPager.getChildCount() != 0)) {
			menuAdapter.refreshPages(menuItems);
			refreshIndicatorDots();
		}
	}

	/**
	 * Copies the selected wallpaper's coin values and show flags into the keys that
	 * updateCoinState reads: extra to the left value, link to the right value, isEnabled to the
	 * left flag and isSelected to the right flag. It then redraws the labels.
	 */
	public void saveSelectedItemPrefs() {
		if (selectedItem != null) {
			SharedPreferences.Editor edit = context.getSharedPreferences(
					"calvario_userLogin",
					Context.MODE_PRIVATE).edit();
			edit.putString("spf_leftxinbi",
					selectedItem.getExtra());
			edit.putString("spf_rightxinbi",
					selectedItem.getLink());
			edit.putBoolean("rightXinBiShowItem",
					selectedItem.isSelected());
			edit.putBoolean(
					"LeftXinBiShowItem",
					selectedItem.isEnabled());
			edit.commit();
			lockView.refreshXinBiLabels();
		}

	}

	/**
	 * Every target is started with FLAG_ACTIVITY_NEW_TASK because the starting context may not be
	 * an Activity. Register and exchange also record an event; exchange sets
	 * LockActivity.pendingTab before starting and reports 302 to the listener.
	 */
	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.user_login:
			it = new Intent(context, HDLoginActivity.class);
			it.putExtra("isLock", true);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getDisplayContext().startActivity(it);
			break;
		case R.id.user_register:
			it = new Intent(context, HDRegisterActivity.class);
			it.putExtra("isLock", true);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getDisplayContext().startActivity(it);
			helper.startTask(context, null, 3, EventIds.REGISTER);
			break;
		case R.id.user_tip:
			it = new Intent(context, ZBInfoActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getDisplayContext().startActivity(it);
			break;
		case R.id.exchange_commodity:
			it = new Intent(context, LockActivity.class);
			LockActivity.pendingTab = 1;
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getDisplayContext().startActivity(it);
			helper.startTask(context, null, 3, EventIds.EXCHANGE);
			if (listener != null) {
				listener.onResult(302, null);
			}
			break;

		}

	}

	// Static forms used by ItemClickListener2, and the clock calls the screen receivers make.
	static void showToast(LockScreenController owner, String notice) { owner.showToast(notice); }
	static void setMobileDataEnabled(LockScreenController owner, Context context, boolean enabled) { owner.setMobileDataEnabled(context, enabled); }
	static void applyRingerMode(LockScreenController owner, int vibrateSetting, boolean enabled) { owner.applyRingerMode(vibrateSetting, enabled); }
	/**
	 * screenManager is created in initialize, so these delegates work from construction onward.
	 */
	public void updateTimeFormat() { screenManager.updateTimeFormat(); }
	public void updateClock() { screenManager.updateClock(); }
	public void registerReceivers() { screenManager.registerReceivers(); }
}
