package com.cyratec.yy.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.yy.activity.ZBMainActivity;
import com.cyratec.yy.bean.GoodsBean;
import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.callback.ChangeBean;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.RequestDown;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.impl.apkDownload;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.customView.ZBButton;
import com.cyratec.yy.customView.ZBDownBtn;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;
import com.cyratec.yy.util.CDateTime;
import com.cyratec.yy.util.FileCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The instance state belongs to one item, but the download maps and mMulThread in CConstants are
 * static and shared by every listener, keyed by applink.
 */
public class HDPBarClickListener implements View.OnClickListener {

	private static final long SHOW_DIALOG_PERIOD = 600L;
	private static long lastShowDialogTime = 0L;
	private ZBProgressBar mBar;
	private ZBDownBtn mDownBtn;
	private ZBButton btDown;
	private Context context;
	private ResponseAD ad;
	/**
	 * Byte counts taken from the ad in init and replaced by the in-flight request's counts when
	 * both of those are non-zero.
	 */
	private int filesize;
	private int downloadsize;
	private clickPBarListener mClickPBarListener;
	private clickPBarListener mClickPBarListener2;
	private String fromView;
	private String clicktype;
	private Timer timer;
	public static Dialog dialog = null;
	private CCommon common = new CCommon();
	private String downloadTips = "";
	private boolean checkDownload = true;
	/**
	 * Counts runs of the coin-poll timer. The shown code never resets it, so it keeps growing
	 * across later open clicks on the same listener.
	 */
	private int pollCount = 0;
	private int statusType = STATUS_TYPE_NORMAL;
	/**
	 * Derived in init and read only there and in setStatus. Each value maps to a label: 0
	 * download, 1 install/open/continue, 2 and 22 open, 3 upgrade, 4 install.
	 */
	private int setupstatus;
	public static final int STATUS_TYPE_NORMAL = 0;
	public static final int STATUS_TYPE_UNDOWNLOAD = 1;
	
	/**
	 * mClickPBarListener is notified at the end of every processed click. mClickPBarListener2 is
	 * notified only when a download starts or an installed app is opened.
	 */
	public HDPBarClickListener(Context context, ZBProgressBar mBar, ResponseAD ad, String fromView,
			String clicktype, ZBButton btDown, clickPBarListener mClickPBarListener, clickPBarListener mClickPBarListener2,ZBDownBtn mDownBtn) {
		super();
		init(context,mBar,ad,fromView,clicktype,btDown,mDownBtn);
		this.mClickPBarListener = mClickPBarListener;
		this.mClickPBarListener2 = mClickPBarListener2;
	}
	
	/**
	 * The type is always stored, but the UI is reset only when init left setupstatus at 0. Any
	 * other item keeps its install/open/continue label.
	 */
	public void setStatus(int statusType)
	{
		this.statusType = statusType;	
		if(STATUS_TYPE_UNDOWNLOAD == statusType)
		{
			if(setupstatus == 0)
			{
				if(mDownBtn != null)mDownBtn.setDownBtnStatus(-1);
				mBar.setProgress(0);
				mBar.setText_percent("");
				mBar.setText_percentSize("");
				mBar.setText_label("下载");
				if(btDown != null)btDown.setText("下载");
			}
		}
	}

