package com.calvario.core;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The getters return null until createView has run. Each call overwrites every field, so one
 * instance serves one row. Children are looked up by resource name, so a renamed id in
 * "calvario_comment_list_item" breaks the cast.
 */
public class CommentItemView {
	private TextView commentName;
	private TextView commentTime;
	private TextView commentContent;
	private RatingBar ratingBar;
	private ImageView icon;
	public View createView(Activity activity){
		AppUtil resources = AppUtil.getInstance();
		AppConfig2.getInstance();
		RelativeLayout commentLayout = (RelativeLayout)resources.inflateLayout(activity, "calvario_comment_list_item");
		commentLayout.setWillNotCacheDrawing(true);
		
		AppConfig2.getInstance();		
		commentName = (TextView)resources.findViewByName(activity, "calvario_appname", commentLayout);
		AppConfig2.getInstance();		
		commentTime = (TextView)resources.findViewByName(activity, "calvario_commentTime", commentLayout);
		AppConfig2.getInstance();		
		commentContent = (TextView)resources.findViewByName(activity, "calvario_content", commentLayout);
		AppConfig2.getInstance();
		ratingBar = (RatingBar)resources.findViewByName(activity, "calvario_appstar", commentLayout);
		ratingBar.setWillNotCacheDrawing(true);
		AppConfig2.getInstance();
		icon = (ImageView)resources.findViewByName(activity, "calvario_topimage", commentLayout);
		
		return commentLayout;

	}
	
	public TextView getName(){
		return commentName;
	}
	
	public TextView getTime(){
		return commentTime;
	}
	
	public TextView getContent(){
		return commentContent;
	}
	
	public RatingBar getRatingBar(){
		return ratingBar;
	}
	
	public ImageView getIcon(){
		return icon;
	}
}
