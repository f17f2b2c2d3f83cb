/*
 * Runs a paged list screen: it binds views, requests pages from the API, filters and caches the
 * items, and feeds them to a ListView with a load-more footer. getTitleView must inflate the
 * layout before load, because initViews finds most views inside it; load then queues a LoadThread
 * on the shared executor. fetchFirstPage and fetchNextPage pick the request by listType, keep the
 * response in firstPageResult or pageResult, and post codes 11/-11 or 22/-22 to a ResultHandler,
 * which calls onFirstPageResult or onLoadMoreResult on its looper thread. pageNo, loadedCount,
 * pageLimit and loadState carry paging state between these steps.
 */
package com.calvario.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvario.center.HDSettingActivity;
import com.calvario.sample.MApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchListController{
    /**
     * Source of the intent extras read in the constructor and in load, and the context for every
     * view, API and cache call.
     */
    Activity activity;
    /**
     * Null until a successful first page builds it in onFirstPageResult; onLoadMoreResult appends
     * to it, so later pages can only be shown after that.
     */
    public AppListAdapter2 adapter;
    private LinearLayout titleLayout;
    private LinearLayout titleReturnLayout;
    private TextView titleText;

    private TextView topicCountView;
    private ImageView activeImageView;
    private TextView activeDesView;
    private TextView pubDateView;
    /**
     * Inflated separately in initViews and attached as a list header only for categories 6, 35, 36
     * and 37 when the first page has a title.
     */
    LinearLayout headerLayout;
    /**
     * Error and progress views found inside titleLayout; initViews starts both error views hidden
     * and the loading view visible.
     */
    LinearLayout noNetView;
    LinearLayout loadingView;
    LinearLayout noDataView;
    private TextView noDataText;
    public ListView listView;
    /**
     * 1 means idle; startLoadMore sets 0 while a next page is in flight and onLoadMoreResult sets
     * it back to 1.
     */
    int loadState;
    /**
     * Shared ResourceHelper instance, used to find views and layouts by resource name, read the
     * network type and attach app state to items.
     */
    ResourceHelper resources;
    /**
     * Written by fetchFirstPage and read by onFirstPageResult after message 11 arrives, so the two
     * meet across threads through the handler message.
     */
    PushInfo firstPageResult;
    /**
     * Latest next-page response; onLoadMoreResult reads its items on success and its code on
     * failure to choose the footer text.
     */
    PushInfo pageResult;
    ProgressBar loadMoreBar;
    Button loadMoreButton;
    /**
     * Footer holding the load-more button and bar; inflated in initViews and added to the list
     * only while loaded items stay below pageLimit.
     */
    private LinearLayout loadMoreLayout;

    /**
     * Upper bound on items fetched; 1000 until the first page supplies getTotalCount().
     */
    private int pageLimit;
    /**
     * One-based number of the last page shown: fetchNextPage raises it before the request and
     * lowers it on any failure, so a failed page is asked for again. For example, at 3 a failed
     * fetch of page 4 leaves it at 3, and the next attempt requests page 4 again.
     */
    private int pageNo;
    /**
     * Running count of items received across the first page and every successful next page,
     * counted before the pageMode filter; compared with pageLimit to decide whether the footer
     * stays.
     */
    private int loadedCount;
    int refreshCount;
    /**
     * Reader value shown in the header count; stays "0" unless load finds a "reader" extra, in
     * which case it holds that number plus one.
     */
    private String readerId;
    /**
     * Set by load; the values 6, 35, 36 and 37 enable the header, and it is passed to the adapter
     * for every list type except 29.
     */
    String categoryId;

    private View bottomLayout;
    /**
     * ResultHandler built with the no-argument Handler constructor, so it delivers on the looper
     * of the thread that constructed this controller; its callbacks touch views, so construction
     * on the UI thread is required.
     */
    private Handler handler;
    /**
     * Read once from the "isBC" intent extra, false when absent.
     */
    boolean fromBc;
    /**
     * Request and adapter mode: "29", "37" or any other value, each selecting a different API call
     * and adapter type.
     */
    String listType;

    // 查询条件
    String listKey;
    /**
     * Filled from the keyword and category constructor arguments; sent with the request only when
     * listType is not "29".
     */
    String filterId;
    String filterExtra;
    /**
     * Set by the constructor and replaced by the pageId passed to load; every page request sends
     * it.
     */
    String queryId;
    /**
     * Page cache opened in the constructor and closed in cancelTasks, so fetches must not store
     * pages after that.
     */
    private AdDbHelper listCache;
    private String title;

    /**
     * Starts idle at page 1 with a provisional limit of 1000 and builds the handler and the cache;
     * keyword, category and mode land in filterId, filterExtra and listType. The activity's intent
     * is read here, so it must be available at construction.
     */
    public SearchListController(Activity activity, String listKey, String queryId, String keyword, String category, String mode) {
        this.loadState = 1;
        this.pageLimit = 1000;
        this.pageNo = 1;
        this.loadedCount = 0;
        this.refreshCount = 0;
        this.readerId = "0";
        this.categoryId = "";
        this.resources = ResourceHelper.getInstance();
        this.handler = new ResultHandler(this);

        this.activity = activity;
        this.listType = mode;
        this.listKey = listKey;
        this.filterId = keyword;
        this.filterExtra = category;
        this.queryId = queryId;
        this.listCache = new AdDbHelper(activity);
        fromBc = activity.getIntent().getBooleanExtra("isBC", false);
    }

    /*
   * 加载更多内容
   * */
    final void onLoadMoreResult(String res) {
        // On success the footer text and bar are reset and the page's full item count is added;
        // once the total reaches pageLimit the footer is removed. For example, with pageLimit 45
        // and 40 items loaded, a page of 10 brings loadedCount to 50 and drops the footer.
        if (res.equals("succ")) {
            this.loadMoreButton.setText("点击此处查看更多");
            loadMoreBar.setVisibility(View.GONE);
            loadedCount += pageResult.getMenuItems().size();
            if (loadedCount >= pageLimit) {
                listView.removeFooterView(loadMoreLayout);
            }

            // An empty page also removes the footer, since the server returned nothing more.
            if (pageResult.getMenuItems() != null && pageResult.getMenuItems().size() > 0) {
                List<AdData> items = this.resources.attachAppState(
                        this.activity, pageResult.getMenuItems(), this.listKey);

                List<AdData> newApps = new ArrayList<AdData>();
                // getMenuItems holds the unfiltered page, so items whose pageMode is 3, 22, 2 or 4
                // are dropped again before reaching the adapter; a pageMode of 22 becomes the
                // string "22" and is skipped.
                for (AdData item : items) {
                    if (!"3".equals(String.valueOf(item.pageMode()))
                            && !"22".equals(String.valueOf(item.pageMode()))
                            && !"2".equals(String.valueOf(item
                            .pageMode())) && !"4".equals(String.valueOf(item.pageMode()))) {
                        newApps.add(item);
                    }
                }

                // Appends to the adapter built by onFirstPageResult.
                adapter.addItems(newApps);
            } else {
                listView.removeFooterView(loadMoreLayout);
            }
        } else if (res.equals("fail")) {
            // 连接失败
            String networkStatus = resources
                    .getNetworkType(this.activity);
            // Without a network the footer points the user to the settings: the whole footer
            // layout gets a SettingsClickListener and the text asks for a connection.
            if (networkStatus
                    .equals("_NO_NETWORK")) {
                this.loadMoreButton.setText("网络未连接,点击此处设置网络连接");
                loadMoreBar.setVisibility(View.GONE);
                this.loadMoreLayout
                        .setOnClickListener(new SettingsClickListener(this));
            } else {
                // Codes "101001" and "201001" get the server-busy text; any other failure
                // gets the generic text.
                if (pageResult != null && (pageResult.getCode().equals(
                        "101001")
                        || pageResult.getCode().equals(
                        "201001"))) {
                    this.loadMoreButton
                            .setText("服务器网络繁忙,请稍后再试");
                    loadMoreBar.setVisibility(View.GONE);
                } else {
                    // Any other failure, a null pageResult included, shows the generic retry text;
                    // this branch ends with the same notify and idle reset as the shared tail and
                    // returns early.
                    this.loadMoreButton.setText("当前加载不给力,请稍后再试");
                    loadMoreBar.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    loadState = 1;
                    return;
                }
            }
        }

        // Success and the remaining failure cases end here, returning loadState to idle so another
        // load can begin.
        adapter.notifyDataSetChanged();
        loadState = 1;
    }

    /*
    * 在后台加载下一页
    * */
    final void startLoadMore() {
        // Marked busy before the task is queued, so loadState already reads 0 while the fetch
        // waits on the executor; here FetchThread is handed over as a Runnable rather than started
        // as its own thread.
        loadState = 0;
        MApplication.executor.execute(new FetchThread(this));
    }

    /*
    * 加载下一页数据
    * */
    final void fetchNextPage() {
        // Raised before the request so the API receives the next page number, e.g. 2 after the
        // first page.
        pageNo++;
        Message msg = this.handler.obtainMessage();
        // A new API object is created for each fetch.
        BaseApiRequest reporter = ReporterFactory
                .createApi(this.activity);
        try {
            // listType chooses the request: "29" sends query id and page, "37" adds both filters,
            // anything else goes through sendSubjectRequest.
            if (listType.equals("29")) {
                pageResult = reporter.fetchCategoryPage(this.activity,
                        this.queryId, pageNo + "");
            } else if (listType.equals("37")) {
                pageResult = reporter.fetchTopicPage(this.activity,
                        this.queryId, this.filterId, this.filterExtra, pageNo
                                + "");
            } else {
                pageResult = reporter.sendSubjectRequest(this.activity, this.queryId,this.filterId,this.filterExtra,pageNo+"");
            }

            // "100" is the only code treated as success.
            if (pageResult != null && pageResult.getCode().equals("100")) {
                // 22 makes ResultHandler hide the loading view and run onLoadMoreResult with
                // "succ".
                msg.what = 22;
                // App state is attached to every item before the split, so both the cache and the
                // display list carry it.
                List<AdData> items = this.resources.attachAppState(
                        this.activity, pageResult.getMenuItems(), this.listKey);

                List<AdData> listItems = new ArrayList<AdData>();
                List<AdData> others = new ArrayList<AdData>();
                // Splits by pageMode: an item whose mode is 3, 22, 2 or 4 stays out of listItems,
                // and of those only mode 3 goes into others; every other item is displayable.
                for (AdData item : items) {
                    if ("3".equals(String.valueOf(item.pageMode()))
                            || "22".equals(String
                            .valueOf(item.pageMode()))
                            || "2".equals(String.valueOf(item
                            .pageMode()))
                            || "4".equals(String.valueOf(item
                            .pageMode()))) {
                        if ("3".equals(String.valueOf(item.pageMode()))) {
                            others.add(item);
                        }
                    } else {
                        listItems.add(item);
                    }
                }

                // menuItems is replaced by the full state-attached list and noteItems by the
                // displayable subset; onLoadMoreResult filters menuItems again on its own.
                pageResult.setMenuItems(items);
                pageResult.setNoteItems(listItems);

                // 存储数据(list)
                listCache.insertAppItems(pageResult.getMenuItems(), listKey,
                        "list");

                // Joins the ids of the displayable items with ';', e.g. ids 5, 8 and 9 give
                // "5;8;9"; a page with no displayable items leaves the buffer empty but still
                // queues the report.
                StringBuffer sb = new StringBuffer(100);
                int pos = 0;
                for (AdData item : listItems) {
                    if (pos == 0) {
                        sb.append(item.getAdId());
                    } else {
                        sb.append(";" + item.getAdId());
                    }

                    pos++;
                }
                // The report runs as a separate executor task, independent of the message sent
                // below.
                MApplication.executor.execute(new ReportThread(this, sb));
            } else {
                // Rolls the page number back so the same page is requested next time.
                msg.what = -22;
                pageNo--;
            }
            // Not reached when an exception is thrown; the catch block then sends the failure.
            this.handler.sendMessage(msg);
        } catch (Exception e) {
            // Any exception, including one thrown while caching or reporting after a good
            // response, turns the outcome into -22 and undoes the page increment.
            e.printStackTrace();
            msg.what = -22;
            pageNo--;
            this.handler.sendMessage(msg);
        }
    }

    /*
    * 取消未处理的消息并释放数据
    * */
    public void cancelTasks() {
        // Removes result messages for all four codes that are already queued at this point, then
        // clears the list and both results and closes the cache.
        this.handler.removeMessages(11);
        this.handler.removeMessages(-11);
        this.handler.removeMessages(22);
        this.handler.removeMessages(-22);
        if (adapter != null)
            adapter.clearItems();
        if (firstPageResult != null)
            firstPageResult.clearAll();
        if (pageResult != null)
            pageResult.clearAll();
        if (listCache != null) {
            listCache.close();
        }
    }

    /*
    * 获取到第一页数据显示出来
    * */
    public void onFirstPageResult(String res) {
        // Runs on the handler thread after fetchFirstPage posts 11 or -11.
        if (res.equals("succ")) {
            // A successful response with no items changes nothing further: no adapter, footer or
            // error view is set.
            if (firstPageResult != null && firstPageResult.getMenuItems() != null && firstPageResult.getMenuItems().size() > 0) {
                // 添加头部
                if (categoryId != null
                        && (this.categoryId.equals("6")
                        || this.categoryId.equals("35")
                        || this.categoryId.equals("36") || this.categoryId
                        .equals("37"))) {
                    if (firstPageResult.getTitle() != null
                            && !firstPageResult.getTitle().equals("")
                            && listView.getHeaderViewsCount() == 0) {
                        activeImageView.setVisibility(View.VISIBLE);
                        activeDesView.setVisibility(View.VISIBLE);
                        // The title is used as the image address and is loaded only when
                        // isSaveTraffic returns true; otherwise the image view stays visible but
                        // empty.
                        if (HDSettingActivity.isSaveTraffic(activity)) {
                            ImageLoader.getInstance().displayImage(firstPageResult.getTitle(), activeImageView);
                        }
                        activeDesView.setText(firstPageResult.getSubtitle());
                        // The bottom row needs both iconPath and iconUrl: iconPath fills the date
                        // view and iconUrl the count, unless a reader value was supplied.
                        if (StringUtil.isNonEmptyString(firstPageResult.getIconPath())
                                && StringUtil.isNonEmptyString(firstPageResult.getIconUrl())) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            pubDateView.setText(firstPageResult.getIconPath());
                            if ("0".equals(this.readerId)) {
                                topicCountView.setText(firstPageResult.getIconUrl());
                            } else {
                                topicCountView.setText(this.readerId);
                            }

                        } else {
                            bottomLayout.setVisibility(View.GONE);
                        }
                        listView.addHeaderView(headerLayout);
                    }
                }
                // The page's sourceUrl becomes the title only when it is non-empty and the title
                // view's text is still the empty string.
                if (firstPageResult.getSourceUrl() != null
                        && !"".equals(firstPageResult.getSourceUrl())
                        && "".equals(titleText.getText())) {
                    titleText.setText(firstPageResult.getSourceUrl());
                }

                listView.setVisibility(View.VISIBLE);
                // A new scroll listener is attached on each successful first page.
                ScrollListener scrollListener = new ScrollListener(this);

                this.listView.setOnScrollListener(scrollListener);

                // limit
                if (StringUtil.isNonEmptyString(firstPageResult.getTotalCount())) {
                    // getTotalCount() must be a decimal integer when non-empty.
                    pageLimit = Integer.parseInt(firstPageResult.getTotalCount());
                }

                // Counts every item of the first page, filtered or not. With totalCount "25" and
                // 10 items, 10 < 25, so the footer is added; with totalCount "10" the adapter is
                // built without a footer; if the count passes pageLimit the block below is skipped
                // and no adapter is set.
                loadedCount += firstPageResult.getMenuItems().size();

                if (loadedCount <= pageLimit) {
                    // Any existing footer is removed first, so the list holds at most one copy of
                    // loadMoreLayout.
                    if (this.listView.getFooterViewsCount() > 0) {
                        this.listView.removeFooterView(loadMoreLayout);
                    }
                    if (loadedCount < pageLimit) {
                        this.loadMoreButton.setText("点击此处查看更多");
                        loadMoreBar.setVisibility(View.GONE);
                        this.loadMoreButton
                                .setOnClickListener(new LoadMoreClickListener(this));
                        listView.addFooterView(loadMoreLayout);
                    }
                    // Adapter type follows listType: "29" passes "10" as its second code, while
                    // "37" and every other type pass categoryId with type "37" or "32"; only the
                    // displayable noteItems are shown.
                    if (listType.equals("29")) {
                        adapter = new AppListAdapter2(this.activity,
                                firstPageResult.getNoteItems(),
                                "29", "10");
                    } else if (listType.equals("37")) {
                        adapter = new AppListAdapter2(this.activity,
                                firstPageResult.getNoteItems(),
                                "37", categoryId);
                    } else {
                        adapter = new AppListAdapter2(this.activity,
                                firstPageResult.getNoteItems(),
                                "32",
                                categoryId);
                    }

                    // The item click listener is set together with the adapter.
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new ItemClickListener(this));
                }
            }
        } else {
            // On failure the loading view is hidden again and exactly one error view shows: the
            // no-network view when the network type is "_NO_NETWORK", otherwise the no-data view.
            this.loadingView.setVisibility(View.GONE);
            String networkStatus = resources
                    .getNetworkType(activity);
            if (networkStatus
                    .equals("_NO_NETWORK")) {
                noNetView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            } else {
                noNetView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

	/*
    * 设置查询参数并开始加载第一页
	*/

    public void load(String pageId, String title, String actionId) {
        // Stores the query, title and category; initViews reads the title and the fetch methods
        // read queryId.
        this.queryId = pageId;
        this.title = title;
        this.categoryId = actionId;
        Bundle b = this.activity.getIntent().getExtras();
        if (b != null) {
            // A "reader" extra is parsed as a long and stored plus one, e.g. "41" becomes "42"; a
            // non-numeric value throws NumberFormatException here.
            String rid = b.getString("reader");
            if (rid != null && StringUtil.isNonEmptyString(rid)) {
                this.readerId = String.valueOf(Long.parseLong(b
                        .getString("reader")) + 1);
            }
        }
        // Views must exist before the background load starts, because its results are posted back
        // to update them; initViews in turn requires getTitleView to have run.
        initViews();
        // The LoadThread is handed to the shared executor.
        MApplication.executor.execute(new LoadThread(this));
    }

    /**
     * Does nothing while no adapter exists, that is, before a successful first page.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public View getTitleView() {
        // Inflates a fresh title layout on each call; initViews looks up views inside whichever
        // layout this call last returned.
        titleLayout = (LinearLayout) this.resources.inflateLayout(this.activity, "calvario_search");
        return titleLayout;
    }

	/*
    *  初始化组件
	*/
    public void initViews() {
        // Every view is located by resource name through ResourceHelper; the title, error, loading
        // and list views come from titleLayout, so getTitleView must have run first.
        titleText = (TextView) this.resources.findViewByName(this.activity,
                "calvario_TitleText", titleLayout);

        // Uses the title stored by load.
        titleText.setText(title);
        this.resources.findViewByName(this.activity, "calvario_view", titleLayout)
                .setVisibility(View.GONE);
        titleReturnLayout = (LinearLayout) this.resources.findViewByName(
                this.activity, "calvario_TitleReturnButtonLayout", titleLayout);

        // return event
        titleReturnLayout.setOnClickListener(new CloseClickListener(this));

        // header start
        headerLayout = (LinearLayout) this.resources.inflateLayout(
                this.activity, "calvario_active_header");
        // Header views belong to the separately inflated headerLayout, so they appear only after
        // onFirstPageResult adds it as a list header.
        this.activeImageView = (ImageView) this.resources.findViewByName(
                this.activity, "calvario_active_image", headerLayout);
        this.activeDesView = (TextView) this.resources.findViewByName(
                this.activity, "calvario_active_des", headerLayout);
        this.bottomLayout = (View) this.resources.findViewByName(
                this.activity, "calvario_bottom_layout", headerLayout);
        this.pubDateView = (TextView) this.resources.findViewByName(
                this.activity, "calvario_topic_pubdate", headerLayout);
        this.topicCountView = (TextView) this.resources.findViewByName(
                this.activity, "calvario_topic_num", headerLayout);
        // header end

        // network handle
        noNetView = (LinearLayout) this.resources.findViewByName(this.activity,
                "calvario_no_net_view", titleLayout);

        // set no data view
        noDataView = (LinearLayout) this.resources.findViewByName(activity,
                "calvario_no_data_view", this.titleLayout);

        // Both error views start hidden; the no-network view gets a NetworkClickListener and the
        // no-data view a RetryClickListener.
        noNetView.setVisibility(View.GONE);
        noNetView.setOnClickListener(new NetworkClickListener(this));

        // set no data view
        noDataView.setVisibility(View.GONE);
        noDataView.setOnClickListener(new RetryClickListener(this));

        loadingView = (LinearLayout) this.resources.findViewByName(
                this.activity, "calvario_loading_view", titleLayout);
        // The loading view stays visible until ResultHandler hides it for a first-page result or a
        // successful next page.
        loadingView.setVisibility(View.VISIBLE);

        // The loading image runs the animation found by name.
        ImageView spaceshipImage = (ImageView) this.resources.findViewByName(
                activity, "calvario_loading_img", titleLayout);
        int bkgAnimRid = this.resources.getAnimId(activity,
                "calvario_loading_animation");
        // 加载动画
        Animation animBkg = AnimationUtils
                .loadAnimation(this.activity, bkgAnimRid);

        // 使用ImageView显示动画
        spaceshipImage.startAnimation(animBkg);

        // The down button gets an EmptyClickListener, and the keyword bar and the no-data text are
        // hidden.
        LinearLayout downButton = (LinearLayout) this.resources
                .findViewByName(this.activity,
                        "calvario_TitleDownButtonLayout", titleLayout);
        downButton.setOnClickListener(new EmptyClickListener(this));
        LinearLayout sl = (LinearLayout) this.resources.findViewByName(
                this.activity, "calvario_2_SearchKeywordsLayout", titleLayout);
        sl.setVisibility(View.GONE);
        this.noDataText = (TextView) this.resources.findViewByName(
                this.activity, "calvario_nodata", titleLayout);
        this.noDataText.setVisibility(View.GONE);

        // 更多以下按钮
        loadMoreLayout = (LinearLayout) this.resources
                .inflateLayout(this.activity,
                        "calvario_loadmore_button_layout");
        // Footer bar and button are found inside loadMoreLayout, which is not attached to the list
        // until onFirstPageResult adds it.
        loadMoreBar = (ProgressBar) this.resources.findViewByName(
                this.activity, "calvario_loadmore_button_bar", loadMoreLayout);
        loadMoreButton = (Button) this.resources.findViewByName(this.activity,
                "calvario_loadmore_button", loadMoreLayout);

        listView = (ListView) this.resources.findViewByName(
                this.activity, "calvario_2_SearchList", titleLayout);
    }

    /*
    * 获取到第一页数据
    * */
    public void fetchFirstPage() {
        // Resets to page 1, so fetchNextPage later continues from page 2; unlike fetchNextPage, a
        // failure here leaves pageNo unchanged.
        pageNo = 1;
        Message msg = this.handler.obtainMessage();
        BaseApiRequest reporter = ReporterFactory
                .createApi(this.activity);
        try {
            // Same request choice as fetchNextPage, but the response is kept in firstPageResult.
            if (listType.equals("29")) {
                firstPageResult = reporter.fetchCategoryPage(this.activity,
                        this.queryId, pageNo + "");
            } else if (listType.equals("37")) {
                firstPageResult = reporter.fetchTopicPage(this.activity,
                        this.queryId, this.filterId, this.filterExtra, pageNo
                                + "");
            } else {
                firstPageResult = reporter.sendSubjectRequest(this.activity, this.queryId,
                        this.filterId, this.filterExtra, pageNo + "");
            }

            // Only code "100" counts as success and posts 11; a null response or any other code
            // posts -11.
            if (firstPageResult != null && firstPageResult.getCode().equals("100")) {
                msg.what = 11;
                List<AdData> items = this.resources.attachAppState(
                        this.activity, firstPageResult.getMenuItems(), this.listKey);

                List<AdData> listItems = new ArrayList<AdData>();
                List<AdData> others = new ArrayList<AdData>();
                // Same pageMode split as fetchNextPage: listItems keeps every item whose mode is
                // not 3, 22, 2 or 4.
                for (AdData item : items) {
                    if ("3".equals(String.valueOf(item.pageMode()))
                            || "22".equals(String.valueOf(item.pageMode()))
                            || "2".equals(String.valueOf(item.pageMode()))
                            || "4".equals(String.valueOf(item.pageMode()))) {
                        if ("3".equals(String.valueOf(item.pageMode()))) {
                            others.add(item);
                        }
                    } else {
                        listItems.add(item);
                    }
                }
                firstPageResult.setMenuItems(items);
                firstPageResult.setNoteItems(listItems);

                // The whole result is cached with saveCacheItems, while next pages are stored
                // through insertAppItems.
                listCache.saveCacheItems(firstPageResult, listKey);
                StringBuffer sb = new StringBuffer(100);
                int pos = 0;
                for (AdData item : listItems) {
                    if (pos == 0) {
                        sb.append(item.getAdId());
                    } else {
                        sb.append(";" + item.getAdId());
                    }
                    pos++;
                }
                // This report runs on a newly started PayReportThread rather than on the shared
                // executor.
                new PayReportThread(this, sb).start();
            } else {
                msg.what = -11;
            }
            handler.sendMessage(msg);
        } catch (Exception e) {
            // Any exception posts -11, so onFirstPageResult shows one of the error views.
            e.printStackTrace();
            msg.what = -11;
            handler.sendMessage(msg);
        }
    }

}