	/**
	 * The order of the overrides below matters, because each later step can replace the status
	 * chosen by an earlier one.
	 */
	public void init(final Context context, ZBProgressBar bar, ResponseAD ad, String fromView,
			final String clicktype, ZBButton btDown,ZBDownBtn mDownBtn) {
		this.context = context;
		this.mBar = bar;
		if(this.mBar==null)this.mBar = new ZBProgressBar(context);
		this.mDownBtn = mDownBtn;
		this.ad = ad;
		this.fromView = fromView;
		this.clicktype = clicktype;
		this.btDown = btDown;
		// Mutates the shared ad object, so the clicktype persists on it after this listener is
		// gone.
		ad.setClicktype(clicktype);
		downloadsize = ad.getDownloadsize();
		filesize = ad.getFilesize();
		setupstatus = ad.getSetupstatus();
		// Progress from a live request wins over the stored ad, but only when both sizes are
		// non-zero. This keeps a fresh request that has not yet reported its sizes from wiping the
		// stored progress.
		if(null != CConstants.listThreadBeansRequest && CConstants.listThreadBeansRequest.containsKey(ad.getApplink()))
		{
			RequestDown threadBean = CConstants.listThreadBeansRequest.get(ad.getApplink());
			if(threadBean != null)
			{
				setupstatus = threadBean.getSetupstatus();
				if(!(threadBean.getDownloadsize() == 0 || threadBean.getFilesize() == 0)){
					downloadsize = threadBean.getDownloadsize();
					filesize = threadBean.getFilesize();
				}
			}
		}
		mBar.setMax(filesize);
		mBar.setProgress(downloadsize);
		// Open status with the package not installed means the app was removed. The database lists
		// under keys "10", "00" and "11" are searched for a matching package name. If one is
		// found, the item is treated as fully downloaded so it shows install; otherwise it falls
		// back to download.
		if (setupstatus == 2
				|| setupstatus == 22) {
			if (!common.havePackageNameInstall(context, ad)) {
				DBAccesser mDBAccesser  = new DBAccesser(context);
				HashMap<String,List<ResponseAD>> contentData = new HashMap<String,List<ResponseAD>>();
				boolean bNeedShow = false;
				
				List<ResponseAD> DowningData = null;
				contentData = mDBAccesser.getFileDownDataByType();
				if(contentData != null && !contentData.isEmpty()){
					
					if(contentData.containsKey("10"))
					{
						DowningData = contentData.get("10");
						for(ResponseAD mAd:DowningData){
							if(!bNeedShow && ad.getApppackagename().equals(mAd.getApppackagename())){
								bNeedShow = true;
								break;
							}				
						}
					}
					if(!bNeedShow && contentData.containsKey("00"))
					{
						DowningData = contentData.get("00");
						for(ResponseAD mAd:DowningData){
							if(!bNeedShow && ad.getApppackagename().equals(mAd.getApppackagename())){
								bNeedShow = true;
								break;
							}				
						}

					}
					
					if(!bNeedShow && contentData.containsKey("11"))
					{
						DowningData = contentData.get("11");
						for(ResponseAD mAd:DowningData){
							if(!bNeedShow && ad.getApppackagename().equals(mAd.getApppackagename())){
								bNeedShow = true;
								break;
							}				
						}

					}					
				}
				if(bNeedShow){
				    setupstatus = 1;
				    // Equal non-zero sizes (2000 == 2000) satisfy the completed-download check
				    // further down, so the label becomes install for an APK.
				    filesize = 2000;
				    downloadsize = 2000;
				} 
				else
				{
					setupstatus = 0;
				}

			}

			
		}
		else if(setupstatus == 1)
		{
			// A finished download whose package is now installed moves to open.
			if (downloadsize == filesize && downloadsize != 0 && filesize != 0
					&& common.havePackageNameInstall(context, ad)) {
				setupstatus = 2;
			}
		}
		// An installed package always ends as 22 (open) for APK links. For non-APK links, the
		// video-state lookup below replaces this as well.
		if (common.havePackageNameInstall(context, ad)) {
			setupstatus = 22;
		}
		  
		// For non-APK links there is no install step, so 4, or a completed 1, becomes 2 (open).
		if (!common.isApkFile(ad.getApplink()) && setupstatus == 4) {
			setupstatus = 2;
		}
		else
		{
			//下载完成
			if(!common.isApkFile(ad.getApplink()) && setupstatus == 1)
			{
			 if(downloadsize == filesize && downloadsize != 0 && filesize != 0)
			 {
				setupstatus = 2;
			 }
			}
		}
		  
	    //视频下载状态
		if(!common.isApkFile(ad.getApplink())){
			// For non-APK links, every status computed above is replaced by the stored video
			// download state.
			setupstatus = common.getVideoDownStates(context, ad.getApplink());
		}
		common.printLog("btn", "w", "setupstatus="+setupstatus +
                " downloadsize="+downloadsize+ " filesize="+filesize); 
		// Status 1 splits on progress. Complete shows install for an APK or open otherwise. Zero
		// or partial shows waiting if the shared request is paused, else continue. A downloadsize
		// larger than filesize matches neither branch and leaves the labels unchanged.
		if (setupstatus == 1) {
			
		 if(downloadsize == filesize && downloadsize != 0 && filesize != 0){	
	     if (common.isApkFile(ad.getApplink())) {
	    	 if(mDownBtn != null)mDownBtn.setDownBtnStatus(3);
	     	 // Max and progress of 2/2 draw a full bar whatever the real byte sizes are.
	     	 mBar.setMax(2);
		     mBar.setProgress(2);
		     mBar.setText_percent("");
		     mBar.setText_percentSize("");
		     mBar.setText_label("安装");
		     if(btDown != null)btDown.setText("安装");
	     }
	     else
	     {
	    	 if(mDownBtn != null)mDownBtn.setDownBtnStatus(4);
	    	 mBar.setMax(2);
		     mBar.setProgress(2);
		     mBar.setText_percent("");
		     mBar.setText_percentSize("");
		     mBar.setText_label("打开");
		     if(btDown != null)btDown.setText("打开");
	     }
		}
	    else if((downloadsize == filesize &&  downloadsize == 0) || (downloadsize < filesize))
	    {	
	    	 if(CConstants.listThreadBeansRequest != null && CConstants.listThreadBeansRequest.containsKey(ad.getApplink()))
	    	 {
	    		 RequestDown threadBean = CConstants.listThreadBeansRequest.get(ad.getApplink());
	    		 if (threadBean != null && threadBean.isPause()) {
	    			if(mDownBtn != null)mDownBtn.setDownBtnStatus(5);
	 				mBar.setText_label("等待中");
	 				if(btDown != null)btDown.setText("等待中");
			     } else {
			    	
			    	 if(mDownBtn != null)mDownBtn.setDownBtnStatus(2);
				     mBar.setText_label("继续");
				     if(btDown != null)btDown.setText("继续");
			     }
	    	 }
	    	 else
	    	 {
	    		 if(mDownBtn != null)mDownBtn.setDownBtnStatus(2);
			     mBar.setText_label("继续");
			     if(btDown != null)btDown.setText("继续");
	    	 }
	     
	     } 
	  }
	 else   
	  {
		 // Statuses other than 1 map straight to fixed labels. A value outside 0, 2, 3, 4 and 22
		 // sets nothing.
		 if(setupstatus == 2)
		 {
			 if(mDownBtn != null)mDownBtn.setDownBtnStatus(4);
			 mBar.setMax(2);
		     mBar.setProgress(2);
		     mBar.setText_percent("");
		     mBar.setText_percentSize("");
		     mBar.setText_label("打开");
		     if(btDown != null)btDown.setText("打开");
		 }
		 else if (setupstatus == 22) {
			 if(mDownBtn != null)mDownBtn.setDownBtnStatus(4);
		     mBar.setMax(2);
		     mBar.setProgress(2);
		     mBar.setText_percent("");
		     mBar.setText_percentSize("");
		     mBar.setText_label("打开");
		     if(btDown != null)btDown.setText("打开");
		  } else if (setupstatus == 3) {
			 if(mDownBtn != null)mDownBtn.setDownBtnStatus(6);
		     mBar.setProgress(0);
		     mBar.setText_percent("");
		     mBar.setText_percentSize("");
		     mBar.setText_label("升级");
		     if(btDown != null)btDown.setText("升级");
		  } else if (setupstatus == 4) {
			 if(mDownBtn != null)mDownBtn.setDownBtnStatus(3);
		     mBar.setMax(2);
		     mBar.setProgress(2);
		     mBar.setText_percent("");
		     mBar.setText_percentSize("");
		     mBar.setText_label("安装");
		     if(btDown != null)btDown.setText("安装");
		  } else if (setupstatus == 0) {
		     if(mDownBtn != null)mDownBtn.setDownBtnStatus(0);
		     mBar.setProgress(0);
		     mBar.setText_percent("");
		     mBar.setText_percentSize("");
		     mBar.setText_label("下载");
		     if(btDown != null)btDown.setText("下载");
		  } 
	  }
	}

