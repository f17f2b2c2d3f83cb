package com.calvario.center;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvario.core.AboutUsTask;
import com.calvario.sample.MApplication;

/**
 * "About us" screen of the lock settings. The text comes from the server (aboutUs.do) through
 * AboutUsTask; until it arrives a loading line shows, and on failure the server's message.
 */
public class HDAboutActivity extends Activity implements Handler.Callback {

	private Handler handler = new Handler(this);
	private TextView briefText;

	public static Handler getHandler(HDAboutActivity activity) {
		return activity.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(this);
		title.setText("关于我们");
		title.setTextSize(20);
		title.setTextColor(Color.BLACK);
		title.setPadding(24, 24, 24, 24);
		layout.addView(title);
		ScrollView scroll = new ScrollView(this);
		briefText = new TextView(this);
		briefText.setTextColor(Color.DKGRAY);
		briefText.setPadding(24, 0, 24, 24);
		briefText.setText("加载中…");
		scroll.addView(briefText);
		layout.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		MApplication.executor.execute(new AboutUsTask(this));
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 100 carries the brief, 101 the reason it could not be loaded.
		if (!isFinishing()) {
			briefText.setText((String) msg.obj);
		}
		return true;
	}
}
