/*
 * Guide screen with two steps that toggle FakeActivity. The first step enables the component,
 * greys out its own button and activates the second. The second disables the component again,
 * greys itself out and sends a HOME intent. DONT_KILL_APP keeps this process running through each
 * change.
 */
package com.calvario.lock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.LOCKYY.R;
import com.calvario.core.ResourceHelper;
import com.calvario.core.SettingGuideHandler;

/**
 * 设置 - 引导
 */
public class SettingGuideActivity extends Activity implements OnClickListener {
	
	private Handler handler = new SettingGuideHandler(this);
	
	private Context context;
	
	private ResourceHelper manager;
	
	private TextView cleanDefaultText;
	
	private TextView lockHomeText;
	
	/**
	 * Must run after setContentView in onCreate, since it looks up the layout's views.
	 */
	private void initViews() {
		cleanDefaultText = (TextView) findViewById(R.id.clean_default);
		lockHomeText = (TextView) findViewById(R.id.lock_home);

		cleanDefaultText.setOnClickListener(this);
		lockHomeText.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.back:
			finish();
			break;
		case R.id.clean_default:
			// After enabling, the button styles are swapped so lock_home becomes the active step
			// and clean_default stops taking taps.
			ComponentName componentName = new ComponentName(context, FakeActivity.class);
			context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			cleanDefaultText.setTextColor(getResources().getColor(R.color.setting_guide_btn_gray));
			cleanDefaultText.setBackgroundResource(R.drawable.lockhome_btn);
			cleanDefaultText.setClickable(false);
			lockHomeText.setTextColor(getResources().getColor(R.color.setting_guide_btn_white));
			lockHomeText.setBackgroundResource(R.drawable.lockhome_btn_active);
			lockHomeText.setClickable(true);
			break;
		case R.id.lock_home:
			ComponentName componentName2 = new ComponentName(context, FakeActivity.class);
			// Undoes the first step's enable on the same component before the home intent is sent.
			context.getPackageManager().setComponentEnabledSetting(componentName2, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        lockHomeText.setTextColor(getResources().getColor(R.color.setting_guide_btn_gray));
	        lockHomeText.setBackgroundResource(R.drawable.lockhome_btn);
	        lockHomeText.setClickable(false);

	        // The intent names no component, so the system resolves or asks which home activity
	        // opens.
	        Intent intent = new Intent("android.intent.action.MAIN"); 
	        intent.addCategory("android.intent.category.HOME"); 
	        startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.calvario_activity_fade, R.anim.calvario_activity_hold);
		
		setContentView(R.layout.lock_setting_guide);
		// The base context is used for the component name and the PackageManager calls.
		context = getBaseContext();
		manager = ResourceHelper.getInstance();
		initViews();
	}

}
