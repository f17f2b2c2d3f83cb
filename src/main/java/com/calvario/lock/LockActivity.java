/*
 * Runs a lock-screen main screen as an ActivityGroup that shows one of four tab sub-activities
 * inside a ViewFlipper, with a bottom menu, a header with title and coin count, and a splash
 * overlay. onCreate wires the views, schedules a start task after the splash delay, registers a
 * change listener, starts a service and queues background loads. switchTab updates the menu
 * highlight, the title, the hosted sub-activity and the task dot together, and onResume reapplies
 * login state, a pending tab and a pending user-center request each time the screen returns. Core
 * listeners and tasks reach the private state through the static accessors at the end.
 */
package com.calvario.lock;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.LOCKYY.R;
import com.calvario.lock.comp.control.NotifiConstantShow;
import com.calvario.lock.service.StarLockService;
import com.calvario.sample.MApplication;
import com.calvario.core.AdDownloadManager;
import com.calvario.core.DataUpdateReceiver;
import com.calvario.core.DelayedStartTask;
import com.calvario.core.InitialDataLoadTask;
import com.calvario.core.LockChangeListener;
import com.calvario.core.LockDataLoadTask;
import com.calvario.core.LockHandler;
import com.calvario.core.LockHeaderClickListener;
import com.calvario.core.LockMenuClickListener;
import com.calvario.core.LockResultHandler;
import com.calvario.core.LockStartTask;
import com.calvario.core.LoginManager;
import com.calvario.core.PushAdManager;
import com.calvario.core.ResourceHelper;
import com.calvario.core.TitleWaitThread;
import com.calvario.core.UpdateManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyratec.yy.activity.ZBEarnXCoin;
import com.cyratec.yy.activity.ZBMainActivity;
import com.cyratec.yy.activity.ZBMyZB;
import com.cyratec.yy.activity.ZBXCoinMall;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.callback.OnChangeListener;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;

import java.io.File;
import java.io.IOException;

/**
 * 锁屏主页面
 * 
 */
public class LockActivity extends ActivityGroup {
	/**
	 * Holds a single page at a time, because startSubActivity removes all views before adding the
	 * new decor view.
	 */
	private ViewFlipper contentFlipper;

	// 再次打开时需要跳转的tab
	public static int pendingTab  = -1;

	/**
	 * Set only after the sub-activity has started, so it keeps its old value if switchTab fails
	 * part way; onWindowFocusChanged reads it.
	 */
	private int currentTab;
	private LinearLayout splashLayout;
	private ImageView splashImage;
	/**
	 * Splash delay in milliseconds, read from the "splash_time" preference with 2000 as fallback.
	 */
	private long splashTime;
	/**
	 * Non-null only when registerDataReceiver ran with Change.type equal to 1, and onDestroy
	 * unregisters it only then.
	 */
	private BroadcastReceiver dataReceiver;
	private TextView xinBiText;
	private View titleLayout;
	private TextView titleText;
	private View taskPoint;
	private OnChangeListener changeListener;
	/**
	 * Drawable names resolved through the helper; index i pairs with the views "image(i+1)",
	 * "text(i+1)" and "menu(i+1)", and the length fixes the tab count and the sizes of the arrays
	 * below.
	 */
	private String[] normalMenuIcons = { "zb_earn_yxcoin_nor",
			"zb_yxcoin_mall_nor", "zb_my_zb_nor", "lock_more_nor" };
	/**
	 * Must match normalMenuIcons in length and order, since updateMenuState indexes both with the
	 * same tab index.
	 */
	private String[] pressedMenuIcons = { "zb_earn_yxcoin_press",
			"zb_yxcoin_mall_press", "zb_my_zb_press", "lock_more_press" };
	private ImageView[] menuImages = new ImageView[normalMenuIcons.length];
	private TextView[] menuTexts = new TextView[normalMenuIcons.length];
	private ResourceHelper helper = ResourceHelper.getInstance();
	/**
	 * Makes the first onResume after onCreate skip the pendingTab jump.
	 */
	private boolean firstResume = true;
	
