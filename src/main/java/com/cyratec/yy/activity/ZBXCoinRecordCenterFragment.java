/*
 * Shows a list of X-coin records loaded in the background, with loading, no-network and no-data
 * states. buildView inflates the layout by resource name through CCommon, finds the list, the
 * three status layouts and the three header labels, then shows the loading animation and submits a
 * fetch to the shared thread pool. The pool thread calls the subclass's getRecordData and hands a
 * success or failure code to myHandler, which moves the UI work onto the handler's looper thread.
 * On success setListView fills the list; on failure a network check picks which status layout to
 * show, and tapping that layout retries. The bean field is written on the pool thread and read
 * later on the handler's thread.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.cyratec.yy.adapter.ZBXCoinRecordAdapter;
import com.cyratec.yy.bean.MyZBBean;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.customView.ZBMyListView;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;

/**
 * Abstract base for an X-coin record list. Subclasses give the record type, the fetch and the
 * header labels. The Activity constructor builds the view and starts the first load; when the
 * system recreates the fragment without it, onCreateView does so. onCreateView returns that view.
 */
public abstract class ZBXCoinRecordCenterFragment extends Fragment {

	/**
	 * Message codes set by the fetch; the handler compares against the literal 0, so SUCCESS must
	 * stay 0.
	 */
	public final int GET_DATA_FROM_SERVICE_SUCCESS = 0;
	public final int GET_DATA_FROM_SERVICE_FAIL = 1;

	private View layoutView;

	private Activity context;

	/**
     * 记录列表listview
     */
	private ZBMyListView adListView;
	/**
	 * Set by each fetch on a pool thread and read by setListView on the handler's thread.
	 */
	private MyZBBean bean;
    /**
     * 记录列表的adapter
     */
	private ZBXCoinRecordAdapter zbAdAdapter;
	/**
     * 其他需要用到的类或者数据
     */
	private CCommon common = new CCommon();
    /**
     * Never changed here, so every fetch passes 1 to getRecordData.
     */
    private int recordType = 1;

	/**
     * 无网络提示布局
     */
	private LinearLayout nonetLayout;
	/**
     * 无数据提示布局
     */
	private LinearLayout nodataLayout;
	/**
     * 加载时提示布局
     */
	private LinearLayout loadingLayout;

    private TextView headRank;
    private TextView headName;
    private TextView headXcoin;

	/**
	 * Leaves layoutView null so that onCreateView builds the view when the system recreates the
	 * fragment.
	 */
	public ZBXCoinRecordCenterFragment() {}

    /**
     * Builds the view and starts the fetch at construction time, before the fragment is attached.
     */
    public ZBXCoinRecordCenterFragment(Activity context) {
        buildView(context);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only null after the no-arg constructor; getActivity then supplies the host as context.
		if (layoutView == null) {
			buildView(getActivity());
		}
		return layoutView;
	}

    /**
     * Order matters: context must be set before any lookup, findView must run before init because
     * init uses the status layouts, and the listeners are added last.
     */
    private void buildView(Activity context) {
        this.context = context;
        layoutView = common.getViewWithLayout(context, "zb_xcoin_record_center_frag");
        findView();
        init();
        setOnclickListener();
    }


    /**
     * Passed to ZBXCoinRecordAdapter as its type argument.
     */
    protected abstract int getRecordFragType();
    /**
     * Runs on a pool thread, not the UI thread; returning null or a bean whose code is not "0"
     * counts as failure.
     */
    protected abstract MyZBBean getRecordData(Activity context, int recordType);
    /**
     * findView passes the rank, name and X-coin labels in that order, whatever the parameter names
     * say. It can run from this class's constructor, before subclass fields are set.
     */
    protected abstract void setHeadTitle(TextView headTitle, TextView headTime, TextView headXcoin);

