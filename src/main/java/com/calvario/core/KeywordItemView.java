/*
 * Inflates a keyword row and keeps its icon, name and slogan views for the caller to fill;
 * AppListAdapter2 uses it for its three keyword list types. The getters return null until
 * createView has run, and each call replaces the fields, so an instance only reflects the last row
 * it built.
 */
package com.calvario.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KeywordItemView {
	private ImageView icon ;
	private TextView name ;
	private TextView slogan;
	public View createView(Context context,String listType){
		AppUtil resources = AppUtil.getInstance();
		LinearLayout itemLayout = null;
		AppConfig2.getInstance();
		// Only "sortDFKeys" gets its own layout; "searchDFKeys", "sort_singleDFKeys" and any other
		// type use the search layout, and both layouts are searched for the same three child
		// names.
		if(listType.equals("sortDFKeys")){
			AppConfig2.getInstance();
			itemLayout = (LinearLayout)resources.inflateLayout(context, "calvario_sortdfkeys_listview_item");
			AppConfig2.getInstance();			
			icon = (ImageView)resources.findViewByName(context, "calvario_appicon", itemLayout );
			AppConfig2.getInstance();			
			name = (TextView)resources.findViewByName(context, "calvario_appname", itemLayout);
			AppConfig2.getInstance();			
			slogan = (TextView)resources.findViewByName(context, "calvario_slogan", itemLayout);
		}else{
			AppConfig2.getInstance();
			itemLayout = (LinearLayout)resources.inflateLayout(context, "calvario_searchdfkeys_listview_item");
			AppConfig2.getInstance();			
			icon = (ImageView)resources.findViewByName(context, "calvario_appicon", itemLayout );
			AppConfig2.getInstance();			
			name = (TextView)resources.findViewByName(context, "calvario_appname", itemLayout);
			AppConfig2.getInstance();			
			slogan = (TextView)resources.findViewByName(context, "calvario_slogan", itemLayout);
		}
		// The row and its icon skip the drawing cache, the same as the other item views.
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
	
	public TextView getSlogan(){
		return slogan;
	}
}
