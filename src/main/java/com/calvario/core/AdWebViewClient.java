package com.calvario.core;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calvario.appshop.views.HDBrowserActivity;

/**
 * The in-app browser's page client: links open inside the web view; the loading bar shows while a
 * page loads, and an empty title takes the page's own title when it has loaded.
 */
public class AdWebViewClient extends WebViewClient {
    final HDBrowserActivity owner;

    public AdWebViewClient(HDBrowserActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        HDBrowserActivity.getLoadingBar(owner).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        HDBrowserActivity.getLoadingBar(owner).setVisibility(View.GONE);
        TextView title = HDBrowserActivity.getTitleText(owner);
        if (title.getText().length() == 0 && view.getTitle() != null) {
            title.setText(view.getTitle());
        }
    }
}
