/*
 * Shows a web page in a WebView, taking the URL and title from the intent. Before loading,
 * buildUrl reads newsid and newstype from the query string. It then appends two parameters: key is
 * the app id plus a random token, AES-encrypted; p is the user parameters as JSON, encrypted with
 * a key derived from that token. Launches from the lock screen are reported through
 * AppUtil.startTask, and isBc hides the download button and can switch to a bundled test page.
 * Static accessors expose the progress bars, title view, WebView and news fields to the listener
 * and client classes built here.
 */
package com.calvario.appshop.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LOCKYY.R;
import com.calvario.core.AdWebViewClient;
import com.calvario.core.AesUtil;
import com.calvario.core.AppConfig;
import com.calvario.core.AppConfig2;
import com.calvario.core.AppUtil;
import com.calvario.core.BrowserChromeClient;
import com.calvario.core.BrowserCloseClickListener;
import com.calvario.core.BrowserIdleClickListener;
import com.calvario.core.BrowserPassiveClickListener;
import com.calvario.core.LockMenuApi;
import com.calvario.core.TypeCodes;

public class HDBrowserActivity extends Activity {

	private WebView webView;
	private Context appContext;

	private String url;
	private String title;

	private String logTag = "HDBrowserActivity";

	private boolean isBc;
	private boolean isFromLockScreen = false;

	private boolean isFromLockSettingBanner = false;

	/**
	 * Defaults that are kept when the URL carries no newsid or newstype parameter.
	 */
	private String newsId = "";
	private String newsType = "1";

	private ImageView returnButton;
	private TextView titleText;
	private ProgressBar progressBar;
	private ProgressBar loadingBar;

	private AppUtil resourceHelper;

	private View layoutRoot;

	public static ProgressBar getProgressBar(HDBrowserActivity instance) {
		return instance.progressBar;
	}

	public static TextView getTitleText(HDBrowserActivity instance) {
		return instance.titleText;
	}

	public static ProgressBar getLoadingBar(HDBrowserActivity instance) {
		return instance.loadingBar;
	}

	public static Context getAppContext(HDBrowserActivity instance) {
		return instance.appContext;
	}

	public static AppUtil getResourceHelper(HDBrowserActivity instance) {
		return instance.resourceHelper;
	}

	public static String getNewsType(HDBrowserActivity instance) {
		return instance.newsType;
	}

	public static boolean isFromLockScreen(HDBrowserActivity instance) {
		return instance.isFromLockScreen;
	}

	public static boolean isFromLockSettingBanner(HDBrowserActivity instance) {
		return instance.isFromLockSettingBanner;
	}

	public static String getNewsId(HDBrowserActivity instance) {
		return instance.newsId;
	}

	public static WebView getWebView(HDBrowserActivity instance) {
		return instance.webView;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.appContext = getBaseContext();
		this.resourceHelper = AppUtil.getInstance();

		overridePendingTransition(R.anim.calvario_activity_fade, R.anim.calvario_activity_hold);
		Intent intent = getIntent();
		this.url = intent.getStringExtra("url");
		this.title = intent.getStringExtra("title");
		this.isBc = intent.getBooleanExtra("isBC", false);
		this.isFromLockScreen = intent.getBooleanExtra("isFromLockScreen",
				false);

		// Only a lock-screen launch reports through startTask, using the intent's id extra.
		if (isFromLockScreen) {
			AppUtil.getInstance().startTask(this,
					intent.getStringExtra("id"), 1,
					TypeCodes.second);
		}

		this.isFromLockSettingBanner = intent.getBooleanExtra(
				"isFromLockSettingBanner", false);
		// The layout is inflated before buildUrl, but views are looked up only after
		// setContentView, because findViewById searches the attached content view.
		layoutRoot = this.resourceHelper.inflateLayout(this.appContext,
				"calvario_browser_layout");
		buildUrl();
		setContentView(layoutRoot);

		bindViews();
		configureWebView();

		// append a timestamp to the URL
		url += "&l=" + System.currentTimeMillis();

		// AppConfig.enabled is a shared flag; HDDetailNewActivity also sets it to true when the
		// user leaves that screen with back.
		AppConfig.getInstance().enabled = true;

		LinearLayout downButton = (LinearLayout) this.resourceHelper
				.findViewByName(this.appContext,
						"calvario_TitleDownButtonLayout", layoutRoot);
		downButton.setOnClickListener(new BrowserPassiveClickListener(this));

		// isBc launches hide the download button.
		if (this.isBc)
			downButton.setVisibility(View.GONE);

		ImageView btn_close = (ImageView) this.resourceHelper.findViewByName(
				this.appContext, "calvario_TitleReturnButton", layoutRoot);
		btn_close.setOnClickListener(new BrowserCloseClickListener(this));
	}

