/*
 * Caches the icon and title views of one AppListAdapter cell, stored as that cell's tag for reuse.
 */
package com.calvario.core;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {

	ImageView icon;
	
	TextView title;

	final AppListAdapter owner;

	AppViewHolder(AppListAdapter owner) {
		this.owner = owner;
	}
}
