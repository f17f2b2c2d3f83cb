/*
 * Shows a list of ads and a banner carousel fetched from a remote service, and keeps each ad row's
 * download button and progress bar in step with download broadcasts. onCreate binds the views,
 * shows the loading view and starts a pool-thread fetch. The fetch fills the shared field bean and
 * signals myHandler, which either builds the list through setListView or shows the no-network or
 * no-data view. MyBroadcastReciver passes download progress for rows on screen to mmHandler, which
 * redraws that row, updates the shared download maps in CConstants and may resubmit a failed
 * download. onDestroy unregisters both receivers, recycles both adapters and stops the carousel
 * timer.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.yy.adapter.ZBAdAdapter;
import com.cyratec.yy.adapter.ZBBannerAdapter;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.bean.ZBBean;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.bean.TimeTaskLBBean;
import com.cyratec.yy.common.download.impl.TimeTaskLB;
import com.cyratec.yy.common.download.impl.apkDownload;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.customView.ZBDownBtn;
import com.cyratec.yy.customView.ZBGallery;
import com.cyratec.yy.customView.ZBMyListView;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.listener.ZBGalleryChangeListener;
import com.cyratec.yy.util.CCheckForm;
import com.cyratec.yy.util.CDateTime;
import com.cyratec.yy.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 限量抢币
 * @Description:
 * 1、setOnclickListener:设置点击事件
 * 2、getEarnXcoinFromService:获取限量抢币列表
 * 3、setListView:显示获取到的listView
 * 4、setRecom:显示广告推荐板块
 * 5、onDestroy:注销资源
 * 6、onResume:当关闭下载广告，获取状态
 * 实现类:Change中type的状态为1时，方法:
 *         1、registerUpdateReceiver：注册广播，用于接收更新信币指令
 * ----------------------------------------------------------------
 */
public class ZBEarnXCoinLimitCount extends Activity {
    private Activity context;
    private CCommon common = new CCommon();
    private View layoutView;
    private ZBMyListView adListView;
    private TextView xcoinTextView;
    /**
     * Carousel step in milliseconds: 2000 is stored on the timer bean and also passed as the
     * period to TimeTaskLB.setTimer.
     */
    private int taskLB_time = 2000;

    private ZBAdAdapter zbAdAdapter;
    private ZBBannerAdapter galleryAdapter;

    private DBAccesser _dbAccesser;

    private LinearLayout loadingLayout;
    private LinearLayout nonetLayout;
    private LinearLayout nodataLayout;
    private LinearLayout bannerLayout;

    private SharedPreferences sp;

    /**
     * Written by the worker thread in getEarnXcoinFromService and getCoinMallData, then read on
     * the main thread by setListView, onResume and mmHandler, so it is only safe to read once a
     * success message has arrived.
     */
    private ZBBean bean;

    private TimeTaskLBBean taskBean;
    private TimeTaskLB taskLB;
    /**
     * Stays "0" until setRecom's worker thread starts a timer; onDestroy passes whatever value it
     * holds to killTimer.
     */
    private String timerId = "0";
    public MyBroadcastReciver myBroadcastReciver;// 广播接收
    private BroadcastReceiver updateReceiver;
    /**
     * Message codes for myHandler; any code other than 0 falls into the failure branch.
     */
    public final int GET_DATA_FROM_SERVICE_SUCCESS = 0;
    public final int GET_DATA_FROM_SERVICE_FAIL = 1;
    /**
     * Receives the fetch outcome. getEarnXcoinFromService calls handleMessage directly from a pool
     * thread, while getCoinMallData uses sendEmptyMessage.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(final Message msg) {
            // Because handleMessage can run on a worker thread, the view changes are wrapped in a
            // post so they always run on the main thread that owns the Handler.
            myHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (msg.what == GET_DATA_FROM_SERVICE_SUCCESS) {
                        loadingLayout.setVisibility(View.GONE);
                        setListView();

                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        // On failure, the network check decides which error view appears:
                        // "_NO_NETWORK" shows the no-network view, and any other result shows the
                        // no-data view, so exactly one of the two is visible.
                        String i = common
                                .checkNetworkInfo(ZBEarnXCoinLimitCount.this);
                        if (i.equals("_NO_NETWORK")) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout and every view below are looked up by resource name through CCommon rather
        // than by generated R ids.
        layoutView = common.getViewWithLayout(this, "zb_earn_xcoin_limit_count");
        setContentView(layoutView);
        // 初始化界面控件
        findView();
        // 初始化业务逻辑
        init();
        // 设置界面的点击事件
        setOnclickListener();
        // 注册广播，接收更新数据
        registerUpdateReceiver();
    }

    /**
     * @Description:初始化界面控件
     * @param
     * @return void
     */
    private void findView() {
        ((TextView)common.getViewWithID(this, "zb_head_title",layoutView)).setText("\u9650\u91cf\u62a2\u5e01");
        adListView = (ZBMyListView) common.getViewWithID(this, "zb_ad_listview",layoutView);
        loadingLayout = (LinearLayout) common.getViewWithID(this, "zb_loading_view",layoutView);
        nonetLayout = (LinearLayout) common.getViewWithID(this, "zb_no_net_view",layoutView);
        nodataLayout = (LinearLayout) common.getViewWithID(this, "zb_no_data_view",layoutView);
        xcoinTextView = (TextView) common.getViewWithID(this, "zb_head_yxcoin_num",layoutView);

        // context must be set here, before init and any receiver runs, because the DB accessor,
        // onDestroy's unregister calls and mmHandler all use it.
        context = this;
        _dbAccesser = new DBAccesser(context);
        // 广播接收动作
        myBroadcastReciver = new MyBroadcastReciver();
        // Download progress broadcasts arrive on this action. The receiver stays registered until
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zb.SDK.action.DOWNLOAD");
        // 注册广播
        registerAppReceiver(myBroadcastReciver, intentFilter);

    }

