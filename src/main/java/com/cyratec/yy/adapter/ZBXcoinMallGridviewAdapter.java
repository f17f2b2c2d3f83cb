/*
 * Shows GoodsBean items as grid cells: each cell gets a status badge, a coin price with a fixed
 * unit suffix, an icon loaded through the shared ImageLoader, a name and a market price. Layout,
 * view ids and drawables are looked up by name through CCommon. Cells are recycled through a
 * GridViewHolder stored in the view tag, so getView has to reset each item-specific field on every
 * call.
 */
package com.cyratec.yy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyratec.yy.bean.GoodsBean;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.util.CCheckForm;

import java.util.List;

public class ZBXcoinMallGridviewAdapter extends BaseAdapter {
	/**
	 * The caller's list itself, not a copy, so changes made on either side are shared.
	 */
	private List<GoodsBean> goodsBeans;
	private Context context;
	private CCommon common ;
	
	/**
	 * Empties the shared list in place, so the caller's list is emptied too and getCount then
	 * returns 0.
	 */
	public void recycle() {
        if (goodsBeans != null) {
            goodsBeans.clear();
        }
    }
	
	public ZBXcoinMallGridviewAdapter(List<GoodsBean> goodsBeans, Context context){
		this.goodsBeans = goodsBeans;
		this.context = context;
		common = new CCommon();
	}
	@Override
	public int getCount() {
		// Unlike recycle, this does not check for null, so the list passed in must not be null.
		return goodsBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder gridViewHolder;
		// Without a recycled cell, inflate the layout and look up the child views once, then keep
		// them in the tag for later reuse.
		if (convertView == null) {
			gridViewHolder = new GridViewHolder();
			RelativeLayout itemLayout = (RelativeLayout) common.getViewWithLayout(context, "zb_xcoin_mall_grid_item");
			convertView = itemLayout;
			gridViewHolder.statusImageView = (ImageView) common.getViewWithID(context, "goods_status", itemLayout);
			gridViewHolder.xcoinTextView = (TextView) common.getViewWithID(context, "coin_price", itemLayout);
			gridViewHolder.goodsImageView = (ImageView) common.getViewWithID(context, "goods_icon", itemLayout);
			gridViewHolder.goodsNameTextView = (TextView) common.getViewWithID(context, "goods_name", itemLayout);
			gridViewHolder.marketPriceTextView = (TextView) common.getViewWithID(context, "market_price", itemLayout);
			gridViewHolder.topLine = common.getViewWithID(context, "topline", itemLayout);
			convertView.setTag(gridViewHolder);
		}else{
			gridViewHolder = (GridViewHolder) convertView.getTag();
		}
		
		GoodsBean bean = goodsBeans.get(position);
		// Status "1" shows the hot badge, "2" shows the new badge and any other value hides it.
		// Each branch sets visibility because a reused cell may still show the previous badge.
		// getStatus must not be null.
		if (bean.getStatus().equals("1")) {
			gridViewHolder.statusImageView.setVisibility(View.VISIBLE);
			int resId= common.getResidWithDrawable(context, "zb_hot");
			gridViewHolder.statusImageView.setImageResource(resId);
		}else if (bean.getStatus().equals("2")) {
			gridViewHolder.statusImageView.setVisibility(View.VISIBLE);
			int resId= common.getResidWithDrawable(context, "zb_new");
			gridViewHolder.statusImageView.setImageResource(resId);
		}else{
			gridViewHolder.statusImageView.setVisibility(View.GONE);

		}
		
		gridViewHolder.xcoinTextView.setText(bean.getCoinPrice()+"信币");
		if (CCheckForm.isExistString(bean.getGoodsIcon())) {	
			ImageLoader.getInstance().displayImage(bean.getGoodsIcon(), gridViewHolder.goodsImageView);
		}
		// Cells 0 to 3 hide the top line and later cells show it: position 3 hides it, position 4
		// shows it.
		if (position > 3) {
			gridViewHolder.topLine.setVisibility(View.VISIBLE);
		}else{
			gridViewHolder.topLine.setVisibility(View.GONE);
		}
		gridViewHolder.goodsNameTextView.setText(bean.getName());
		gridViewHolder.marketPriceTextView.setText(bean.getMarketPrice());
		convertView.requestLayout();
		return convertView;
	}

	

	class GridViewHolder {
		ImageView statusImageView;
		TextView xcoinTextView;
		ImageView goodsImageView;
		TextView goodsNameTextView;
		TextView marketPriceTextView;
		View topLine;
	}
}