	@Override
	public void onClick(final View view) {
		// When Change.type is 1, the click is first offered to Change with code 6. If isChange
		// returns true, the download is left to lockCallback; otherwise it proceeds at once.
		if(Change.type == 1){
			//发送状态字段
			ChangeBean bean = new ChangeBean(view, lockCallback);
			bean.session = ad.getApplink();
			bean.downBtnText = mBar.getText_label();
		    if(Change.isChange(context,Change.class,6,bean))return;
		    toDown(view);
		}else{
		
		//更新下载广告点击前判断网络类型
		//如果是wifi网络不弹出提示
		String curTime = ""; 
		// If formatting fails, curTime stays empty and still differs from the stored value, so the
		// network check runs.
		try{
			curTime = CDateTime.getTimeString("yyyy-MM-dd");
		}catch(Exception e){
			e.printStackTrace();
		}
	    SharedPreferences sp = context.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
	    String spTime = sp.getString("3g_Tip_Time", "2014-07-29");
	    if(!spTime.equals(curTime))
	    {	
	        if(common.checkNetworkInfo(context).equals("_3G_NETWORK") || common.checkNetworkInfo(context).equals("_2G_NETWORK") || common.checkNetworkInfo(context).equals("_4G_NETWORK")){	
	    	//提示用户用流量下载
	    	sp.edit().putString("3g_Tip_Time", curTime).commit();
	 		final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     	View dView = common.getViewWithLayout(context,"zb_my_user_edit_dialog");
	     	EditText et_content = (EditText) common.getViewWithID(context,"zb_et_content", dView);
	     	// TYPE_NULL keeps the soft keyboard away, so the edit text acts as a read-only
	     	// message.
	     	et_content.setInputType(InputType.TYPE_NULL);
	 		et_content.setSingleLine(false);
	 		TextView tv_title = (TextView) common.getViewWithID(context,"zb_title", dView);
	 		tv_title.setText(common.getResidWithString(context,"zb_tip"));
	 		et_content.setText(common.getResidWithString(context,"zb_3gdown"));
	 	 	common.getViewWithID(context,"zb_btn_cancel", dView).setOnClickListener(new View.OnClickListener(){
	 			@Override
	 			public void onClick(View v) {	
	 				dialog.dismiss();
	 			}			
	 		});
	 	 	common.getViewWithID(context,"zb_btn_ok", dView).setOnClickListener(new View.OnClickListener(){
	 			@Override
	 			public void onClick(View v) {	
	 				// The confirmed download runs on the originally clicked view, not on the
	 				// dialog button.
	 				toDown(view);
	 				dialog.dismiss();
	 			}			
	 		});
	 	 	dialog.setContentView(dView);
	 	    dialog.show();
	        return;
	        }
	    }
		   //当天已提示过就不用再提示
		   toDown(view);
		}
		
	}

