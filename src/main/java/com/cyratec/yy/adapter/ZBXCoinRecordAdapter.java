/*
 * Shows a ranked list of RecordBean rows, each with a place number, a name and an xcoin amount.
 * The name comes from the record name, falls back to the url value with an "ID:" prefix, and is
 * blank if both are missing. Row views are cached in a holder on the view's tag, and the adapter
 * keeps the caller's list by reference, with setData to swap it and recycle to empty it.
 */
package com.cyratec.yy.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyratec.yy.bean.RecordBean;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.util.CCheckForm;

import java.util.List;

public class ZBXCoinRecordAdapter extends BaseAdapter {
	
	public final static int RECORD_TYPE_TASK = 1;
	public final static int RECORD_TYPE_EXCHANGE = 2;
	public final static int RECORD_TYPE_INVITE = 3;
	
    private CCommon common = new CCommon();
    
    private List<RecordBean> responseADs;
    private Activity context;
    private int type;

    /**
     * Clears the list object passed in by the caller, not a copy.
     */
    public void recycle() {
        if(responseADs!=null) {
        	responseADs.clear();
        }
    }
    
	
    public ZBXCoinRecordAdapter(List<RecordBean> responseADs, Activity context, int type) {
        this.responseADs = responseADs;
        this.context = context;
        this.type = type;
    }

    /**
     * Keeps the new reference and redraws; the list must not be null since getCount reads it at
     * once.
     */
    public void setData(List<RecordBean> ads){
    	this.responseADs = ads;
    	notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return responseADs.size();
    }

    @Override
    public Object getItem(int i) {
        return responseADs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
    	
        ListViewHolder listViewHolder;
        if (view == null) {
            listViewHolder = new ListViewHolder();
            LinearLayout parent = (LinearLayout) common.getViewWithLayout(context, "zb_xcoin_record_item");
            view = parent;
            
            listViewHolder.rank = (TextView) common.getViewWithID(context, "zb_rank", parent);
            listViewHolder.name = (TextView) common.getViewWithID(context, "zb_name", parent);
            listViewHolder.xcoin = (TextView) common.getViewWithID(context, "zb_xcoin", parent);
            
            view.setTag(listViewHolder);
        } else
            listViewHolder = (ListViewHolder) view.getTag();
        
    	RecordBean mResponseAD = responseADs.get(position);
    	// Rank is one-based and taken only from position, so position 0 shows "1" and the order of
    	// the list decides the ranking.
    	listViewHolder.rank.setText(""+(position+1));
    	// Uses the first value CCheckForm reports as present: url "1024" with no name shows
    	// "ID:1024", and with neither the text is set empty so a recycled row drops the old name.
    	if(CCheckForm.isExistString(mResponseAD.getRecordName())){
    		listViewHolder.name.setText(mResponseAD.getRecordName());
    	}else if(CCheckForm.isExistString(mResponseAD.getUrl())){
    		listViewHolder.name.setText("ID:"+mResponseAD.getUrl());
    	}else{
    		listViewHolder.name.setText("");
    	}
    	listViewHolder.xcoin.setText(mResponseAD.getRecordNum());
        return view;
    }
    

    /**
     * Caches the three text views so recycled rows skip the lookups.
     */
    class ListViewHolder {
    	TextView rank;
    	TextView name;
    	TextView xcoin;//Xcoin
    }
}
