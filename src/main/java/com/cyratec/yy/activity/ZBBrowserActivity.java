package com.cyratec.yy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyratec.yy.defines.CCommon;

/**
 * Web page screen. Extras: "url" (the page) and "title" (the head title; the page's own title
 * when empty).
 */
public class ZBBrowserActivity extends Activity {
	private CCommon common = new CCommon();
	private View layoutView;
	private WebView webView;
	private TextView titleText;
	private ProgressBar progressBar;
	private View loadingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		layoutView = common.getViewWithLayout(this, "zb_browser_layout");
		setContentView(layoutView);
		titleText = (TextView) common.getViewWithID(this, "zb_head_title", layoutView);
		titleText.setText(getIntent().getStringExtra("title"));
		progressBar = (ProgressBar) common.getViewWithID(this, "progressBar", layoutView);
		loadingBar = common.getViewWithID(this, "loading", layoutView);
		webView = (WebView) common.getViewWithID(this, "webshow", layoutView);
		common.getViewWithID(this, "zb_head_back_layout", layoutView)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						close();
					}
				});

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Links open in this screen, not in another browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				view.loadUrl(link);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(progress);
				if (titleText.getText().length() == 0 && view.getTitle() != null) {
					titleText.setText(view.getTitle());
				}
				if (progress > 90) {
					loadingBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, progress);
			}
		});
		if (url == null || url.equals("")) {
			finish();
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void close() {
		finish();
		overridePendingTransition(0, common.getResidWithAnim(this, "zb_exit_push_right_out"));
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
