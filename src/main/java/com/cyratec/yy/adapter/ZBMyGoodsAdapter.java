/*
 * Shows the user's saved goods as list rows and lets each entry be downloaded or deleted. getView
 * builds a row once, caches its child views in a ListViewHolder stored as the view's tag, and then
 * rebinds it on each call: icon, name, and either a download button wired to HDPBarClickListener
 * or an exchange label when the entry has no link. The isEdit flag is flipped by changeEditStatus
 * or setEdit, and in edit mode each row shows a delete control instead of the download button.
 * Deleting an entry removes it from the database, from the held list, and from the static download
 * maps in CConstants.
 */
package com.cyratec.yy.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.customView.ZBDownBtn;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.listener.HDPBarClickListener;
import com.cyratec.yy.util.CCheckForm;

import java.util.List;

public class ZBMyGoodsAdapter extends BaseAdapter
{
	private List<ResponseAD> responseADs;
	private Activity context;
	private CCommon common;
	private int exchangePosition = 0;

	private boolean isEdit = false;

	/**
	 * Starts as a no-op listener, so the delete handler can call onDeleteAll without checking for
	 * null when the constructor receives null.
	 */
	private OnDeleteListener listener = new OnDeleteListener()
	{
		@Override
		public void onDeleteAll()
		{
		}
	};
	
	public interface OnDeleteListener
	{
		public void onDeleteAll();
	}

	public ZBMyGoodsAdapter(List<ResponseAD> responseADs, Activity context, OnDeleteListener listener)
	{
		// Stores the caller's list by reference, so the removals made by delete and recycle also
		// change the caller's list.
		this.responseADs = responseADs;
		this.context = context;
		
		if(listener != null)
		{
			this.listener = listener;
		}
		common = new CCommon();
	}

	/**
	 * Empties the list in place rather than dropping it, so getCount returns 0 afterwards instead
	 * of failing; no redraw is requested.
	 */
	public void recycle()
	{
		if (this.responseADs != null)
		{
			this.responseADs.clear();
		}
	}

	/**
	 * Swaps in a new list and redraws at once, unlike the sibling adapters whose setData does not
	 * notify.
	 */
	public void setData(List<ResponseAD> responseA)
	{
		this.responseADs = responseA;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return responseADs.size();
	}

