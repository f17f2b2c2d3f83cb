/*
 * Shows the user's stored goods list from DBAccesser, lets the user toggle an edit mode on it, and
 * redraws each visible row's download controls from download broadcasts. onCreate looks up the
 * views, registers the receiver, then loads the list. onResume re-syncs install state after a 500
 * ms delay. The receiver finds the visible row whose progress bar tag equals the broadcast url and
 * forwards the values to mmHandler as a Message. mmHandler updates that row's bar and button,
 * maintains the static download pools in CConstants, and schedules delayed retries of stored
 * download requests.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.yy.adapter.ZBMyGoodsAdapter;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.impl.apkDownload;
import com.cyratec.yy.customView.ZBDownBtn;
import com.cyratec.yy.customView.ZBMyListView;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZBMyGoods extends Activity {
	
	private CCommon common = new CCommon();;
	private Activity context;

	private TextView titleTextView;
	private ImageView editBtnTextView;
	private TextView noTask;
	private ZBMyListView adListView;
	
	private LinearLayout loadingLayout;
	private LinearLayout nonetLayout;
	private LinearLayout nodataLayout;

	private View layoutView;
	private View lineView;
	
	/**
	 * Rows loaded from getAllMyGoods; the adapter is built on this same list, so setupstatus
	 * values changed in place show up after notifyDataSetChanged.
	 */
	private List<ResponseAD> todayTasks;

	private ZBMyGoodsAdapter zbTaskAdapter;
	private SharedPreferences sp;
	
	private DBAccesser _dbAccesser;
	public MyBroadcastReciver myBroadcastReciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.context=this;
		// The layout and every view and resource here are looked up by name through CCommon rather
		// than through generated ids.
		layoutView=common.getViewWithLayout(ZBMyGoods.this, "zb_my_goods");
		setContentView(layoutView);
		// Order matters: findView creates _dbAccesser and init reads from it, so init must run
		// after findView.
		findView();
		init();
		setOnclickListener();
	}

	private void findView()
	{
		titleTextView=(TextView)common.getViewWithID(ZBMyGoods.this, "zb_head_title", layoutView);
		titleTextView.setText("我的商品");	
		adListView=(ZBMyListView)common.getViewWithID(ZBMyGoods.this, "zb_ad_listview", layoutView);
		loadingLayout=(LinearLayout)common.getViewWithID(ZBMyGoods.this, "zb_loading_view", layoutView);
		nonetLayout=(LinearLayout)common.getViewWithID(ZBMyGoods.this, "zb_no_net_view", layoutView);
		nodataLayout=(LinearLayout)common.getViewWithID(ZBMyGoods.this, "zb_no_data_view", layoutView);
		
		editBtnTextView = (ImageView)common.getViewWithID(ZBMyGoods.this, "zb_head_edit", layoutView);
		editBtnTextView.setVisibility(View.VISIBLE);
		
		noTask=(TextView)common.getViewWithID(ZBMyGoods.this, "notask", layoutView);
		noTask.setVisibility(View.GONE);
		
		setEditBtnText();
		
		// Edit mode only toggles when the adapter exists and has rows; the icon is refreshed
		// either way so it always mirrors the adapter's state.
		editBtnTextView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(zbTaskAdapter!=null && zbTaskAdapter.getCount()>0)
				{
					zbTaskAdapter.changeEditStatus();
				}
				
				setEditBtnText();
			}
		});

		lineView = common.getViewWithID(ZBMyGoods.this, "zb_line", layoutView);
				
		_dbAccesser=new DBAccesser(ZBMyGoods.this.context);
		
		myBroadcastReciver = new MyBroadcastReciver();
    	
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zb.SDK.action.DOWNLOAD");
		// Registered with CConstants.RECEIVER_PERMISSION, so only broadcasts from senders holding
		// that permission arrive; onDestroy unregisters it.
		context.registerReceiver(myBroadcastReciver, intentFilter, CConstants.RECEIVER_PERMISSION, null);
	}
	
	/**
	 * Before the adapter exists the edit icon is shown, since the null check falls through to the
	 * else branch.
	 */
	private void setEditBtnText()
	{
		if(zbTaskAdapter!=null && zbTaskAdapter.isEdit())
		{
			editBtnTextView.setImageResource(common.getResidWithDrawable(context, "zb_cancel_icon"));
		}
		else {
			editBtnTextView.setImageResource(common.getResidWithDrawable(context, "zb_edit_icon"));
		}
	}
	
	/**
	 * The list is read synchronously from the database, so the loading layout is hidden at once
	 * even though its animation is started.
	 */
	private void init() {
		sp=getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		loadingLayout.setVisibility(View.GONE);
		ImageView loadingImageView=(ImageView)common.getViewWithID(ZBMyGoods.this, "zb_loading_imageview", layoutView);
		int id=common.getResidWithAnim(this, "zb_loading_animation");
		Animation hyperspaceJumpAnimation;
		hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, id);
		loadingImageView.startAnimation(hyperspaceJumpAnimation);
		nonetLayout.setVisibility(View.GONE);
		nodataLayout.setVisibility(View.GONE);
		todayTasks=_dbAccesser.getAllMyGoods();
		setListView();	
	}

	private void setOnclickListener() {
		common.getViewWithID(ZBMyGoods.this, "zb_head_back_layout", layoutView).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * With edit mode on, the first back press only leaves edit mode; the next one finishes the
	 * activity.
	 */
	private void doBackPress()
	{
		if (zbTaskAdapter!=null && zbTaskAdapter.isEdit()) {
			zbTaskAdapter.changeEditStatus();
			setEditBtnText();
		}
		else {
			finish();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first event of a held back key is handled and consumed; auto-repeat events and
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			doBackPress();
			flag = true;

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	private void setListView()
	{
		// Each stored row takes setupstatus from the first entry in the compare result with an
		// equal adid. For example, with stored rows A and B and a result holding only B, B gets
		// that status and A keeps its own.
		List<ResponseAD> list=common.compare(context, todayTasks,"0");
		if (list != null && list.size() > 0) {
			for(ResponseAD res:todayTasks)
			{
				for(ResponseAD res2:list)
				{
					if(res.getAdid().equals(res2.getAdid()))
					{
						res.setSetupstatus(res2.getSetupstatus());
						break;
					}
				}
			}
		}
		if(todayTasks!=null && todayTasks.size()>0)
		{
			// Adapter creation is posted to mmHandler, so it runs on a later turn of the main
			// loop. zbTaskAdapter stays null until then, which the null checks in the edit and
			// back handlers allow for.
			mmHandler.post(new Runnable() {
				public void run() {
					if(todayTasks==null)
					{
						todayTasks=new ArrayList<ResponseAD>();
						noTask.setVisibility(View.VISIBLE);
					}
					else {
						noTask.setVisibility(View.GONE);
					}
					ZBMyGoodsAdapter.OnDeleteListener mOnDeleteListener=new ZBMyGoodsAdapter.OnDeleteListener() {
						
						// Called when the adapter reports that every row was deleted; it shows the
						// empty text and leaves edit mode.
						public void onDeleteAll() {
							
							noTask.setVisibility(View.VISIBLE);
							zbTaskAdapter.changeEditStatus();
							setEditBtnText();
						}
					};
					zbTaskAdapter = new ZBMyGoodsAdapter(todayTasks, ZBMyGoods.this,mOnDeleteListener);
					adListView.setAdapter(zbTaskAdapter);	
				}
			});
			lineView.setVisibility(View.VISIBLE);
		}
		else {
			// With no rows, an existing adapter is kept but given a new empty list.
			if(zbTaskAdapter!=null)
			{
				ArrayList<ResponseAD> list1=new ArrayList<ResponseAD>();
				zbTaskAdapter.setData(list1);
			}
			lineView.setVisibility(View.GONE);
			noTask.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registerReceiver call in findView.
		if(myBroadcastReciver!=null)
		{
			context.unregisterReceiver(myBroadcastReciver);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		updateData();
	}
	
	private void updateData() {
		Handler handler = new Handler();
		// The 500 ms delay is applied on each resume. The status merge then runs again and the
		// list redraws; nothing happens if the adapter is not yet built.
		handler.postDelayed(new Runnable() {
	
			public void run() {
				if(zbTaskAdapter!=null && todayTasks!=null && context!=null)
				{
					List<ResponseAD> list=common.compare(context, todayTasks,"0");
					if (list != null && list.size() > 0) {
						for(ResponseAD res:todayTasks)
						{
							for(ResponseAD res2:list)
							{
								if(res.getAdid().equals(res2.getAdid()))
								{
									res.setSetupstatus(res2.getSetupstatus());
									break;
								}
							}
						}
					}
					zbTaskAdapter.notifyDataSetChanged();
				}
			}
		}, 500L);
	}
	
	private class MyBroadcastReciver extends BroadcastReceiver 
    {
		public void onReceive(Context context, Intent intent) { 
			String action = intent.getAction();
			Bundle bund = intent.getExtras();
            if (action.equals("com.zb.SDK.action.DOWNLOAD") && bund != null) 
            {
            	int msgwhat = bund.getInt("msgwhat");
				String packname = bund.getString("packname");
				String downurl = bund.getString("downurl");
				int downsize = bund.getInt("downsize");
				int filesize = bund.getInt("filesize");
				String error = bund.getString("error");
				
            	// Only broadcasts naming this app's package are handled. Matching walks the list's
            	// current child views, so rows not currently shown get no update.
            	if (adListView != null && packname.equals(common.getThisAppPackageName(context))) {
            		
					for(int i=0;i<adListView.getChildCount();i++)
		            {
						View listview = adListView.getChildAt(i);
						listview.setWillNotCacheDrawing(true);
                		ZBProgressBar mBar=(ZBProgressBar)common.getViewWithID(context, "zb_mBar", listview);

                		// A row qualifies only if its progress bar has a tag, and that tag is
                		// compared as a String with the broadcast url.
                		if(mBar!=null && mBar.getTag()!=null)
                        {
                        	String url = (String) mBar.getTag();
                        	if (url.equals(downurl)) {
                        		
								boolean isPause = mBar.isPause();
								// The broadcast is forwarded only when isPause() on the matched
								// bar returns true.
								if (isPause) {
									Message msg = new Message();
									// The row view itself travels in obj, so the handler updates
									// exactly the row that matched.
									msg.obj = listview;
									msg.what = msgwhat;
									msg.getData().putString("downurl", downurl);
									msg.getData().putInt("downsize", downsize);
									msg.getData().putInt("filesize", filesize);
									msg.getData().putString("error", error);
									mmHandler.sendMessage(msg);
								}
						
							}
						
                        }
                	}
                }
            }         
        }
    }
	
	/**
	 * Created at construction with the no-argument Handler, so it is bound to the looper of the
	 * constructing thread; both the receiver and setListView route UI work through it.
	 */
	private Handler mmHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg == null || msg.getData() == null || common==null)
				return;

			// The downloader and the four maps are static fields in CConstants, created lazily
			// here so the branches below can read them; they outlive this activity instance.
			if (CConstants.mMulThread == null) {
				CConstants.mMulThread = new apkDownload(context,
						3,false);
			}

			// downloadling pool
			if (CConstants.listThreadBeansActive == null) {
				CConstants.listThreadBeansActive = new HashMap<>();
			}

			// download request pool
			if (CConstants.listThreadBeansRequest == null) {
				CConstants.listThreadBeansRequest = new HashMap<>();
			}

			// timestamp pool
			if (CConstants.mTimestampMap == null) {
				CConstants.mTimestampMap = new HashMap<>();
			}

			// timer running task pool
			if (CConstants.ListTimeTaskBeanActive == null) {
				CConstants.ListTimeTaskBeanActive = new HashMap<>();
			}

			View listview=(View) msg.obj;
			if(listview==null)
				return;
			
			ZBProgressBar mBar = (ZBProgressBar) common.getViewWithID(context, "zb_mBar", listview);
			ZBDownBtn mDownBtn = (ZBDownBtn) common.getViewWithID(context, "zb_mDownBtn", listview);
			
			// Rows without both a progress bar and a download button are ignored.
			if(mBar==null || mDownBtn==null)
				return;
			
			String downurl = msg.getData().getString("downurl");
			int downsize = msg.getData().getInt("downsize");
			int filesize = msg.getData().getInt("filesize");
			String error = msg.getData().getString("error");

			// downloading progress
			if (msg.what == 1) {
				// With 300 of 1000 bytes, the first branch sets button status 1 and the bar to 300
				// of 1000. Once downsize reaches filesize, status 3 is set and the url leaves the
				// active and timestamp maps. If both are 0, neither branch runs.
				if (downsize < filesize) {
					if(mDownBtn!=null)
					{
						mDownBtn.setDownBtnStatus(1);
						mDownBtn.setProgress(downsize,filesize);
					}
					mBar.setMax(filesize);
					mBar.setProgress(downsize);
					mBar.setText_percent("");
					mBar.setText_percentSize("");
					mBar.setText_label("暂停");
				} else if (downsize >= filesize && downsize != 0) {

					if(mDownBtn!=null)
					{
						mDownBtn.setDownBtnStatus(3);
						mDownBtn.setProgress(downsize,filesize);
					}
					mBar.setMax(filesize);
					mBar.setProgress(downsize);
					mBar.setText_percent("");
					mBar.setText_percentSize("");
					mBar.setText_label("安装");

					// remove active thread
					if (CConstants.listThreadBeansActive != null) {
						CConstants.listThreadBeansActive.remove(downurl);
					}

					// remove timestamp
					if (CConstants.mTimestampMap != null) {
						CConstants.mTimestampMap.remove(downurl);
					}
				}
			// installed, can be opened
			} else if (msg.what == 2) {
				// This merge repeats the one in setListView so the adapter's rows reflect the new
				// install state before this row is redrawn.
				List<ResponseAD> list=common.compare(context, todayTasks,"0");
				if (list != null && list.size() > 0) {
					for(ResponseAD res:todayTasks)
					{
						for(ResponseAD res2:list)
						{
							if(res.getAdid().equals(res2.getAdid()))
							{
								res.setSetupstatus(res2.getSetupstatus());
								break;
							}
						}
					}
				}
				if(zbTaskAdapter!=null)
				{
					zbTaskAdapter.notifyDataSetChanged();
				}
				if(mDownBtn!=null)
				{
					mDownBtn.setProgress(downsize,filesize);
					mDownBtn.setDownBtnStatus(4);
				}
				mBar.setMax(filesize);
				mBar.setProgress(downsize);
				mBar.setText_percent("");
				mBar.setText_percentSize("");
				mBar.setText_label("打开");
			// installing
			} else if (msg.what == 3) {
				// Same merge and redraw as above, followed by button status 3 and the installing
				// label.
				List<ResponseAD> list=common.compare(context, todayTasks,"0");
				if (list != null && list.size() > 0) {
					for(ResponseAD res:todayTasks)
					{
						for(ResponseAD res2:list)
						{
							if(res.getAdid().equals(res2.getAdid()))
							{
								res.setSetupstatus(res2.getSetupstatus());
								break;
							}
						}
					}
				}
				if(zbTaskAdapter!=null)
				{
					zbTaskAdapter.notifyDataSetChanged();
				}
				if(mDownBtn!=null)
				{
					mDownBtn.setDownBtnStatus(3);
					mDownBtn.setProgress(downsize,filesize);
				}
				mBar.setMax(filesize);
				mBar.setProgress(downsize);
				mBar.setText_percent("");
				mBar.setText_percentSize("");
				mBar.setText_label("安装中");
			}
			// back to the install state
			else if (msg.what == -2) {
				// After the merge, the error text from the broadcast is shown and the row goes
				// back to button status 3 with the install label.
				List<ResponseAD> list=common.compare(context, todayTasks,"0");
				if (list != null && list.size() > 0) {
					for(ResponseAD res:todayTasks)
					{
						for(ResponseAD res2:list)
						{
							if(res.getAdid().equals(res2.getAdid()))
							{
								res.setSetupstatus(res2.getSetupstatus());
								break;
							}
						}
					}
				}
				if(zbTaskAdapter!=null)
				{
					zbTaskAdapter.notifyDataSetChanged();
				}
				Toast.makeText(context, error, Toast.LENGTH_LONG).show();
				if(mDownBtn!=null)
				{
					mDownBtn.setDownBtnStatus(3);
				}
				mBar.setText_percent("");
				mBar.setText_percentSize("");
				mBar.setText_label("安装");
				
			// waiting
			} else if (msg.what == -3) {
				// Waiting frees the url's active and timestamp entries but leaves its entry in the
				// request pool, which the retry below depends on.
				if(mDownBtn!=null)
				{
					mDownBtn.setDownBtnStatus(5);
				}
				mBar.setText_label("等待中");
				// remove active task
				if (CConstants.listThreadBeansActive != null) {
					CConstants.listThreadBeansActive.remove(downurl);
				}

				// remove timestamp
				if (CConstants.mTimestampMap != null) {
					CConstants.mTimestampMap.remove(downurl);
				}
			}
			// download failed
			else if (msg.what == -1 || msg.what == -4) {
				// Codes -1 and -4 both reset the row to zero progress with button status 2; only
				// -1 goes on to the retry step below.
				Toast.makeText(context, error, Toast.LENGTH_LONG).show();
				if(mDownBtn!=null)
				{
					mDownBtn.setDownBtnStatus(2);
					mDownBtn.setProgress(0L, 100L);
				}
				mBar.setMax(0);
				mBar.setProgress(0);
				mBar.setText_percent("");
				mBar.setText_percentSize("");
				mBar.setText_label("继续");

				// remove active thread
				if (CConstants.listThreadBeansActive != null) {
					CConstants.listThreadBeansActive.remove(downurl);
				}

				// remove timestamp
				if (CConstants.mTimestampMap != null) {
					CConstants.mTimestampMap.remove(downurl);
				}
			}

			// For -1 and -3, each stored download request whose url equals this one is re-posted
			// to the shared downloader, up to a per-url limit.
			if (msg.what == -1
					|| msg.what == -3) {
				// retry the stored download request for this url
				if (_dbAccesser != null) {
					ArrayList<ThreadBean> listBO = _dbAccesser
							.get_downrequest();
					if (listBO != null && listBO.size() > 0) {
						for (final ThreadBean bo : listBO) {
							if (bo.getDownurl().equals(downurl)) {

								if (msg.what == -3) {
									// A request re-posted after waiting is marked as not new.
									bo.setNewDown(false);
								}

								bo.setmActivity(context);
								SharedPreferences sp = context.getSharedPreferences("zb_userLogin",  MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();

								// The attempt counter is stored per url under a key built from its
								// MD5 hash and starts at 1. Each retry raises it, so values 1
								// through 20 each allow a retry, giving at most 20 retries. A
								// stored 21 stops them.
								int downnums = sp.getInt(
										"spf_downnums"
												+ MD5.getMD5(downurl), 1);

								if (downnums < 21) {
									downnums++;
									editor.putInt(
											"spf_downnums"
													+ MD5.getMD5(downurl),
											downnums).commit();
									Runnable mRunnable=new Runnable() {

										public void run() {
											if(CConstants.mMulThread!=null)
											{
												CConstants.mMulThread.postRequest(bo);
											}
										}
									};
									// The re-post runs on this handler 10 seconds later and is
									// skipped if the shared downloader has been cleared by then.
									postDelayed(mRunnable, 10000L);
								} else {
									// remove download request
									CConstants.listThreadBeansRequest.remove(bo.getDownurl());

									// update state
									
									mBar.setText_label("继续");
									if(mDownBtn!=null)
									{
										mDownBtn.setDownBtnStatus(2);
									}
								}
							}
						}
					} else {
						// With no stored requests at all, the row is shown in the resume state
						// with button status 2.
						mBar.setText_label("继续");
						if(mDownBtn!=null)
						{
							mDownBtn.setDownBtnStatus(2);
						}
					}
				}
			}
		}
	};	
	
}
