/*
 * Builds one big-image item view from a named layout and keeps its image view and loading view in
 * fields, so callers can reach them after initView returns. It also starts the loading animation
 * on the loading view. initView must run before the getters, which return null until then; the
 * setters only replace the stored references and change nothing in the view tree.
 */
package com.cyratec.yy.customView;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyratec.yy.defines.CCommon;

public class HDBigImgLinearLayout {
	
	private ZBDynamicImageView ahdiAdpter;
	
	private View ahLoadingViewadpter;
	
	public  View initView(Activity context,String fromView) {
		
		CCommon common = new CCommon();
		RelativeLayout ListViewItem = (RelativeLayout)common.getViewWithLayout(context, "zb_detail_bigimg_item");
		ListViewItem.setWillNotCacheDrawing(true);
		
		ahdiAdpter = (ZBDynamicImageView) common.getViewWithID(context, "appicon", ListViewItem);
		ahdiAdpter.setWillNotCacheDrawing(true);
		ahLoadingViewadpter = (View) common.getViewWithID(context, "zb_loading_view", ListViewItem);
		// The same "zb_loading_view" child is fetched again, this time cast to LinearLayout, so
		// the animation loaded by resource id can be started on it.
		LinearLayout loadingImageView=(LinearLayout)common.getViewWithID(context,"zb_loading_view",ListViewItem);
	    int id = common.getResidWithAnim(context,"zb_loading_animation");
	    Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, id);
		 loadingImageView.startAnimation(hyperspaceJumpAnimation);
		 return ListViewItem;
	}
	
	public ZBDynamicImageView getAppicon() {
		return ahdiAdpter;
	}
	
	public void setAppicon(ZBDynamicImageView appicon) {
		this.ahdiAdpter = appicon;
	}
	
	public View getLoadingView() {
		return ahLoadingViewadpter;
	}
	
	public void setLoadingView(LinearLayout  loading_view) {
		this.ahLoadingViewadpter = loading_view;
	}
	
}
