/*
 * Inflates a large-image item and keeps its icon, which the caller fills through getIcon; getIcon
 * returns null until createView has run. For "bigimgOFdetailClick" and "bigimgOF_RecomClick" the
 * icon gets layout params computed by scaleWidth and scaleHeight from 480 and 800, and other types
 * keep the size set in the layout.
 */
package com.calvario.core;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BigImageItemView {
	private ImageView waterfallAppIcon;
	public View createView(Activity activity,String listType){
		AppUtil resources = AppUtil.getInstance();
		AppConfig2.getInstance();
		LinearLayout waterfallLayout = (LinearLayout)resources.inflateLayout(activity, "calvario_detail_bigimg_item");
		waterfallLayout.setWillNotCacheDrawing(true);
		waterfallAppIcon = (ImageView)resources.findViewByName(activity, "calvario_appicon", waterfallLayout);
		AppConfig2.getInstance();
		if(listType.equals("bigimgOFdetailClick")||listType.equals("bigimgOF_RecomClick")){

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					resources.scaleWidth(activity, 480.0f),
					resources.scaleHeight(activity,800.0f));			
			waterfallAppIcon.setLayoutParams(params);			
		}
		waterfallAppIcon.setWillNotCacheDrawing(true);
		return waterfallLayout;
	}
	
	public ImageView getIcon(){
		return waterfallAppIcon;
	}
}
