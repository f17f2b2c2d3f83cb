/*
 * Builds one list row from a named layout, keeps references to its icon, texts, rating, two
 * progress bars and download button, and chooses which of them show by a source-page code.
 * initView must run before the getters, which return null until then; the setters only swap stored
 * references. mBar is set to show a label without a percent, and mBar2 a percent without a label.
 * The codes "00", "10" and "11" hide different groups of views; any other code keeps the layout's
 * own visibility, except that the prefix is hidden for every code.
 */
package com.cyratec.yy.customView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyratec.yy.defines.CCommon;

public class HDSingleListLayout {
	private ImageView appicon;
    private TextView appname;
    private TextView slogan;
    private TextView downloadCount;
    private ZBProgressBar mBar;
    private ZBProgressBar mBar2;
    private RelativeLayout layout;
    private RatingBar appstar;
    private TextView appsize;
    private TextView prefix;
	private ZBDownBtn mDownBtn;
	
	private CCommon common = new CCommon();
	
	public  View initView(Context context,String fromView) {
		RelativeLayout ListViewItem = (RelativeLayout)common.getViewWithLayout(context, "calvario_listview_single_item");

		ListViewItem.setDrawingCacheEnabled(false);
		ListViewItem.setAlwaysDrawnWithCacheEnabled(false);
		ListViewItem.setAnimationCacheEnabled(false);
		
		/****************************图片**********************************/
		//listview左边图片布局
		layout = (RelativeLayout)common.getViewWithID(context, "listview_left_layout", ListViewItem);
		
		ListViewItem.setWillNotCacheDrawing(true);
		
		//listview图片组件
		appicon = (ImageView) common.getViewWithID(context, "calvario_appicon", ListViewItem);
		appicon.setWillNotCacheDrawing(true);
		
		
		/****************************名称***********************************/
		
		//listview名称
		appname = (TextView) common.getViewWithID(context, "calvario_appname", ListViewItem);
		
		
		/****************************广告语*********************************/
		
		//listview宣传语
		slogan = (TextView) common.getViewWithID(context, "calvario_slogan", ListViewItem);
		
		
		/****************************固定前缀*******************************/
		setPrefix((TextView) common.getViewWithID(context, "calvario_prefix", ListViewItem));
		
		
		/****************************appsize********************************/
		//listview app大小
		appsize = (TextView) common.getViewWithID(context, "calvario_appsize", ListViewItem);
		
		
		/****************************appstar********************************/
		//listview星星
		appstar = (RatingBar) common.getViewWithID(context, "calvario_appstar", ListViewItem);
		
		appstar.setWillNotCacheDrawing(true);
		
		/****************************下载次数********************************/
		//listview下载次数
		setDownloadCount((TextView) common.getViewWithID(context, "zb_download", ListViewItem));
		
		
		/****************************进度条********************************/
		//listview进度条
		mBar = (ZBProgressBar) common.getViewWithID(context, "calvario_mBar", ListViewItem);
		
		//显示标签，不显示百分比
		mBar.setShowlabel(true);
		mBar.setShowPercent(false);
		mBar.setShowPercentSize(false);
		mBar.setText_label("下载");
		
		//第二个进度条Bar2
		mBar2 = (ZBProgressBar) common.getViewWithID(context, "calvario_mBar2", ListViewItem);
		
		//不显示标签，显示百分比
		mBar2.setShowlabel(false);
		mBar2.setShowPercent(true);
		mBar2.setShowPercentSize(true);
		mBar2.setText_label("下载");
		
		
		/****************************下载按钮********************************/
		//listview下载按钮
		mDownBtn = (ZBDownBtn)common.getViewWithID(context, "calvario_mDownBtn", ListViewItem);	
		
		appicon.setVisibility(View.VISIBLE);
		appname.setVisibility(View.VISIBLE);
		getPrefix().setVisibility(View.GONE);
		
		//根据来源页面区分显示
		if(fromView.equals("00")) {
			
			slogan.setVisibility(View.GONE);
			appsize.setVisibility(View.GONE);
			appstar.setVisibility(View.GONE);
			getDownloadCount().setVisibility(View.GONE);
			appname.setVisibility(View.VISIBLE);
			mBar.setVisibility(View.GONE);
			mBar2.setVisibility(View.VISIBLE);
			
		} else if(fromView.equals("10")){
			appsize.setVisibility(View.GONE);
			appstar.setVisibility(View.GONE);
			getDownloadCount().setVisibility(View.GONE);
			mBar.setVisibility(View.GONE);
			mBar2.setVisibility(View.GONE);
			
		}else if(fromView.equals("11")) {
			appsize.setVisibility(View.GONE);
			appstar.setVisibility(View.GONE);
			getDownloadCount().setVisibility(View.GONE);
			mBar.setVisibility(View.GONE);
			mBar2.setVisibility(View.GONE);
		}
		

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

	public TextView getSlogan() {
		return slogan;
	}

	public void setSlogan(TextView slogan) {
		this.slogan = slogan;
	}

	public ZBProgressBar getmBar() {
		return mBar;
	}

	public void setmBar(ZBProgressBar mBar) {
		this.mBar = mBar;
	}
	public ZBProgressBar getmBar2() {
		return mBar2;
	}

	public void setmBar2(ZBProgressBar mBar2) {
		this.mBar2 = mBar2;
	}
	public TextView getAppsize() {
		return appsize;
	}

	public RatingBar getAppstar() {
		return appstar;
	}


	public void setAppsize(TextView appsize) {
		this.appsize = appsize;
	}

	public void setAppstar(RatingBar appstar) {
		this.appstar = appstar;
	}
	
	/**
	 * Not a plain getter: each call hides mBar and shows mDownBtn, so reading the button also
	 * changes the row, overriding what initView chose for mBar.
	 */
	public ZBDownBtn getmDownBtn() {
		mBar.setVisibility(View.GONE);
		mDownBtn.setVisibility(View.VISIBLE);
		return mDownBtn;
	}

	public void setmDownBtn(ZBDownBtn mDownBtn) {
		this.mDownBtn = mDownBtn;
	}

	public TextView getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(TextView downloadCount) {
		this.downloadCount = downloadCount;
	}

	public RelativeLayout getLayout() {
		return layout;
	}

	public void setLayout(RelativeLayout layout) {
		this.layout = layout;
	}

	public TextView getPrefix() {
		return prefix;
	}

	public void setPrefix(TextView prefix) {
		this.prefix = prefix;
	}

}
