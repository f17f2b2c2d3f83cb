/*
 * Builds one banner cell from the "zb_banner_item" layout and keeps its image view for the caller.
 * The image is sized from 480 by 180 through CCommon's screen conversion helpers, and the cell
 * skips the drawing cache. getAppicon returns null until initView has run.
 */
package com.cyratec.yy.customView;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyratec.yy.defines.CCommon;

public class ZBBannerLinearLayout {
	
	private ImageView appicon;// 图标

	/**
	 * 组合布局
	 * 
	 * @param context
	 */
	public View initView(Activity context) {
		
		CCommon common = new CCommon();
		
		LinearLayout ListViewItem = (LinearLayout) common.getViewWithLayout(
				context, "zb_banner_item");// 得到bannerLayout

		// 控件
		appicon = (ImageView) common.getViewWithID(context,
				"zb_appicon", ListViewItem);

		// 宽高。
		LinearLayout.LayoutParams  params = new  LinearLayout.LayoutParams(common.px2dip_width(context, 480.0F), common.px2dip_height(context, 180.0F));    
		// Replaces any size given in the layout file with the converted size.
		appicon.setLayoutParams(params); 
		
		ListViewItem.setWillNotCacheDrawing(true);
		
		return ListViewItem;
	}

	public ImageView getAppicon() {
		return appicon;
	}

	public void setAppicon(ImageView appicon) {
		this.appicon = appicon;
	}
	
}
