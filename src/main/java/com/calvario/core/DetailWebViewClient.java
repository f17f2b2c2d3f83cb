package com.calvario.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of a push detail page inside its web view.
 */
class DetailWebViewClient extends WebViewClient {
    final PushDetailView owner;

    DetailWebViewClient(PushDetailView owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
