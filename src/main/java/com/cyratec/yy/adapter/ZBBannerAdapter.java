/*
 * Feeds a banner carousel with ad images. Positions are taken modulo the list size, so a list of
 * two or more ads cycles without end. Rows are built by ZBBannerLinearLayout and reuse a holder
 * kept in the view tag. Each shows a default drawable until ImageLoader loads the ad icon. The
 * inner ItemClickEvent handles taps: it logs the tap through DBAccesser, opens a screen chosen by
 * adclicktype, and reports the click on the CVar thread pool.
 */
package com.cyratec.yy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyratec.yy.activity.ZBBigImageActivity;
import com.cyratec.yy.activity.ZBBrowserActivity;
import com.cyratec.yy.activity.ZBDetailActivity;
import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.customView.ZBBannerLinearLayout;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;

import java.util.ArrayList;
import java.util.List;

public class ZBBannerAdapter extends BaseAdapter {
	private List<ResponseAD> mResponseADList;
	private Activity context;
	/**
	 * Menu id placed first in the user-operation string logged on each tap.
	 */
	private String menuid;
	private CCommon common = new  CCommon ();
	
	/**
	 * Empties the list in place, so getCount then reports 0 and no view is requested.
	 */
	public void recycle() {
		if(mResponseADList != null) {
			mResponseADList.clear();
		}
	}
	
	public ZBBannerAdapter(Activity context,List<ResponseAD> mResponseADList, String menuid) {
		this.context = context;
		this.mResponseADList = mResponseADList;
		this.menuid = menuid;
	}

	@Override
	public int getCount() {
		// Sizes above 1 report Integer.MAX_VALUE so the carousel can keep scrolling. An empty
		// list reports no items, since positions are reduced modulo its size.
		return (mResponseADList.size() > 1) ? Integer.MAX_VALUE : mResponseADList.size();
	}

	@Override
	public Object getItem(int position) {
		// Takes a real list index; the callers in this class first reduce carousel positions
		// modulo the list size.
		return mResponseADList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView myView;
		// A new view is built by ZBBannerLinearLayout and its icon view is cached in a MyView
		// holder stored as the tag.
		if (convertView == null) {
			myView = new MyView();
			ZBBannerLinearLayout hdLinearLayout = new ZBBannerLinearLayout();
			View v = hdLinearLayout.initView(context);
			myView.imageView = hdLinearLayout.getAppicon();
			convertView = v;
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}
		// With 3 ads, carousel position 7 maps to ad 7 % 3 = 1.
		ResponseAD ad = (ResponseAD) getItem(position % mResponseADList.size());// 对图片集合取余，依次循环
		String imageUrl = ad.getAppicon();
		// The URL is stored as the tag and the default drawable is shown first, so a reused view
		// does not keep the previous ad's picture while the new one loads.
		myView.imageView.setTag(imageUrl);
		myView.imageView.setImageResource(common.getResidWithDrawable(context, "zb_default_icon2"));
		myView.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(imageUrl, myView.imageView);
		return convertView;
	}

	/**
	 * The owner registers this as the carousel's item-click listener; the positions it receives
	 * are carousel positions and are reduced modulo the list size.
	 */
	public class ItemClickEvent implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ResponseAD ad = mResponseADList.get(position%mResponseADList.size());// 根据图片集合的位置与当前轮播器的索引，定位到该图片对应的广告
			if(ad !=null ){
				DBAccesser _dbAccesser = new DBAccesser(context);
				// Logged string is menuid, ad id, p_recomid and keyid, each followed by "#", e.g.
				// "4#12#7#3#".
				_dbAccesser.save_userOP(menuid + "#" + ad.getId() + "#" + ad.getP_recomid() + "#" + ad.getKeyid() + "#");
				
				//根据点击类型分别处理
				if(CCheckForm.isExistString(ad.getAdclicktype()) && ad.getAdclicktype().equals("1")){
					//应用
					if(!CVar.getInstance().isClick){
						// Type "1" opens the detail screen through the parent activity, so this
						// adapter's activity must be hosted in one; only this type is gated by the
						// isClick flag, and a dropped tap returns before the report below.
						return;
					}
					CVar.getInstance().isClick=false;//防止重复点击
					Intent intent=new Intent(context,ZBDetailActivity.class);
					intent.putExtra("bean", ad);
					intent.putExtra("type", 1);
					context.getParent().startActivity(intent);
					context.getParent().overridePendingTransition(common.getResidWithAnim(context, "zb_push_left_in"), common.getResidWithAnim(context, "zb_push_left_out"));
				}else if(CCheckForm.isExistString(ad.getAdclicktype()) && ad.getAdclicktype().equals("2")){
					//大图查看   adclicktype="2"  applink为图片地址
					Intent intent=new Intent(context,ZBBigImageActivity.class);
					intent.putExtra("images", ad.getApplink());
					intent.putExtra("position", position);
					context.startActivity(intent);
				}else if(CCheckForm.isExistString(ad.getAdclicktype()) && (ad.getAdclicktype().equals("3") || ad.getAdclicktype().equals("9"))){
					//查看详情adclicktype="3" adclicktype="9" applink为网页地址
					Intent i = new Intent (context, ZBBrowserActivity.class);
					i.putExtra("url", ad.getApplink());
					i.putExtra("title", ad.getAppname());
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					context.getParent().overridePendingTransition(common.getResidWithAnim(context, "zb_push_left_in"), common.getResidWithAnim(context, "zb_push_left_out"));
				}else if(CCheckForm.isExistString(ad.getAdclicktype()) && ad.getAdclicktype().equals("5")){
				}else if(CCheckForm.isExistString(ad.getAdclicktype()) && ad.getAdclicktype().equals("6")){
				}
				//广告上报
				final List<RequestAD> questList = new ArrayList<RequestAD>();
				RequestAD reqAD = new RequestAD();
				// Click type is "15" for adclicktype "5", "16" for "6", and "6" for any other or
				// missing value.
				if(CCheckForm.isExistString(ad.getAdclicktype()) && ad.getAdclicktype().equals("5")){
					reqAD.setClicktype("15");
				}else if(CCheckForm.isExistString(ad.getAdclicktype()) && ad.getAdclicktype().equals("6")){
					 reqAD.setClicktype("16");
				}else{
					reqAD.setClicktype("6");
				}
				reqAD.setClickstatus(ad.getSetupstatus() == 3 ? "111" : "0");
				reqAD.setReqid(ad.getReqid());
				reqAD.setAdid(ad.getAdid());
				reqAD.setId(ad.getId());
				reqAD.setMenuid(ad.getMenuId());
				questList.add(reqAD);
				// The report is sent off the UI thread through the shared pool, and the one-item
				// list is cleared once sent.
				CVar.getInstance().threadPool.submit(new Thread() {
					public void run() {
						common.sendClickAD(context, questList);
						questList.clear();
					}
				});
			}
			
			
		}
		
	}

	/**
	 * Holder for the one image view of a banner item, kept as the view tag.
	 */
	class MyView {
		ImageView imageView;
	}
}