	/**
	 * Reads the bar's current label and performs the matching action, then runs the common tail
	 * below. The only exits that skip the tail are the no-network returns.
	 */
	private void toDown(View view) {

		DBAccesser mDBAccesser = new DBAccesser(context);
		// Shared downloader and maps are created on first use by whichever listener is clicked
		// first.
		if (CConstants.mMulThread == null)
			CConstants.mMulThread = new apkDownload(context,
					3, false);
		if (CConstants.listThreadBeansActive == null)
			CConstants.listThreadBeansActive = new HashMap<String, ThreadBean>();
		if (CConstants.listThreadBeansRequest == null)
			CConstants.listThreadBeansRequest = new HashMap<String, RequestDown>();
		if (CConstants.mTimestampMap == null)
			CConstants.mTimestampMap = new HashMap<>();
		if (CConstants.ListTimeTaskBeanActive == null)
			CConstants.ListTimeTaskBeanActive = new HashMap<>();

		if (mBar == null || common == null)
			return;
		common.printLog("CheckBar", "d", "mBar.getText_label()==="
				+ mBar.getText_label());
		if (mDownBtn != null)
			common.printLog("CheckBar", "d", "mDownBtn.getDownMsg()==="
					+ mDownBtn.getDownMsg());

		// A non-APK link cannot be installed, so an install label is turned into open and handled
		// by the video-open branch.
		if (mBar.getText_label().equals("安装")
				&& !common.isApkFile(ad.getApplink()))
			mBar.setText_label("打开");

		// Start branch. With no network, it shows a toast and opens settings: ACTION_SETTINGS
		// above SDK 10, the wireless settings screen otherwise. It then returns without running
		// the tail.
		if (statusType != STATUS_TYPE_UNDOWNLOAD && mBar.getText_label().equals("下载") ) {
			if (common.checkNetworkInfo(context)
					.equals("_NO_NETWORK")) {
				Toast.makeText(context,
						"当前无网络，请打开网络后再下载", Toast.LENGTH_SHORT)
						.show();
				if(android.os.Build.VERSION.SDK_INT > 10){
					context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
				}else{
					context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
				}				
				return;
			} else {
				// The UI switches to waiting before the request is posted, so a second click hits
				// the continue/waiting branch instead of posting again.
				ZBMainActivity.doRefreshTaskSize = true;
				checkDownload = true;
				if(mDownBtn != null)
					 mDownBtn.setDownBtnStatus(5);
				mBar.setPause(true);
				if(btDown != null)btDown.setPause(true);
				if (mClickPBarListener2 != null )
						mClickPBarListener2.onclickPBarListener(mBar);
				
				mBar.setText_label("等待中");
				if(btDown != null)btDown.setText("等待中");
				// Video items are saved to the local goods list and a separate click report is
				// sent. This cast requires the ad to be a GoodsBean at runtime.
				if (!common.isApkFile(ad.getApplink())) {
					mDBAccesser.saveMyGoods((GoodsBean) ad);
					CVar.getInstance().threadPool
						.submit(new Thread() {
							@Override
							public void run() {
								CRemoteService cRemoteService = new CRemoteService(context);
								cRemoteService.sendClick(context, "0",
										"100", "2", "2");
							}
						});
				}
												
				ThreadBean bo = new ThreadBean(context, ad.getApplink(), ad,
						fromView, clicktype);
				CConstants.mMulThread.postRequest(bo);				
				
				// For APKs, two click records are sent in one batch: status "0" unless fromView is
				// "20", and status "11" always. The list is cleared after sending on the pool
				// thread.
				if(common.isApkFile(ad.getApplink())){
				   final List<RequestAD> questList = new ArrayList<RequestAD>();
				   RequestAD CAd = new RequestAD();
				   if(!fromView.equals("20"))
				   {
				    CAd.setClicktype(clicktype);
				    CAd.setClickstatus("0");
				    CAd.setReqid(ad.getReqid());
				    CAd.setAdid(ad.getAdid());
				    CAd.setId(ad.getId());
				    CAd.setMenuid(ad.getMenuId());
				    CAd.setP_recomid(ad.getP_recomid());
				    CAd.setKeyid(ad.getKeyid());
				    CAd.setInid(ad.getInid());
				    questList.add(CAd);
				   }
				   CAd = new RequestAD();
				   CAd.setClicktype(clicktype);
				   CAd.setClickstatus("11");
				   CAd.setReqid(ad.getReqid());
				   CAd.setAdid(ad.getAdid());
				   CAd.setId(ad.getId());
				   CAd.setMenuid(ad.getMenuId());
				   CAd.setP_recomid(ad.getP_recomid());
				   CAd.setKeyid(ad.getKeyid());
				   CAd.setInid(ad.getInid());
				   questList.add(CAd);
				   
				   CVar.getInstance().threadPool.submit(new Thread(){
				    @Override
					public void run() {
						common.sendClickAD(context, questList);
						questList.clear();
					}
				   });
				  }
			}
		} else if (mBar.getText_label().equals("升级")) {
			if (common.checkNetworkInfo(context)
					.equals("_NO_NETWORK")) {
				Toast.makeText(context,
						"当前无网络，请打开网络后再下载", Toast.LENGTH_SHORT)
						.show();
				if(android.os.Build.VERSION.SDK_INT > 10){
					context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
				}else{
					context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
				}
				return;
			} else {
				ZBMainActivity.doRefreshTaskSize = true;
				if(mDownBtn != null)mDownBtn.setDownBtnStatus(1);
				mBar.setPause(true);
				if(btDown != null)btDown.setPause(true);
				mBar.setText_label("等待中");
				if(btDown != null)btDown.setText("等待中");
				ThreadBean bo = new ThreadBean(context, ad.getApplink(), ad,
						fromView, clicktype);
				CConstants.mMulThread.postRequest(bo);
				final List<RequestAD> questList = new ArrayList<RequestAD>();
			    RequestAD CAd = new RequestAD();
			    if(!fromView.equals("20"))
			    {
				CAd.setClicktype(clicktype);
				CAd.setClickstatus("111");
				CAd.setReqid(ad.getReqid());
				CAd.setAdid(ad.getAdid());
				CAd.setId(ad.getId());
				CAd.setMenuid(ad.getMenuId());
				CAd.setP_recomid(ad.getP_recomid());
				CAd.setKeyid(ad.getKeyid());
				CAd.setInid(ad.getInid());
				questList.add(CAd);				
			    }
			    CAd = new RequestAD();
			    CAd.setClicktype(clicktype);
			    CAd.setClickstatus("11");
			    CAd.setReqid(ad.getReqid());
			    CAd.setAdid(ad.getAdid());
			    CAd.setId(ad.getId());
			    CAd.setMenuid(ad.getMenuId());
			    CAd.setP_recomid(ad.getP_recomid());
			    CAd.setKeyid(ad.getKeyid());
			    CAd.setInid(ad.getInid());
			    questList.add(CAd);
				CVar.getInstance().threadPool.submit(new Thread(){
					@Override
					public void run() {
						common.sendClickAD(context, questList);
						questList.clear();
					}
				});
			}
		} else if (mBar.getText_label().equals("继续") || mBar.getText_label().equals("等待中")) {
			if(mDownBtn != null)mDownBtn.setDownBtnStatus(1);
			mBar.setPause(true);
			if(btDown != null)btDown.setPause(true);
			if(CConstants.listThreadBeansRequest != null && CConstants.listThreadBeansRequest.containsKey(ad.getApplink()))
			{
				RequestDown threadBean = CConstants.listThreadBeansRequest.get(ad.getApplink());
				if(threadBean != null)
				{
					threadBean.setPause(true);
				}
			}
			mBar.setText_label("暂停");
			if(btDown != null)btDown.setText("暂停");
			ThreadBean bo = new ThreadBean(context, ad.getApplink(), ad,
					fromView, clicktype);
			CConstants.mMulThread.postRequest(bo);
		} else if (mBar.getText_label().equals("暂停")) {
			if (CConstants.listThreadBeansActive != null
					&& CConstants.listThreadBeansActive.containsKey(ad
							.getApplink())) {
				ThreadBean threadBean = CConstants.listThreadBeansActive
						.get(ad.getApplink());
				if (threadBean != null) {
					threadBean.setPause(false);
				}
				CConstants.listThreadBeansActive.remove(ad.getApplink());
			}
			if (CConstants.mTimestampMap != null
					&& CConstants.mTimestampMap.containsKey(ad.getApplink())) {
				CConstants.mTimestampMap.remove(ad.getApplink());
			}
			if(CConstants.listThreadBeansRequest != null && CConstants.listThreadBeansRequest.containsKey(ad.getApplink()))
			{
				RequestDown threadBean = CConstants.listThreadBeansRequest.get(ad.getApplink());
				if(threadBean != null)
				{
					threadBean.setPause(false);
				}
			}
			if(mDownBtn != null)
			{
				mDownBtn.setDownBtnStatus(2);
				mDownBtn.resetStatus();
			}
			mBar.setPause(false);
			if(btDown != null)btDown.setPause(false);
			mBar.setText_label("继续");
			if(btDown != null)btDown.setText("继续");
		}else if (mBar.getText_label().equals("安装")
				&& common.isApkFile(ad.getApplink())) {
			final List<RequestAD> questList = new ArrayList<RequestAD>();
			RequestAD CAd = new RequestAD();
			if(!fromView.equals("20"))
			{
			    CAd.setClicktype(clicktype);
			    CAd.setClickstatus("0");
			    CAd.setReqid(ad.getReqid());
			    CAd.setAdid(ad.getAdid());
			    CAd.setId(ad.getId());
			    CAd.setMenuid(ad.getMenuId());
			    CAd.setP_recomid(ad.getP_recomid());
			    CAd.setKeyid(ad.getKeyid());
			    CAd.setInid(ad.getInid());
			    questList.add(CAd);
			}
			
			CAd = new RequestAD();
			CAd.setClicktype(clicktype);
			CAd.setClickstatus("11");
			CAd.setReqid(ad.getReqid());
			CAd.setAdid(ad.getAdid());
			CAd.setId(ad.getId());
			CAd.setMenuid(ad.getMenuId());
			CAd.setP_recomid(ad.getP_recomid());
			CAd.setKeyid(ad.getKeyid());
			CAd.setInid(ad.getInid());
			questList.add(CAd);
			
			CVar.getInstance().threadPool.submit(new Thread(){
				@Override
				public void run() {
					common.sendClickAD(context, questList);
					questList.clear();
				}
			});
						
			view.setClickable(false);
			if(mDownBtn != null)mDownBtn.setDownBtnStatus(3);
			try {				
				String strSaveFilename = common.convertUrlToFileName(ad.getApplink());
				if(CCheckForm.isExistString(strSaveFilename))
				{
					File appFile = new FileCache(context, 1)
							.getFile_apk(strSaveFilename);
					if (appFile.isFile()) {
						// 标记需要更新应用信息
						CVar.getInstance().needUpdateAppInfo = true;
						Uri uri = Uri.fromFile(appFile);						
						Intent installIntent = new Intent(
								Intent.ACTION_VIEW);
						// The NEW_TASK flag is added only for clicktype "4001"; other clicktypes
						// launch in the caller's task.
						if("4001".equals(clicktype)){
							installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						installIntent.setDataAndType(uri,
								"application/vnd.android.package-archive");
						// The request code is the id, or the adid when id is empty, concatenated
						// with fromView. For example, "123" + "20" parses to 12320. A non-numeric
						// or too-large result, or a context that is not an Activity, falls back to
						// a plain startActivity.
						String strID = ad.getId();
						if(strID == null || strID.length() == 0)strID = ad.getAdid();
						try{
							int nRequestCode = Integer.parseInt(strID+fromView);
							Activity mActivity = (Activity)context;
							mActivity.startActivityForResult(installIntent, nRequestCode);
						}
						catch(java.lang.Exception ee)
						{
							context.startActivity(installIntent);
						}
						
						Message m = new Message();
						m.obj = view;
						// ppHandler re-enables the clicked view after 1000 ms.
						ppHandler.sendMessageDelayed(m, 1000);
					} else {
						view.setClickable(true);
						// A missing file deletes the download record for this applink and
						// broadcasts an install error, so the item can be downloaded again.
						mDBAccesser.delete(ad.getApplink());//需要删除数据库损坏的下载记录
						common
								.sendBroadcast(
										context,
										ad.getApplink(),
										2,
										2,
										-1,
										"安装错误，安装文件不存在或格式错误，请重新下载!");
					}
				}
				else
				{
					view.setClickable(true);
					mDBAccesser.delete(ad.getApplink());
					common
							.sendBroadcast(
									context,
									ad.getApplink(),
									2,
									2,
									-1,
									"安装错误，安装文件不存在或格式错误，请重新下载!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				view.setClickable(true);
			}

		} else if (mBar.getText_label().equals("打开") && common.isApkFile(ad.getApplink())) {
							
		   // Opening an installed APK starts a coin poll: first run after 5 s, then every 2 s.
		   // With pollCount starting at 0, the third run sees 2, cancels the timer and still polls
		   // once, so three polls run in all.
		   ZBMainActivity.doRefreshTaskSize = true;
		   if(mDownBtn != null)mDownBtn.setDownBtnStatus(4);
		   if (mClickPBarListener2 != null )
			    mClickPBarListener2.onclickOpenListener(mBar,ad);
		
		//开启计时任务，轮询获取信币
		final Timer pollTimer = new Timer();
		timer = pollTimer;
		timer.schedule(new TimerTask(){
			@Override
			public void run() {
				if(pollCount >= 2)pollTimer.cancel();//轮询两次拿不到数据就算了
				System.out.println("----获取信币中2----"+pollCount);
				CRemoteService cRemoteService = new CRemoteService(context);
				cRemoteService.getXcoin(context);
				pollCount++;
			}
		}, 5000, 2000);
		
		try {
			// Falls back to the package name stored on the bar when the ad has none.
			String packageName = ad.getApppackagename();
			if(!CCheckForm.isExistString(packageName))
			{
				packageName = mBar.getApppackagename();
			}
			PackageManager mPackageManager = context.getPackageManager();
			Intent intent = mPackageManager
					.getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
		}catch(Exception e){
			// Any failure resolving or starting the launch intent is reported by broadcast with
			// code -2 instead of crashing.
			e.printStackTrace();
			common.sendBroadcast(context,ad.getApplink(),2,2,-2,
					"打开错误，应用未安装或安装错误，请重新安装!");
		}
		
		// A single status "3" record is sent for an open, with no fromView exception.
		final List<RequestAD> questList = new ArrayList<RequestAD>();
		RequestAD CAd = new RequestAD();
		CAd.setClicktype(clicktype);
		CAd.setClickstatus("3");
		CAd.setReqid(ad.getReqid());
		CAd.setAdid(ad.getAdid());
		CAd.setId(ad.getId());
		CAd.setMenuid(ad.getMenuId());
		CAd.setP_recomid(ad.getP_recomid());
		CAd.setKeyid(ad.getKeyid());
		CAd.setInid(ad.getInid());
		questList.add(CAd);
		     
		CVar.getInstance().threadPool.submit(new Thread(){
			@Override
			public void run() {
				common.sendClickAD(context, questList);
				questList.clear();
			}
		});
		// Package names are appended with no separator added here.
		CVar.getInstance().openAppPackagename += ad.getApppackagename();//追加打开的包名

	} else if (mBar.getText_label().equals("打开") && !common.isApkFile(ad.getApplink())) {
		// Video items are opened from the cached file with a video/mp4 view intent. Failures are
		// only logged.
		String strSaveFilename = common.convertUrlToFileName(ad.getApplink());
		if(CCheckForm.isExistString(strSaveFilename))
		{
			try {
				File appFile = new FileCache(context, 1).getFile_apk(strSaveFilename);   
				Intent intent=new Intent(Intent.ACTION_VIEW);   
				intent.setDataAndType(Uri.fromFile(appFile),"video/mp4");   
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}				       
		}
		}
		
		// Common tail for every branch that did not return early.
		mDBAccesser.recycle();
		if (mClickPBarListener != null)
			mClickPBarListener.onclickPBarListener(mBar);

		ppHandler.postDelayed(new Runnable() {
			public void run() {
			}
		}, 1 * 1000);
		// Records the network type seen at the last processed click.
		CConstants.lastNetType = common.checkNetworkInfo(context);
		
		// In Change mode, the label reached after this click is reported with code 9.
		if(Change.type == 1){
		ChangeBean bean = new ChangeBean();
		bean.session = ad.getApplink();
		bean.downBtnText = mBar.getText_label();
	    Change.isChange(context,Change.class,9,bean);
	    }
	}

	/**
	 * onclickPBarListener receives the bar after a state change; onclickOpenListener receives the
	 * bar and ad just before an installed app is launched.
	 */
	public interface clickPBarListener {
		void onclickPBarListener(ZBProgressBar mBar);
		void onclickOpenListener(ZBProgressBar mBar,ResponseAD ad);
	}
	
	private ChangeBean.Callback lockCallback = new ChangeBean.Callback() {
		@Override
		public void callback(Object obj) {
			
			View view = (View) obj;
			toDown(view);
		}
	};
	
	 /**
	  * Bound to the looper of the thread that built this listener. It re-enables the view passed
	  * in msg.obj after an install launch.
	  */
	 private Handler ppHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				View v = (View)msg.obj;
				v.setClickable(true);
			}
		};
}
