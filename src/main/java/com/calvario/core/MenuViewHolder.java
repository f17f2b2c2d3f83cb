/*
 * Caches one menu row's icon, label, lock marker and circular progress views so that recycled rows
 * skip repeated lookups.
 */
package com.calvario.core;

import android.widget.ImageView;
import android.widget.TextView;

import com.calvario.lock.view.HDCircleProgress;

public class MenuViewHolder {
	public ImageView icon;
	public TextView name;
	public ImageView lockShow;
	public HDCircleProgress progress;
}
