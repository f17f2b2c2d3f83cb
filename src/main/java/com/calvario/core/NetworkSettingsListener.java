/*
 * Opens system settings when the comment footer is tapped after a load failed with no network.
 * Above API level 10 it opens the general settings screen, otherwise the wireless settings screen.
 */
package com.calvario.core;

import android.content.Intent;
import android.view.View;

class NetworkSettingsListener implements View.OnClickListener {
	
	
	final CommentFragment owner;
	
	NetworkSettingsListener(CommentFragment outer) {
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
