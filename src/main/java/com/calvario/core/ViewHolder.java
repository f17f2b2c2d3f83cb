/*
 * Holds one row's child views so getView can rebind a recycled row without looking them up again.
 * Keyword rows fill only icon, nameText and timeText, and their other fields stay null.
 */
package com.calvario.core;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvario.common.comp.view.HDScoreTextButton;
import com.calvario.common.component.HDDownBtn;
import com.calvario.common.component.HDProgressBar;

class ViewHolder{
	RelativeLayout rootLayout;
	ImageView icon ;
	TextView nameText ;
	TextView timeText ;
	TextView sizeText;
	RatingBar ratingBar;
	TextView downloadText;
	HDProgressBar progressBar;
	HDProgressBar progressView;
	HDDownBtn downloadButton;
	HDScoreTextButton scoreButton;
	final AppListAdapter2 adapter;

	ViewHolder(AppListAdapter2 adapter) {
		this.adapter = adapter;
	}
	
}
