/*
 * Fills grid cells, each showing one IncomeBean's name and number, from a list that the adapter
 * holds by reference. Rows are built once, their two text views are cached in a GridViewHolder
 * tag, and the views are rebound on every getView call. Neither setData nor recycle refreshes the
 * grid, so the caller must call notifyDataSetChanged after either one.
 */
package com.cyratec.yy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyratec.yy.bean.IncomeBean;
import com.cyratec.yy.defines.CCommon;

import java.util.List;

public class ZBMyZBGridViewAdapter extends BaseAdapter
{
	private Context context;
	private List<IncomeBean> incomes;
	private CCommon common;
	
	/**
	 * Clears the caller's list in place, so getCount becomes 0 without a null list.
	 */
	public void recycle()
	{
		if (this.incomes != null)
		{
			this.incomes.clear();
		}
	}

	public ZBMyZBGridViewAdapter(List<IncomeBean> incomes, Context context)
	{
		this.incomes = incomes;
		this.context = context;
		common = new CCommon();
	}

	public void setData(List<IncomeBean> incomes)
	{
		// Only replaces the reference; cells keep their old text until the caller notifies the
		// adapter.
		this.incomes = incomes;
	}

	@Override
	public int getCount()
	{
		return incomes.size();
	}

	@Override
	public Object getItem(int position)
	{
		return incomes.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		GridViewHolder listViewHolder = null;
		if (convertView == null)
		{
			listViewHolder = new GridViewHolder();
			convertView = (RelativeLayout)common.getViewWithLayout(context , "zb_my_zb_gridview_item");
			listViewHolder.incomeNumTextView = (TextView)common.getViewWithID(context ,"income_num", convertView);
			listViewHolder.incomeNameTextView = (TextView)common.getViewWithID(context ,"income_name", convertView);
			
			convertView.setTag(listViewHolder);
		}
		else
		{
			listViewHolder = (GridViewHolder) convertView.getTag();
		}
		
		// Text is rebound on every call, so a recycled cell never keeps another entry's values.
		IncomeBean bean = incomes.get(position);
		listViewHolder.incomeNameTextView.setText(bean.getIncomeName());
		listViewHolder.incomeNumTextView.setText(bean.getIncomeNum());

		return convertView;
	}

	class GridViewHolder
	{
		TextView incomeNameTextView;
		TextView incomeNumTextView;
	}
}