	/**
	 * Assigned from outside through setUserView; loadUserInfo does nothing while it is null.
	 */
	private View userView;
	// 记录用户是否想进入用户中心
	private boolean pendingUserCenter = false;
	private Button rightButton;
	/**
	 * The first time the mall tab is shown with a known title, the title is left empty instead of
	 * filled.
	 */
	private Boolean firstTitle= true;
	private View.OnClickListener menuClickListener = new LockMenuClickListener(this);
	private View.OnClickListener rightClickListener = new LockHeaderClickListener(this);
	/**
	 * While true, dispatchKeyEvent skips the double-back handling.
	 */
	private boolean paused = false;
	/**
	 * Starts at 0, so the first back press always only shows the toast, since the current time
	 * minus 0 exceeds 2000.
	 */
	private long lastBackTime = 0;

	/************************************** 初始化 **************************************/

	/**
	 * 初始化Activity视图
	 */
	private void initViews(){
		// Must run after setContentView, because every view here is looked up in the inflated
		// layout.
		titleLayout = findViewById(R.id.lock_head_title_layout);
		titleText = (TextView)findViewById(R.id.zb_head_title);
		rightButton = (Button)findViewById(R.id.lock_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(rightClickListener);
		contentFlipper = (ViewFlipper)findViewById(R.id.activity_content);
		splashLayout = (LinearLayout)findViewById(R.id.splash_layout);
		splashLayout.setVisibility(View.VISIBLE);
		splashImage = (ImageView)findViewById(R.id.splash_image);
		xinBiText = (TextView)findViewById(R.id.zb_head_yxcoin_num);
		taskPoint = findViewById(R.id.task_point);
		taskPoint.setVisibility(View.GONE);
		// The mall activity writes the coin count through this static reference; switchTab
		// reassigns it after every switch.
		ZBXCoinMall.xcoinTextView = xinBiText;		
		View rootView = getWindow().getDecorView();
		// Binds views by generated names, e.g. i = 0 gives "image1", "text1" and "menu1"; every
		// menu entry shares one click listener.
		for (int i = normalMenuIcons.length - 1; i >= 0; i--) {
			menuImages[i] = (ImageView)helper.findViewByName(this, "image"+(i+1), rootView);
			menuTexts[i] = (TextView)helper.findViewByName(this, "text"+(i+1), rootView);
			helper.findViewByName(this, "menu"+(i+1), rootView).setOnClickListener(menuClickListener);
		}
		findViewById(R.id.zb_head_back_layout).setVisibility(View.GONE);
	}
	
	/**
	 * 更新页面底部菜单状态
	 * 
	 * @param index
	 *            当前选中的菜单索引
	 */
	private void updateMenuState(int index){
		// Resets all entries to the normal icon and colour first, then highlights only the chosen
		// one; an index outside 0 to 3 throws.
		for (int i = normalMenuIcons.length - 1; i >= 0; i--) {
			menuImages[i].setImageResource(helper.getDrawableId(this, normalMenuIcons[i]));
			menuTexts[i].setTextColor(getResources().getColor(helper.getColorId(this, "zb_text_color")));
		}
		menuImages[index].setImageResource(helper.getDrawableId(this, pressedMenuIcons[index]));
		menuTexts[index].setTextColor(Color.parseColor("#0099ff"));
	}
	
	/**
	 * 加载用户信息
	 * 
	 * @param context
	 */
	private void loadUserInfo(Context context) {
		if (userView != null) {
			ImageView userIcon = (ImageView) userView
					.findViewById(R.id.user_icon);
			TextView userName = (TextView) userView.findViewById(R.id.user_name);

			// 从share保存的用户登录信息
			SharedPreferences sharedpreferences = context.getSharedPreferences(
					"calvario_userLogin2", Context.MODE_PRIVATE);
			String userNameStr = sharedpreferences
					.getString("userName", "");
			String nickName = sharedpreferences.getString("nickName", "");
			String icon = sharedpreferences.getString("userIcon", "");
			// The nickname wins when non-empty, e.g. nickName "" with userName "abc" shows "abc".
			if (nickName != null && nickName.length() != 0) {
				userName.setText(nickName);
			} else {
				userName.setText(userNameStr);
			}

			// 加载用户图像
			Bitmap userIconBitmap = null;
			// The icon comes from the assets folder; an open failure is only printed and leaves
			// the bitmap null, which selects the fallback drawable below.
			try {
				userIconBitmap = BitmapFactory
						.decodeStream(context.getAssets().open(
								"defaulIcon/" + icon));
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (userIconBitmap != null) {
				// Crops the decoded icon to a circle through the helper before showing it.
				userIcon.setImageBitmap(ResourceHelper.getInstance().toCircleBitmap(
						userIconBitmap));
			} else {
				userIcon.setImageResource(helper.getDrawableId(context,
						"calvario_login_unlogin"));
			}
			// A click on the user area goes to the same listener as the header right button.
			userView.setOnClickListener(rightClickListener);
		}
	}
	
	/**
	 * 检查并执行自动登录
	 */
	private void requestPermissions() {
		// Does nothing unless auto-login is enabled; the outcome goes to a LockResultHandler bound
		// to this screen.
		if (LoginManager.isAutoLoginEnabled(this)) {
			LoginManager.checkAutoLogin(this, new LockResultHandler(this));	
		}	
	}
	
	/**
	 * 切换主页面tab
	 * 
	 * @param position
	 */
	private void switchTab(int position){
		try {
			Intent intent = null;
			String id = "";
			// Tabs 0 and 1 force the title bar visible; tabs 2 and 3 leave its visibility as it
			// was.
			if (position == 0) {
				titleLayout.setVisibility(View.VISIBLE);
				intent = new Intent(this, ZBEarnXCoin.class);
				id = "earn_yxcoin_activity";
			} else if (position == 1) {
				titleLayout.setVisibility(View.VISIBLE);
				intent = new Intent(this, ZBXCoinMall.class);
				id = "yxcoin_mall_activity";
			} else if (position == 2) {
				intent = new Intent(this, ZBMyZB.class);
				id = "my_zb_activity";
			} else if (position == 3) {
				intent = new Intent(this, MoreActivity.class);
				id = "lock_more_activity";
			}
			// Highlights the menu and sets the title before the sub-activity starts; an exception
			// from any step, such as position 4 indexing past menuImages, is caught and printed,
			// so currentTab stays unchanged.
			updateMenuState(position);
			updateTitle(position);
			startSubActivity(id, intent);
			currentTab = position;
			ZBXCoinMall.xcoinTextView = xinBiText;
			
			updateTaskPoint();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 在内容区域中启动子Activity
	 */
	private void startSubActivity(String id, Intent intent) {
		// The id names this page's entry in the local activity manager, and its window's decor
		// view becomes the flipper content.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View decorView = getLocalActivityManager().startActivity(id, intent).getDecorView();
		// Removing first keeps only the new page in the flipper, and showNext then displays it.
		contentFlipper.removeAllViews();
		contentFlipper.addView(decorView);
		contentFlipper.showNext();
	}
	
	/**
	 * 未登录时弹出登录提示
	 * 
	 * @return 未登录时返回true
	 */
	private boolean showLoginDialogIfNeeded(Context context) {
		boolean notLoggedIn;
		// Returns true and shows a dialog with no click handlers when no saved credentials exist;
		// otherwise returns false and shows nothing.
		if (!LoginManager.hasSavedCredentials(context)) {
			ResourceHelper.getInstance().showDialog(context, getString(R.string.calvario_cancel), getString(R.string.lock_login),
					getString(R.string.lock_login_content), null, null);
			notLoggedIn = true;
		} else {
			notLoggedIn = false;
		}
		return notLoggedIn;
	}

	/**
	 * 展示新手上路Activity
	 */
	private void openOperateActivity() {
		// 展示新手上路
		SharedPreferences sp = this.getSharedPreferences(
				"calvario_userLogin", Context.MODE_PRIVATE);
		// The flag defaults to true when absent, so a fresh install opens the guide; this method
		// does not write the flag itself.
		boolean firstSetup = sp.getBoolean(
				"first_setup", true);
		if (firstSetup) {
			Intent intent = new Intent(this, HDOperateActivity.class);
			// 设置跳转标志
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(intent);
		}
	}

	/**
	 * 注册数据接收器
	 */
	private void registerDataReceiver() {
		// Registers only when Change.type is 1, which onCreate sets before anything else.
		if (Change.type == 1) {
			dataReceiver = new DataUpdateReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.cyratec.yy.callback.Change.ZB_DATA_UPDATE_RECEIVER");
			registerReceiver(dataReceiver, filter);
		}
	}

	/**
	 * 注册改变监听器
	 */
	private void registerChangeListener() {
		changeListener = new LockChangeListener(this);		
		// Subscribes to the listed change codes; onDestroy removes this listener.
		Change.registerListener(Change.class, changeListener, new int[]{6, 7, 4, 2, 9}); 
	}

	/**
	 * 启动线程等待标题数据
	 */
	private void startSyncThread() {
		LockHandler handler = new LockHandler(this);
		// updateTitle calls this each time the mall title is still null, so each such call starts
		// a new waiting thread.
		new TitleWaitThread(this, handler).start();
	}

	/**
	 * 根据任务数量显示任务提示点
	 */
	private void updateTaskPoint() {
		// Shows the dot only for a positive task count, e.g. 0 or a negative value hides it.
		if (ZBMainActivity.taskSize > 0) {
			taskPoint.setVisibility(View.VISIBLE);
		} else {
			taskPoint.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 在线程池中执行后台任务
	 */
	private void runBackgroundTask(){
		// The executor calls run on the Thread wrapper, which runs LockDataLoadTask on a pool
		// thread.
		MApplication.executor.execute(new Thread(new LockDataLoadTask(this)));
	}
	
	/**
	 * 启动更新
	 */
	private void startUpdate(){
		UpdateManager updateManager = new UpdateManager(this, false);
		updateManager.startCheck();
	}
	
	/**
	 * 登录后需刷新的东西
	 */
	private void refreshLoginState(){
		// Runs on every onResume: a logged-in user gets the notification, stopped ad downloads,
		// the coin count and user info with the login button hidden, while a logged-out user gets
		// the button back and the coin count hidden.
		if(LoginManager.hasSavedCredentials(this)){
			//启动通知
			NotifiConstantShow.getInstance(this).showNotification();
			AdDownloadManager.getInstance(this).stop();
			CVar.getInstance().isShowXinBi = true;		
			rightButton.setVisibility(View.GONE);
			loadUserInfo(this);
			xinBiText.setVisibility(View.VISIBLE);
		}else{
			CVar.getInstance().isShowXinBi = false;
			rightButton.setVisibility(View.VISIBLE);	
			xinBiText.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * 启动后台加载初始数据
	 */
	private void loadInitialData() {
		// Keeps the initial data load off the main thread.
		MApplication.executor.execute(new InitialDataLoadTask(this));
	}
	
	
	/************************************** 初始化 **************************************/

	
	
	/**
	 * 启动splash
	 */
	private void initSplash(){
		boolean enterhelp = false;
		SharedPreferences sp = getSharedPreferences(
				"sp_setting", MODE_PRIVATE);
		// An empty stored splash address leaves the default background in place.
		String splashSp = sp.getString(
				"sp_setting_enterimg", "");		
		String times = sp.getString("splash_time",
				"2000");
		try{		
			// A value that is not a number falls back to 2000, e.g. "abc" gives a 2000 ms splash.
			splashTime = Long.parseLong(times);
		}catch(Exception e){
			splashTime = 2000L;
		}
		if (CCheckForm.isExistString(splashSp)) {
			File file = ImageLoader.getInstance().getDiscCache()
					.get(splashSp);
			// When the image is not yet in the disc cache, starts a download for a later launch
			// and shows the default background now.
			if(file == null){
				ImageLoader.getInstance().loadImage(splashSp, null);
				splashImage.setImageResource(helper.getDrawableId(this, "default_lock_bg"));
			}else{
				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					splashImage.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
					splashImage.setImageResource(helper.getDrawableId(this, "default_lock_bg"));					
				}
			}
		} else {
			splashImage.setImageResource(helper.getDrawableId(this, "default_lock_bg"));
		}
		
		String version = sp.getString("version",
				"earnsdk_V1.1.0R20140905");
		SharedPreferences shared = getSharedPreferences(
				"calvario_userLogin", Context.MODE_PRIVATE);
		boolean firstSetup = shared.getBoolean(
				"first_setup", true);

		// 第一次运行软件或者版本不一致时，进入帮助页面
		if (firstSetup || !"earnsdk_V1.3.1R20141215".equals(version)) {
			enterhelp = true;
		}
		
		// A pending tab of 1 to 3 hides the splash at once; 0 or -1 keeps it up for the full
		// splash delay.
		if (pendingTab > 0 && pendingTab < 4) {
			splashLayout.setVisibility(View.GONE);
		}
			   
		// Posting to the flipper runs LockStartTask on the main thread after the splash delay,
		// carrying the help decision.
		contentFlipper.postDelayed(new LockStartTask(this, enterhelp), splashTime);
	}
	
	/**
	 * 更新程序title显示
	 */
	private void updateTitle(int position){
		// Cleared on every call so that only the mall tab's title has a background and a click
		// listener.
		titleText.setBackgroundColor(Color.TRANSPARENT);
		titleText.setOnClickListener(null);
		if(position == 1){		
			ZBXCoinMall.setLockTitleTextView(titleText);
			String titleName = ZBXCoinMall.titleName;
			// A missing title shows blank text and starts a thread to wait for it; the first known
			// title is still shown blank, and later calls show it.
			if (titleName == null) {
				titleText.setText("");
				startSyncThread();
			} else if(firstTitle){
				firstTitle = false;
				titleText.setText("");
			}else{
				titleText.setText(titleName);
			}	
			titleText.setOnClickListener(rightClickListener);
			titleText.setBackgroundResource(R.drawable.zb_title_bg);		
		}else{		
			ZBXCoinMall.setLockTitleTextView(null);
			// Other tabs reuse the menu label, e.g. position 2 shows the text of "text3".
			titleText.setText(menuTexts[position].getText().toString());
		}
		
	}	
	
	/**
	 * 登录后首次设置签到提醒
	 */
	private void scheduleSignAlarm(){
		// The reminder is set only for a logged-in user, only while isSignAlarmCreate is true and
		// only when no time is stored yet.
		if(!LoginManager.hasSavedCredentials(this)){
			return;
		}
		SharedPreferences spf = this.getSharedPreferences(
				"zb_userWarn", Context.MODE_PRIVATE);
		if (spf != null) {
			if(spf.getBoolean("isSignAlarmCreate", true)){
				if(spf.getLong("time", 0) == 0){
					CCommon common = new CCommon();
					long time = common.randomTime(this);
					// Storing the time and clearing isSignAlarmCreate makes this block run once;
					// cancelling before starting keeps a single alarm.
					SharedPreferences.Editor edit = spf.edit();
					edit.putBoolean("close", false);
					edit.putBoolean("isSignAlarmCreate", false);
					edit.putLong("time", time);
					edit.commit();
					common.cancelAlarm(this);
					common.startAlarm(this);
				}
			}
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// While paused, every key event passes straight to the superclass.
		if(!paused){
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// 返回键需在两秒内按两次才退出
				if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
					long time = System.currentTimeMillis();	
					// E.g. a press at 10000 ms then one at 11500 ms differ by 1500, so the second
					// exits; a press at 13000 ms would show the toast again.
					if (time - lastBackTime > 2000) {
						Toast.makeText(LockActivity.this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
						lastBackTime = time;
						return true;
					} 
					AdDownloadManager.getInstance(this).stop();
					AdDownloadManager.getInstance(this).unregisterReceiver();
					// After finish the event still goes to the superclass.
					finish();
				}
			}
		}		
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_zb_main);
		// Set before the views and listeners are created so that later checks of Change.type see
		// 1.
		Change.type = 1;
		// initViews must come before initSplash, which uses splashImage and contentFlipper.
		initViews();
		initSplash();
		registerChangeListener();
		this.startService(new Intent(LockActivity.this,StarLockService.class));
		loadInitialData();
		AdDownloadManager.getInstance(this);
		new PushAdManager(getApplicationContext()).checkFirstRun();
		Handler handler=new Handler();
		Runnable runnable=new DelayedStartTask(this);
		// DelayedStartTask runs 100 ms later on the main thread's looper.
		handler.postDelayed(runnable, 100);

	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only what was actually registered, since both fields stay null otherwise.
		if(changeListener != null)
			Change.unRegisterListener(Change.class, changeListener);
		if(dataReceiver != null)
			unregisterReceiver(dataReceiver);
		Change.clearLintener();
		AdDownloadManager.getInstance(this).stop();
		AdDownloadManager.getInstance(this).unregisterReceiver();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Read by dispatchKeyEvent to ignore the back handling while the screen is not in front.
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		helper.startPrefetchThread(this);
		paused = false;
		// 再次打开，跳转对应tab
		if (!firstResume) {
			if (pendingTab > -1 && pendingTab < 4) {
				titleLayout.setVisibility(View.VISIBLE);
				switchTab(pendingTab);
				pendingTab = -1;
			} 
		} else {
			firstResume = false;
		}
		refreshLoginState();
		// Opens tab 2 only if the user has logged in since asking; the request is cleared either
		// way.
		if(pendingUserCenter){
			if(LoginManager.hasSavedCredentials(this)){
				titleLayout.setVisibility(View.VISIBLE);
				switchTab(2);	
			}
		}
		pendingUserCenter = false;
		CCommon common = new CCommon();
		// 设置信币
		String xinBi = common.getXinBi(this);
		// Shows the localized coin label followed by the value from CCommon.
		xinBiText.setText(getString(R.string.zb_xin_bi)+xinBi);
		// Runs on every resume, but the checks inside make it set the alarm at most once.
		scheduleSignAlarm();
		ZBMainActivity.getTaskCenterCount(getBaseContext());
		updateTaskPoint();
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only tab 1 is refreshed on focus, since its title depends on ZBXCoinMall.titleName,
		// which may arrive after the switch.
		if(hasFocus && currentTab == 1){			
			updateTitle(currentTab);
		}	
		super.onWindowFocusChanged(hasFocus);
	}
	
	
	// Accessors for the core listeners and tasks, which work on this screen from outside.
	public static ViewFlipper getContentFlipper(LockActivity a) { return a.contentFlipper; }
	/**
	 * These accessors take the instance as an argument and act on whichever instance is passed,
	 * with no null check.
	 */
	public static int getCurrentTab(LockActivity a) { return a.currentTab; }
	public static LinearLayout getSplashLayout(LockActivity a) { return a.splashLayout; }
	public static View getTitleLayout(LockActivity a) { return a.titleLayout; }
	public static View getUserView(LockActivity a) { return a.userView; }
	public static void setUserView(LockActivity a, View view) { a.userView = view; }
	public static TextView getXinBiText(LockActivity a) { return a.xinBiText; }
	public static void setPendingUserCenter(LockActivity a, boolean pending) { a.pendingUserCenter = pending; }
	public static void loadUserInfoFor(LockActivity a, Context context) { a.loadUserInfo(context); }
	public static void openOperateActivityFor(LockActivity a) { a.openOperateActivity(); }
	public static void refreshLoginStateFor(LockActivity a) { a.refreshLoginState(); }
	public static boolean showLoginPromptFor(LockActivity a, Context context) { return a.showLoginDialogIfNeeded(context); }
	public static void startUpdateFor(LockActivity a) { a.startUpdate(); }
	public static void switchTabFrom(LockActivity a, int position) { a.switchTab(position); }
	public static void updateTitleFor(LockActivity a, int position) { a.updateTitle(position); }
	public static void registerDataReceiverFor(LockActivity a) { a.registerDataReceiver(); }
	public static void runBackgroundTaskFor(LockActivity a) { a.runBackgroundTask(); }
	public static void requestPermissionsFor(LockActivity a) { a.requestPermissions(); }
}
