/*
 * Mirrors a WebView's load progress onto the HDBrowserActivity's progress bar, title text and
 * loading bar through the activity's static accessors.
 */
package com.calvario.core;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calvario.appshop.views.HDBrowserActivity;

public class BrowserChromeClient extends WebChromeClient {

	final HDBrowserActivity activity;
	
	public BrowserChromeClient(HDBrowserActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
    public void onProgressChanged(WebView v, int progress) {

		HDBrowserActivity.getProgressBar(activity).setProgress(progress);
		// At each multiple of 10 percent, while the title text is still empty, the page title is
		// copied in; for example, progress 30 on an untitled view sets it.
		if (progress%10 == 0 && "".equals(HDBrowserActivity.getTitleText(activity).getText())) {
			HDBrowserActivity.getTitleText(activity).setText(v.getTitle());
		}
		super.onProgressChanged(v, progress);

		// Any value above 90, such as 95, hides the loading bar, even before loading reaches 100.
		if (progress > 90) {
			HDBrowserActivity.getLoadingBar(activity).setVisibility(View.GONE);	
		}
    }
}
