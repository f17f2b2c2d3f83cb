package com.calvario.push.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.calvario.core.PushDetailView;

/**
 * The page a push notification opens: the stored push item of the "adid" extra, shown by
 * PushDetailView (which finishes this activity when there is nothing to show).
 */
public class HDPushActivity extends Activity {

	private PushDetailView pushDetailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		pushDetailView = new PushDetailView(this, getIntent().getStringExtra("adid"));
		View view = pushDetailView.getView();
		if (view != null) {
			setContentView(view);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pushDetailView != null && pushDetailView.downloadReceiver != null) {
			unregisterReceiver(pushDetailView.downloadReceiver);
		}
	}
}
