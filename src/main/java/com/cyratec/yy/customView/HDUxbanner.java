/*
 * Shows a horizontally scrolling row of app icons for a list of ads, kept in a local database and
 * refreshed from a remote service. Construction creates the shared download and tracking maps in
 * CConstants if they are missing, inflates the layout, then loads the cached list synchronously
 * and, 50 ms later, fetches a fresh list on a worker thread. Both loads report through ppHandler
 * with message codes (22/-22 for the database, 11/-11 for the network), and the handler rebuilds
 * the row through setData on the handler's thread. Tapping an icon opens its details and posts a
 * click record; tapping "change" fetches again; swipes page by four icons.
 */
package com.cyratec.yy.customView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.impl.apkDownload;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.util.CCheckForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HDUxbanner extends RelativeLayout
{
	private Context context;
	private HorizontalScrollView bannerScroll;
	private LinearLayout banner;
	private ProgressBar loading;
	private TextView change;

	/**
	 * Last value passed to setData: true hides the row and the "change" label.
	 */
	private boolean nodate = false;
	private CBean bean;

	// 从数据库中获取数据的标识。
	private int isFromDB_Havedata = 0;

	private DBAccesser _dbAccesser;// 数据库操作对象

	private CCommon common = new CCommon();
	private String menuid = "0";// 用来做广告排重和记录菜单ID。

	/**
	 * Static, so this swipe state and focusItem are shared by every banner instance, not kept per
	 * view.
	 */
	private static float mX;
	private static boolean isFirstTouch = true;
	
	/**
	 * Index of the first icon to scroll to; moves in steps of 4 and is reset to 0 whenever the row
	 * is rebuilt.
	 */
	private static int focusItem=0;
	
	/**
	 * Recomputed on each swipe release as the row width divided by its child count; 80 is only the
	 * starting value.
	 */
	private int itemWidth =80;
	
	/**
	 * Single digit sent with the list request and used to build the click type; stays "0" unless
	 * set from the content description or setIndex.
	 */
	private String index ="0";
	
	/**
	 * Constructor for code-created views: no attributes are read, so index stays "0".
	 */
	public HDUxbanner(Context context) {
		super(context);
		this.context = context;
		_dbAccesser = new DBAccesser(context);

		// 下载用的线程队列.
		if (CConstants.mMulThread == null) {
			CConstants.mMulThread = new apkDownload(context,
					3, false);
		}

		// 记录所有线程对象.
		if (CConstants.listThreadBeansActive == null) {
			CConstants.listThreadBeansActive = new HashMap<>();
		}

		if (CConstants.listThreadBeansRequest == null) {
			CConstants.listThreadBeansRequest = new HashMap<>();
		}

		// 记录下载时间.
		if (CConstants.mTimestampMap == null) {
			CConstants.mTimestampMap = new HashMap<>();
		}
		
		if(CConstants.imageSR_uxBannerLogo==null){
			CConstants.imageSR_uxBannerLogo = new HashMap<>();
		}

		
		// Must run last: it starts the database load, which needs _dbAccesser, and the fetch,
		// which needs the maps above.
		initView(context);
	}
	
	
	
	public HDUxbanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// The XML content description carries the banner index; checkIndex then reduces it to one
		// digit.
		this.index = (String) this.getContentDescription();
		checkIndex();
		common.printLog("HDUxbanner", "w", "banner index==="+index);

		_dbAccesser = new DBAccesser(context);

		// 下载用的线程队列.
		if (CConstants.mMulThread == null) {
			CConstants.mMulThread = new apkDownload(context,
					3, false);
		}

		// 记录所有线程对象.
		if (CConstants.listThreadBeansActive == null) {
			CConstants.listThreadBeansActive = new HashMap<>();
		}

		if (CConstants.listThreadBeansRequest == null) {
			CConstants.listThreadBeansRequest = new HashMap<>();
		}

		// 记录下载时间.
		if (CConstants.mTimestampMap == null) {
			CConstants.mTimestampMap = new HashMap<>();
		}
		
		if(CConstants.imageSR_uxBannerLogo==null){
			CConstants.imageSR_uxBannerLogo = new HashMap<>();
		}
		
		
		initView(context);
		
	}
	
	/**
	 * Keeps the last decimal digit of index: "27" gives 7. A negative value such as "-13" gives
	 * -3, fails the range test and becomes "0"; a null or non-numeric value throws, leaves temp at
	 * 0 and also yields "0".
	 */
	private void checkIndex(){
		long temp =0;
		try {
			temp =  Long.parseLong(index)	%10;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		if (temp >= 0&&temp <10) {
			index=String.valueOf(temp);
		}else{
			index="0";
		}
	}
	
	/**
	 * Stores the value as given, without the one-digit reduction that checkIndex applies; later
	 * fetches and click records use it.
	 */
	public void setIndex(int i){
		this.index = String.valueOf(i);
	}

	private void initView(Context context) {
		// 绑定布局
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Attaching to this makes the inflated views children of the banner, so the lookups below
		// search this view.
		layoutInflater.inflate(
				common.getResidWithLayout(context, "zb_uxbanner"), this,
				true);

		CCommon common = new CCommon();

		banner = (LinearLayout) common
				.getViewWithID(context, "banner", this);
		bannerScroll = (HorizontalScrollView) common.getViewWithID(context, "banner_scroll", this);
		bannerScroll.setSmoothScrollingEnabled(false);// 关闭HorizontalScrollView默认的过渡动画
		
		loading = (ProgressBar) common.getViewWithID(context, "loading", this);
		change = (TextView) common.getViewWithID(context, "change", this);
		
		// Shows the spinner and hides the label, then reloads on a worker thread; the result comes
		// back through ppHandler, which hides the spinner again.
		change.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loading.setVisibility(View.VISIBLE);
				change.setVisibility(View.INVISIBLE);
				
				new Thread() {
					public void run() {
						getUxbannerList();
					}
				}.start();
				
			}
		});
		
		// Paging is done by hand: on release the row jumps by four icons in the swipe direction
		// instead of following the finger.
		bannerScroll.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false with no data lets the scroll view handle the touch itself.
				if(bean==null ||bean.getAdList()==null ||bean.getAdList().size()==0)
					return false;
				
				int beanItemSize = banner.getChildCount();
								
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// Only the first MOVE of a gesture records the start X; isFirstTouch is
					// cleared here and set again on release.
					if(HDUxbanner.isFirstTouch){
						HDUxbanner.mX =event.getX();
						HDUxbanner.isFirstTouch =false;
					}
					break;
				case MotionEvent.ACTION_UP:
					// Example: 10 icons in an 800 px row give itemWidth 80.
					itemWidth = banner.getWidth()/beanItemSize;
					HDUxbanner.isFirstTouch =true;
					
					// 按滑动方向每次翻4个
					if(HDUxbanner.mX>event.getX()){
						HDUxbanner.focusItem=HDUxbanner.focusItem+4;
					}else{
						HDUxbanner.focusItem=HDUxbanner.focusItem-4;
					}
					
					// Clamps to the last full page: with 10 icons and focusItem 4, a left swipe
					// gives 8, which is capped to 6, so the scroll goes to 6*80 = 480 px.
					if (HDUxbanner.focusItem <0) {
						HDUxbanner.focusItem=0;
					}else if (HDUxbanner.focusItem >= beanItemSize-4) {
						HDUxbanner.focusItem = beanItemSize-4;
					}
					
					bannerScroll.smoothScrollTo(HDUxbanner.focusItem*itemWidth, 0);
					
					return true;//消耗掉动作
					
				default:
					HDUxbanner.isFirstTouch =true;
					break;
				}
				return false;
			}
		});

		// 初始化
		setView();

	}
		
	
	/**
	 * getView方法 参数：data
	 */
	private View getView(ResponseAD data) {
		// Builds one icon cell: the name is filled at once, the icon shows a default image until
		// the loader finishes.
		final MyView myView = new MyView();
		HDUxbannerLinearLayout hdLinearLayout = new HDUxbannerLinearLayout();

		// 得到root
		View view = hdLinearLayout.initView((Activity) context);

		// 得到控件实例
		myView.appicon = hdLinearLayout.getAppicon();
		myView.appname = hdLinearLayout.getAppname();

		// 设置值
		myView.appname.setText(data.getAppname());
		
		// The cast below needs the banner's context to be an Activity.
		final String imageUrl = data.getAppicon();
		final ImageView imageView = myView.appicon;
		
		// Tags the image view with the URL it is meant to show.
		imageView.setTag(imageUrl);
		
		imageView.setImageResource(common.getResidWithDrawable(context,"zb_appicon"));// 设置默认图
		
		ImageLoader.getInstance().displayImage(imageUrl, imageView,new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Replaces the loaded bitmap with a rounded-corner copy (radius 13); on failure or
				// cancel the default icon stays.
				imageView.setImageBitmap(common.toRoundCorner(
						loadedImage, 13));
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		 
		return view;
	}	
	
	/**
	 * Holds the two widgets of one cell while it is filled in.
	 */
	private class MyView {                                       
		private ImageView appicon;
		private TextView appname;
	}
	
	/**
	 * Runs on the handler's thread and rebuilds the row from bean.
	 */
	private void  setData(boolean isNoData){
		loading.setVisibility(View.GONE);
		change.setVisibility(View.VISIBLE);
		
		if(isNoData){
			banner.setVisibility(View.GONE);
			change.setVisibility(View.GONE);
		}else{
			
			banner.setVisibility(View.VISIBLE);
			change.setVisibility(View.VISIBLE);
			
			banner.removeAllViews();
			
			// Shows at most showsize icons: 12 ads with showsize 8 give 8 cells.
			int item =bean.getAdList().size();
			
			if(item>((int)bean.getShowsize())){
				item =(int)bean.getShowsize();
			}
			
			for(int i=0;i<item;i++){
			
				final View view = getView((ResponseAD) bean.getAdList().get(i));
				// The click handler reads the ad back from this tag, so the tag must stay the
				// ResponseAD.
				view.setTag(bean.getAdList().get(i));//后续点击用！
				// Creates the shared maps again if they are null before the detail screen and
				// download code use them.
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 下载用的线程队列.
						if (CConstants.mMulThread == null) {
							CConstants.mMulThread = new apkDownload(context,
									3, false);
						}

						// 记录所有线程对象.
						if (CConstants.listThreadBeansActive == null) {
							CConstants.listThreadBeansActive = new HashMap<>();
						}

						if (CConstants.listThreadBeansRequest == null) {
							CConstants.listThreadBeansRequest = new HashMap<>();
						}

						// 记录下载时间.
						if (CConstants.mTimestampMap == null) {
							CConstants.mTimestampMap = new HashMap<>();
						}
						
						if(CConstants.imageSR_uxBannerLogo==null){
							CConstants.imageSR_uxBannerLogo = new HashMap<>();
						}

						final ResponseAD adBean = (ResponseAD) v.getTag();
						
						//打开详情
						common.gotoADDetail(context, adBean,common.buildBannerType("2000", index));

						//统计数据
						final List<RequestAD> questList = new ArrayList<RequestAD>();
						RequestAD reqAD = new RequestAD();
						// Type is built from "2000" and this banner's index, the same value passed
						// to the detail screen above.
						reqAD.setClicktype(common.buildBannerType("2000", index));

						reqAD.setClickstatus("0");// 成功

						reqAD.setReqid(adBean.getReqid());

						reqAD.setAdid(adBean.getAdid());
						
						reqAD.setMenuid(adBean.getMenuId());
						
						questList.add(reqAD);

						// The click record is sent on a worker thread so the network call does not
						// block the handler's thread.
						new Thread() {
							public void run() {
								common.sendClickAD(context, questList);// 提交点击统计。
								questList.clear();// 发送完之后clear 掉 。
							}
						}.start();	
					}
				});
				
				banner.addView(view);
			}
			
			//定位操作需要重置
			focusItem =0;
			// The old scroll offset may point past the rebuilt row, so the view returns to the
			// start.
			bannerScroll.smoothScrollTo(0, 0);
		}
		
	}
	
	

	/**
	 * 图标显示界面初始化
	 */
	private void setView() {
		
		//初始化菜单内容。先从数据库读取，再从后台刷新。
		
		getUxbannerListFromDB();

		// The database message was queued before this delayed task, so it is handled first and
		// isFromDB_Havedata is set before any network result arrives.
		ppHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				new Thread() {
					public void run() {
						getUxbannerList();
					}
				}.start();
			}
		}, 50);
	}

	/**
	 * 获得界面菜单列表、初始化数据
	 */
	private void getUxbannerListFromDB() {
		// Runs on the constructing thread; only the message is handed to the handler.
		Message msg = new Message();
		bean = new CBean();

		// 从数据库读取数据
		bean = _dbAccesser.get_uxbanner_list();

		bean.setCode("0");
		bean.setMsg("成功");

		if (bean != null) {
			if (bean.getAdList() == null
					|| bean.getAdList().size() == 0) {
				bean.setCode("101003");
				bean.setMsg("无列表数据记录");
			}
		}

		// 22 means a non-empty cached list is shown; -22 only records that the cache was empty.
		if (bean.getCode().equals("0")
				|| bean.getCode().equals("200")
				|| bean.getCode().equals("300")) {
			msg.what = 22;
		} else {
			msg.what = -22;
		}
		ppHandler.sendMessage(msg);
	}

	/**
	 * 
	 * 从后台获取列表，并通知UI更新进度按钮状态.
	 */
	private void getUxbannerList() {
		// Runs on a worker thread and replaces bean, which setData later reads on the handler's
		// thread.
		Message msg = new Message();
		CRemoteService crs = new CRemoteService(context);

		try {
			// The one-digit index is sent with the request.
			bean = crs.getUxbannerList(context,index);

			if (bean != null) {
				if (bean.getCode().equals("0")) {
					// Only code "0" counts as success; the list is then filtered and stored before
					// the UI is told.
					msg.what = 11;

					List<ResponseAD> list = new ArrayList<ResponseAD>();

					// 排重逻辑处理。

					list = common.compare(context, bean.getAdList(), menuid);

					List<ResponseAD> listSave = new ArrayList<ResponseAD>();

					List<ResponseAD> listNeed = new ArrayList<ResponseAD>();

					// Counts only kept ads; the loop stops once showsize of them are collected, so
					// later ads are never checked.
					int i = 0;

					// 条件：状态不属于已安装、安装中、已下载等状态的才展示
					for (ResponseAD adBean : list) {
						if (!"3".equals(String
								.valueOf(adBean.getSetupstatus()))
								&&

								!"22"
										.equals(String.valueOf(adBean
												.getSetupstatus()))
								&&

								!"2"
										.equals(String.valueOf(adBean
												.getSetupstatus()))
								&&

								!"4".equals(String
										.valueOf(adBean.getSetupstatus()))) {

							listNeed.add(adBean);
						
							i = i + 1;
							
							if (i >= bean.getShowsize()) {
								break;
							}

						}

						if ("3".equals(String
								.valueOf(adBean.getSetupstatus()))) {
							listSave.add(adBean);
						}
					}

					// The filtered list replaces the server list, so both the database and setData
					// see only kept ads.
					bean.setAdList(listNeed);

					// 开始保存数据列表，如果行重则删除对应的菜单行重数据。在保存列表数据。
					
					_dbAccesser.deleteAndSave_uxbanner_item(bean, menuid);

					// 首先处理后续展示
					if (listNeed != null) {
						if (listNeed.size() > 0) {
							StringBuffer _parameter = new StringBuffer(100);
							boolean isFirst = true;
							for (ResponseAD vo : listNeed) {
								if (isFirst) {
									_parameter.append(vo.getAdid());// 例如：1111
								} else {
									_parameter.append(";" + vo.getAdid());// 例如：;2222
								}
								isFirst = false;
							}
						}
					}

				} else if (bean.getCode().equals(
						"101001")
						|| bean.getCode().equals(
								"201001")) {
					// For these two codes the code itself is passed in arg1, parsed only when
					// CCheckForm finds it present.
					msg.what = -11;
					if (CCheckForm.isExistString(bean.getCode())) {
						msg.arg1 = Integer.parseInt(bean.getCode());
					}

				} else {
					msg.what = -11;
				}
			} else {
				msg.what = -11;
			}

			ppHandler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including in parsing or saving, is reported like an empty result.
			ppHandler.sendEmptyMessage(-11);
		}
	}

	/**
	 * Created with no Looper argument, so it runs on the thread that built the banner; being a
	 * field initializer, it exists before initView calls setView.
	 */
	private Handler ppHandler = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.what == 11) {
				
				nodate=false;
				
				setData(nodate);
				
			} else if (msg.what == -11) {// 没有列表数据

				// With no cached data a failed fetch hides the row; otherwise the cached icons
				// stay and only the spinner is removed.
				if (isFromDB_Havedata == 0) {// 查看数据库是否有数据。

					nodate=true;
					//显示无 记录。
					setData(nodate);
					
				} else {// 如果有数据则不用显示！
					loading.setVisibility(View.GONE);
					change.setVisibility(View.VISIBLE);
				}

			} else if (msg.what == 22) {

				isFromDB_Havedata = 1;
				nodate=false;
				
				setData(nodate);
				
			} else if(msg.what==-22){
				// Leaves the UI alone; the spinner stays until the network result arrives.
				isFromDB_Havedata = 0;
			}
		}
	};
}
