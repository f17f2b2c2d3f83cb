/*
 * Shows task entries (ResponseAD) with icon, name, task type, day count and a nested list of
 * sub-steps, plus either a download button or a delete control depending on edit mode. Deleting a
 * row saves its adid locally through CCommon, sends a handler message that starts a background
 * thread submitting every pending deletion through CRemoteService, then removes the row, its
 * download entries in the shared CConstants maps and its database rows. Whenever the list changes
 * while ZBTaskCenter.isTodayTab is set, updateTaskSize writes the new count to
 * ZBMainActivity.taskSize and raises its refresh flag. The noTask view is toggled after a row is
 * removed by delete or by opening a task.
 */
package com.cyratec.yy.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyratec.yy.activity.ZBMainActivity;
import com.cyratec.yy.activity.ZBTaskCenter;
import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.DetailTask;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.customView.ZBDownBtn;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.listener.HDPBarClickListener;
import com.cyratec.yy.util.CCheckForm;

import java.util.ArrayList;
import java.util.List;

public class ZBTaskAdapter extends BaseAdapter {
    private CCommon common;
    
    private List<ResponseAD> responseADs;
    private Activity context;
    /**
     * When true, each bound row hides the download button and shows the delete control;
     * changeEditStatus and setEdit both redraw so the switch takes effect at once.
     */
    private boolean isEdit = false;
    /**
     * Placeholder shown when the list becomes empty; only checkNoTaskShow changes it, and that
     * runs only after a row is removed.
     */
    private View noTask = null;

    public ZBTaskAdapter(List<ResponseAD> responseADs, Activity context, View noTask) {
        this.responseADs = responseADs;
        this.context = context;
        common = new CCommon();
        
        this.noTask = noTask;
        // Publishes the starting count so the main screen shows it before any row is drawn.
        updateTaskSize();
    }
    
	private static final int MSG_DELETE_TASK = 1;
    /**
     * A Handler made without a Looper argument binds to the thread that builds the adapter, so the
     * adapter must be constructed on a thread with a looper, normally the UI thread; the delayed
     * row removal posted below also runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_DELETE_TASK:
            	submitTaskDelete();
                break;

            }
        }
    };
    
    /**
     * Reads every adid still waiting for deletion, including ones left over from earlier failures,
     * and sends each to the server on a new thread; a code of "0" drops the adid from the pending
     * store, any other code keeps it for a later attempt.
     */
    synchronized private void submitTaskDelete() {
		new Thread(new Runnable() {
            @Override
            public void run() {
            	ArrayList<String> adids = common.getDeleteTaskAdids(context);
            	if(adids != null && !adids.isEmpty()) {
                    CRemoteService ad = new CRemoteService(context);
                    for(String adid:adids){
                        CBean bean = ad.deleteTask(context, adid);
                        if("0".equals(bean.getCode())){
                        	common.delDeleteTaskAdid(context, adid);
                        }else{
                    		common.printLog("taskAdapter", "w", "delete task submit error.keep adid for next try. adid="+adid+" msg="+bean.getMsg());
                        }
                    }
            	}
                // Raised whether or not anything was pending or any submission succeeded.
                ZBMainActivity.doRefreshTaskSize=true;
            }
        }).start();
    
    }

    /**
     * Redraws first, then republishes the count from the new list.
     */
    public void setData(List<ResponseAD> responseADs){
        this.responseADs = responseADs;
        notifyDataSetChanged();
        updateTaskSize();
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
            LinearLayout parent = (LinearLayout) common.getViewWithLayout(context, "zb_task_item");
            view = parent;
            listViewHolder.position = position;
            
            listViewHolder.appicon = (ImageView) common.getViewWithID(context, "appicon", parent);
            listViewHolder.appname = (TextView) common.getViewWithID(context, "appname", parent);
            listViewHolder.taskType = (TextView) common.getViewWithID(context, "appsize", parent);
            listViewHolder.duration = (TextView) common.getViewWithID(context, "download", parent);
            listViewHolder.status = (ImageView) common.getViewWithID(context, "app_status", parent);
            listViewHolder.taskGroup = (LinearLayout) common.getViewWithID(context, "task", parent);
            
            listViewHolder.downButton = (ZBDownBtn) common.getViewWithID(context, "zb_mDownBtn", parent);
			listViewHolder.mBar = (ZBProgressBar) common.getViewWithID(context, "zb_mBar", parent);
			listViewHolder.delete = (RelativeLayout) common.getViewWithID(context, "delete", parent);

            view.setTag(listViewHolder);
        } else
            listViewHolder = (ListViewHolder) view.getTag();
        
        
        //reset
        listViewHolder.downButton.resetStatus();
        