	@Override
	public Object getItem(int position)
	{
		return responseADs.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ListViewHolder listViewHolder = null;
		// A view is inflated only when there is no recycled view; reused rows get their holder
		// back from the tag.
		if (convertView == null)
		{
			listViewHolder = new ListViewHolder();

			convertView = (LinearLayout)common.getViewWithLayout(context , "zb_my_goods_item");

			listViewHolder.position = position;
			listViewHolder.appicon = (ImageView)common.getViewWithID(context , "appicon", convertView);
			listViewHolder.appname = (TextView)common.getViewWithID(context , "appname", convertView);
			listViewHolder.appsize = (TextView)common.getViewWithID(context , "appsize", convertView);
			listViewHolder.status = (ImageView)common.getViewWithID(context , "app_status", convertView);
			listViewHolder.downButton = (ZBDownBtn)common.getViewWithID(context , "zb_mDownBtn", convertView);
			listViewHolder.mBar = (ZBProgressBar)common.getViewWithID(context , "zb_mBar", convertView);
			listViewHolder.exchange = (TextView)common.getViewWithID(context , "exchange", convertView);
			listViewHolder.delete = (RelativeLayout)common.getViewWithID(context , "delete", convertView);
			
			convertView.setTag(listViewHolder);
		}
		else
		{
			listViewHolder = (ListViewHolder) convertView.getTag();
		}
		
		// Runs on every bind, including reused rows, before this entry's link decides how the
		// button is set up.
		listViewHolder.downButton.resetStatus();

		// Declared final so the delete click handler below can capture the entry it was bound
		// with.
		final ResponseAD responseAD = responseADs.get(position);
		if(CCheckForm.isExistString(responseAD.getAppicon()))
		{
			ImageLoader.getInstance().displayImage(responseAD.getAppicon(), listViewHolder.appicon);
		}
		listViewHolder.appname.setText(responseAD.getAppname());

		if(CCheckForm.isExistString(responseAD.getApplink()))
		{
			
			listViewHolder.mBar.setTag(responseAD.getApplink());
			listViewHolder.downButton.setTag(responseAD.getApplink());
			
			// A new click listener is built on each bind, so a recycled button always acts on the
			// entry it currently shows.
			HDPBarClickListener mBarClickListener = new HDPBarClickListener(context, listViewHolder.mBar, responseAD, "21", "10001", null, null, null ,listViewHolder.downButton);
			listViewHolder.downButton.setOnClickListener(mBarClickListener);
			listViewHolder.downButton.setVisibility(View.VISIBLE);
			listViewHolder.exchange.setVisibility(View.GONE);
		}
		else
		{
			// With no link there is nothing to download, so the progress bar and button are hidden
			// and the exchange label is shown.
			listViewHolder.mBar.setVisibility(View.GONE);
			listViewHolder.downButton.setVisibility(View.GONE);
			listViewHolder.exchange.setVisibility(View.VISIBLE);
		}

		// Deletes the database record, removes the entry from the list and redraws, and calls
		// onDeleteAll once the list is empty. It then resets the saved video state for the link to
		// 0, drops the link from the active, timestamp and request maps, and deletes the download
		// records for the link and the ad id.
		listViewHolder.delete.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				DBAccesser _dbAccesser = new DBAccesser(context);
				_dbAccesser.deleteMyGoods(responseAD.getAdid());
				responseADs.remove(responseAD);
				notifyDataSetChanged();
				if(responseADs.size() <= 0)
				{
					listener.onDeleteAll();
				}
				
				/********************保存到视频*********************/
				common.saveVideoDownStates(context , responseAD.getApplink(), 0);

				// An active download bean is set to not paused before it is removed from the map.
				if(CConstants.listThreadBeansActive != null && CConstants.listThreadBeansActive.containsKey(responseAD.getApplink()))
				{
					ThreadBean bo = CConstants.listThreadBeansActive.get(responseAD.getApplink());
					if(bo != null)
						bo.setPause(false);
					CConstants.listThreadBeansActive.remove(responseAD.getApplink());
				}
				if(CConstants.mTimestampMap != null && CConstants.mTimestampMap.containsKey(responseAD.getApplink()))
				{
					CConstants.mTimestampMap.remove(responseAD.getApplink());
				}
				if(CConstants.listThreadBeansRequest != null && CConstants.listThreadBeansRequest.containsKey(responseAD.getApplink()))
				{
					CConstants.listThreadBeansRequest.remove(responseAD.getApplink());
				}
				_dbAccesser.delete_downData_request_over(responseAD.getApplink());
				_dbAccesser.deleteDownItem(responseAD.getAdid());
			}
		});
		// Runs after the link branch and overrides its button visibility: edit mode hides the
		// download button for every row, while normal mode shows it again only when a link exists.
		if(isEdit)
		{
			listViewHolder.downButton.setVisibility(View.GONE);
			listViewHolder.delete.setVisibility(View.VISIBLE);
		}
		else
		{
			listViewHolder.downButton.setVisibility(CCheckForm.isExistString(responseAD.getApplink()) ? View.VISIBLE : View.GONE);
			listViewHolder.delete.setVisibility(View.GONE);
		}
		return convertView;
	}

	public boolean isEdit()
	{
		return isEdit;
	}

	/**
	 * Flips the mode and redraws every visible row, so all delete controls appear or disappear
	 * together.
	 */
	public void changeEditStatus()
	{
		isEdit = !isEdit;
		notifyDataSetChanged();
	}
	
	public void setEdit(boolean isEdit)
	{
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	class ListViewHolder
	{
		public ZBProgressBar mBar;
		public ImageView status;
		public TextView exchange;
		int position;

		ImageView appicon;
		RelativeLayout delete;
		TextView appname, appsize;
		ZBDownBtn downButton;
	}

}
