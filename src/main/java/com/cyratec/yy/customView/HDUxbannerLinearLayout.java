/*
 * Builds one icon cell for the banner row from the "zb_uxbanner_item" layout and keeps its icon
 * and name widgets so the caller can fill them. initView must be called before the getters, which
 * return null until then; the setters only replace the stored references.
 */
package com.cyratec.yy.customView;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyratec.yy.defines.CCommon;

public class HDUxbannerLinearLayout {
	
	private ImageView appicon;
	private TextView appname;

	/**
	 * 组合布局
	 * 
	 * @param context
	 */
	public View initView(Activity context) {
		
		CCommon common = new CCommon();
		
		RelativeLayout ListViewItem = (RelativeLayout) common.getViewWithLayout(context,"zb_uxbanner_item");
		// The cell and its icon are set to skip the drawing cache.
		ListViewItem.setWillNotCacheDrawing(true);
		// 控件
		appicon = (ImageView) common.getViewWithID(context,"zb_gridview_appicon",ListViewItem);
		appicon.setWillNotCacheDrawing(true);
		appname = (TextView) common.getViewWithID(context,"zb_2_gridview_appname",ListViewItem);

		return ListViewItem;
	}

	public ImageView getAppicon() {
		return appicon;
	}

	public void setAppicon(ImageView appicon) {
		this.appicon = appicon;
	}

	public TextView getAppname() {
		return appname;
	}

	public void setAppname(TextView appname) {
		this.appname = appname;
	}
	
	
	
}
