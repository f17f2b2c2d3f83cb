/*
 * Builds one app row from a named layout and keeps its icon, name and update-count children so a
 * caller can fill the row after createView returns. Children are found by resource name through
 * AppUtil rather than by generated ids. The getters return null until createView has run, and each
 * call replaces every field, so an instance only reflects the last row it built.
 */
package com.calvario.core;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * listType "24" uses the manage layout, with a background drawable built from a normal and a
 * pressed resource. Every other type uses the recommendation layout. Both layouts must contain
 * calvario_appicon, calvario_appname and calvario_updateNum, or a later call fails.
 */
public class AppItemView {
	private ImageView icon ;
	private TextView name ;
	private TextView updateCount;
	/**
	 * The listType check is an exact string match, so a null listType throws here before anything
	 * is inflated.
	 */
	public View createView(Activity activity,String listType){
		AppUtil resources = AppUtil.getInstance();
		LinearLayout itemLayout = null;
		AppConfig2.getInstance();
		if(listType.equals("24")){
			AppConfig2.getInstance();
			itemLayout = (LinearLayout)resources.inflateLayout(activity, "calvario_manage_item");
			AppConfig2.getInstance();
			icon = (ImageView)resources.findViewByName(activity, "calvario_appicon", itemLayout);
			AppConfig2.getInstance();
			int iconBg =resources.getDrawableId(activity, "calvario_manage_icon_bg");
			AppConfig2.getInstance();
			StateListDrawable drawable = resources.createStateDrawable(activity, iconBg,resources.getDrawableId(activity, "calvario_manage_icon_bg_down") );
			icon.setBackgroundDrawable(drawable);			
		}			
		else{
			AppConfig2.getInstance();
			itemLayout = (LinearLayout)resources.inflateLayout(activity, "calvario_tab_content_recom_app_item");
			AppConfig2.getInstance();
			icon = (ImageView)resources.findViewByName(activity, "calvario_appicon", itemLayout);
		}	
		AppConfig2.getInstance();		
		name = (TextView)resources.findViewByName(activity, "calvario_appname", itemLayout);
		AppConfig2.getInstance();
		updateCount = (TextView)resources.findViewByName(activity, "calvario_updateNum", itemLayout);		
		// The row and its icon both opt out of the drawing cache, so each draw renders the views
		// directly instead of reusing a cached bitmap.
		itemLayout.setWillNotCacheDrawing(true);
		icon.setWillNotCacheDrawing(true);
		return itemLayout;
	}
	
	public ImageView getIcon(){
		return icon;
	}

	public TextView getName(){
		return name;
	}
}
