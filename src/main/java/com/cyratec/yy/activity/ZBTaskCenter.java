/*
 * Shows a two-page task screen of ads fetched from a remote service: one page for today's tasks
 * and one for future tasks. onCreate finds the views, registers a download broadcast receiver,
 * shows the loading view and calls getTaskCenterFromService, which fetches bean on a thread-pool
 * worker, works out its needed-ad list and passes a result code to myHandler. myHandler posts the
 * rest to its own thread: on success it splits the ads into todayTasks and futureTasks and builds
 * or refreshes the ViewPager, and on failure it shows the no-network or no-data view. The static
 * isTodayTab flag drives the tab colours, and currFragIndex picks the fragment that the edit
 * button, title and back key act on. mmHandler turns download messages into a list row's progress
 * bar and button states, and it resubmits failed or waiting downloads up to a capped count.
 */
package com.cyratec.yy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.yy.bean.DetailTask;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.bean.ZBBean;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.impl.apkDownload;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.customView.ZBDownBtn;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CDateTime;
import com.cyratec.yy.util.MD5;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZBTaskCenter extends FragmentActivity {
    private FragmentActivity context;
    private View layoutView;
    private LinearLayout loadingLayout; // loading页
    private LinearLayout nonetLayout; // 没网络页面

    private LinearLayout nodataLayout; // 没数据页面
    private TextView titleTextView;
    private ImageView editBtnTextView;

    private TextView todayTab;
    private TextView futureTab;

    /**
     * The worker thread puts one of these two codes on its Message and myHandler tests it; SUCCESS
     * builds the pages, and any other value shows the no-network or no-data view.
     */
    public final int GET_DATA_FROM_SERVICE_SUCCESS = 0; // 从远程获取数据并成功
    public final int GET_DATA_FROM_SERVICE_FAIL = 1; // 从远程获取数据不成功


    private CCommon common = new CCommon();
    /**
     * The worker thread replaces this on each fetch, and separateTaskList and mmHandler read its
     * ad lists afterwards; it is null until the first response arrives.
     */
    private ZBBean bean;

    /**
     * Both lists are null when the response has no ads, and they are rebuilt from scratch on every
     * successful load.
     */
    private List<ResponseAD> todayTasks; // 今日任务
    private List<ResponseAD> futureTasks; // 未来任务

    /**
     * Stays null until the first successful load reaches setViewPage, which is why the future tab
     * checks it before use.
     */
    public ViewPager mPager;
    private ZBTaskCenterTodayFragment todayFrag;
    private ZBTaskCenterTodayFragment futureFrag;
    private HDFragmentPagerAdapter hdFragmentPagerAdapter;

    /**
     * These indexes match the order in which setViewPage adds the two fragments to fragmentsList.
     */
    private static final int FRAG_INDEX_TODAY = 0;
    private static final int FRAG_INDEX_FUTURE = 1;
    private SharedPreferences sp; // 用户设置
    public static final String SHOW_SHORTCUT = "show_shortcut";
    private View showShortcut;

    /**
     * The flag is static, so it outlives this instance; onCreate resets it to true so that a
     * previous screen's value does not carry over.
     */
    public static boolean isTodayTab = true;
    /**
     * onResume reads and clears this flag; when it is true on resume, the task list is fetched
     * again after one second.
     */
    public static boolean doRefreshTask = false;
    public MyBroadcastReciver myBroadcastReciver;

    private DBAccesser _dbAccesser;
    /**
     * Only onPageSelected changes this value, so 0 means the today page and 1 means the future
     * page, and it starts at today.
     */
    private int currFragIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every later view lookup go through common using resource name strings,
        // and layoutView serves as the root for finding views.
        layoutView = common.getViewWithLayout(this, "zb_task_center");
        isTodayTab = true;
        // context has to be set before findView, because its click listeners and the receiver
        // registration use it.
        context = this;
        _dbAccesser = new DBAccesser(context);
        setContentView(layoutView);
        findView();
        // init starts the fetch and shows loadingLayout, so it has to run after findView has
        // assigned the views.
        init();
        setOnclickListener();
    }

    private void findView() {
        titleTextView = (TextView) common.getViewWithID(this, "zb_head_title", layoutView);
        titleTextView.setText("任务中心");
        loadingLayout = (LinearLayout) common.getViewWithID(this, "zb_loading_view", layoutView);
        nonetLayout = (LinearLayout) common.getViewWithID(this, "zb_no_net_view", layoutView);
        nodataLayout = (LinearLayout) common.getViewWithID(this, "zb_no_data_view", layoutView);
        editBtnTextView = (ImageView) common.getViewWithID(this, "zb_head_edit", layoutView);
        editBtnTextView.setVisibility(View.VISIBLE);
        showShortcut = common.getViewWithID(this, "show_shortcut", layoutView);
        showShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same "zb_userLogin" preferences file that init and setShowShortcut
                // read; here an empty shortcut_version is stored before common adds the shortcut.
                SharedPreferences sp = context.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("shortcut_version", "").commit();
                common.addGameShortcut(context);
            }
        });
        // The shortcut entry's visibility is worked out again after each successful load, because
        // the stored flag may change.
        setShowShortcut();

        setEditBtnText();
        editBtnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode toggles only when the current page's adapter has at least one row; on
                // an empty or unloaded page the click changes nothing.
                switch (currFragIndex) {
                    case 0:
                        if (todayFrag != null && todayFrag.zbTaskAdapter != null && todayFrag.zbTaskAdapter.getCount() > 0) {
                            todayFrag.changeEditStatus();
                            setEditBtnText();
                        }

                        break;
                    case 1:
                        if (futureFrag != null && futureFrag.zbTaskAdapter != null && futureFrag.zbTaskAdapter.getCount() > 0) {
                            futureFrag.changeEditStatus();
                            setEditBtnText();
                        }
                        break;
                    default:
                        break;
                }

            }
        });

        todayTab = (TextView) common.getViewWithID(this, "today", layoutView);
        todayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The static flag is set before setTabStatus so the colours match.
                    // setCurrentItem then fires onPageSelected, which sets the tab state and edit
                    // button again for the new index.
                    isTodayTab = true;
                    setTabStatus();
                    setEditBtnText();
                    mPager.setCurrentItem(FRAG_INDEX_TODAY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        futureTab = (TextView) common.getViewWithID(this, "future", layoutView);
        futureTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful load the pager is absent, so this click does nothing
                // at all, not even a colour change.
                if (mPager != null) {
                    isTodayTab = false;
                    setTabStatus();
                    setEditBtnText();
                    mPager.setCurrentItem(FRAG_INDEX_FUTURE);
                }
            }
        });

        // The receiver is registered with CConstants.RECEIVER_PERMISSION, so it only gets
        // broadcasts from senders that hold that permission; onDestroy unregisters it.
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zb.SDK.action.DOWNLOAD");
        context.registerReceiver(myBroadcastReciver, intentFilter, CConstants.RECEIVER_PERMISSION, null); // 注册监听函数
    }

    /**
     * Builds the pager on the first successful load; on later loads it only hands new lists to the
     * existing fragments.
     */
    private void setViewPage() {
        if (todayFrag != null) { // a reload: the two pages stay and take the new lists, today's last
            futureFrag.setData(futureTasks != null ? futureTasks : new ArrayList<ResponseAD>());
            todayFrag.setData(todayTasks != null ? todayTasks : new ArrayList<ResponseAD>());
            return;
        }

        // First load: the pager is created and both fragments are made with the lists just split,
        // which may be null when the response had no ads.
        mPager = (ViewPager) common.getViewWithID(context, "calvario_viewpage", layoutView);

        todayFrag = new ZBTaskCenterTodayFragment(context, todayTasks);
        fragmentsList.add(todayFrag); // 今日任务

        isTodayTab = false; // the future page's adapter must not publish its size as the today count
        futureFrag = new ZBTaskCenterTodayFragment(context, futureTasks);
        fragmentsList.add(futureFrag); // 未来任务

        // On the first pass the stored adapter field is still null.
        if (hdFragmentPagerAdapter == null) {
            hdFragmentPagerAdapter = new HDFragmentPagerAdapter(context.getSupportFragmentManager(), fragmentsList);
            mPager.setAdapter(new HDFragmentPagerAdapter(context.getSupportFragmentManager(), fragmentsList));
        } else {
            hdFragmentPagerAdapter.setData(fragmentsList);
            hdFragmentPagerAdapter.notifyDataSetChanged();
        }
        // There are only two pages, so this limit keeps both fragments alive and switching tabs
        // never recreates them.
        mPager.setOffscreenPageLimit(6);
        // The listener keeps currFragIndex, the tab colours and the edit button in step with
        // whichever page is shown.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener()); // 绑定页切换事件
        isTodayTab = true;
        // Page choice: with 0 today tasks and 3 future tasks the pager opens on the future page
        // and isTodayTab becomes false. With both lists empty, or with any today tasks, it opens
        // on the today page.
        if (todayTasks == null || todayTasks.size() == 0) {
            if (futureTasks != null && futureTasks.size() > 0) {
                mPager.setCurrentItem(FRAG_INDEX_FUTURE);
                isTodayTab = false;
            } else {
                mPager.setCurrentItem(FRAG_INDEX_TODAY);
            }
        } else {
            mPager.setCurrentItem(FRAG_INDEX_TODAY);
        }

        setTabStatus();
    }

    private void setShowShortcut() {
        SharedPreferences sp = context.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
        // The entry shows only when the stored flag is true and Change.type is 0; a missing key
        // counts as false.
        if (sp.getBoolean(SHOW_SHORTCUT, false) && Change.type == 0) {
            showShortcut.setVisibility(View.VISIBLE);
        } else {
            showShortcut.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the "com.zb.SDK.action.DOWNLOAD" broadcasts registered in findView; an intent
     * without extras is skipped.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bund = intent.getExtras();
            if (action.equals("com.zb.SDK.action.DOWNLOAD") && bund != null) {
                int msgwhat = bund.getInt("msgwhat");
                String packname = bund.getString("packname");
                String downurl = bund.getString("downurl");
                int downsize = bund.getInt("downsize");
                int filesize = bund.getInt("filesize");
                String error = bund.getString("error");
            }
        }

    }

    /**
     * 设置tabs选中样式
     */
    private void setTabStatus() {

        // The selected tab gets the blue text and the chosen background, and the other tab gets
        // grey text and the plain background; all four colours are looked up by name.
        if (isTodayTab) {
            todayTab.setTextColor(context.getResources().getColor(
                    common.getResidWithColor(context, "zb_task_blue")));
            todayTab.setBackgroundColor(context.getResources().getColor(
                    common.getResidWithColor(context, "zb_task_tab_bg_choose")));
            futureTab.setTextColor(context.getResources().getColor(
                    common.getResidWithColor(context, "zb_task_grey")));
            futureTab.setBackgroundColor(context.getResources().getColor(
                    common.getResidWithColor(context, "zb_task_tab_bg")));
        } else {
            todayTab.setTextColor(context.getResources().getColor(
                    common.getResidWithColor(context, "zb_task_grey")));
            todayTab.setBackgroundColor(context.getResources().getColor(
                    common.getResidWithColor(context, "zb_task_tab_bg")));
            futureTab.setTextColor(context.getResources().getColor(
                    common.getResidWithColor(context, "zb_task_blue")));
            futureTab.setBackgroundColor(context.getResources().getColor(
                    common.getResidWithColor(context, "zb_task_tab_bg_choose")));
        }

    }

    private void separateTaskList() {
        // With no ads, both lists become null; on a reload setViewPage then gives the fragments
        // empty lists.
        if (bean == null || bean.getAdList() == null || bean.getAdList().size() == 0) {
            todayTasks = null;
            futureTasks = null;
            return;
        }

        // 用比对结果更新广告的安装状态
        List<ResponseAD> mResponseADList_new = common
                .compare(context, bean.getAdList_need(), "0");
        // Entries are matched by adid, and the first match sets the install status. The statuses
        // come from comparing the needed list, but they are written onto the full ad list.
        if (mResponseADList_new != null && mResponseADList_new.size() > 0) {
            for (ResponseAD responseAD : bean.getAdList()) {
                for (ResponseAD responseAD1 : mResponseADList_new) {
                    if (responseAD.getAdid().equals(responseAD1.getAdid())) {
                        responseAD.setSetupstatus(responseAD1.getSetupstatus());
                        break;
                    }
                }
            }
        }

        todayTasks = new ArrayList<ResponseAD>();
        futureTasks = new ArrayList<ResponseAD>();
        boolean isPhaOff = false;
        // Any ad whose id appears in this list is left out of both pages.
        ArrayList<String> adids = common.getDeleteTaskAdids(context);
        for (ResponseAD ad : bean.getAdList()) {
            if (adids != null && adids.contains(ad.getAdid())) {
                continue;
            }

            // The flag is reset for each ad so that one ad's result does not carry over to the
            // next.
            isPhaOff = false;
            ArrayList<DetailTask> tasks = ad.getTaskList();
            // An ad with no sub-tasks goes to today. One with any sub-task of status 0 also goes
            // to today, added once. Otherwise it goes to future: statuses "1","0" mean today, and
            // "1","2" mean future. A status that is not an integer string makes parseInt throw.
            if (tasks == null || tasks.size() == 0) {
                todayTasks.add(ad);
            } else {
                for (DetailTask task : tasks) {
                    if (Integer.parseInt(task.getStatus()) == 0) {
                        isPhaOff = true;
                        todayTasks.add(ad);
                        break;
                    }
                }

                if (!isPhaOff) {
                    futureTasks.add(ad);
                }
            }

        }
    }

    /**
     * Before the first load both fragments are null, so this reports not editing and shows the
     * edit icon with the task-centre title.
     */
    private void setEditBtnText() {
        boolean isEdit = false;
        switch (currFragIndex) {
            case 0:
                isEdit = todayFrag != null ? todayFrag.isEdit() : false;
                break;
            case 1:
                isEdit = futureFrag != null ? futureFrag.isEdit() : false;
                break;
            default:
                break;
        }

        if (isEdit) {
            editBtnTextView.setImageResource(common.getResidWithDrawable(
                    context, "zb_cancel_icon"));
            titleTextView.setText("任务编辑");
        } else {
            editBtnTextView.setImageResource(common.getResidWithDrawable(
                    context, "zb_edit_icon"));
            titleTextView.setText("任务中心");
        }
    }

    private void init() {
        // sp has to be assigned before the fetch starts, because the worker thread reads and
        // writes "curr_time" through it.
        sp = getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
        loadingLayout.setVisibility(View.VISIBLE);
        ImageView loadingImageView = (ImageView) common.getViewWithID(this, "zb_loading_imageview", layoutView);
        int id = common.getResidWithAnim(this, "zb_loading_animation");
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
                id);
        // The loading view stays up until myHandler hides it, which it does on both success and
        // failure.
        loadingImageView.startAnimation(hyperspaceJumpAnimation);
        nonetLayout.setVisibility(View.GONE);
        nodataLayout.setVisibility(View.GONE);

        getTaskCenterFromService();

    }

    private void setOnclickListener() {
        common.getViewWithID(this, "zb_head_back_layout", layoutView).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When opened with the isLock extra, the static field "pendingTab" on the named class
                // is set to 2 before starting it. Any reflection failure is ignored, and this
                // activity finishes either way.
                if (ZBTaskCenter.this.getIntent().getBooleanExtra("isLock", false)) {
                    try {
                        Class cls = Class.forName("com.calvario.lock.LockActivity");
                        Field f = cls.getField("pendingTab");
                        f.set(cls, 2);
                        startActivity(new Intent(ZBTaskCenter.this, cls));
                    } catch (Exception e) {
                    }
                }
                ZBTaskCenter.this.finish();
            }
        });

        // Tapping the no-data view retries: it shows loading again, hides both error views and
        // refetches.
        nodataLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                nonetLayout.setVisibility(View.GONE);
                nodataLayout.setVisibility(View.GONE);
                getTaskCenterFromService();
            }
        });

        nonetLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no usable network the tap opens system settings, using the general settings
                // screen on API 11 and above and the wireless settings screen below that. With a
                // network it retries the same way as the no-data view.
                if (common.checkNetworkInfo(ZBTaskCenter.this).equals(
                        "_NO_NETWORK")) {// 没有有效网络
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
                    getTaskCenterFromService();
                }
            }
        });
    }

    // 处于编辑状态时退出编辑，否则关闭页面
    private void doBackPress() {
        // The only caller is onKeyDown, after it has checked that the current page is in edit
        // mode, so the fragments are used here without null checks.
        boolean isEdit = false;
        switch (currFragIndex) {
            case 0:
                isEdit = todayFrag.isEdit();
                break;
            case 1:
                isEdit = futureFrag.isEdit();
                break;
            default:
                break;
        }

        // In edit mode, the back key only leaves edit mode and refreshes the icon and title;
        // otherwise it closes the screen.
        if (isEdit) {
            switch (currFragIndex) {
                case 0:
                    todayFrag.changeEditStatus();
                    break;
                case 1:
                    futureFrag.changeEditStatus();
                    break;
                default:
                    break;
            }
            setEditBtnText();
        } else {
            finish();
        }
    }

    /**
     * setViewPage fills this list once, and the list order sets the page indexes.
     */
    private ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();

    /**
     * synchronized covers only the submit call; the network request itself runs later on the
     * shared thread pool.
     */
    private synchronized void getTaskCenterFromService() {
        CVar.getInstance().threadPool.submit(new Thread() {
                                                        public void run() {
                                                            // bean is cleared before the request, so it stays
                                                            // null while the call runs and ends up as whatever
                                                            // getTaskCenterData returns.
                                                            if (bean != null) {
                                                                bean = null;
                                                            }
                                                            Message msg = new Message();
                                                            CRemoteService cRemoteService = new CRemoteService(
                                                                    ZBTaskCenter.this);
                                                            bean = cRemoteService
                                                                    .getTaskCenterData(ZBTaskCenter.this);
                                                            if (bean != null) {
                                                                // A response counts as success only when its code is
                                                                // "0"; a non-"0" code and a null response both
                                                                // report failure.
                                                                if (bean.getCode().equals(
                                                                        "0")) {
                                                                    msg.what = GET_DATA_FROM_SERVICE_SUCCESS;

                                                                    // If formatting the date throws, cTime stays an
                                                                    // empty string, and that empty string is what gets
                                                                    // stored as curr_time.
                                                                    String cTime = "";
                                                                    try {
                                                                        cTime = CDateTime
                                                                                .getTimeString("yyyy-MM-dd");
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    // The full ad list is saved to the database before
                                                                    // any filtering of the needed list.
                                                                    _dbAccesser.saveADList_item(bean.getAdList(), "", "");
                                                                    if (bean.getAdList() != null) {
                                                                        // On the first fetch of a day, meaning the stored
                                                                        // curr_time differs from today's date, the needed
                                                                        // list keeps only ads whose compared setupstatus is
                                                                        // not 2, 3, 4 or 22; for example, statuses 1, 3 and
                                                                        // 0 keep the first and last. Later fetches that same
                                                                        // day use the full list.
                                                                        if (!sp.getString(
                                                                                "curr_time",
                                                                                "2014-07-29")
                                                                                .equals(cTime)) {
                                                                            List<ResponseAD> mResponseADList_new = common
                                                                                    .compare(
                                                                                            context,
                                                                                            bean.getAdList(),
                                                                                            "");

                                                                            List<ResponseAD> pageNeedList = new ArrayList<ResponseAD>();
                                                                            // When compare returns null or an empty list, the
                                                                            // needed list ends up empty.
                                                                            if (mResponseADList_new != null
                                                                                    && mResponseADList_new
                                                                                    .size() > 0) {
                                                                                for (ResponseAD responseAD : mResponseADList_new) {
                                                                                    if ("3"
                                                                                            .equals(String
                                                                                                    .valueOf(responseAD
                                                                                                            .getSetupstatus()))) {
                                                                                    } else if ("22"
                                                                                            .equals(String
                                                                                                    .valueOf(responseAD
                                                                                                            .getSetupstatus()))) {
                                                                                    } else if ("2"
                                                                                            .equals(String
                                                                                                    .valueOf(responseAD
                                                                                                            .getSetupstatus()))) {
                                                                                    } else if ("4"
                                                                                            .equals(String
                                                                                                    .valueOf(responseAD
                                                                                                            .getSetupstatus()))) {
                                                                                    } else {
                                                                                        pageNeedList.add(responseAD);
                                                                                    }
                                                                                }
                                                                            }
                                                                            bean.setAdList_need(pageNeedList);
                                                                        } else {
                                                                            bean.setAdList_need(bean
                                                                                    .getAdList());
                                                                        }
                                                                    }
                                                                    // Today's date is written even when the ad list is
                                                                    // null, so the status filtering is skipped for the
                                                                    // rest of that day.
                                                                    sp.edit()
                                                                            .putString(
                                                                                    "curr_time",
                                                                                    cTime)
                                                                            .commit();
                                                                } else {
                                                                    msg.what = GET_DATA_FROM_SERVICE_FAIL;
                                                                }
                                                            } else {
                                                                msg.what = GET_DATA_FROM_SERVICE_FAIL;
                                                            }
                                                            // The worker calls handleMessage directly; the
                                                            // override posts a Runnable to myHandler, so the
                                                            // view work runs on the handler's thread and not on
                                                            // the pool thread.
                                                            myHandler.handleMessage(msg);
                                                        }
                                                    }

        );
    }

    /**
     * Created as a field during construction, this Handler uses the thread that creates the
     * activity.
     */
    private Handler myHandler = new Handler() {

        public void handleMessage(final Message msg) {
            myHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The order matters: setShowShortcut runs first, then separateTaskList fills
                    // the two lists that setViewPage hands to the pages.
                    if (msg.what == GET_DATA_FROM_SERVICE_SUCCESS) { // 成功拿到广告数据
                        loadingLayout.setVisibility(View.GONE);
                        setShowShortcut();
                        separateTaskList();
                        setViewPage();
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        // A failure shows the no-network view when there is no usable network, and
                        // the no-data view otherwise; both views retry when tapped.
                        if (common.checkNetworkInfo(ZBTaskCenter.this).equals(
                                "_NO_NETWORK")) {// 没有有效网络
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

    // 按下载消息更新列表项的进度条和下载按钮
    private Handler mmHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message without a bundle is dropped before any shared state is touched.
            if (msg == null || msg.getData() == null || common == null) {
                return;
            }
            // The shared downloader and the CConstants maps are created if absent, so the removals
            // and the retry path below can find them.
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
            if (CConstants.ListTimeTaskBeanActive == null) {
                CConstants.ListTimeTaskBeanActive = new HashMap<>();
            }
            // msg.obj has to be a list row view that contains both zb_mBar and zb_mDownBtn;
            // otherwise the message is ignored.
            View listview = (View) msg.obj;
            if (listview == null) {
                return;
            }
            ZBProgressBar mBar = (ZBProgressBar) common.getViewWithID(context, "zb_mBar", listview);
            ZBDownBtn mDownBtn = (ZBDownBtn) common.getViewWithID(context, "zb_mDownBtn", listview);
            if (mBar == null || mDownBtn == null) {
                return;
            }
            String downurl = msg.getData().getString("downurl");
            int downsize = msg.getData().getInt("downsize");
            int filesize = msg.getData().getInt("filesize");
            String error = msg.getData().getString("error");

            // Progress (what 1): 500 of 1000 bytes gives button state 1 with the pause label. 1000
            // of 1000 gives state 3 with the install label and removes the url from the active and
            // timestamp maps. 0 of 0 matches neither branch and changes nothing.
            if (msg.what == 1) {
                if (downsize < filesize) {
                    if (mDownBtn != null) {
                        mDownBtn.setDownBtnStatus(1);
                        mDownBtn.setProgress(downsize, filesize);
                    }
                    mBar.setMax(filesize);
                    mBar.setProgress(downsize);
                    mBar.setText_percent("");
                    mBar.setText_percentSize("");
                    mBar.setText_label("暂停");
                } else if (downsize >= filesize && downsize != 0) {
                    if (mDownBtn != null) {
                        mDownBtn.setDownBtnStatus(3);
                        mDownBtn.setProgress(downsize, filesize);
                    }
                    mBar.setMax(filesize);
                    mBar.setProgress(downsize);
                    mBar.setText_percent("");
                    mBar.setText_percentSize("");
                    mBar.setText_label("安装");
                    if (CConstants.listThreadBeansActive != null) {
                        CConstants.listThreadBeansActive.remove(downurl);
                    }
                    if (CConstants.mTimestampMap != null) {
                        CConstants.mTimestampMap.remove(downurl);
                    }
                }
            } else if (msg.what == 2) {
                List<ResponseAD> list = common.compare(context, bean.getAdList_need(), "0");
                if (list != null && list.size() > 0) {
                    for (ResponseAD res : bean.getAdList_need()) {
                        for (ResponseAD res2 : list) {
                            if (res.getAdid().equals(res2.getAdid())) {
                                res.setSetupstatus(res2.getSetupstatus());
                                break;
                            }
                        }
                    }
                }
                updateData();
                if (mDownBtn != null) {
                    mDownBtn.setProgress(downsize, filesize);
                    mDownBtn.setDownBtnStatus(4);
                }
                mBar.setMax(filesize);
                mBar.setProgress(downsize);
                mBar.setText_percent("");
                mBar.setText_percentSize("");
                mBar.setText_label("打开");
            } else if (msg.what == 3) {
                List<ResponseAD> list = common.compare(context, bean.getAdList_need(), "0");
                if (list != null && list.size() > 0) {
                    for (ResponseAD res : bean.getAdList_need()) {
                        for (ResponseAD res2 : list) {
                            if (res.getAdid().equals(res2.getAdid())) {
                                res.setSetupstatus(res2.getSetupstatus());
                                break;
                            }
                        }
                    }
                }
                updateData();
                if (mDownBtn != null) {
                    mDownBtn.setDownBtnStatus(3);
                    mDownBtn.setProgress(downsize, filesize);
                }
                mBar.setMax(filesize);
                mBar.setProgress(downsize);
                mBar.setText_percent("");
                mBar.setText_percentSize("");
                mBar.setText_label("安装中");
            } else if (msg.what == -1 || msg.what == -4) {
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                if (mDownBtn != null) {
                    mDownBtn.setDownBtnStatus(2);
                    mDownBtn.setProgress(0L, 100L);
                }
                mBar.setMax(0);
                mBar.setProgress(0);
                mBar.setText_percent("");
                mBar.setText_percentSize("");
                mBar.setText_label("继续");
                if (CConstants.listThreadBeansActive != null) {
                    CConstants.listThreadBeansActive.remove(downurl);
                }
                if (CConstants.mTimestampMap != null) {
                    CConstants.mTimestampMap.remove(downurl);
                }
            } else if (msg.what == -2) {
                List<ResponseAD> list = common.compare(context, bean.getAdList_need(), "0");
                if (list != null && list.size() > 0) {
                    for (ResponseAD res : bean.getAdList_need()) {
                        for (ResponseAD res2 : list) {
                            if (res.getAdid().equals(res2.getAdid())) {
                                res.setSetupstatus(res2.getSetupstatus());
                                break;
                            }
                        }
                    }
                }
                updateData();
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                if (mDownBtn != null) {
                    mDownBtn.setDownBtnStatus(3);
                }
                mBar.setText_percent("");
                mBar.setText_percentSize("");
                mBar.setText_label("安装");
            } else if (msg.what == -3) {
                if (mDownBtn != null) {
                    mDownBtn.setDownBtnStatus(5);
                }
                mBar.setText_label("等待中");
                if (CConstants.listThreadBeansActive != null) {
                    CConstants.listThreadBeansActive.remove(downurl);
                }
                if (CConstants.mTimestampMap != null) {
                    CConstants.mTimestampMap.remove(downurl);
                }
            }

            // Only -1 and -3 go on to the resubmission step below.
            if (msg.what != -1 && msg.what != -3) {
                return;
            }
            // 下载失败或等待时重新提交请求，超过次数则停止
            if (_dbAccesser != null) {
                // Each stored request with the same url is retried. The per-url counter starts at
                // 1, and each read below 21 writes the next value and resubmits after 10 seconds,
                // which allows 20 resubmissions. When 21 is read, the request is removed and the
                // row shows continue.
                ArrayList<ThreadBean> listBO = _dbAccesser.get_downrequest();
                if (listBO != null && listBO.size() > 0) {
                    for (final ThreadBean bo : listBO) {
                        if (bo.getDownurl().equals(downurl)) {
                            // A waiting request is marked as not new before it is resubmitted.
                            if (msg.what == -3) {
                                bo.setNewDown(false);
                            }
                            bo.setmActivity(context);
                            SharedPreferences sp = context.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            int num = sp.getInt("spf_downnums" + MD5.getMD5(downurl), 1);
                            if (num < 21) {
                                editor.putInt("spf_downnums" + MD5.getMD5(downurl), num + 1).commit();
                                // The retry is posted on this same handler, and it checks the
                                // shared downloader again when it runs, since the downloader could
                                // be gone by then.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (CConstants.mMulThread != null) {
                                            CConstants.mMulThread.postRequest(bo);
                                        }
                                    }
                                }, 10000L);
                                continue;
                            }
                            CConstants.listThreadBeansRequest.remove(bo.getDownurl());
                            mBar.setText_label("继续");
                            if (mDownBtn != null) {
                                mDownBtn.setDownBtnStatus(2);
                            }
                        }
                    }
                } else {
                    mBar.setText_label("继续");
                    if (mDownBtn != null) {
                        mDownBtn.setDownBtnStatus(2);
                    }
                }
            }
        }
    };

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Switching pages clears edit mode on the other page, so at most the visible page can be
         * in edit mode; after that the tab colours and the edit button are refreshed for the new
         * index.
         */
        public void onPageSelected(int index) {
            currFragIndex = index;

            switch (index) {
                case FRAG_INDEX_TODAY:
                    isTodayTab = true;
                    futureFrag.setEdit(false);
                    break;
                case FRAG_INDEX_FUTURE:
                    isTodayTab = false;
                    todayFrag.setEdit(false);
                    break;
                default:
                    break;
            }

            setTabStatus();
            setEditBtnText();
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageScrollStateChanged(int arg0) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registration in findView; the receiver field is set there, so it is
        // non-null once findView has run.
        if (myBroadcastReciver != null) {
            context.unregisterReceiver(myBroadcastReciver); // 删除监听函数
        }

    }

    /**
     * mmHandler calls this after it changes install statuses; both fragments must already exist,
     * which is only true after the first successful load.
     */
    private void updateData() {

        todayFrag.updateData();
        futureFrag.updateData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the delayed fetch is scheduled, so a second resume inside
        // that second does not schedule another. The refetch does not show the loading view again.
        if (ZBTaskCenter.doRefreshTask) {
            ZBTaskCenter.doRefreshTask = false;
            myHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    getTaskCenterFromService();
                }
            }, 1000);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: if the visible page is in edit mode, the press only leaves edit mode.
        // Otherwise it follows the same route as the header back button, and either way the event
        // is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The two fragments are created together, so checking todayFrag alone covers the state
            // before the first load.
            if (todayFrag != null && (currFragIndex == FRAG_INDEX_FUTURE ? futureFrag : todayFrag).isEdit()) {
                doBackPress();
                return true;
            }
            if (getIntent().getBooleanExtra("isLock", false)) {
                try {
                    Class cls = Class.forName("com.calvario.lock.LockActivity");
                    Field f = cls.getField("pendingTab");
                    f.set(cls, 2);
                    startActivity(new Intent(this, cls));
                } catch (Exception e) {
                }
            }
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
