/*
 * Hosts one of several pages, chosen in onCreate by the shared AppConfig description string, which
 * a non-empty fromView extra overwrites first: a download list for "25", a feedback page for "27",
 * a search list controller for "29", "32" or "37", a comment list for "reComment" and a
 * full-screen image page for "bigimg". Intent extras are copied into fields and passed to the
 * search list controller, which also refreshes its adapter on each resume. A download broadcast
 * receiver is registered for the activity's whole life. onDestroy clears the handler's queued
 * messages, unregisters the receiver and releases whichever page was built.
 */
package com.calvario.appshop.views;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.LOCKYY.R;
import com.calvario.common.views.BaseActivity;
import com.calvario.core.AppConfig;
import com.calvario.core.AppUtil;
import com.calvario.core.BigImageView;
import com.calvario.core.AdDbHelper;
import com.calvario.core.CommentListView;
import com.calvario.core.DownloadFragment;
import com.calvario.core.DownloadHandler2;
import com.calvario.core.DownloadReceiver3;
import com.calvario.core.FeedbackController;
import com.calvario.core.SearchListController;
import com.calvario.core.StringChecks;
import com.umeng.analytics.MobclickAgent;
import com.cyratec.yy.defines.CConstants;

public class HD30ViewActivity extends BaseActivity {

	private Context appContext;

	private DownloadFragment downloadPage;
	private CommentListView commentPage;
	private BigImageView bigImagePage;

	private FeedbackController specialPage;

	private SearchListController categoryPage;
	private boolean isBc;
	private String menuId;
	private String keywords;
	private String recomId;
	private String inId;
	private String keyId;
	private String adClickType;

	private AdDbHelper itemLoader;
	private DownloadReceiver3 downloadReceiver;
	/**
	 * Built with this activity; onDestroy removes its queued messages with what codes 1 to 4 and
	 * -1 to -4.
	 */
	private final Handler messageHandler = new DownloadHandler2(this);
	private AppUtil resourceHelper = AppUtil.getInstance();

	/**
	 * These static accessors let code holding an instance read private fields; the helper and
	 * handler are set at construction, appContext and itemLoader in onCreate, and each page field
	 * only in its matching branch, so the others return null.
	 */
	public static AppUtil getResourceHelper(HD30ViewActivity instance) {
		return instance.resourceHelper;
	}

	public static Context getAppContext(HD30ViewActivity instance) {
		return instance.appContext;
	}

	public static DownloadFragment getDownloadPage(HD30ViewActivity instance) {
		return instance.downloadPage;
	}

	public static AdDbHelper getItemLoader(HD30ViewActivity instance) {
		return instance.itemLoader;
	}

	public static Handler getMessageHandler(HD30ViewActivity instance) {
		return instance.messageHandler;
	}

	public static SearchListController getCategoryPage(HD30ViewActivity instance) {
		return instance.categoryPage;
	}

	/**
	 * Every string field starts empty and no page exists; onCreate may replace the strings with
	 * extras and builds at most one page.
	 */
	public HD30ViewActivity() {
		this.downloadPage = null;
		this.menuId = "";
		this.keywords = "";
		this.recomId = "";
		this.inId = "";
		this.keyId = "";
		this.adClickType = "";
	}

	/**
	 * A non-empty keyword loses its last two characters, clamped at zero, so "abcd" becomes "ab"
	 * and "a" becomes ""; null or empty becomes "" before the refresh.
	 */
	public void setKeywords(String keyword) {
		if (keyword == null || keyword.length() <= 0) {
			keyword = "";
		} else {
			keyword = keyword.substring(0, Math.max(0, keyword.length() - 2));
		}

		refreshPage(keyword);
	}

	public void refreshPage(String keyword) {
		// Only the download page reacts; for every other description downloadPage stays null and
		// nothing happens.
		if (this.downloadPage != null)
			this.downloadPage.refreshList();
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnIntent);
		// Unless the shared description is "30", the request code goes through setKeywords as
		// text, so 1234 becomes "1234" and then "12" before the refresh.
		if (!AppConfig.getInstance().description.equals("30")) {
			setKeywords(requestCode + "");
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.appContext = getBaseContext();

		overridePendingTransition(R.anim.calvario_activity_fade, R.anim.calvario_activity_hold);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature must come before any setContentView call, so window setup runs
		// ahead of the branches below that set the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		this.itemLoader = new AdDbHelper(this);
		this.downloadReceiver = new DownloadReceiver3(this, null);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zb.SDK.action.DOWNLOAD");
		// Registered with a broadcast permission, so only senders holding
		// CConstants.RECEIVER_PERMISSION reach it; onDestroy unregisters it.
		registerReceiver(this.downloadReceiver, intentFilter, CConstants.RECEIVER_PERMISSION, null);

		this.isBc = getIntent().getBooleanExtra("isBC", false);
		String fromView = "";
		// Bundle.getString returns null for a missing key, so when extras exist each absent key
		// replaces the empty default with null; fromView stays "" only when there are no extras at
		// all.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			fromView = extras.getString("fromView");
			this.menuId = extras.getString("menuid");
			this.keywords = extras.getString("keywords");
			this.recomId = extras.getString("p_recomid");
			this.inId = extras.getString("inid");
			this.keyId = extras.getString("keyid");
			this.adClickType = extras.getString("adclicktype");
		}