        // Initialises the image loader on first use if nothing else has done so.
        if (!ImageLoader.getInstance().isInited())
        	common.initImageLoaderConfig(context);
        final ResponseAD mResponseAD = responseADs.get(position);
        // An error while loading either icon is only printed; the text fields below are still
        // filled.
        try {
            if (CCheckForm.isExistString(mResponseAD.getAppicon()))
                ImageLoader.getInstance().displayImage(mResponseAD.getAppicon(), listViewHolder.appicon);
            if (CCheckForm.isExistString(mResponseAD.getTypeIcon())){
            	listViewHolder.status.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mResponseAD.getTypeIcon(), listViewHolder.status);
            }else{
            	// Hiding the status icon when there is no type icon keeps a recycled row from
            	// showing the previous item's icon.
            	listViewHolder.status.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listViewHolder.appname.setText(mResponseAD.getAppname());
        listViewHolder.taskType.setText("类型："+mResponseAD.getTaskType());
        // For sharenum 3 this reads 进行时间：第3天.
        listViewHolder.duration.setText("进行时间：第"+mResponseAD.getSharenum()+"天");

		// Built fresh on every bind so it refers to this row's item; on the today tab an opened
		// task is removed from the list after a one second delay, and on any tab the task center
		// is flagged to refresh.
		HDPBarClickListener.clickPBarListener listener = new HDPBarClickListener.clickPBarListener() {
			
			@Override
			public void onclickPBarListener(ZBProgressBar mBar) {
				Toast.makeText(context, "赚吧内打开"+mResponseAD.getAppname()+"领取信币", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onclickOpenListener(ZBProgressBar mBar, final ResponseAD mAd) {
				if(ZBTaskCenter.isTodayTab){
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Removes by the item HDPBarClickListener hands back, then redraws,
							// republishes the count and checks whether the placeholder is needed.
							responseADs.remove(mAd);
							notifyDataSetChanged();
							updateTaskSize();
							checkNoTaskShow();
						}
					}, 1000);
				}
				ZBTaskCenter.doRefreshTask = true;
			}
		};
        // Sub-step rows are rebuilt on every bind.
        setDetailTaskView(listViewHolder.taskGroup, mResponseAD);
        /** download */
        listViewHolder.mBar.setTag(mResponseAD.getApplink());
        listViewHolder.downButton.setTag(mResponseAD.getApplink());
    	// A new listener is made per bind with this row's item, button and progress bar, so a
    	// recycled button always acts on the item it currently shows.
    	HDPBarClickListener mBarClickListener = new HDPBarClickListener(this.context, listViewHolder.mBar, mResponseAD,
				"21", "10001",
				null, null, listener, listViewHolder.downButton);
    	listViewHolder.downButton.setOnClickListener(mBarClickListener);
    	
    			
        
    	//delete
    	listViewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adid is saved before the message is sent, so the worker thread finds it in
				// the pending list.
				common.saveDeleteTaskAdid(context, mResponseAD.getAdid());
	            mHandler.sendEmptyMessage(MSG_DELETE_TASK);

	            // The row disappears at once, without waiting for the server call.
	            responseADs.remove(mResponseAD);
				notifyDataSetChanged();
				updateTaskSize();
				checkNoTaskShow();
				