	/**
	 * 用ID初始化View
	 */
	private void findView() {
        // When Change.type is 1 the header row is hidden, but its labels are still looked up and
        // filled below.
        if(Change.type == 1) {
            common.getViewWithID(context, "zb_head_title_layout", layoutView).
                    setVisibility(View.GONE);
        }
		adListView = (ZBMyListView) common.getViewWithID(context, "zb_ad_listview", layoutView);
		// Returning false leaves every touch to the list's own handling.
		adListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		loadingLayout = (LinearLayout) common.getViewWithID(context, "zb_loading_view", layoutView);
		nonetLayout = (LinearLayout) common.getViewWithID(context, "zb_no_net_view", layoutView);
		nodataLayout = (LinearLayout) common.getViewWithID(context, "zb_no_data_view", layoutView);
        headRank = (TextView)common.getViewWithID(context, "zb_rank", layoutView);
        headName = (TextView)common.getViewWithID(context, "zb_name", layoutView);
        headXcoin = (TextView)common.getViewWithID(context, "zb_xcoin", layoutView);
        setHeadTitle(headRank, headName, headXcoin);
	}

	/**
	 * 从网络获取数据，先显示一个加载动画提示用户加载
	 */
	private void init() {
		// Loading shows and both error layouts hide before each fetch, so only one state is
		// visible.
		loadingLayout.setVisibility(View.VISIBLE);
		ImageView loadingImageView = (ImageView) common.getViewWithID(context, "zb_loading_imageview", layoutView);
		int id = common.getResidWithAnim(context, "zb_loading_animation");
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, id);
		loadingImageView.startAnimation(hyperspaceJumpAnimation);
		nonetLayout.setVisibility(View.GONE);
		nodataLayout.setVisibility(View.GONE);
		getEarnXcoinFromService();
	}

	private void setOnclickListener() {
		// A tap on the no-data layout retries at once, without a network check.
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
						// 判断是否联网
						if (common.checkNetworkInfo(context).equals("_NO_NETWORK")) {
							if (Build.VERSION.SDK_INT > 10) {
								startActivity(new Intent(
										android.provider.Settings.ACTION_SETTINGS));
							} else {
								startActivity(new Intent(
										android.provider.Settings.ACTION_WIRELESS_SETTINGS));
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

	/**
	 * 从服务器端获取数据
	 */
	private void getEarnXcoinFromService() {
		// The Thread is only used as a Runnable: the pool runs its run method on a pool thread and
		// never starts it as its own thread.
		CVar.getInstance().threadPool.submit(new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				bean = getRecordData(context, recordType);
				if (bean != null) {
					// Only a code of exactly "0" counts as success.
					if (bean.getCode().equals("0")) {
						msg.what = GET_DATA_FROM_SERVICE_SUCCESS;
					}else {
						msg.what = GET_DATA_FROM_SERVICE_FAIL;
					}
				}else {
					msg.what = GET_DATA_FROM_SERVICE_FAIL;
				}
				// Calls handleMessage directly, so the override runs on this pool thread; its post
				// is what moves the UI work onto the handler's looper.
				myHandler.handleMessage(msg);
			}
		});
	}

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the fragment.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					if (msg.what == 0) {
						loadingLayout.setVisibility(View.GONE);
						setListView();
					} else {
						loadingLayout.setVisibility(View.GONE);
						// A failure with no network shows the no-network layout. Any other
						// failure, including a non-"0" server code, shows the no-data layout.
						if(common.checkNetworkInfo(context).equals("_NO_NETWORK")) {
							nonetLayout.setVisibility(View.VISIBLE);
							nodataLayout.setVisibility(View.GONE);
						}else {
							nonetLayout.setVisibility(View.GONE);
							nodataLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
	};

	/**
	 * 设置listview数据
	 */
	private void setListView() {
		// With a null or empty record list nothing more happens: loading is already hidden and
		// neither error layout is shown.
		if (null != bean.getRecordBeans() && bean.getRecordBeans().size() > 0) {
			// setListView already runs on the handler's thread, so this post only defers the
			// adapter swap by one more message.
			myHandler.post(new Runnable() {
				@Override
				public void run() {
					// A new adapter is built on each successful load, replacing the previous one.
					zbAdAdapter = new ZBXCoinRecordAdapter(bean.getRecordBeans(), context, getRecordFragType());
					adListView.setAdapter(zbAdAdapter);
					zbAdAdapter.notifyDataSetChanged();
				}
			});
		}
	}
}
