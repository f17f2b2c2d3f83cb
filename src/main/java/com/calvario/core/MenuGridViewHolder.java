/*
 * Holds the icon, label and lock marker views of one recycled menu grid cell.
 */
package com.calvario.core;

import android.widget.ImageView;
import android.widget.TextView;

public class MenuGridViewHolder {
	public ImageView icon;
	public TextView name;
	public ImageView lockShow;
}