	protected void onDestroy() {
		// The WebView is destroyed explicitly before the activity itself is torn down.
		if (this.webView != null) {
			this.webView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Back with repeat count 0 finishes, then lets the superclass handle the key. Repeated back
	 * events from a held key return true and are consumed with no action. All other keys go
	 * straight to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		boolean isOk = true;
		if ((event.getRepeatCount() == 0) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			isOk = super.onKeyDown(keyCode, event);
		}
		return isOk;
	}

	protected void onResume() {
		super.onResume();
	}

	private void parseNewsParams() {
		int index = this.url.indexOf("?") + 1;
		if ((index < 0) || (index >= this.url.length())) {
			return;
		}
		String params = this.url.substring(index);
		String[] paramList = params.split("&");
		for (int i = 0; i < paramList.length; i++) {
			if (paramList[i].contains("newsid=")) {
				this.newsId = paramList[i].replace("newsid=", "");
			} else if (paramList[i].contains("newstype=")) {
				this.newsType = paramList[i].replace("newstype=", "");
			}
		}
	}

	private void buildUrl() {
		// A null or empty URL finishes the activity and skips building the query parameters.
		if ((this.url == null) || (this.url.equals(""))) {
			finish();
			return;
		}
		parseNewsParams();

		// The key parameter is the app id followed by a random token from LockMenuApi, encrypted
		// with a fixed key string.
		LockMenuApi api = new LockMenuApi(this.appContext);
		String appId = this.resourceHelper.getAppId(this.appContext);
		String token = api.buildRandomToken(appId);

		String appKey = appId + token;
		this.resourceHelper.logInfo(this.logTag, "--getMenuList--appid-1->"
				+ appKey);
		try {
			appKey = AesUtil.encrypt(appKey, "YOUR_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any '+' in the encrypted text becomes '@', so the value carries no '+', which URL query
		// decoding would read as a space.
		appKey = appKey.replaceAll("\\+", "@");
		this.resourceHelper.logInfo(this.logTag, "--getMenuList--appid-2->"
				+ appKey);
		// The user parameters from buildUserParams are wrapped as {"bp":{...}} and encrypted with
		// a key derived from the same token.
		String queryParams = "{\"bp\":{" + api.buildUserParams(this.appContext)
				+ "}}";
		this.resourceHelper.logInfo(this.logTag,
				"--getMenuList--appvalue-1->" + queryParams);
		// The key is the token with every 'g' removed, followed by "0000"; for example token
		// "1g2g3" gives "1230000".
		String keyStr = token.replaceAll("g", "") + "0000";
		try {
			queryParams = AesUtil.encrypt(queryParams, keyStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		queryParams = queryParams.replaceAll("\\+", "@");
		this.resourceHelper.logInfo(this.logTag,
				"--getMenuList--appvalue-2->" + queryParams);
		if (this.url.contains("?"))
			this.url += "&";
		else
			this.url += "?";
		this.url = (this.url + "key=" + appKey);

		this.url = (this.url + "&p=" + queryParams);
	}

	private void bindViews() {
		// View ids are resolved by name through getResourceId, which only works once the content
		// view is set.
		this.webView = ((WebView) findViewById(this.resourceHelper
				.getResourceId(this.appContext, "webshow", "id")));
		this.titleText = ((TextView) findViewById(this.resourceHelper
				.getResourceId(this.appContext, "calvario_TitleText", "id")));
		this.titleText.setText(this.title);
		this.returnButton = ((ImageView) findViewById(this.resourceHelper
				.getResourceId(this.appContext, "calvario_TitleReturnButton",
						"id")));
		this.progressBar = ((ProgressBar) findViewById(this.resourceHelper
				.getResourceId(this.appContext, "progressBar", "id")));
		this.loadingBar = ((ProgressBar) findViewById(this.resourceHelper
				.getResourceId(this.appContext, "loading", "id")));

		this.returnButton
				.setOnClickListener(new BrowserIdleClickListener(this));

		this.webView.setWebChromeClient(new BrowserChromeClient(this));
		this.webView.setWebViewClient(new AdWebViewClient(this));
	}

	private void configureWebView() {
		this.webView.getSettings().setUseWideViewPort(true);
		this.webView.getSettings().setLoadWithOverviewMode(true);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setSupportZoom(true);
		this.webView.getSettings().setDomStorageEnabled(true);
		this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		this.webView.requestFocus();
		this.webView.getSettings().setSupportMultipleWindows(true);

		// When isBc is set and the AppConfig2 environment is "test", a bundled asset page is
		// loaded instead of the built URL.
		if ((this.isBc)
				&& ("test".equals(AppConfig2.getInstance().environment)))
			this.webView.loadUrl("file:///android_asset/data/data_browser.html");
		else
			this.webView.loadUrl(this.url);
	}
}
