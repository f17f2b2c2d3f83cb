/*
 * Caches the views of one DownloadExpandableAdapter row so recycled rows skip lookups. Child rows
 * fill every field. Group header rows reuse this class and set only title and icon, leaving the
 * other fields null.
 */
package com.calvario.core;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvario.common.comp.view.HDScoreTextButton;
import com.calvario.common.component.HDDownBtn;
import com.calvario.common.component.HDProgressBar;

class ChildViewHolder {

	ImageView icon;
	
	TextView title;

	TextView hiddenLabel;
	
	TextView size;
	
	RatingBar ratingBar;
	
	TextView downloadText;
	
	RelativeLayout itemLayout;
	
	HDDownBtn downButton;
	
	HDProgressBar progressBar;

	HDProgressBar hiddenProgress;

	HDScoreTextButton scoreButton;
	
	final DownloadExpandableAdapter owner;

	ChildViewHolder(DownloadExpandableAdapter owner) {
		this.owner = owner;
	}
}