		        // Download state for this item is kept in three shared maps keyed by applink; the
		        // active entry is unpaused before being dropped, and the timestamp and request
		        // entries are removed if present.
		        if(CConstants.listThreadBeansActive!=null) {
		        	if(CConstants.listThreadBeansActive.containsKey(mResponseAD.getApplink())) {
		        		ThreadBean bo = CConstants.listThreadBeansActive.get(mResponseAD.getApplink());
		        		if(bo != null)bo.setPause(false);
		        		CConstants.listThreadBeansActive.remove(mResponseAD.getApplink());
		        	}
		        }
		        if(CConstants.mTimestampMap!=null) {
		        	if(CConstants.mTimestampMap.containsKey(mResponseAD.getApplink()))
		        		CConstants.mTimestampMap.remove(mResponseAD.getApplink());
		        }
		        if(CConstants.listThreadBeansRequest != null) {
		        	if(CConstants.listThreadBeansRequest.containsKey(mResponseAD.getApplink())) {
		        		CConstants.listThreadBeansRequest.remove(mResponseAD.getApplink());
		        	}
		        }
				// Local records go last: the download request is removed by applink and the
				// download item by adid, both on the UI thread inside the click.
				DBAccesser _dbAccesser = new DBAccesser(ZBTaskAdapter.this.context);
				_dbAccesser.delete_downData_request_over(mResponseAD.getApplink());
			   	_dbAccesser.deleteDownItem(mResponseAD.getAdid());
			}
		});

		//edit mode?
    	if(isEdit){
    		 listViewHolder.downButton.setVisibility(View.GONE);
    		 listViewHolder.delete.setVisibility(View.VISIBLE);
    	}else{
    		 listViewHolder.downButton.setVisibility(View.VISIBLE);
    		 listViewHolder.delete.setVisibility(View.GONE);
    	}
        return view;
    }

	/**
	 * Only the today tab publishes its size; other tabs leave the main screen's count alone.
	 */
	private void updateTaskSize() {
		//update nums
		if(ZBTaskCenter.isTodayTab){
			ZBMainActivity.taskSize = responseADs.size();
			ZBMainActivity.doRefreshTaskSize = true;
		}
	}
	
	private void checkNoTaskShow() {
		// A null or empty list shows the placeholder, anything else hides it.
		if(responseADs==null||responseADs.size()==0)noTask.setVisibility(View.VISIBLE);
		else noTask.setVisibility(View.GONE);
	}

    /**
     * 加载详细任务项
     * @param view
     */
    private void setDetailTaskView(LinearLayout view, ResponseAD mResponseAD) {
    	// The group may come from a recycled row, so its old sub-step views are removed before new
    	// ones are added.
    	view.removeAllViews();
    	for(DetailTask dTask:mResponseAD.getTaskList()){
			LinearLayout tItem = (LinearLayout) common.getViewWithLayout(context, "zb_task_detail_item");
			ImageView id = (ImageView) common.getViewWithID(context, "id", tItem);
			TextView tips = (TextView) common.getViewWithID(context, "tips", tItem);
			ImageView status = (ImageView) common.getViewWithID(context, "status", tItem);
			
			// Ids must be numeric strings, since Integer.valueOf throws otherwise; 1 to 5 pick the
			// matching icon and any other number falls back to the fifth.
			switch(Integer.valueOf(dTask.getId())){
			case 1:id.setImageResource(common.getResidWithDrawable(context, "zb_task_list1"));break;
			case 2:id.setImageResource(common.getResidWithDrawable(context, "zb_task_list2"));break;
			case 3:id.setImageResource(common.getResidWithDrawable(context, "zb_task_list3"));break;
			case 4:id.setImageResource(common.getResidWithDrawable(context, "zb_task_list4"));break;
			case 5:id.setImageResource(common.getResidWithDrawable(context, "zb_task_list5"));break;
			default:id.setImageResource(common.getResidWithDrawable(context, "zb_task_list5"));break;
			}
			// Tips are parsed as HTML, so their markup is rendered, not shown as text.
			tips.setText(Html.fromHtml(dTask.getTips()));
			
			// Status must also be numeric; any value outside 0 to 3 shows the fail icon.
			switch(Integer.parseInt(dTask.getStatus())){
			//0：doing  1:undo  2:fail  3：get
			case 0:status.setImageResource(common.getResidWithDrawable(context, "zb_task_status_doing"));break;
			case 1:status.setImageResource(common.getResidWithDrawable(context, "zb_task_status_undo"));break;
			case 2:status.setImageResource(common.getResidWithDrawable(context, "zb_task_status_fail"));break;
			case 3:status.setImageResource(common.getResidWithDrawable(context, "zb_task_status_get"));break;
			default:status.setImageResource(common.getResidWithDrawable(context, "zb_task_status_fail"));break;
			}
			view.addView(tItem);
		}
	}

	

    /**
     * Caches the row's child views; the download button, progress bar and delete control are
     * rebound on every bind.
     */
    class ListViewHolder {
        ImageView appicon;
        ImageView status;
        TextView appname;
        TextView taskType;
        TextView duration;
        LinearLayout taskGroup;
        
		ZBProgressBar mBar;
		ZBDownBtn downButton;
		RelativeLayout delete;
        int position;
    }


	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * Flips the mode and redraws every visible row with the other control.
	 */
	public void changeEditStatus() {
		isEdit = !isEdit;
		this.notifyDataSetChanged();
	}
	
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		this.notifyDataSetChanged();
	}
	
	
}
