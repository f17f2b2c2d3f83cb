/*
 * Implements the shared body of a record list page: three range buttons, a list, and loading,
 * no-network and no-data panels, with the data source, adapter type and header labels left to
 * subclasses. Building the view, from the constructor or from onCreateView, finds the views, shows
 * the loading panel and starts a fetch. Each fetch runs getRecordData on the shared thread pool,
 * then hands a Message to myHandler, which posts the UI work back to the handler's thread. A reply
 * with code "0" fills the list; any other result shows the no-network or no-data panel, and
 * tapping either panel or a range button fetches again.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyratec.yy.adapter.ZBRecordTaskAdapter;
import com.cyratec.yy.bean.MyZBBean;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.customView.ZBMyListView;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;

public abstract class ZBRecordCenterFragment extends Fragment {

	public final int GET_DATA_FROM_SERVICE_SUCCESS = 0;
	public final int GET_DATA_FROM_SERVICE_FAIL = 1;

	private CCommon common = new CCommon();	

	/**
	 * Range code sent with each request; the pool task reads it when it runs, not when it is
	 * submitted.
	 */
	private int recordType = ZBRecordCenter.RECORD_TYPE_TODAY;

	private Activity context;
	private View layoutView;
	/**
	 * The no-arg Handler binds to the looper of the thread that creates the fragment.
	 * handleMessage is called directly from the pool thread, so it posts its work through the
	 * handler instead of touching views itself.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					if (msg.what == GET_DATA_FROM_SERVICE_SUCCESS) {
						loadingLayout.setVisibility(View.GONE);
						bean = (MyZBBean) msg.obj;
						setListView();
					} else {
						loadingLayout.setVisibility(View.GONE);
						String info = common
								.checkNetworkInfo(ZBRecordCenterFragment.this.context);
						// Only the "_NO_NETWORK" result from checkNetworkInfo shows the no-network
						// panel; any other failure, such as a null reply or a code other than "0",
						// shows the no-data panel.
						if (info.equals("_NO_NETWORK")) {
							nonetLayout.setVisibility(View.VISIBLE);
							nodataLayout.setVisibility(View.GONE);
						} else {
							nonetLayout.setVisibility(View.GONE);
							nodataLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
	};

	private LinearLayout nonetLayout;
	private LinearLayout nodataLayout;
	private LinearLayout loadingLayout;
	private ZBMyListView adListView;
	private TextView headTitle;
	private TextView headTime;
	private TextView headXcoin;
	private TextView headInviteeXcoin;
	private TextView todayRecord;
	private TextView weeklyRecord;
	private TextView monthRecord;
	private ZBRecordTaskAdapter zbAdAdapter;
	private MyZBBean bean;

	public ZBRecordCenterFragment() {
		super();
	}

	/**
	 * Inflates the layout, finds views and starts the first load before the fragment is attached.
	 * When the no-arg constructor is used, onCreateView does this instead. setHeadTitle runs here, so overrides must
	 * not rely on subclass fields.
	 */
	public ZBRecordCenterFragment(Activity context) {
		super();
		buildView(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Returns the view built in the constructor, or builds it here once, the same instance on every call.
	    if (layoutView == null) {
	        buildView(getActivity());
	    }
	    return layoutView;
	}

	private void buildView(Activity context) {
		this.context = context;
		layoutView = common.getViewWithLayout(context, "zb_record_center_frag");
		findView();
		init();
		setOnclickListener();
	}

	private void findView() {
		// When Change.type is 1, the header title row is hidden.
		if (Change.type == 1) {
			common.getViewWithID(context, "zb_head_title_layout", layoutView).setVisibility(View.GONE);
		}

		adListView = (ZBMyListView) common.getViewWithID(context, "zb_ad_listview", layoutView);

		// Returning false leaves the touch unconsumed, so the list still scrolls and handles its
		// own clicks.
		adListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		loadingLayout = (LinearLayout) common.getViewWithID(context, "zb_loading_view", layoutView);

		nonetLayout = (LinearLayout) common.getViewWithID(context, "zb_no_net_view", layoutView);

		nodataLayout = (LinearLayout) common.getViewWithID(context, "zb_no_data_view", layoutView);

		todayRecord = (TextView) common.getViewWithID(context, "today", layoutView);
		todayRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each range button follows the same steps: store the range, swap to the loading
				// panel, fetch, then recolor the buttons; the fetch reads recordType, so it must
				// be set first.
				recordType = ZBRecordCenter.RECORD_TYPE_TODAY;
				loadingLayout.setVisibility(View.VISIBLE);
				nonetLayout.setVisibility(View.GONE);
				nodataLayout.setVisibility(View.GONE);
				getEarnXcoinFromService();
				setRecordTypeBtnStatus();
			}
		});

		weeklyRecord = (TextView) common.getViewWithID(context, "weekly", layoutView);
		weeklyRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				recordType = ZBRecordCenter.RECORD_TYPE_WEEKLY;
				loadingLayout.setVisibility(View.VISIBLE);
				nonetLayout.setVisibility(View.GONE);
				nodataLayout.setVisibility(View.GONE);
				getEarnXcoinFromService();
				setRecordTypeBtnStatus();
			}
		});

		monthRecord = (TextView) common.getViewWithID(context, "month", layoutView);
		monthRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				recordType = ZBRecordCenter.RECORD_TYPE_3MONTH;
				loadingLayout.setVisibility(View.VISIBLE);
				nonetLayout.setVisibility(View.GONE);
				nodataLayout.setVisibility(View.GONE);
				getEarnXcoinFromService();
				setRecordTypeBtnStatus();
			}
		});
		// Paints the starting range, today, before any data arrives.
		setRecordTypeBtnStatus();

		headTitle = (TextView) common.getViewWithID(context, "zb_title", layoutView);
		headTime = (TextView) common.getViewWithID(context, "zb_time", layoutView);
		headXcoin = (TextView) common.getViewWithID(context, "zb_xcoin", layoutView);
		headInviteeXcoin = (TextView) common.getViewWithID(context, "zb_invitee_xcoin", layoutView);
		setHeadTitle(headTitle, headTime, headXcoin, headInviteeXcoin);
	}

	private void setRecordTypeBtnStatus() {
		todayRecord.setTextColor(context.getResources().getColor(
				common.getResidWithColor(context, "zb_task_grey")));
		todayRecord.setBackgroundColor(context.getResources().getColor(
				common.getResidWithColor(context, "zb_task_tab_bg")));
		weeklyRecord.setTextColor(context.getResources().getColor(
				common.getResidWithColor(context, "zb_task_grey")));
		weeklyRecord.setBackgroundColor(context.getResources().getColor(
				common.getResidWithColor(context, "zb_task_tab_bg")));
		monthRecord.setTextColor(context.getResources().getColor(
				common.getResidWithColor(context, "zb_task_grey")));
		monthRecord.setBackgroundColor(context.getResources().getColor(
				common.getResidWithColor(context, "zb_task_tab_bg")));
		// All three buttons were first reset to grey on the plain background, so only the matching
		// case gets highlighted; a recordType outside 1 to 3 leaves all three grey. Example:
		// recordType 3 turns monthRecord blue on the choose background.
		switch (recordType) {
		case ZBRecordCenter.RECORD_TYPE_TODAY:
			todayRecord.setTextColor(context.getResources().getColor(
					common.getResidWithColor(context, "zb_task_blue")));
			todayRecord.setBackgroundColor(context.getResources().getColor(
					common.getResidWithColor(context, "zb_task_tab_bg_choose")));
			break;
		case ZBRecordCenter.RECORD_TYPE_WEEKLY:
			weeklyRecord.setTextColor(context.getResources().getColor(
					common.getResidWithColor(context, "zb_task_blue")));
			weeklyRecord.setBackgroundColor(context.getResources()
					.getColor(common.getResidWithColor(context, "zb_task_tab_bg_choose")));
			break;
		case ZBRecordCenter.RECORD_TYPE_3MONTH:
			monthRecord.setTextColor(context.getResources().getColor(
					common.getResidWithColor(context, "zb_task_blue")));
			monthRecord.setBackgroundColor(context.getResources()
					.getColor(common.getResidWithColor(context, "zb_task_tab_bg_choose")));
			break;
		}
	}

	private void init() {
		// findView must already have run, because this uses the panels it found; the loading panel
		// stays up until myHandler reports a result.
		loadingLayout.setVisibility(View.VISIBLE);
		ImageView loadingImageView = (ImageView)common.getViewWithID(context, "zb_loading_imageview", layoutView);
		int loadingAnimId = common.getResidWithAnim(this.context, "zb_loading_animation");
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this.context, loadingAnimId);			
		loadingImageView.startAnimation(hyperspaceJumpAnimation);

		nonetLayout.setVisibility(View.GONE);
		nodataLayout.setVisibility(View.GONE);
		getEarnXcoinFromService();
	}

	private void setOnclickListener() {
		nodataLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingLayout.setVisibility(View.VISIBLE);
				nonetLayout.setVisibility(View.GONE);
				nodataLayout.setVisibility(View.GONE);

				getEarnXcoinFromService();
			}
		});

		nonetLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String info = common.checkNetworkInfo(context);
				if (info.equals("_NO_NETWORK")) {
					// Above API level 10 the general settings screen opens, otherwise the wireless
					// settings screen; if the network is back, the tap retries the fetch instead.
					if (Build.VERSION.SDK_INT > 10) {
						startActivity(new Intent(Settings.ACTION_SETTINGS));
					} else {
						startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
					}
				} else {
					loadingLayout.setVisibility(View.VISIBLE);
					nonetLayout.setVisibility(View.GONE);
					nodataLayout.setVisibility(View.GONE);
					getEarnXcoinFromService();
				}
			}
		});
	}

	private void getEarnXcoinFromService() {
		// The Thread is used only as a Runnable: the pool calls its run on a worker thread, and
		// the Thread itself is never started.
		CVar.getInstance().threadPool.submit(new Thread() {
			public void run() {
				Message msg = new Message();
				MyZBBean data = getRecordData(context, recordType);
				// Success needs a non-null reply whose code is "0"; the bean travels to the
				// handler in msg.obj.
				if (data != null
						&& data.getCode().equals("0")) {
					msg.what = GET_DATA_FROM_SERVICE_SUCCESS;
					msg.obj = data;
				} else {
					msg.what = GET_DATA_FROM_SERVICE_FAIL;
				}
				myHandler.handleMessage(msg);
			}
		});
	}

	private void setListView() {		
		// A null or empty list clears the rows of the previous range.
		if (bean.getRecordBeans() != null
				&& bean.getRecordBeans().size() > 0) {
			// setListView already runs on the handler's thread; this posts again, so the adapter
			// is created on a later turn of the same queue.
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					// Each result gets a new adapter, built from the bean's rows and the
					// subclass's getRecordFragType value.
					zbAdAdapter = new ZBRecordTaskAdapter(bean.getRecordBeans(),
							context, getRecordFragType());
					adListView.setAdapter(zbAdAdapter);

					zbAdAdapter.notifyDataSetChanged();
				}
			});
		} else {
			adListView.setAdapter(null);
		}
	}

	/**
	 * Value handed to ZBRecordTaskAdapter with every new list, for example 2 from the exchange
	 * page.
	 */
	protected abstract int getRecordFragType();

	/**
	 * Called on a pool worker thread with the current range code; returning null counts as a
	 * failure.
	 */
	protected abstract MyZBBean getRecordData(Activity context, int recordType);

	/**
	 * Receives the four header labels of the list; the exchange page, for instance, relabels three
	 * of them and hides the fourth.
	 */
	protected abstract void setHeadTitle(TextView headTitle, TextView headTime,
			TextView headXcoin, TextView headInviteeXcoin);
}