		if (StringChecks.isNonEmptyString(fromView))
		{
			// The description lives in the AppConfig singleton, so this write also changes what
			// onActivityResult and any later reader of the singleton see.
			AppConfig.getInstance().description = fromView;
		}

		// At most one branch runs; a description matching none leaves the activity with no content
		// view and every page field null. In each branch the page's init or load call runs only
		// after a non-null view was set.
		if (AppConfig.getInstance().description.equals("25")) {
            MobclickAgent.onEvent(this, "goto_download_list");
			this.downloadPage = new DownloadFragment(this);

			View downloadView = this.downloadPage.createContentView();
			if (downloadView != null) {
				setContentView(downloadView);
				this.downloadPage.initView();
			}
		} else if (AppConfig.getInstance().description.equals("27")) {
			this.specialPage = new FeedbackController(this);

			View specialView = specialPage.createView();
			if (specialView != null) {
				setContentView(specialView);
				specialPage.initViews();
			}
		} else if (AppConfig.getInstance().description.equals("29")) {
            MobclickAgent.onEvent(this, "goto_category_list");
			this.categoryPage = new SearchListController(this, this.menuId,
					this.keyId, this.recomId, this.inId,
					"29");

			View categoryView = this.categoryPage.getTitleView();
			if (categoryView != null) {
				setContentView(categoryView);
				this.categoryPage.load(keyId, this.keywords, this.adClickType);
			}
		} else if (AppConfig.getInstance().description.equals("32")) {
            MobclickAgent.onEvent(this, "goto_category_son_list");
			// The 29, 32 and 37 branches differ only in the tag passed to the controller and in
			// the analytics event name.
			this.categoryPage = new SearchListController(this, this.menuId,
					this.keyId, this.recomId, this.inId,
					"32");

			View categoryView = this.categoryPage.getTitleView();
			if (categoryView != null) {
				setContentView(categoryView);
				this.categoryPage.load(keyId, this.keywords, this.adClickType);
			}
		} else if (AppConfig.getInstance().description.equals("37")) {
			MobclickAgent.onEvent(this, "goto_category_son_list");
			this.categoryPage = new SearchListController(this, this.menuId,
					this.keyId, this.recomId, this.inId,
					"37");

			View categoryView = this.categoryPage.getTitleView();
			if (categoryView != null) {
				setContentView(categoryView);
				this.categoryPage.load(keyId, this.keywords, this.adClickType);
			}
		} else if (AppConfig.getInstance().description.equals("reComment")) {
			this.commentPage = new CommentListView(this);
			View commentView = commentPage.createView();
			if (commentView != null) {
				setContentView(commentView);
				commentPage.initViews();
			}
		} else if (AppConfig.getInstance().description.equals("bigimg")) {
			// Full-screen is requested only for the image page, and before its content view is
			// added.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.bigImagePage = new BigImageView(this);
			View bigImageView = bigImagePage.createView();
			if (bigImageView != null) {
				setContentView(bigImageView);
				bigImagePage.initView();
			}
		}
	}

	protected void onDestroy() {
		// Queued messages with these codes are dropped so the handler does not deliver them once
		// the activity is destroyed.
		this.messageHandler.removeMessages(1);
		this.messageHandler.removeMessages(2);
		this.messageHandler.removeMessages(3);
		this.messageHandler.removeMessages(4);
		this.messageHandler.removeMessages(-1);
		this.messageHandler.removeMessages(-2);
		this.messageHandler.removeMessages(-3);
		this.messageHandler.removeMessages(-4);
		super.onDestroy();

		// Each release is guarded because only the page chosen in onCreate exists; the receiver is
		// non-null whenever onCreate reached its registration.
		if (this.downloadReceiver != null)
			unregisterReceiver(this.downloadReceiver);
		if (this.downloadPage != null)
			this.downloadPage.release();
		if (this.bigImagePage != null)
			bigImagePage.release();
		if (this.commentPage != null)
			commentPage.release();
		if (this.categoryPage != null)
			this.categoryPage.cancelTasks();
		if (this.specialPage != null)
			this.specialPage.cancelPendingMessages();
		if (this.itemLoader != null) {
			this.itemLoader.close();
		}

		System.gc();
	}

	public void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
        MobclickAgent.onResume(this);
		// Only the search list variants refresh when the screen returns to the foreground.
		if (this.categoryPage != null)
			this.categoryPage.refreshAdapter();
	}
}