    /**
     * @Description:初始化业务逻辑
     * @param
     * @return void
     */
    private void init() {
        // 获取共享参数
        sp = getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
        // 显示loading
        loadingLayout.setVisibility(View.VISIBLE);
        // 设置loading效果
        ImageView loadingImageView = (ImageView) common.getViewWithID(this, "zb_loading_imageview",layoutView);
        // The loading animation is resolved by name; its id feeds AnimationUtils, and the spinner
        // keeps running while loadingLayout is visible.
        int id = common.getResidWithAnim(this, "zb_loading_animation");
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                this, id);
        loadingImageView.startAnimation(hyperspaceJumpAnimation);

        // Both error views start hidden, so only the loading view shows until the handler reports
        // an outcome.
        nonetLayout.setVisibility(View.GONE);
        nodataLayout.setVisibility(View.GONE);
        // 从服务器获取集信币列表信息
        getEarnXcoinFromService();
    }

    /**
     * @Description:设置界面的点击事件
     * @param
     * @return void
     */
    private void setOnclickListener() {
        // 返回键
        common.getViewWithID(this, "zb_head_back_layout",layoutView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 返回按键
                        finish();
                    }
                });

        // 无数据时，点击刷新
        nodataLayout
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 显示loading
                        loadingLayout.setVisibility(View.VISIBLE);
                        // Both error views are hidden before the refetch so that the handler's
                        // result decides afresh which single view to show.
                        nonetLayout.setVisibility(View.GONE);
                        nodataLayout.setVisibility(View.GONE);
                        // 从服务器获取集信币列表信息
                        getEarnXcoinFromService();
                    }
                });
        nonetLayout
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String i = common
                                .checkNetworkInfo(ZBEarnXCoinLimitCount.this);
                        // With no network, a tap opens system settings instead of retrying.
                        // Otherwise it behaves exactly like the no-data retry.
                        if (i.equals("_NO_NETWORK")) {
                            // 没有网络
                            int currentapiVersion = Build.VERSION.SDK_INT;
                            // 跳转到网络设置
                            if (currentapiVersion > 10) {
                                // Above API level 10 the general settings screen opens; on older
                                // versions the wireless settings screen opens.
                                startActivity(new Intent(
                                        Settings.ACTION_SETTINGS));
                            } else {
                                startActivity(new Intent(
                                        Settings.ACTION_WIRELESS_SETTINGS));
                            }

                        } else {
                            // 有网络，按照没有数据点击刷新进行处理
                            // 有网络，显示loading
                            loadingLayout.setVisibility(View.VISIBLE);
                            nonetLayout.setVisibility(View.GONE);
                            nodataLayout.setVisibility(View.GONE);
                            // 从服务器获取集信币列表信息
                            getEarnXcoinFromService();
                        }
                    }
                });

    }

    /**
     * @Description:从服务器获取数据
     * @param
     * @return void
     */
    private void getEarnXcoinFromService() {
        // The Thread object is only used as a Runnable by the shared pool, so its run method
        // executes on a pool thread and never starts a thread of its own.
        CVar.getInstance().threadPool.submit(new Thread() {

            @Override
            public void run() {
                // When getCoinMallData returns false it has already sent the failure message, so
                // nothing is sent here and the handler never receives two messages.
                boolean isOK = getCoinMallData();
                if (isOK) {

                    // Exactly one of the two codes is set on every path below, and the message is
                    // then delivered once at the end.
                    Message msg = new Message();
                    // 获取服务器返回的数据
                    CRemoteService cRemoteService = new CRemoteService(
                            ZBEarnXCoinLimitCount.this);
                    bean = cRemoteService.getEarnXcoinLimitCountData(ZBEarnXCoinLimitCount.this);
                    if (bean != null) {
                        // Only code "0" counts as success; a null bean or any other code shows an
                        // error view.
                        if (bean.getCode().equals("0")) {
                            msg.what = GET_DATA_FROM_SERVICE_SUCCESS;
                            // 保存数据，当天
                            String time = "";
                            try {
                                time = CDateTime.getTimeString("yyyy-MM-dd");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The full ad list is persisted on every successful fetch, before any
                            // filtering.
                            _dbAccesser.saveADList_item(bean.getAdList(), "", "");
                            if(bean.getAdList() != null){
                                // Filtering runs only when the stored "curr_time" differs from
                                // today's date string, which means the first successful load on a
                                // new day. A second load on the same day keeps the unfiltered
                                // list.
                                if(!sp.getString("curr_time", "2014-07-29").equals(time)){
                                    List<ResponseAD> mResponseADList_new = common.compare(context,bean.getAdList(),"");
                                    List<ResponseAD> pageNeedList = new ArrayList<ResponseAD>();
                                    if(mResponseADList_new != null && mResponseADList_new.size() > 0){
                                        for(ResponseAD res_new:mResponseADList_new){
                                            // On a filtered load, any compared ad whose setup
                                            // status is 3, 22, 2 or 4 is left out; every other
                                            // status is kept for display.
                                            if(!"3".equals(String.valueOf(res_new.getSetupstatus())) && !"22".equals(String.valueOf(res_new.getSetupstatus())) && !"2".equals(String.valueOf(res_new.getSetupstatus())) &&!"4".equals(String.valueOf(res_new.getSetupstatus()))){
                                                pageNeedList.add(res_new);
                                            }
                                        }
                                    }
                                    // If compare returns null or an empty list, an empty list is
                                    // stored, so setListView shows no ad rows.
                                    bean.setAdList_need(pageNeedList);
                                }else{
                                    bean.setAdList_need(bean.getAdList());
                                }
                            }
                            // Today's date is recorded after each successful fetch, so later
                            // fetches the same day take the unfiltered branch.
                            sp.edit().putString("curr_time", time).commit();

                        } else {
                            msg.what = GET_DATA_FROM_SERVICE_FAIL;
                        }
                    } else {
                        msg.what = GET_DATA_FROM_SERVICE_FAIL;
                    }
                    // Calling handleMessage directly, instead of sending, runs it on this pool
                    // thread; the post inside it moves the UI work to the main thread.
                    myHandler.handleMessage(msg);

                }
            }

        });

    }

    // 获取信币商城数据并保存广播信息
    private boolean getCoinMallData()
    {
        // Starts as true, so when no mall fetch is needed (Change.type is not 1, or an id already
        // exists) the caller goes on with the main fetch.
        boolean isOK = true;
        // 未获取到ZBid时，先获取信币商城数据
        if (Change.type == 1) {
            String easWorksDate = common.getZBid(this);

            // The mall data is fetched only when no id is stored, meaning an empty string or "0".
            if (easWorksDate.length() == 0 || easWorksDate.equals("0")) {
                CRemoteService cRemoteService = new CRemoteService(this);
                try {
                    bean = cRemoteService.getXcoinMallData(this);
                    if (bean != null) {
                        if (bean.getCode().equals("0")) {
                            DBAccesser db = new DBAccesser(this);
                            // Broadcast entries are replaced in the database; the bean assigned
                            // here is later overwritten by the limit-count fetch.
                            db.deleteAndSaveBroadcastBean(this, bean.getBroadcastBeans());

                        } else {
                            isOK = false;
                            // A non-zero code stops the main fetch and shows an error view. A null
                            // bean leaves isOK true, so the main fetch still runs.
                            myHandler.sendEmptyMessage(GET_DATA_FROM_SERVICE_FAIL);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    isOK = false;

                    // 显示没有网络，点击刷新
                    myHandler.sendEmptyMessage(GET_DATA_FROM_SERVICE_FAIL);

                }
            }


        }

        // Sends the failure message itself on both failure paths, so callers must not send
        // another.
        return isOK;
    }

    /**
     * @Description:显示获取到的listView
     * @param
     * @return void
     */
    private void setListView() {
        // The banner header is rebuilt only when the response has earn entries; the coin count
        // text is refreshed at the same time.
        if (bean.getEarnBeans() != null
                && bean.getEarnBeans().size() > 0) {
            xcoinTextView.setText("\u4fe1\u5e01\uff1a" + sp.getString("xcoin_num", ""));

            // 显示广告的列表
            setBannerAdapter();
        }

        // Ad rows appear only when the filtered list is non-empty.
        if (bean.getAdList_need() != null
                && bean.getAdList_need().size() > 0) {
            // 获取显示广告数目
            int num = 5;
            try {
                // The displayed row count comes from the response: "8" gives 8, while a null or
                // non-numeric value makes parseInt throw, and the count falls back to 5.
                num = Integer.parseInt(bean.getAdNum());
            } catch (Exception e) {
                num = 5;
            }

            // A final copy is needed because the Runnable below captures it.
            final int num2 = num;
            // Posting to mmHandler builds the adapter on the main thread, even when this method is
            // reached from a posted runnable.
            mmHandler.post(new Runnable() {

                @Override
                public void run() {

                    // The adapter is given a freshly compared copy of the list, not bean's list
                    // itself.
                    zbAdAdapter = new ZBAdAdapter(common.compare(context,bean.getAdList_need(),"0"),ZBEarnXCoinLimitCount.this,num2);
                    adListView.setAdapter(zbAdAdapter);
                    // compare runs a second time here, and each of bean's ads with a matching id
                    // takes that copy's setup status, so later refreshes read current statuses;
                    // the inner loop stops at the first id match.
                    List<ResponseAD> list = common.compare(context,bean.getAdList_need(),"0");
                    if(list != null && list.size() > 0){
                        for(ResponseAD res:bean.getAdList_need()){
                            for(ResponseAD temp :list){
                                if(res.getAdid().equals(temp.getAdid())){
                                    res.setSetupstatus(temp.getSetupstatus());
                                    break;
                                }
                            }
                        }
                    }
                    // Redraws the rows after the status copy above.
                    zbAdAdapter.notifyDataSetChanged();
                }
            });

        }

    }

    private void setBannerAdapter() {
        // Each call replaces the banner header: any previous header is removed, and a fresh layout
        // is inflated and added, so repeat fetches never stack headers.
        if (bean != null) {
            // 显示推荐图片
            if (bannerLayout != null) {
                adListView.removeHeaderView(bannerLayout);
            }
            List<ResponseAD> bannerList = bean.getBannerBean();
            bannerLayout = (LinearLayout) common
                    .getViewWithLayout(this, "zb_banner_layout");
            bannerLayout.setWillNotCacheDrawing(true);
            RelativeLayout recomAllLayout_layout = (RelativeLayout) common.getViewWithID(this,
                    "zb_banner_all_layout",bannerLayout);
            recomAllLayout_layout.setWillNotCacheDrawing(true);
            ZBGallery gallery = (ZBGallery) common.getViewWithID(this,
                    "zb_banner_gallery",bannerLayout);
            ViewGroup group = (ViewGroup) common.getViewWithID(this,
                    "zb_banner_dot_viewgroup",bannerLayout);
            // Clears the indicator dots left from an earlier build before setRecom adds new ones.
            group.removeAllViews();
            // 显示广告
            adListView.removeHeaderView(bannerLayout);
            adListView.addHeaderView(bannerLayout);

            // 停止已有的"002"轮播定时任务
            List<String> timeidList = null;
            // Any running carousel timer with menu id "002" is stopped before a new one starts, so
            // only one carousel timer is left running.
            if (CConstants.ListTimeTaskBeanActive != null
                    && !CConstants.ListTimeTaskBeanActive
                    .isEmpty()) {
                Iterator iterator = CConstants.ListTimeTaskBeanActive
                        .entrySet().iterator();
                timeidList = new ArrayList<String>();
                while (iterator.hasNext()) {
                    Map.Entry<String, TimeTaskLBBean> ent = (Map.Entry<String, TimeTaskLBBean>) iterator
                            .next();

                    TimeTaskLBBean loBean = ent.getValue();
                    if (loBean != null) {

                        if (loBean.getmTimeTaskLB() != null) {
                            String _menuid = loBean.getmMenuid();

                            if (CCheckForm.isExistString(_menuid)) {
                                // Only entries with a task and menu id "002" are killed; all
                                // others keep running.
                                if ("002".equals(_menuid)) {
                                    loBean.getmTimeTaskLB().killTimer(
                                            loBean.getmTimerId());
                                    timeidList.add(loBean.getmTimerId());
                                }

                            }

                        }

                    }

                }

            }
            // Entries are removed in a second pass because removing from the map while iterating
            // over its entry set would throw ConcurrentModificationException.
            if (timeidList != null && timeidList.size() > 0) {
                Iterator iterator = timeidList.iterator();
                Object ob = null;
                while (iterator.hasNext()) {

                    ob = iterator.next();
                    String str = (String) ob;
                    CConstants.ListTimeTaskBeanActive.remove(str);

                }

            }
            // 有推荐图片时显示轮播，否则隐藏
            if (bannerList != null && bannerList.size() > 0) {
                // With banners present, the carousel section is shown and filled; otherwise the
                // whole section is hidden and no timer starts.
                recomAllLayout_layout.setVisibility(View.VISIBLE);
                setRecom(gallery, group, bannerList);
            } else {
                recomAllLayout_layout.setVisibility(View.GONE);
            }

        }


    }

    /**
     * @Description: 显示广告推荐板块
     * @param gallery
     * @param group
     * @param recomList
     * @return void
     */
    private void setRecom(final ZBGallery gallery, final ViewGroup group,
                          final List<ResponseAD> recomList) {
        // A new adapter replaces any earlier one; onDestroy recycles only the latest.
        galleryAdapter = new ZBBannerAdapter(ZBEarnXCoinLimitCount.this, recomList,"001");
        gallery.setAdapter(galleryAdapter);

        final int size = recomList.size();

        // A single banner is selected at position 0. For more than one, the start position is the
        // list size times 1000, e.g. 3 banners give 3000, an exact multiple of the size, which the
        // existing comment ties to keeping a previous and a next item on each side.
        if (size == 1) {
            gallery.setSelection(0);
        } else {
            // 始终保持有上一张和下一张
            gallery.setSelection(recomList.size() * 1000);
        }

        // Runs 100 ms later on the main thread; it sets the click listener and, for more than one
        // banner, builds one indicator dot per banner.
        mmHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ZBBannerAdapter.ItemClickEvent itemClickEvent = galleryAdapter.new ItemClickEvent();
                gallery.setOnItemClickListener(itemClickEvent);
                // 判断图片的大小
                if (recomList != null && recomList.size() > 1) {

                    // One dot per banner, kept in an array so ZBGalleryChangeListener can switch
                    // focus between them.
                    ImageView[] imageViews = new ImageView[size];
                    for (int k = 0; k < size; k++) {
                        // 显示可切换的点
                        ImageView imageView = new ImageView(
                                ZBEarnXCoinLimitCount.this);
                        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
                                common.dip2px(ZBEarnXCoinLimitCount.this, 7.33f),
                                common.dip2px(ZBEarnXCoinLimitCount.this, 7.33f));
                        // The size is converted from dp, but these margins are passed in raw
                        // pixels.
                        lay.setMargins(5, 0, 5, 15);
                        imageView.setLayoutParams(lay);
                        imageViews[k] = imageView;
                        // Only the first dot starts focused; the rest use the unfocused drawable.
                        if (k == 0) {

                            int resid_icon_page_indicator_focused = common
                                    .getResidWithDrawable(
                                            ZBEarnXCoinLimitCount.this,
                                            "zb_page_indicator_focused");
                            imageViews[k]
                                    .setBackgroundResource(resid_icon_page_indicator_focused);
                        } else {

                            int resid_icon_page_indicator = common.getResidWithDrawable(
                                    ZBEarnXCoinLimitCount.this,
                                    "zb_page_indicator");
                            imageViews[k]
                                    .setBackgroundResource(resid_icon_page_indicator);
                        }
                        group.addView(imageViews[k]);

                    }

                    ZBGalleryChangeListener changeListener = new ZBGalleryChangeListener(
                            ZBEarnXCoinLimitCount.this, imageViews);
                    gallery.setOnItemSelectedListener(changeListener);
                }

            }

        }, 100);

        // 启动定时任务
        if (size == 1) {
            // A single banner hides its dot row and starts no carousel timer.
            group.setVisibility(View.INVISIBLE);
        } else {
            CVar.getInstance().threadPool.submit(new Thread() {

                @Override
                public void run() {
                    taskBean = new TimeTaskLBBean();
                    taskBean.setmMenuid("002");
                    taskBean.setmGallery(gallery);
                    taskBean.setmViewSize(recomList.size());
                    // The timer's starting page is the size times 10000, e.g. 3 banners give
                    // 30000, an exact multiple of the size like the starting selection.
                    taskBean.setmCurrentPage(recomList.size() * 10000);
                    taskBean.setmHandler(myHandler);
                    taskBean.setmTime(taskLB_time);

                    // 初始化定时任务
                    taskLB = new TimeTaskLB(ZBEarnXCoinLimitCount.this, "002");
                    taskBean.setmTimeTaskLB(taskLB);
                    // The returned id is stored on the gallery, the task bean and the timerId
                    // field; onDestroy uses the field to stop this timer.
                    timerId = taskLB.setTimer(taskBean, taskLB_time);
                    gallery.setTimerId(timerId);
                    taskBean.setmTimerId(timerId);

                }
            });

        }

    }

    @Override
    protected void onDestroy() {
        // Each release is guarded by a null check because a receiver, adapter or timer may never
        // have been created, e.g. updateReceiver when Change.type is not 1.
        super.onDestroy();
        // 注销资源
        if (myBroadcastReciver != null) {
            // Unregisters through context, which findView set to this activity.
            context.unregisterReceiver(myBroadcastReciver);
        }
        // 释放推荐图片
        if (galleryAdapter != null) {
            galleryAdapter.recycle();
        }
        // 释放图片
        if (zbAdAdapter != null) {
            zbAdAdapter.recycle();
        }
        // Stops only the last timer started here, identified by timerId.
        if (taskLB != null) {
            taskLB.killTimer(timerId);
        }
        if (updateReceiver != null) {
            context.unregisterReceiver(updateReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Waits 500 ms, then refreshes setup statuses, so rows change after returning from an
        // install or download screen.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (zbAdAdapter != null && bean != null && bean.getAdList_need() != null) {
                    List<ResponseAD> list = common.compare(context, bean.getAdList_need(), "0");
                    if (list != null && list.size() > 0) {
                        // Statuses are copied onto the full ad list, matched by ad id, and the
                        // compared list itself becomes the adapter's data.
                        for (ResponseAD res : bean.getAdList()) {
                            for (ResponseAD temp : list) {
                                if (res.getAdid().equals(temp.getAdid())) {
                                    res.setSetupstatus(temp.getSetupstatus());
                                    break;
                                }
                            }
                        }
                    }
                    zbAdAdapter.setData(list);
                }
            }
        }, 500);
        // The coin count is re-read from preferences on every resume, and its view's visibility
        // follows CVar's isShowXinBi flag.
        xcoinTextView.setText("\u4fe1\u5e01\uff1a" + sp.getString("xcoin_num", ""));
        common.getViewWithID(this,
                "zb_head_yxcoin_num",layoutView).setVisibility(
                CVar.getInstance().isShowXinBi ? View.VISIBLE : View.GONE);
    }

    /**
     * @Description: 注册广播，用于接收更新信币指令
     * @return void
     */
    private void registerUpdateReceiver() {
        // The update receiver exists only when Change.type is 1; onDestroy skips unregistering it
        // while it is null.
        if (Change.type == 1) {
            updateReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    xcoinTextView.setText("\u4fe1\u5e01\uff1a"
                            + common.getXinBi(context));
                }
            };
            IntentFilter intent = new IntentFilter();
            // Each broadcast on this action re-reads the coin count through getXinBi and shows it
            // in the header.
            intent.addAction("com.cyratec.yy.callback.Change.ZB_DATA_UPDATE_RECEIVER");
            registerAppReceiver(updateReceiver, intent);

        }
    }

    /**
     * From Android 13 the export flag is passed. RECEIVER_NOT_EXPORTED, or below it the signature
     * permission, keeps broadcasts sent by other apps from reaching these receivers.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Passing a null scheduler delivers onReceive on the main thread, so both receivers
            // may touch views directly.
            registerReceiver(receiver, filter, CConstants.RECEIVER_PERMISSION, null);
        }
    }

    // 广播接收
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bund = null;
            bund = intent.getExtras();
            // Only download broadcasts with extras are handled; msgwhat becomes the message code
            // that mmHandler branches on.
            if (action.equals("com.zb.SDK.action.DOWNLOAD") && bund != null) {
                int i = bund.getInt("msgwhat");
                String packname = bund.getString("packname");
                String downurl = bund.getString("downurl");
                int downsize = bund.getInt("downsize");
                int filesize = bund.getInt("filesize");
                String error = bund.getString("error");
                // Events are handled only when the package name equals this app's own, and only
                // for rows whose views currently exist.
                if (adListView != null) {
                    if (packname.equals(common
                            .getThisAppPackageName(context))) {
                        for (int j = 0; j < adListView.getChildCount(); j++) {

                            // Only the list's current child views are scanned, so an event for an
                            // ad row that is off screen is dropped.
                            View listview = adListView.getChildAt(j);
                            listview.setWillNotCacheDrawing(true);

                            // 获取到进度条
                            ZBProgressBar mBar = (ZBProgressBar) common
                                    .getViewWithID(context, "zb_mBar",listview);
                            if(mBar != null){
                                if(mBar.getTag() != null){
                                    // A row is matched when its progress bar's tag equals the
                                    // download URL, and it is updated only while isPause returns
                                    // true.
                                    String url = (String) mBar.getTag();
                                    if (url.equals(downurl)) {
                                        if (mBar.isPause()) {
                                            Message msg = new Message();
                                            msg.obj = listview;
                                            msg.what = i;
                                            msg.getData().putString("downurl",
                                                    downurl);
                                            msg.getData().putInt("downsize",
                                                    downsize);
                                            msg.getData().putInt("filesize",
                                                    filesize);
                                            msg.getData().putString("error",
                                                    error);

                                            // The row view travels in msg.obj and the sizes in the
                                            // data bundle, so mmHandler updates that one row on
                                            // the main thread.
                                            mmHandler.sendMessage(msg);
                                        }

                                    }

                                }


                            }



                        }
                    }

                }

            }

        }
    }

    /**
     * Draws download state onto one ad row and keeps the shared CConstants download maps current.
     * Before branching, it creates any shared structure that is still null, so the code below can
     * read those maps without null checks.
     */
    private Handler mmHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            if (common == null) {
                return;
            }
            // The shared downloader is created once, lazily, on first use.
            if (CConstants.mMulThread == null) {
                CConstants.mMulThread = new apkDownload(context, 3, false);
            }

            if (CConstants.listThreadBeansActive == null) {
                CConstants.listThreadBeansActive = new HashMap<>();
            }
            if (CConstants.listThreadBeansRequest == null) {
                CConstants.listThreadBeansRequest = new HashMap<>();
            }
            if (CConstants.mTimestampMap == null) {
                CConstants.mTimestampMap = new HashMap<>();
            }

            // 定时任务队列
            if (CConstants.ListTimeTaskBeanActive == null) {
                CConstants.ListTimeTaskBeanActive = new HashMap<>();
            }
            View listview = (View) msg.obj;
            if (listview != null) {
                ZBProgressBar mBar = (ZBProgressBar) common.getViewWithID(context,
                        "zb_mBar", listview);
                ZBDownBtn mDownBtn = (ZBDownBtn) common.getViewWithID(
                        context, "zb_mDownBtn", listview);

            // Rows without both a progress bar and a download button, such as a header, are
            // skipped.
            if(mBar != null && mDownBtn != null){
                // 获取下载请求
                String downurl = msg.getData().getString("downurl");
                int downsize = msg.getData().getInt("downsize");
                int filesize = msg.getData().getInt("filesize");
                String error = msg.getData().getString("error");
                if (msg.what == 1) {
                    // For code 1 the sizes pick the state, e.g. 500 of 1000 takes the first branch
                    // and 1000 of 1000 the second. With 0 of 0, neither branch runs and the row is
                    // left unchanged.
                    if (downsize < filesize) {
                        //暂停
                        if (mDownBtn != null) {
                            mDownBtn.setDownBtnStatus(1);
                            mDownBtn.setProgress(downsize, filesize);

                        }
                        mBar.setMax(filesize);
                        mBar.setProgress(downsize);
                        mBar.setText_percent("");
                        mBar.setText_percentSize("");
                        mBar.setText_label("\u6682\u505c");

                    } else if (downsize >= filesize && downsize != 0) {
                        // A finished download is dropped from the active and timestamp maps, keyed
                        // by its URL.
                        if (mDownBtn != null) {
                            mDownBtn.setDownBtnStatus(3);
                            mDownBtn.setProgress(downsize, filesize);

                        }
                        mBar.setMax(filesize);
                        mBar.setProgress(downsize);
                        mBar.setText_percent("");
                        mBar.setText_percentSize("");
                        mBar.setText_label("\u5b89\u88c5");
                        if (CConstants.listThreadBeansActive != null) {
                            CConstants.listThreadBeansActive.remove(downurl);
                        }

                        // 删除当前下载任务的时间戳
                        if (CConstants.mTimestampMap != null) {
                            CConstants.mTimestampMap.remove(downurl);
                        }

                    }
                } else if (msg.what == 2) {
                    // Codes 2, 3 and -2 refresh every ad's setup status from a fresh compare
                    // before redrawing, so all rows pick up the new state, not only this one. Each
                    // one reads bean and zbAdAdapter, which setListView sets up.
                    List<ResponseAD> list = common.compare(context, bean.getAdList_need(), "0");
                    if (list != null && list.size() > 0) {
                        for (ResponseAD res : bean.getAdList_need()) {
                            for (ResponseAD temp : list) {
                                if (res.getAdid().equals(temp.getAdid())) {
                                    res.setSetupstatus(temp.getSetupstatus());
                                    break;
                                }
                            }
                        }
                    }
                    zbAdAdapter.notifyDataSetChanged();
                    if (mDownBtn != null) {
                        mDownBtn.setProgress(downsize, filesize);
                        mDownBtn.setDownBtnStatus(4);
                    }
                    mBar.setMax(filesize);
                    mBar.setProgress(downsize);
                    mBar.setText_percent("");
                    mBar.setText_percentSize("");
                    mBar.setText_label("\u6253\u5f00");

                } else if (msg.what == 3) {
                    List<ResponseAD> list = common.compare(context, bean.getAdList_need(), "0");
                    if (list != null && list.size() > 0) {
                        for (ResponseAD res : bean.getAdList_need()) {
                            for (ResponseAD temp : list) {
                                if (res.getAdid().equals(temp.getAdid())) {
                                    res.setSetupstatus(temp.getSetupstatus());
                                    break;
                                }
                            }
                        }
                    }
                    zbAdAdapter.notifyDataSetChanged();
                    // 正在安装中
                    if (mDownBtn != null) {
                        mDownBtn.setDownBtnStatus(3);
                        mDownBtn.setProgress(downsize, filesize);
                    }

                    mBar.setMax(filesize);
                    mBar.setProgress(downsize);
                    mBar.setText_percent("");
                    mBar.setText_percentSize("");
                    mBar.setText_label("\u5b89\u88c5\u4e2d");

                } else if (msg.what == -1 || msg.what == -4) {
                    // Codes -1 and -4 show the error text, reset the bar to zero and drop the URL
                    // from the active and timestamp maps.
                    Toast.makeText(context, error, Toast.LENGTH_LONG)
                            .show();
                    if (mDownBtn != null) {
                        mDownBtn.setDownBtnStatus(2);
                        mDownBtn.setProgress(0L, 100L);

                    }
                    mBar.setMax(0);
                    mBar.setProgress(0);
                    mBar.setText_percent("");
                    mBar.setText_percentSize("");
                    mBar.setText_label("\u7ee7\u7eed");

                    // 将下载任务从下载已激活队列移除
                    if (CConstants.listThreadBeansActive != null) {
                        CConstants.listThreadBeansActive.remove(downurl);
                    }

                    // 删除当前下载任务的时间戳
                    if (CConstants.mTimestampMap != null) {
                        CConstants.mTimestampMap.remove(downurl);
                    }

                } else if (msg.what == -2) {
                    // Code -2 shows the error text and sets the button to status 3, leaving the
                    // bar's progress unchanged.
                    List<ResponseAD> list = common.compare(context, bean.getAdList_need(), "0");
                    if (list != null && list.size() > 0) {
                        for (ResponseAD res : bean.getAdList_need()) {
                            for (ResponseAD temp : list) {
                                if (res.getAdid().equals(temp.getAdid())) {
                                    res.setSetupstatus(temp.getSetupstatus());
                                    break;
                                }
                            }
                        }
                    }
                    zbAdAdapter.notifyDataSetChanged();
                    Toast.makeText(context, error, Toast.LENGTH_LONG)
                            .show();
                    if (mDownBtn != null) {
                        mDownBtn.setDownBtnStatus(3);
                    }
                    mBar.setText_percent("");
                    mBar.setText_percentSize("");
                    mBar.setText_label("\u5b89\u88c5");

                } else if (msg.what == -3) {
                    // Code -3 drops the URL from tracking, just as a failure does, before the
                    // retry block below may resubmit it.
                    if (mDownBtn != null) {
                        mDownBtn.setDownBtnStatus(5);
                    }
                    mBar.setText_label("\u7b49\u5f85\u4e2d");
                    // 将下载任务从下载已激活队列移除
                    if (CConstants.listThreadBeansActive != null) {
                        CConstants.listThreadBeansActive.remove(downurl);
                    }

                    // 删除当前下载任务的时间戳
                    if (CConstants.mTimestampMap != null) {
                        CConstants.mTimestampMap.remove(downurl);
                    }
                }

                // 下载失败或等待时，重新提交数据库中未完成的下载请求
                if (msg.what == -1 || msg.what == -3) {
                    // After code -1 or -3, any unfinished database request for the same URL is
                    // resubmitted after 10 s, up to a per-URL limit.
                    if (_dbAccesser != null) {
                        ArrayList<ThreadBean> listBO = _dbAccesser
                                .get_downrequest();
                        // 获取未下载完成的任务
                        if (listBO != null && listBO.size() > 0) {
                            for (final ThreadBean bo : listBO) {
                                if (bo.getDownurl().equals(downurl)) {
                                    // For code -3 the request's new-download flag is cleared
                                    // before resubmission.
                                    if (msg.what == -3) {
                                        // 将二次数据设置为false
                                        bo.setNewDown(false);
                                    }
                                    bo.setmActivity(context);
                                    // 获取当前下载的次数
                                    SharedPreferences sp = context
                                            .getSharedPreferences(
                                                    "zb_userLogin",
                                                    Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    // The attempt counter is keyed by an MD5 of the URL and starts
                                    // at 1. Reads from 1 to 20 store the next value and schedule a
                                    // retry, so a URL is resubmitted at most 20 times, and the
                                    // read after that, 21, ends retrying.
                                    int downnums = sp.getInt("spf_downnums"
                                                    + MD5.getMD5(downurl),
                                            1);
                                    if (downnums < 21) {
                                        editor.putInt(
                                                "spf_downnums"
                                                        + MD5.getMD5(downurl),
                                                downnums + 1).commit();
                                        // 将下载任务加入到队列
                                        postDelayed(
                                                new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        if (CConstants.mMulThread != null) {
                                                            CConstants.mMulThread
                                                                    .postRequest(bo);
                                                        }

                                                    }

                                                },
                                                10000L);
                                    } else {
                                        // When the limit is reached the request is dropped from
                                        // the request map, and the row shows the label and button
                                        // status 2 for the user to resume.
                                        CConstants.listThreadBeansRequest
                                                .remove(bo.getDownurl());
                                        // 暂停下载
                                        mBar.setText_label("\u7ee7\u7eed");
                                        if (mDownBtn != null) {
                                            mDownBtn.setDownBtnStatus(2);
                                        }

                                    }
                                }

                            }

                        } else {
                            // With no stored requests at all, the row goes straight to button
                            // status 2 instead of retrying.
                            mBar.setText_label("\u7ee7\u7eed");
                            if (mDownBtn != null) {
                                mDownBtn.setDownBtnStatus(2);
                            }
                        }
                    }

                }
            }

            }

        }

    };


}
