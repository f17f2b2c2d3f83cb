/*
 * Opens device settings from the detail fragment's activity. It uses the general settings screen
 * above API level 10, otherwise the wireless settings screen.
 */
package com.calvario.core;

import android.content.Intent;
import android.view.View;

class SettingsClickListener2 implements View.OnClickListener {
	
	
	final AppDetailFragment owner;
	
	SettingsClickListener2(AppDetailFragment outer) {
		owner = outer;		
	}

	@Override
	public void onClick(View v) {
		if (android.os.Build.VERSION.SDK_INT > 10) { 
			owner.activity.startActivity((new Intent(android.provider.Settings.ACTION_SETTINGS)));
        } else { 
        	owner.activity.startActivity((new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS)));
        }
	}

}
