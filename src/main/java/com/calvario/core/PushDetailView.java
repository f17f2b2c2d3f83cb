/*
 * Builds the screen for one stored push item. The constructor prepares shared download state,
 * looks the item up by id, reports the open and listens for download broadcasts; getView then
 * inflates one of three layouts chosen by the item's icon type. On the type 1 path, either a web
 * page or native detail views are bound and then filled by populateDetail, which wires the
 * download bar to a DownloadButtonController and may start the download at once. DownloadHandler4,
 * ImageCallback and the listeners reach back into this object's package-private fields, which
 * getView sets.
 */
package com.calvario.core;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvario.common.component.HDGallery;
import com.calvario.common.component.HDProgressBar;
import com.calvario.sample.MApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PushDetailView {
	
	AppUtil resourceHelper = AppUtil.getInstance();
	LinearLayout rootLayout;
	AdData pushItem;
	Activity activity;
	/**
	 * Width of one screenshot column before scaleWidth adapts it; the grid's width is this scaled
	 * width times the column count.
	 */
	float itemWidth = 240;
	AdDbHelper appManager;
	/**
	 * A Handler built without a looper argument binds to the constructing thread's looper. This
	 * object must therefore be created on a thread that has one, normally the main thread, and
	 * status updates then run there.
	 */
	Handler downloadHandler = new DownloadHandler4(this);
	public DownloadReceiver4 downloadReceiver;
	private ImageCache imageLoader;
	
	public PushDetailView(Activity activity, String adId) {
		
		this.activity = activity;
		
		// The schedulers and maps live in AppConstants and are shared by every instance, so each
		// is created only while still null. The first loader is built with true and the cache
		// loader with false, both with 3.
		if (AppConstants.loader == null){
			AppConstants.loader = new DownloadScheduler(this.activity,
					3, true);
		}
		if (AppConstants.cacheLoader == null)
			AppConstants.cacheLoader = new DownloadScheduler(this.activity,
					3, false);
		if (AppConstants.downloadMap == null)
			AppConstants.downloadMap = new HashMap<>();
		if (AppConstants.cacheMap == null)
			AppConstants.cacheMap = new HashMap<>();
		if (AppConstants.resultMap == null)
			AppConstants.resultMap = new HashMap<>();
		if (AppConstants.pendingTasks == null)
			AppConstants.pendingTasks = new HashMap<>();
        if (AppConstants.headerMap == null)
            AppConstants.headerMap = new HashMap<>();

		appManager = new AdDbHelper(this.activity);
		imageLoader = new ImageCache(this.activity);

		// With an empty id nothing is looked up and no receiver is registered, so pushItem stays
		// null and getView finishes the activity.
		if (StringUtil.isNonEmptyString(adId)) {

			List<AdData> tempList = appManager.loadPushItems();
			if (tempList != null && tempList.size() > 0) {
				// The first non-null item with a matching non-empty id wins, and later duplicates
				// are ignored.
				for (AdData temp : tempList) {
					if (temp != null && StringUtil.isNonEmptyString(temp.getAdId())) {
						if (temp.getAdId().equals(adId)) {
							pushItem = temp;
							break;
						}
					}
				}
				if (pushItem != null) {
					// The list is handed to the executor and cleared by SaveListThread2 after
					// upload, so it is not reused here.
					List<AdReportEntity> aList = new ArrayList<AdReportEntity>();
					AdReportEntity tempAs = new AdReportEntity();
					tempAs.setCode("4001");
					tempAs.setPath("0");
					tempAs.setLabel(pushItem.getName());
					tempAs.setId(pushItem.getAdId());
					tempAs.setNote(pushItem.getNote());
					aList.add(tempAs);
					
					// report the push click off the main thread
					MApplication.executor.execute(new SaveListThread2(this, aList));
				}
			}
			
			// Registered whenever an id was given, even if no matching item was found.
			downloadReceiver = new DownloadReceiver4(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.zb.SDK.action.DOWNLOAD");
			this.activity.registerReceiver(downloadReceiver, intentFilter);	
			
		}
		
	}
	
    /**
     * Returns the inflated root for the item's icon type, or finishes the activity when the item
     * is missing or its type is not 1, 2 or 3; in that case rootLayout is still null on a first
     * call. The three type tests compare against distinct values, so at most one branch runs.
     */
    public View getView() {
        boolean isCacheLoader = false;
        // The type is the stored "appicontype"; getAppIconType() is called directly, so every
        // stored item must carry a non-null type.
        if (pushItem != null
                && pushItem.getAppIconType().equals("1")) {
        	
            rootLayout = (LinearLayout) resourceHelper.inflateLayout(activity, "calvario_push_detail");
			
			// A non-empty url shows a web page instead of native fields. populateDetail still
			// fills the hidden native views, because bindWebViews looks them up too.
			if (pushItem.getUrl() != null && pushItem.getUrl().length() > 0)
				bindWebViews();
			else
				bindDetailViews();
			populateDetail();
            isCacheLoader = true;
        }
        
        if (pushItem != null
                && pushItem.getAppIconType().equals("2")){

            // The gallery adapter reads this singleton list, so it is replaced with a one-item
            // list holding the big icon and jump url before setupGallery runs.
            AppConfig2.getInstance().bigImageList = new ArrayList<AdData>();
            AdData temp = new AdData();
            temp.setImageUrl(pushItem.getBigIcon());
            temp.setContentUrl(pushItem.getJumpUrl());
            AppConfig2.getInstance().bigImageList.add(temp);
            
            
            rootLayout = (LinearLayout) resourceHelper.inflateLayout(activity, "calvario_detail_bigimg_large"); 
            setupGallery();
            isCacheLoader = true;
        }
        
        
		if (pushItem != null
				&& pushItem.getAppIconType().equals("3")) {
			rootLayout = (LinearLayout) resourceHelper.inflateLayout(activity, "calvario_push_detail");
			// Type 3 only binds the placeholder views and never calls populateDetail; when a jump
			// url is present it hands off to a browser and closes this activity.
			bindDetailViews();
			// Jump to Browser
			if (StringUtil.isNonEmptyString(pushItem.getJumpUrl())) {
				Intent browserIntent = new Intent("android.intent.action.VIEW",
						Uri.parse(pushItem.getJumpUrl()));
				activity.startActivity(browserIntent);
				activity.finish();
			}
			isCacheLoader = true;
		}
		if (!isCacheLoader)
			activity.finish();
		return rootLayout;
	}
    
   
    
	/**
	 * Needs rootLayout from the big image layout and the bigImageList that getView prepares, and
	 * starts at the first image.
	 */
	private void setupGallery() {
		
		HDGallery appGallery = (HDGallery) resourceHelper.findViewByName(activity, "calvario_tab_content_recom_GuidePages",rootLayout);
		
		ImageGridAdapter2 appAdapter = new ImageGridAdapter2(activity,AppConfig2.getInstance().bigImageList, "bigimgOFdetailClick", null, appGallery);
		appGallery.setAdapter(appAdapter);
		
		appGallery.setSelection(0);
		appGallery.setOnItemClickListener(new GridItemBrowseListener(appAdapter));	
		
		
	}    
    
	public HDProgressBar progressBar;
	LinearLayout imageUrlsTextLayout;
	private LinearLayout imageUrlsLayout;
	TextView contentText;
	private TextView imageUrlsText, imageUrlsTextButton, appName, appSize,appVersion, noDataText;
	GridView imageUrlsGrid;
	private ImageView appIcon;
	private View contentLine;
	private ScrollView scrollBody;
	private RelativeLayout detailBody, noDataBody,webBody;
	
	private WebView webView;
	
	private boolean lineFlag = false;

	/**
	 * Toggles the text between collapsed and expanded. With lineFlag false, the first call caps it
	 * at 3 lines and sets the flag; the next call lifts the cap to 100 lines and clears it.
	 */
	final void lineSwitch(Activity context, TextView mResetInfo) {
		if (lineFlag) {
			mResetInfo.setSingleLine(false);
			mResetInfo.setMaxLines(100);
			mResetInfo.setMinLines(1);
			lineFlag = false;
		} else {
			mResetInfo.setSingleLine(false);
			mResetInfo.setMaxLines(3);
			mResetInfo.setMinLines(1);
			lineFlag = true;
		}
	}

    /**
     * Resolves every view by resource name inside rootLayout, so the inflated layout must contain
     * each one. It shows the scrolling body with the loading placeholder and hides the icon, image
     * strip, divider and bar until populateDetail reveals them.
     */
    private void bindDetailViews() {
		detailBody = (RelativeLayout) resourceHelper.findViewByName(activity,"calvario_detail_body",rootLayout);
		noDataBody = (RelativeLayout) resourceHelper.findViewByName(activity,"calvario_detail_nodata_body",rootLayout);
		noDataText = (TextView) resourceHelper.findViewByName(activity,"calvario_nodata", rootLayout);
		scrollBody = (ScrollView) resourceHelper.findViewByName(activity,"calvario_scrollbody",rootLayout);
		webBody = (RelativeLayout) resourceHelper.findViewByName(activity,"calvario_webbody",rootLayout);
		webView = (WebView) resourceHelper.findViewByName(activity,"calvario_webview", rootLayout);

		scrollBody.setVisibility(View.VISIBLE);
		webBody.setVisibility(View.GONE);
		noDataBody.setVisibility(View.VISIBLE);
		noDataText.setText("一小波数据正在靠近……");
		appName = (TextView) resourceHelper.findViewByName(activity,"calvario_appname", rootLayout);
		appIcon = (ImageView) resourceHelper.findViewByName(activity,"calvario_appicon", rootLayout);
		appSize = (TextView) resourceHelper.findViewByName(activity,"calvario_appsize", rootLayout);
		appVersion = (TextView) resourceHelper.findViewByName(activity,"calvario_appversion", rootLayout);
		imageUrlsLayout = (LinearLayout) resourceHelper.findViewByName(activity,"calvario_imageUrlsLayout",rootLayout);
		imageUrlsTextLayout = (LinearLayout) resourceHelper.findViewByName(activity,"calvario_imageUrls_text_layout",rootLayout);
		imageUrlsText = (TextView) resourceHelper.findViewByName(activity,"calvario_imageUrls_text", rootLayout);
		imageUrlsTextButton = (TextView) resourceHelper.findViewByName(activity,"calvario_imageUrls_text_button",rootLayout);
		imageUrlsGrid = (GridView) resourceHelper.findViewByName(activity,"calvario_imageUrls", rootLayout);
		contentLine = (View) resourceHelper.findViewByName(activity,"calvario_contentLine", rootLayout);
		contentText = (TextView) resourceHelper.findViewByName(activity,"calvario_content", rootLayout);
		progressBar = (HDProgressBar) resourceHelper.findViewByName(activity,"calvario_mBar",rootLayout);
		progressBar.setShowlabel(true);
		progressBar.setShowPercent(false);
		progressBar.setShowPercentSize(false);
		appIcon.setVisibility(View.GONE);
		imageUrlsLayout.setVisibility(View.GONE);
		contentLine.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);

	}
    
    
	/**
	 * Makes the same lookups as bindDetailViews, so populateDetail works on either path, but it
	 * swaps the scrolling body for the web body and loads the item's url.
	 */
	private void bindWebViews() {

		detailBody = (RelativeLayout) resourceHelper.findViewByName(activity,"calvario_detail_body",rootLayout);
		noDataBody = (RelativeLayout) resourceHelper.findViewByName(activity,"calvario_detail_nodata_body",rootLayout);
		noDataText = (TextView) resourceHelper.findViewByName(activity,"calvario_nodata", rootLayout);
		scrollBody = (ScrollView) resourceHelper.findViewByName(activity,"calvario_scrollbody",rootLayout);
		webBody = (RelativeLayout) resourceHelper.findViewByName(activity,"calvario_webbody",rootLayout);
		webView = (WebView) resourceHelper.findViewByName(activity,"calvario_webview", rootLayout);
		noDataBody.setVisibility(View.VISIBLE);
		noDataText.setText("一小波数据正在靠近……");
		appName = (TextView) resourceHelper.findViewByName(activity,"calvario_appname", rootLayout);
		appIcon = (ImageView) resourceHelper.findViewByName(activity,"calvario_appicon", rootLayout);
		appSize = (TextView) resourceHelper.findViewByName(activity,"calvario_appsize", rootLayout);
		appVersion = (TextView) resourceHelper.findViewByName(activity,"calvario_appversion", rootLayout);
		imageUrlsLayout = (LinearLayout) resourceHelper.findViewByName(activity,"calvario_imageUrlsLayout",rootLayout);
		imageUrlsTextLayout = (LinearLayout) resourceHelper.findViewByName(activity,"calvario_imageUrls_text_layout",rootLayout);
		imageUrlsText = (TextView) resourceHelper.findViewByName(activity,"calvario_imageUrls_text", rootLayout);
		imageUrlsTextButton = (TextView) resourceHelper.findViewByName(activity,"calvario_imageUrls_text_button",rootLayout);
		imageUrlsGrid = (GridView) resourceHelper.findViewByName(activity,"calvario_imageUrls", rootLayout);
		contentLine = (View) resourceHelper.findViewByName(activity,"calvario_contentLine", rootLayout);
		contentText = (TextView) resourceHelper.findViewByName(activity,"calvario_content", rootLayout);
		progressBar = (HDProgressBar) resourceHelper.findViewByName(activity,"calvario_mBar",rootLayout);
		progressBar.setShowlabel(true);
		progressBar.setShowPercent(false);
		progressBar.setShowPercentSize(false);
		appIcon.setVisibility(View.GONE);
		imageUrlsLayout.setVisibility(View.GONE);
		contentLine.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);

		scrollBody.setVisibility(View.GONE);
		webBody.setVisibility(View.VISIBLE);

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.requestFocus();
		webView.loadUrl(pushItem.getUrl());
		webView.setWebViewClient(new DetailWebViewClient(this));

	}
    

	/**
	 * Fills the native detail views from the result of fillAppInfo. It needs a prior
	 * bindDetailViews or bindWebViews call and a non-null pushItem.
	 */
	private void populateDetail() {
		detailBody.setVisibility(View.VISIBLE);
		noDataBody.setVisibility(View.GONE);
		AdData resourceInfo = resourceHelper.fillAppInfo(activity,pushItem);
		String fileSize = resourceHelper.formatFileSize(resourceInfo.getFileSize());
		appName.setText(resourceInfo.getAppName());
		String preIcon = resourceInfo.getIconUrl();
		
		ImageView tmpImageView;
		Bitmap cacheBitmap;
			
		if (StringUtil.isNonEmptyString(preIcon)) {
			
			tmpImageView = appIcon;
			// The tag is set before loading so ImageCallback can find this view by url when a
			// bitmap arrives later; until then, a cache miss shows the gray button drawable.
			tmpImageView.setTag(preIcon);
			cacheBitmap = imageLoader.loadBitmap(preIcon, "Icon_pushLogo",new ImageCallback(this));
			if (cacheBitmap == null) {
				int resId = resourceHelper.getDrawableId(activity, "calvario_button_gray");
				tmpImageView.setImageResource(resId);
			} else {
				tmpImageView.setImageBitmap(cacheBitmap);
			}
			tmpImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		appSize.setText("大小：" + fileSize);
		appVersion.setText("版本：" + resourceInfo.getVersion());
		
		// Check connection
		String connection = resourceHelper.getNetworkType(activity);
		
		if (resourceInfo.getImageUrls() != null) {
			
			// Screenshot urls are joined with §. For example, "a§b§c" gives three columns and a
			// grid width of three scaled item widths, and a string with no § yields a single
			// entry.
			final String[] imageUrls = resourceInfo.getImageUrls().split(
					"§");
			
			// Fast connections show the grid straight away. On 2G and _CONN_NETWORK a data-cost
			// notice appears, and its click hands the urls to ImageGridClickListener; the network
			// type must be non-null, since equals is called on it.
			if (connection.equals("_WIFI_NETWORK")|| connection.equals("_3G_NETWORK")|| connection.equals("_4G_NETWORK")) {
				
				List<AdData> imgList = new ArrayList<AdData>();
				AdData temp;
				if (imageUrls.length > 0) {
					
					imageUrlsTextLayout.setVisibility(View.GONE);
					imageUrlsGrid.setVisibility(View.VISIBLE);
					for (String imageUrl : imageUrls) {
						temp = new AdData();
						temp.setImageUrl(imageUrl);
						imgList.add(temp);
					}

				}
				imageUrlsGrid.setNumColumns(imgList.size());
				imageUrlsGrid.setLayoutParams(new LinearLayout.LayoutParams(resourceHelper.scaleWidth(activity, itemWidth)* imgList.size(),LinearLayout.LayoutParams.WRAP_CONTENT));
				final ImageGridAdapter2 appAdapter = new ImageGridAdapter2(activity, imgList, "bigimgOFdetail", imageUrlsGrid, null);
				imageUrlsGrid.setAdapter(appAdapter);
				GridItemDetailListener oGridItemListener = new GridItemDetailListener(appAdapter);
				imageUrlsGrid.setOnItemClickListener(oGridItemListener);

				imageUrlsLayout.setVisibility(View.VISIBLE);
				
			} else if (connection.equals("_2G_NETWORK")|| connection.equals("_CONN_NETWORK")) {
				
				imageUrlsLayout.setVisibility(View.VISIBLE);
				imageUrlsTextLayout.setVisibility(View.VISIBLE);
				imageUrlsGrid.setVisibility(View.GONE);
				imageUrlsText.setText("当前网络下载可能消耗大量流量费用，建议在WiFi/3G模式下下载。");
				imageUrlsTextButton.setText("需要加载图片，请点击此处");
				imageUrlsTextLayout.setOnClickListener(new ImageGridClickListener(this,imageUrls));
				
			} else {
				// any other network state is treated as having no network
				imageUrlsLayout.setVisibility(View.VISIBLE);
				imageUrlsTextLayout.setVisibility(View.VISIBLE);
				imageUrlsGrid.setVisibility(View.GONE);
				imageUrlsText.setText("当前手机无网路，请开启网络后下载您喜好的软件。");
				imageUrlsTextButton.setText("需要设置网络，请点击此处");
				imageUrlsTextLayout.setOnClickListener(new SettingsClickListener3(this));
					
			}
		} else {
			imageUrlsLayout.setVisibility(View.GONE);
		}
		
		contentText.setText(resourceInfo.getContent());
		contentText.setOnClickListener(new ActionClickListener2(this));
		// The bar is tagged with the push tag and its clicks go to DownloadButtonController, which
		// the auto-start below triggers through performClick just as a tap would.
		progressBar.setTag(resourceInfo.getPushTag());
		DownloadButtonController oClickListener = new DownloadButtonController(activity, progressBar, resourceInfo, "40", "4001", null, null, null);
		progressBar.setOnClickListener(oClickListener);
		
		
		// start the download right away when the push item asks for it on the current network
		if(!"_NO_NETWORK".equals(connection)){
			// On Wi-Fi the item's max count must be 1, and on any other connected network its size
			// must be 1; for example, a 3G connection with getSize() 1 starts immediately.
			if("_WIFI_NETWORK".equals(connection) && pushItem.getMaxCount() == 1){
				progressBar.performClick();
			}else if(!"_WIFI_NETWORK".equals(connection) && pushItem.getSize() == 1){
				progressBar.performClick();	
			}	
		}
		// These views are revealed only after wiring, so the bar never shows without its click
		// listener.
		appIcon.setVisibility(View.VISIBLE);
		contentLine.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		
		
	}
    
}
