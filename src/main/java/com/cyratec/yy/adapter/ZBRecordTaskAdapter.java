/*
 * Shows a list of RecordBean rows in one of three layouts, chosen by the type given to the
 * constructor: task records, exchange records or invite records. Each row is inflated by name from
 * the "zb_record_item" layout through CCommon, and its text views are cached in a holder stored on
 * the view's tag, so recycled rows skip the lookups. The adapter keeps the caller's list by
 * reference; setData swaps in a new list and redraws, and recycle empties the current list in
 * place.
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

import java.util.List;

/**
 * 月收入明细 主要分三类：做任务记录、兑换记录、邀请记录
 *
 */
public class ZBRecordTaskAdapter extends BaseAdapter {
	
	/**
	 * Values for the type argument; getView switches on them, and any other value fills no fields
	 * in the row.
	 */
	public final static int RECORD_TYPE_TASK = 1;
	public final static int RECORD_TYPE_EXCHANGE = 2;
	public final static int RECORD_TYPE_INVITE = 3;
	
    private CCommon common = new CCommon();
    
    private List<RecordBean> responseADs;
    private Activity context;
    private int type;

    /**
     * Clears the very list object the adapter holds, which is the one the caller passed in, so the
     * caller's list is emptied too.
     */
    public void recycle() {
        if(responseADs!=null) {
        	responseADs.clear();
        }
    }
    
	
    public ZBRecordTaskAdapter(List<RecordBean> responseADs, Activity context, int type) {
        this.responseADs = responseADs;
        this.context = context;
        this.type = type;
    }

    /**
     * Keeps the new reference without copying it; getCount reads it at once during the refresh, so
     * ads must not be null.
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
        // A null view means a new row is needed: inflate it and look up its children once;
        // otherwise the cached holder from the tag is reused.
        if (view == null) {
            listViewHolder = new ListViewHolder();
            LinearLayout parent = (LinearLayout) common.getViewWithLayout(context, "zb_record_item");
            view = parent;
            
            listViewHolder.title = (TextView) common.getViewWithID(context, "zb_title", parent);//任务名称-任务奖励
            listViewHolder.time = (TextView) common.getViewWithID(context, "zb_time", parent);//yyyy-mm-dd hh:mm:ss
			listViewHolder.xcoin = (TextView) common.getViewWithID(context, "zb_xcoin", parent);//Xcoin

			listViewHolder.inviteeXcoin = (TextView) common.getViewWithID(context, "zb_invitee_xcoin", parent);//一级被邀
            
            view.setTag(listViewHolder);
        } else
            listViewHolder = (ListViewHolder) view.getTag();
        
    	// In every case the time field shows the bean's url value, and the xcoin field shows
    	// recordNum or a status word.
    	RecordBean mResponseAD = responseADs.get(position);
        switch(type) {
        case RECORD_TYPE_TASK:
            listViewHolder.title.setText(mResponseAD.getRecordName());
            listViewHolder.time.setText(mResponseAD.getUrl());
    		listViewHolder.xcoin.setText(mResponseAD.getRecordNum());
            break;
        case RECORD_TYPE_EXCHANGE:
            // The title joins id and name with "*", so id "3" and name "Card" give "3*Card"; the
            // xcoin text maps recordNum "0" to 审核中 and "1" to 已兑换.
            listViewHolder.title.setText(mResponseAD.getId()+"*"+mResponseAD.getRecordName());
            listViewHolder.time.setText(mResponseAD.getUrl());
            //0-申请中/1-已完成
            if("0".equals(mResponseAD.getRecordNum()))
    		    listViewHolder.xcoin.setText("审核中");
            else if("1".equals(mResponseAD.getRecordNum()))
            	listViewHolder.xcoin.setText("已兑换");
            break;
        case RECORD_TYPE_INVITE:
            listViewHolder.title.setText(mResponseAD.getId());//被邀人手机号
            listViewHolder.time.setText(mResponseAD.getUrl());//邀请时间
    		listViewHolder.xcoin.setText(mResponseAD.getRecordNum());
            listViewHolder.inviteeXcoin.setText(mResponseAD.getRecordName());

			// Only invite records make this extra amount visible.
			listViewHolder.inviteeXcoin.setVisibility(View.VISIBLE);
            break;
        default:
    		break;
        
        }
        return view;
    }
    

    /**
     * Caches the row's text views so getView does not search the layout again for a recycled row.
     */
    class ListViewHolder {
        TextView title;//任务名称-任务奖励
        TextView time;//yyyy-mm-dd hh:mm:ss
		TextView inviteeXcoin;//一级被邀
        TextView xcoin;//Xcoin
    }
}
