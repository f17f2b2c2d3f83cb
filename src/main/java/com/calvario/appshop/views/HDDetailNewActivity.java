/*
 * Shows the item held in AppConfig.currentItem as a two-page ViewPager, details first and user
 * comments second, under a pair of tabs with a sliding underline. onCreate reads flags from the
 * intent and, for push launches, loads the item from AdDbHelper by the adid extra; it finishes at
 * once if no item is available. Otherwise it inflates the layout by name, finds the views, wires
 * tabs and pager, and schedules loadRunnable half a second later. Tab clicks, page changes and
 * comment count updates go to listener objects given this activity, which read its fields through
 * the static accessors.
 */
package com.calvario.appshop.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LOCKYY.R;
import com.calvario.common.views.BaseFragActivity;
import com.calvario.core.AppConfig;
import com.calvario.core.AppUtil;
import com.calvario.core.AdDbHelper;
import com.calvario.core.CommentCountUpdater;
import com.calvario.core.CommentFragment;
import com.calvario.core.AppDetailFragment;
import com.calvario.core.DetailCloseListener;
import com.calvario.core.DetailLoadThread;
import com.calvario.core.DetailNoopClickListener;
import com.calvario.core.DetailRefresher;
import com.calvario.core.FragmentListAdapter;
import com.calvario.core.TabClickListener;
import com.calvario.core.TabPageChangeListener;
import com.calvario.sample.MApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HDDetailNewActivity extends BaseFragActivity {
	private AppUtil resourceHelper = AppUtil.getInstance();
	private LinearLayout detailTab;
	private LinearLayout commentTab;
	private CommentFragment commentFragment;
	private ViewPager viewPager;
	private ImageView tabLine;
	private TextView detailTabText;
	private TextView commentTabText;
	private int selectedColor;
	private int normalColor;
	private boolean initialized = true;
	/**
	 * Pager pages in index order: setupPager adds the detail fragment at 0 and the comment
	 * fragment at 1, matching the tab indexes given in bindTabClicks.
	 */
	private ArrayList fragments = new ArrayList();
	/**
	 * Width of one tab in pixels; tabOffset is the left inset that centres the underline within
	 * it, both set by setupTabLine.
	 */
	private int tabWidth;
	private int tabOffset = 0;
	private Handler handler = new Handler();
	private boolean isUxBanner = false;
	private boolean isUxSecretary = false;
	private AppDetailFragment detailFragment = null;
	private View rootView;
	private Context appContext = null;
	private boolean isBc;
	/**
	 * Posted 500 ms after the views are built, and removed in onDestroy if it is still pending.
	 */
	private Runnable loadRunnable = new DetailRefresher(this);

	public static ViewPager getViewPager(HDDetailNewActivity instance) {
		return instance.viewPager;
	}

	public static AppDetailFragment getDetailFragment(HDDetailNewActivity instance) {
		return instance.detailFragment;
	}

	public static boolean isBc(HDDetailNewActivity instance) {
		return instance.isBc;
	}

	/**
	 * Needs findViews to have run first, since it uses the tabs, pager and comment tab text found
	 * there. The comment tab shows the item's count, or 0 when there is no current item or its
	 * count is null; a count of "12" gives 用户评价(12).
	 */
	private void setupViews() {
		bindTabClicks();
		setupPager();
		TextView titleText = (TextView) this.resourceHelper.findViewByName(this.appContext, "calvario_TitleText", this.rootView);

		LinearLayout downButton = (LinearLayout) this.resourceHelper.findViewByName(this, "calvario_TitleDownButtonLayout", this.rootView);

		downButton.setVisibility(View.GONE);
		downButton.setOnClickListener(new DetailNoopClickListener(this));

		findViewById(R.id.calvario_TitleReturnButtonLayout).setOnClickListener(new DetailCloseListener(this));

		String commentCount = "0";
		if (AppConfig.getInstance().currentItem != null) {
			commentCount = AppConfig.getInstance().currentItem.getCommentCount();
			if (commentCount == null) {
				commentCount = "0";
			}
		}

		commentTabText.setText("用户评价(" + commentCount + ")");
	}

	/**
	 * Divides the screen width by param, the number of tabs, so param must be positive. With two
	 * tabs on a 1080-pixel screen the underline becomes 540 wide, tabWidth is 540 and tabOffset is
	 * (540 - 540) / 2 = 0; with one tab the line is hidden and its existing layout width is used
	 * for the offset.
	 */
	private void setupTabLine(int param) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;

		tabLine = ((ImageView) this.resourceHelper.findViewByName(this.appContext, "calvario_iv_bottom_line", this.rootView));

		LinearLayout lineLayout = (LinearLayout) this.resourceHelper.findViewByName(this.appContext, "calvario_bottomline_layout", this.rootView);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth / param, LinearLayout.LayoutParams.MATCH_PARENT);

		if (param == 1) {
			tabLine.setVisibility(View.GONE);
		} else {
			tabLine.setLayoutParams(lp);
		}

		int lineWidth = tabLine.getLayoutParams().width;

		this.tabOffset = ((screenWidth / param - lineWidth) / 2);
		this.tabWidth = screenWidth / param;

		lineLayout.setVisibility(View.VISIBLE);
	}

	private void initState(Bundle bundle) {
	}

	/**
	 * Tab 0 selects the detail page and tab 1 the comment page; the underline is sized for exactly
	 * these two tabs.
	 */
	private void bindTabClicks() {
		this.detailTab.setOnClickListener(new TabClickListener(this, 0));
		this.commentTab.setOnClickListener(new TabClickListener(this, 1));

		setupTabLine(2);
	}

	private void findViews() {
		this.viewPager = ((ViewPager) this.resourceHelper.findViewByName(this, "calvario_viewpage", this.rootView));

		this.detailTab = ((LinearLayout) this.resourceHelper.findViewByName(this, "calvario_detail_item", this.rootView));

		this.commentTab = ((LinearLayout) this.resourceHelper.findViewByName(this, "calvario_comment_item", this.rootView));

		this.detailTabText = ((TextView) this.resourceHelper.findViewByName(this, "calvario_detail_text", this.rootView));

		this.commentTabText = ((TextView) this.resourceHelper.findViewByName(this, "calvario_comment_txt", this.rootView));

		// Detail starts in the selected colour and comments in the normal one, matching the pager
		// opening on page 0.
		this.selectedColor = Color.rgb(91, 193, 255);
		this.normalColor = Color.rgb(51, 51, 51);

		this.commentTabText.setTextColor(this.normalColor);
		this.detailTabText.setTextColor(this.selectedColor);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 hands a detail load to the shared executor; 1000 refreshes the comment list if
		// that fragment exists; any other code is ignored.
		switch (requestCode) {
			case 0:
				MApplication.executor.execute(new DetailLoadThread(this));
				break;
			case 1000:
				if (this.commentFragment != null) {
					this.commentFragment.refreshComments();
				}
				break;
		}
	}

	private void setupPager() {
		CommentCountUpdater cUpdater = new CommentCountUpdater(this);
		this.commentFragment = new CommentFragment(this.appContext, cUpdater);
		this.detailFragment = new AppDetailFragment(this, getIntent());

		this.fragments.add(this.detailFragment);
		this.fragments.add(this.commentFragment);

		// The adapter receives the same list, so its page order is the order of the adds above.
		this.viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), this.fragments));
		this.viewPager.setCurrentItem(0);
		// A limit of 5 exceeds the two pages, so neither fragment is torn down while the other is
		// shown.
		this.viewPager.setOffscreenPageLimit(5);
		this.viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	private void configureWindow() {
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public static TextView getDetailTabText(HDDetailNewActivity instance) {
		return instance.detailTabText;
	}

	public static int getNormalColor(HDDetailNewActivity instance) {
		return instance.normalColor;
	}

	public static int getTabWidth(HDDetailNewActivity instance) {
		return instance.tabWidth;
	}

	public static int getTabOffset(HDDetailNewActivity instance) {
		return instance.tabOffset;
	}

	public static ImageView getTabLine(HDDetailNewActivity instance) {
		return instance.tabLine;
	}

	public static int getSelectedColor(HDDetailNewActivity instance) {
		return instance.selectedColor;
	}

	public static TextView getCommentTabText(HDDetailNewActivity instance) {
		return instance.commentTabText;
	}

	public static Context getAppContext(HDDetailNewActivity instance) {
		return instance.appContext;
	}

	public static AppUtil getResourceHelper(HDDetailNewActivity instance) {
		return instance.resourceHelper;
	}

	public void onCreate(Bundle bundle) {
		// The fragments are built only in setupPager; restored through their no-arg
		// constructors they would lack their data, so the support library restores none.
		super.onCreate(null);
		this.appContext = getBaseContext();
		overridePendingTransition(R.anim.calvario_activity_fade, R.anim.calvario_activity_hold);
		initState(bundle);

		if (!this.initialized) {
			return;
		}

		Intent intent = getIntent();
		this.isUxBanner = intent.getBooleanExtra("isUxbanner", false);
		this.isUxSecretary = intent.getBooleanExtra("isUxsecretary", false);
		this.isBc = intent.getBooleanExtra("isBC", false);
		boolean isPush = intent.getBooleanExtra("isPush", false);
		// For a push launch, whatever the adid query returns replaces the shared current item; if
		// that is null, the check below finishes the activity.
		if (isPush) {
			String adId = intent.getStringExtra("adid");
			AdDbHelper itemLoader = new AdDbHelper(this.appContext);
			AppConfig.getInstance().currentItem = itemLoader.queryDetailByAdid(adId);
		}

		// With no item there is nothing to show, so the screen closes before any layout or window
		// work.
		if (AppConfig.getInstance().currentItem == null) {
			finish();
			return;
		}

		configureWindow();

		this.rootView = this.resourceHelper.inflateLayout(this, "calvario_detail_viewpager");
		setContentView(this.rootView);
		findViews();
		setupViews();
		// Loading is deferred half a second, until after the content view and pager are in place.
		this.handler.postDelayed(this.loadRunnable, 500L);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (this.handler != null) {
			// Removing the pending runnable keeps it from running after the activity is destroyed.
			this.handler.removeCallbacks(this.loadRunnable);
		}
		if (this.detailFragment != null) {
			this.detailFragment.release();
		}
		System.gc();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, with repeat count 0, closes the screen: it resets state
		// through the helper when launched with isBC, sets AppConfig.enabled back to true and
		// finishes; repeats of a held back key return true and are consumed with no effect.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		boolean isOk = true;
		if ((event.getRepeatCount() == 0) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			if (this.isBc) {
				this.resourceHelper.onReset(this.appContext);
			}
			AppConfig.getInstance().enabled = true;
			finish();
			isOk = super.onKeyDown(keyCode, event);
		}
		return isOk;
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
