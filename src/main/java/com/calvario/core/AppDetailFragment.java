/*
 * Shows one catalog item's detail page inside a support Fragment. The two-argument constructor
 * takes the selected item from AppConfig plus intent extras and registers a broadcast receiver;
 * onCreate then inflates and wires the views and calls loadLocalDetail, whose result code goes
 * through uiHandler. A cached record from AdDbHelper is compared by update time with the listing
 * item: either the cache is shown at once (code 33) or a background task runs, and
 * requestRemoteDetail posts 22 or -22. handleResponse merges counts, saves fetched records, queues
 * statistics reports and calls bindDetail, which fills every section and the download controls.
 * release drops pending messages, closes the database and unregisters the receiver.
 */
package com.calvario.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvario.center.HDSettingActivity;
import com.calvario.common.comp.view.HDScoreTextButton;
import com.calvario.common.component.HDDownBtn;
import com.calvario.common.component.HDProgressBar;
import com.calvario.sample.MApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AppDetailFragment extends Fragment
{
    /**
     * Progress bar that doubles as the main download button; bindDetail tags it with the app key
     * and gives it the DownloadButtonController that handles its clicks.
     */
    public HDProgressBar downloadBar;
    /**
     * Registered in the two-argument constructor and unregistered in release; it stays null after
     * the no-arg constructor or an early return, and release checks for that.
     */
    public DownloadReceiver downloadReceiver;
    /**
     * Response record, filled by loadLocalDetail from the database or by requestRemoteDetail from
     * the server, then read by checkDateThenLoad, handleResponse and bindDetail.
     */
    public PushInfo detail;
    Activity activity;
    /**
     * Database helper created in the constructor; handleResponse saves fetched records through it
     * and release closes it.
     */
    AdDbHelper detailService;
    private LinearLayout rootLayout;
    LinearLayout loadingView;
    LinearLayout noNetView;
    LinearLayout noDataView;
    View headGroup;
    ImageView headAbove;
    ImageView appIcon;
    ImageView shadowImage;
    ScrollView bodyScrollView;
    private TextView appSizeView;
    private HDScoreTextButton scoreButton;
    private RatingBar ratingBar;
    private TextView downloadCountView;
    private TextView shareCountView;
    private TextView favCountView;
    ImageView extraImageView;
    private TextView versionView;
    private TextView nameView;
    private TextView typeView;
    private TextView updateTimeView;
    private LinearLayout imagesLayout;
    private LinearLayout imagesTextLayout;
    private TextView imagesTextView;
    private TextView imagesTextButton;
    private GridView imagesGrid;
    private ImageGridAdapter imagesAdapter;
    private TextView contentTextView;
    private View contentLine;
    TextView contentView;
    private LinearLayout contentControl;
    TextView contentControlText;
    ImageView contentControlImage;
    private LinearLayout activeLayout;
    private TextView activeTitleView;
    TextView activeContentView;
    private LinearLayout activeContentControl;
    TextView activeContentControlText;
    ImageView activeContentControlImage;
    private TextView concernText;
    private View concernLine;
    private LinearLayout concernLayout;
    private GridView concernGrid;
    private ViewGroup concernIndicators;
    private TextView recommendText;
    private View recommendLine;
    private GridView recommendGrid;
    private ViewGroup recommendIndicators;
    HDDownBtn downButton;
    private View shareLayout;
    private LinearLayout storeButtonLayout;
    /**
     * Unscaled width of one screenshot cell; bindDetail passes it through scaleWidth and
     * multiplies the result by the image count.
     */
    private float gridItemWidth = 200;
    /**
     * Starts as AppConfig's current item and is replaced in bindDetail by the full record from the
     * response.
     */
    AdData appInfo;
    private String autoInstallFlag;
    /**
     * These raw values come from the intent item first; handleResponse falls back to the detail
     * record only for those that are empty.
     */
    private String sizeValue;
    private String ratingValue;
    private String downloadValue;
    private String shareValue;
    private String favValue;
    /**
     * Statistics keys copied from the original item; bindDetail writes them back onto the
     * replacement appInfo, and every report in handleResponse carries them.
     */
    private String statKeyA;
    private String statKeyB;
    private String statKeyC;
    AppUtil resourceHelper = AppUtil.getInstance();
    /**
     * Display strings that handleResponse formats from the raw values before bindDetail reads
     * them.
     */
    private String sizeText;
    private String ratingText;
    private String downloadCountText;
    /**
     * Kept as "0" until the constructor stores the intent's bannerIndex; it is passed to both grid
     * click listeners.
     */
    private String bannerIndex = "0";
    private String tagText;
    private View.OnTouchListener touchListener = new ScrollTouchListener(this) ;
    /**
     * Cleared by expandText and expandTextWithFlag respectively once their text has been expanded.
     */
    private boolean expandable = true;
    private boolean expandableAlt = true;
    /**
     * Receives the load codes 11, -11, 22 and -22; release removes any of them still pending.
     */
    Handler uiHandler = new DetailHandler(this) ;
    /**
     * release removes its pending messages with codes 1 to 4 and -1 to -4.
     */
    Handler dialogHandler = new DownloadStatusHandler(this) ;
    private ImageCache imageHelper;
    private boolean bcFlag;
    private String channelCode;
    private boolean uxBanner;
    boolean uxSecretary;
    private boolean themeActive;
    private String activeContent;
    private String activeTitle;
    Bitmap cachedBitmap = null;

    /**
     * Renders a drawable at its intrinsic size into a new bitmap, using RGB_565 only for opaque
     * drawables so alpha is kept for every other opacity. A drawable without an intrinsic size
     * reports -1, which createBitmap rejects, so callers need one with positive dimensions.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw; otherwise the drawable paints into whatever bounds it
        // had before.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Fragments need a public no-arg constructor so the framework can instantiate them.
     */
    public AppDetailFragment()
    {
    }

    /**
     * All setup lives in this constructor. The no-arg constructor leaves appInfo, detailService,
     * imageHelper and the receiver unset, so HDDetailNewActivity has Android restore no fragment.
     * Without a current item the activity is finished and no receiver is registered.
     */
    public AppDetailFragment(Activity activity, Intent intent)
    {
        // The shared scheduler is created once per process and reused by later fragments.
        if (AppConstants.cacheLoader == null) {
            AppConstants.cacheLoader = new DownloadScheduler(activity, 3, false);
        }
        AppConfig.getInstance().enabled=(true);

        this.activity = activity;
        this.detailService = new AdDbHelper(activity);
        // The item comes from shared state, not from the intent, so the caller must set
        // AppConfig.currentItem before creating the fragment.
        this.appInfo = AppConfig.getInstance().currentItem;

        // Returning early leaves downloadReceiver null, and release checks for that before
        // unregistering.
        if (this.appInfo == null) {
            if (this.activity != null) {
                this.activity.finish();
            }
            return;
        }

        // The badge text becomes the score button label in bindDetail; an empty string hides that
        // button.
        this.tagText = ((this.appInfo != null) && (StringChecks.isNonEmptyString(this.appInfo.getBadgeText())) ? this.appInfo.getBadgeText() : "");

        this.channelCode = AppConfig.getInstance().name;
        this.uxBanner = intent.getBooleanExtra("isUxbanner", false);

        // A missing extra reads as 0, so bannerIndex becomes "0"; an extra of 42 becomes "42".
        this.bannerIndex = String.valueOf(intent.getLongExtra("bannerIndex", 0));
        this.uxSecretary = intent.getBooleanExtra("isUxsecretary", false);
        this.themeActive = intent.getBooleanExtra("isThemeActive", false);
        this.activeContent = intent.getStringExtra("active_content");
        this.activeTitle = intent.getStringExtra("active_title");

        this.bcFlag = intent.getBooleanExtra("isBC", false);

        if (this.appInfo != null) {
            this.autoInstallFlag = this.appInfo.getAutoInstall();
            this.sizeValue = this.appInfo.getFileSize();
            this.ratingValue = this.appInfo.getRating();
            this.downloadValue = this.appInfo.getDownloadCount();
            this.shareValue = this.appInfo.getShareCount();
            this.favValue = this.appInfo.getFavCount();
            this.statKeyA = this.appInfo.getStatKeyA();
            this.statKeyB = this.appInfo.getStatKeyB();
            this.statKeyC = this.appInfo.getStatKeyC();
        }

        this.imageHelper = new ImageCache(activity);
        this.downloadReceiver = new DownloadReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Registered on the activity rather than the fragment, so it receives this action even
        // before onCreate and until release unregisters it.
        filter.addAction("com.zb.SDK.action.DOWNLOAD");
        activity.registerReceiver(this.downloadReceiver, filter);
    }

    /**
     * Acts on the result of loadLocalDetail: 11 means a usable cached record and -11 means none.
     * For 11, the listing item's update time is compared with the cached detail's, and only a
     * strictly older cache starts InitThread; an equal or newer cache is shown at once through
     * handleResponse(33). When either time is missing or has an unsupported length, the comparison
     * is skipped and RefreshThread runs instead. Any other code is ignored.
     */
    void checkDateThenLoad(int what) {
        if (what == 11) {
            String listingUpdateTime = this.appInfo.getUpdateTime();

            Date listingDate = null;
            // Accepted lengths: 10 parses as a date, 19 as date and time, and anything longer is
            // cut to its first 19 characters, dropping trailing fractions. An empty value or a
            // length of 1 to 9 or 11 to 18 leaves listingDate null.
            if ((StringChecks.isNonEmptyString(listingUpdateTime)) && (listingUpdateTime.length() == 10)) {
                listingDate = DateUtil.parseDate(listingUpdateTime, "yyyy-MM-dd");
            } else if ((StringChecks.isNonEmptyString(listingUpdateTime)) && (listingUpdateTime.length() == 19)) {
                listingDate = DateUtil.parseDate(listingUpdateTime, "yyyy-MM-dd HH:mm:ss");
            } else if ((StringChecks.isNonEmptyString(listingUpdateTime)) && (listingUpdateTime.length() > 19)) {
                listingUpdateTime = listingUpdateTime.substring(0, 19);
                listingDate = DateUtil.parseDate(listingUpdateTime, "yyyy-MM-dd HH:mm:ss");
            }

            // The cached side is parsed with the same length rules.
            String cachedUpdateTime = this.detail.getDetail().getUpdateTime();

            Date cachedDate = null;
            if ((StringChecks.isNonEmptyString(cachedUpdateTime)) && (cachedUpdateTime.length() == 10)) {
                cachedDate = DateUtil.parseDate(cachedUpdateTime, "yyyy-MM-dd");
            } else if ((StringChecks.isNonEmptyString(cachedUpdateTime)) && (cachedUpdateTime.length() == 19)) {
                cachedDate = DateUtil.parseDate(cachedUpdateTime, "yyyy-MM-dd HH:mm:ss");
            } else if ((StringChecks.isNonEmptyString(cachedUpdateTime)) && (cachedUpdateTime.length() > 19)) {
                cachedUpdateTime = cachedUpdateTime.substring(0, 19);
                cachedDate = DateUtil.parseDate(cachedUpdateTime, "yyyy-MM-dd HH:mm:ss");
            }

            // The loading view stays visible until handleResponse hides it, whichever branch runs.
            if ((listingDate != null) && (cachedDate != null)) {
                this.loadingView.setVisibility(View.VISIBLE);
                if (cachedDate.before(listingDate)) {
                    MApplication.executor.execute(new InitThread(this));
                } else {
                    // Code 33 shows the cached record without writing it back to the database.
                    handleResponse(33, "0");
                }
            } else {
                this.loadingView.setVisibility(View.VISIBLE);
                MApplication.executor.execute(new RefreshThread(this));
            }
        } else if (what == -11) {
            // -11 means the database had no usable record.
            MApplication.executor.execute(new SyncThread(this));
        }
    }

    /**
     * Ends every load by hiding the loading view and then showing either the record or an error
     * view. 22 (fetched) and 33 (cached and current) take the success path, and only 22 saves the
     * record under appInfo's ad id. Counts come from the intent item where present and from the
     * detail otherwise. The detail is then swapped for fillAppInfo's result, up to three
     * statistics reports are queued on the executor, and bindDetail fills the views. -22 picks the
     * no-network or no-data view by the current network type.
     */
    final void handleResponse(int what, String errorCode){
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
        if ((what == 22) || (what == 33)) {
            if (what == 22) {
                // Saved before fillAppInfo runs, so the stored copy is the record as received.
                this.detailService.saveDetailData(this.appInfo.getAdId(), this.detail);
            }
            if (this.detail.getDetail() != null) {
                // fillAppInfo runs first, but its result replaces the detail only after the raw
                // counts have been read from the unfilled record below.
                AdData filledDetail = this.resourceHelper.fillAppInfo(this.activity, this.detail.getDetail());
                if (!(StringChecks.isNonEmptyString(this.sizeValue))) {
                    this.sizeValue = this.detail.getDetail().getFileSize();
                }

                // Formats whichever size value won the fallback, with the intent item first.
                this.sizeText = this.resourceHelper.formatFileSize(this.sizeValue);

                if (!(StringChecks.isNonEmptyString(this.ratingValue))) {
                    this.ratingValue = this.detail.getDetail().getRating();
                }

                // Concatenating with "" turns the parsed rating into the string that bindDetail
                // later parses back with Float.parseFloat.
                this.ratingText = ("" + this.resourceHelper.parseRating(this.ratingValue));
                if (!StringChecks.isNonEmptyString(this.downloadValue)) {
                    this.downloadValue = this.detail.getDetail().getDownloadCount();
                }

                this.downloadCountText = this.resourceHelper.formatCount(this.downloadValue);

                if (!(StringChecks.isNonEmptyString(this.shareValue))) {
                    this.shareValue = this.detail.getDetail().getShareCount();
                }

                if (!(StringChecks.isNonEmptyString(this.favValue))) {
                    this.favValue = this.detail.getDetail().getFavCount();
                }

                this.detail.setDetail(filledDetail);
            }
            // Collects up to three reports: filter items under key 7, enabled items under key 8,
            // and always one for this item keyed by channel.
            ArrayList reports = new ArrayList();
            AdData item;
            Iterator iterator;
            StringBuffer ids;
            int i;
            if ((this.detail.getFilterItems() != null) && (this.detail.getFilterItems().size() > 0)) {
                // Joins ad ids with semicolons and none before the first, so ids 5, 9 and 12
                // become "5;9;12".
                ids = new StringBuffer(100);
                i = 0;
                for (iterator = this.detail.getFilterItems().iterator(); iterator.hasNext();) {
                    item = (AdData)iterator.next();
                    if (i == 0)
                        ids.append(item.getAdId());
                    else {
                        ids.append(";" + item.getAdId());
                    }
                    i++;
                }
                AdReportEntity filterReport = new AdReportEntity();
                filterReport.setKey("7");
                filterReport.setValue("1");
                filterReport.setLabel(this.appInfo.getLabel());
                filterReport.setId(ids.toString());
                filterReport.setNote(this.appInfo.getNoteText());
                filterReport.setName(this.statKeyA);
                filterReport.setSubtitle(this.statKeyB);
                filterReport.setIcon(this.statKeyC);
                reports.add(filterReport);
            }

            // Same joining for the enabled items, reported under key 8.
            if ((this.detail.getEnabledItems() != null) && (this.detail.getEnabledItems().size() > 0)) {
                ids = new StringBuffer(100);
                i = 0;
                for (iterator = this.detail.getEnabledItems().iterator(); iterator.hasNext();) {
                    item = (AdData)iterator.next();
                    if (i == 0)
                        ids.append(item.getAdId());
                    else {
                        ids.append(";" + item.getAdId());
                    }
                    i++;
                }
                AdReportEntity enabledReport = new AdReportEntity();
                enabledReport.setKey("8");
                enabledReport.setValue("1");
                enabledReport.setLabel(this.appInfo.getLabel());
                enabledReport.setId(ids.toString());
                enabledReport.setNote(this.appInfo.getNoteText());
                enabledReport.setName(this.statKeyA);
                enabledReport.setSubtitle(this.statKeyB);
                enabledReport.setIcon(this.statKeyC);
                reports.add(enabledReport);
            }
            // The item's own report key follows channelCode. Listed codes map to themselves, and
            // "7000" becomes "7001". Other codes starting with 2 and ending in 0 are raised by one
            // ("20" becomes "21", "250" becomes "251"); other codes starting with 2 pass through.
            // Anything unlisted falls back to "55". Long.parseLong needs a raised code to be all
            // digits.
            AdReportEntity appReport = new AdReportEntity();

            if (this.channelCode.equals("55")) {
                appReport.setKey("55");
            } else if (this.channelCode.equals("66")) {
                appReport.setKey("66");
            } else if (this.channelCode.equals("31")) {
                appReport.setKey("31");
            } else if (this.channelCode.equals("32")) {
                appReport.setKey("32");
            } else if (this.channelCode.equals("33")) {
                appReport.setKey("33");
            } else if (this.channelCode.equals("77")) {
                appReport.setKey("77");
            } else if (this.channelCode.equals("88")) {
                appReport.setKey("88");
            } else if (this.channelCode.equals("1010")) {
                appReport.setKey("1010");
            } else if (this.channelCode.equals("1313")) {
                appReport.setKey("1313");
            } else if (this.channelCode.equals("16")) {
                appReport.setKey("16");
            } else if (this.channelCode.equals("18")) {
                appReport.setKey("18");
            } else if (this.channelCode.equals("1111")) {
                appReport.setKey("1111");
            } else if (this.channelCode.equals("1212")) {
                appReport.setKey("1212");
            } else if (this.channelCode.startsWith("2")) {
                if (this.channelCode.endsWith("0")) {
                    appReport.setKey(String.valueOf(Long.parseLong(this.channelCode) + 1L));
                } else {
                    appReport.setKey(this.channelCode);
                }
            } else if (this.channelCode.equals("7000")) {
                appReport.setKey("7001");
            } else if (this.channelCode.equals("7002"))
                appReport.setKey("7002");
            else if (this.channelCode.equals("7003"))
                appReport.setKey("7003");
            else if (this.channelCode.equals("19"))
                appReport.setKey("19");
            else {
                appReport.setKey("55");
            }

            appReport.setValue("1");
            appReport.setLabel(this.appInfo.getLabel());
            appReport.setId(this.appInfo.getAdId());
            appReport.setNote(this.appInfo.getNoteText());
            appReport.setName(this.statKeyA);
            appReport.setSubtitle(this.statKeyB);
            appReport.setIcon(this.statKeyC);
            reports.add(appReport);
            MApplication.executor.execute(new SaveListThread(this, reports));

            // bindDetail replaces appInfo with the response record, so the reports above have to
            // read appInfo's label, id and note before this call.
            bindDetail(this.detail);
        } else if (what == -22) {
            // Shown after a failed fetch; findViews gives these two views their retry and reload
            // click listeners.
            this.loadingView.setVisibility(View.GONE);
            String networkType = this.resourceHelper.getNetworkType(this.activity);

            if (networkType.equals("_NO_NETWORK")) {
                this.noNetView.setVisibility(View.VISIBLE);
                this.noDataView.setVisibility(View.GONE);
            } else {
                this.noNetView.setVisibility(View.GONE);
                this.noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the cached record for appInfo and posts 11 or -11, the two codes that
     * checkDateThenLoad acts on. The code is first set to "100", then overwritten with "200" when
     * there are no filter items and with "101003" when the detail is missing. A missing detail
     * therefore always wins and yields -11.
     */
    private void loadLocalDetail() {
        Message message = this.uiHandler.obtainMessage();
        this.detail = new PushInfo();
        if (this.detailService == null) {
            if (this.activity == null) {
                return;
            }
            this.activity.finish();
        }

        this.detail = this.detailService.queryAdDetail(this.appInfo);
        this.detail.setCode("100");
        this.detail.setMessage("\u6210\u529f");

        if (this.detail != null) {
            if ((this.detail.getFilterItems() == null) || (this.detail.getFilterItems().size() == 0)) {
                this.detail.setCode("200");
                this.detail.setMessage("\u65e0\u63a8\u8350\u4f4d\u6570\u636e\u8bb0\u5f55");
            }
            if (this.detail.getDetail() == null) {
                this.detail.setCode("101003");
                this.detail.setMessage("\u65e0\u8be6\u60c5\u6570\u636e\u8bb0\u5f55");
            }
        }
        String code = this.detail.getCode();

        // "100" and "200" both count as usable: "200" only means no filter items. Every other
        // code routes to -11.
        if ((code.equals("100")) ||
                (code.equals("200")))
            message.what = 11;
        else {
            message.what = -11;
        }
        this.uiHandler.sendMessage(message);
    }

    /**
     * Fetches the record from the server and posts 22 for code "100" or "200", otherwise -22.
     * For -22 with a non-empty code, the numeric code goes in arg1.
     */
    final void requestRemoteDetail() {
        // The message is obtained from uiHandler and posted exactly once on every path, including
        // the catch.
        Message message = this.uiHandler.obtainMessage();
        BaseApiRequest request = ReporterFactory.createApi(this.activity);
        try {

            this.detail = request.fetchAdDetail(this.activity, this.appInfo, this.channelCode);
            if (this.detail != null) {

                if ((this.detail.getCode().equals("100")) ||
                        (this.detail.getCode().equals("200")))
                    message.what = 22;
                else {
                    message.what = -22;
                    // A non-numeric code makes parseInt throw, so the catch still posts -22, with
                    // arg1 left at 0.
                    if (StringChecks.isNonEmptyString(this.detail.getCode()))
                        message.arg1 = Integer.parseInt(this.detail.getCode());
                }
            }
            else {
                message.what = -22;
            }
            this.uiHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            message.what = -22;
            this.uiHandler.sendMessage(message);
        }
    }

    /**
     * Builds a two-button dialog naming the item. The neutral slot is wired to
     * FavoriteClickListener and the positive slot to CancelClickListener, and both receive this
     * fragment.
     */
    final void showFavoriteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);

        builder.setTitle("\u5e94\u7528\u5c06\u88ab\u6536\u85cf");
        builder.setMessage("\u662f\u5426\u6536\u85cf\"" + this.appInfo.getName() + "\"");
        builder.setNeutralButton("\u662f", new FavoriteClickListener(this));
        builder.setPositiveButton("\u5426", new CancelClickListener(this));
        builder.create().show();
    }

    /**
     * Builds the share message, offers it through a chooser to a fixed set of installed apps, and
     * reports the share. The session id sid is the current time followed by a random number, or
     * empty if building it throws; it goes into both the report and the message link.
     */
    final void shareApp()
    {
        String sid = "";
        try {
            sid = DateUtil.getCurrentTime() + this.resourceHelper.randomNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MobclickAgent.onEvent(activity, "click_share");

        AdReportEntity shareReport = new AdReportEntity();
        shareReport.setExtra(sid);
        shareReport.setTag("0");
        shareReport.setId(appInfo.getAdId());
        shareReport.setName(appInfo.getStatKeyA());
        shareReport.setSubtitle(appInfo.getStatKeyB());
        shareReport.setIcon(appInfo.getStatKeyC());
        // The report is stored as the shared selectedItem before any share target is known, even
        // if no matching app is installed.
        AppConfig.getInstance().selectedItem=(shareReport);

        String shareText = this.appInfo.getShareText();
        String template = "";
        String appName = "";
        String link = "";
        // Share text is either three parts split on §, in the order template, name, link, or a
        // plain string. Example: "Get $adname$: $adlink$§Foo§L" with sid S becomes "Get Foo:
        // L&sid=S". A text without exactly three parts gets "&sid=S" appended, and its
        // placeholders are filled with an empty name and a link of just "&sid=S". An empty text
        // yields an empty message.
        if (StringChecks.isNonEmptyString(shareText)) {
            String[] parts = shareText.split("§");
            if (parts.length == 3) {
                template = parts[0];
                appName = parts[1];
                link = parts[2];
            } else {
                template = shareText + "&sid=" + sid;
            }
        }
        // replaceAll reads its second argument as a replacement pattern, so a $ or a backslash
        // inside the name or link is taken as a group reference or escape, not as literal text.
        String message = template.replaceAll("\\$adname\\$", appName).replaceAll("\\$adlink\\$", link + "&sid=" + sid);

        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");

        // Only activities that accept a text/plain SEND with the default category are considered.
        List handlers = this.activity.getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (!(handlers.isEmpty()))
        {
            ArrayList targets = new ArrayList();

            for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
                ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
                Intent target = new Intent(sendIntent);
                target.setType("text/plain");
                ActivityInfo activityInfo = resolveInfo.activityInfo;

                // One target intent per matching activity, each pinned to its package and class
                // and carrying the message. The messaging app is matched by package name and the
                // others by activity class name.
                if ((activityInfo.packageName.contains("com.android.mms")) ||
                        (activityInfo.name.contains("com.tencent.WBlog")) ||
                        (activityInfo.name.contains("com.sina.weibo")) ||
                        (activityInfo.name.contains("com.tencent.mm")) ||
                        (activityInfo.name.equals("com.tencent.mobileqq.activity.JumpActivity"))) {
                    target.putExtra(Intent.EXTRA_TEXT, message);
                    target.setPackage(activityInfo.packageName);
                    target.setClassName(activityInfo.packageName, activityInfo.name);
                    targets.add(target);
                }
            }
            // none of the supported share targets is installed
            if (targets.isEmpty()) {
                return;
            }
            // The first target becomes the chooser's main intent and the rest are offered as extra
            // initial intents, so a single match still opens a chooser with one choice.
            Intent mainTarget = (Intent)targets.remove(0);
            Intent chooser = Intent.createChooser(mainTarget, "\u8bf7\u9009\u62e9\u60a8\u8981\u5206\u4eab\u7684\u65b9\u5f0f");
            if (chooser != null) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[])targets.toArray(new Parcelable[0]));
                try {
                    this.activity.startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.activity, "\u627e\u4e0d\u5230\u5206\u4eab\u7684\u7ec4\u4ef6", Toast.LENGTH_SHORT).show();
                }
                // The share report is sent even when starting the chooser failed and the toast was
                // shown.
                List reports = new ArrayList();
                reports.add(shareReport);
                this.resourceHelper.reportDownloadList(this.activity, reports);
            }
        }
    }

    /**
     * Tears down what the constructor and bindDetail set up. It drops queued load and dialog
     * messages, empties both grid adapters, releases the image cache and screenshot adapter,
     * closes the database, clears the response and unregisters the receiver. unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered, so this runs once per
     * registration.
     */
    public void release()
    {
        this.uiHandler.removeMessages(11);
        this.uiHandler.removeMessages(-11);
        this.uiHandler.removeMessages(22);
        this.uiHandler.removeMessages(-22);

        this.dialogHandler.removeMessages(1);
        this.dialogHandler.removeMessages(2);
        this.dialogHandler.removeMessages(3);
        this.dialogHandler.removeMessages(4);
        this.dialogHandler.removeMessages(-1);
        this.dialogHandler.removeMessages(-2);
        this.dialogHandler.removeMessages(-3);
        this.dialogHandler.removeMessages(-4);

        // These adapters exist only after bindDetail, hence the null checks; the cast matches the
        // AppListAdapter that bindDetail sets on both grids.
        if ((this.concernGrid != null) && (this.concernGrid.getAdapter() != null)) {
            ((AppListAdapter)this.concernGrid.getAdapter()).clearItems();
        }
        if ((this.recommendGrid != null) && (this.recommendGrid.getAdapter() != null)) {
            ((AppListAdapter)this.recommendGrid.getAdapter()).clearItems();
        }

        if (this.imageHelper != null) {
            this.imageHelper.release();
        }
        if (this.imagesAdapter != null) {
            this.imagesAdapter.release();
        }
        if (this.detailService != null) {
            this.detailService.close();
        }
        if (this.detail != null) {
            this.detail.clearAll();
        }
        if ((this.activity != null) && (this.downloadReceiver != null)){
            this.activity.unregisterReceiver(this.downloadReceiver);
        }

    }

    /**
     * Expands the main description: the toggle row is hidden, the text may wrap to as many as 100
     * lines, and expandable is cleared.
     */
    public void expandText(Activity activity, TextView textView, TextView controlText, ImageView controlImage)
    {
        this.contentControl.setVisibility(View.GONE);
        textView.setSingleLine(false);
        textView.setMaxLines(100);
        textView.setMinLines(1);
        this.expandable = false;
    }

    /**
     * Fills every section from the response. appInfo becomes the response's record, so the name,
     * images and counts read later come from it, while the statistics keys are copied back from
     * the original item. Sections without data are hidden, grids are sized from their item counts,
     * and the download bar gets a controller whose channel follows channelCode. findViews must
     * have run and handleResponse must have set sizeText, ratingText and downloadCountText.
     */
    public void bindDetail(PushInfo data){

        AppConfig.getInstance().enabled=(true);

        appInfo = (data.getDetail());
        appInfo.setStatKeyA(statKeyA);
        appInfo.setStatKeyB(statKeyB);
        appInfo.setStatKeyC(statKeyC);

        List filterItems = data.getFilterItems();
        List enabledItems = data.getEnabledItems();
        data.getHistoryItems();

        // The icon view is tagged with its URL and shows the bundled icon; the remote icon is
        // loaded only when isSaveTraffic returns true.
        String iconUrl = this.appInfo.getIconUrl();

        if (StringChecks.isNonEmptyString(iconUrl)) {
            this.appIcon.setTag(iconUrl);
            this.appIcon.setImageResource(this.resourceHelper.getDrawableId(this.activity, "calvario_icon"));
            if (HDSettingActivity.isSaveTraffic(this.activity)) {
                ImageLoader.getInstance().displayImage(iconUrl, this.appIcon, new ImageLoadListener(this));
            }
        }

        this.appSizeView.setText("\u5927\u5c0f\uff1a" + this.sizeText);
        // A badge turns the score button into a 12 dp white label; with no badge the button is
        // hidden.
        if (StringChecks.isNonEmptyString(this.tagText)) {

            this.scoreButton.setScoreTextSize(this.resourceHelper.dpToPx(this.activity, 12.0F));
            this.scoreButton.setScoreTextColor(this.activity.getResources().getColor(this.resourceHelper.getColorId(this.activity, "calvario_white")));
            this.scoreButton.setScoreMode(0);
            this.scoreButton.setScoreText(this.tagText);

            this.scoreButton.setVisibility(View.VISIBLE);
        } else {

            this.scoreButton.setVisibility(View.GONE);
        }
        // A zero rating such as "0.0" shows three stars instead of none; any other value is shown
        // as is, in the half-star steps set in findViews.
        float rating = Float.parseFloat(this.ratingText);
        if (rating == 0.0F)
            this.ratingBar.setRating(3.0F);
        else {
            this.ratingBar.setRating(rating);
        }
        this.downloadCountView.setText("\u4e0b\u8f7d\uff1a" + this.downloadCountText);
        this.nameView.setText(this.appInfo.getName());
        this.typeView.setText("\u7c7b\u578b\uff1a" + this.appInfo.getType());

        // Keeps at most the first 10 characters, the date part of a "yyyy-MM-dd HH:mm:ss" value;
        // shorter strings are shown whole.
        int dateLength = this.appInfo.getUpdateTime().length() > 10 ? 10 : this.appInfo.getUpdateTime().length();
        this.updateTimeView.setText("\u66f4\u65b0\u65f6\u95f4\uff1a" + this.appInfo.getUpdateTime().substring(0, dateLength));

        // Whether a count is shown depends on shareValue and favValue, but the number shown comes
        // from the replaced appInfo.
        if (!StringChecks.isNonEmptyString(this.shareValue))
            this.shareCountView.setText("\u5206\u4eab\uff1a");
        else {
            this.shareCountView.setText("\u5206\u4eab\uff1a" + this.appInfo.getShareCount() + "\u6b21");
        }
        if (!StringChecks.isNonEmptyString(this.favValue))
            this.favCountView.setText("\u6536\u85cf\uff1a");
        else {
            this.favCountView.setText("\u6536\u85cf\uff1a" + this.appInfo.getFavCount() + "\u6b21");
        }
        this.versionView.setText("\u7248\u672c\uff1a" + this.appInfo.getVersion());

        String networkType = this.resourceHelper.getNetworkType(this.activity);

        // Screenshot URLs are separated by §; with no network, a message and a settings shortcut
        // take the grid's place.
        if (this.appInfo.getImages() != null){
            String[] imageUrls = this.appInfo.getImages().split("§");

            if (networkType.equals("_NO_NETWORK")) {
                this.imagesTextLayout.setVisibility(View.VISIBLE);
                this.imagesGrid.setVisibility(View.GONE);
                this.imagesTextView.setText("\u5f53\u524d\u624b\u673a\u65e0\u7f51\u8def\uff0c\u8bf7\u5f00\u542f\u7f51\u7edc\u540e\u4e0b\u8f7d\u60a8\u559c\u597d\u7684\u8f6f\u4ef6\u3002");
                this.imagesTextButton.setText("\u9700\u8981\u8bbe\u7f6e\u7f51\u7edc\uff0c\u8bf7\u70b9\u51fb\u6b64\u5904");
                this.imagesTextLayout.setOnClickListener(new SettingsClickListener2(this));
            } else {
                ArrayList imageItems = new ArrayList();
                if (imageUrls.length > 0){
                    this.imagesTextLayout.setVisibility(View.GONE);
                    this.imagesGrid.setVisibility(View.VISIBLE);
                    for (int i = 0; i < imageUrls.length; i++){
                        String imageUrl = imageUrls[i];
                        AdData imageItem = new AdData();
                        imageItem.setImageUrl(imageUrl);
                        imageItem.setSourceTag("bigimgOFdetailClick");
                        imageItems.add(imageItem);
                    }
                }

                // One column per screenshot, and a width of the count times the scaled 200 cell:
                // three screenshots give three columns three cells wide.
                this.imagesGrid.setNumColumns(imageItems.size());
                this.imagesGrid.setLayoutParams(new LinearLayout.LayoutParams(imageItems.size() * this.resourceHelper.scaleWidth(this.activity, gridItemWidth), LinearLayout.LayoutParams.WRAP_CONTENT));

                this.imagesAdapter = new ImageGridAdapter(this.activity, imageItems, "bigimgOFdetail", this.imagesGrid, null, this.imageHelper, false);
                this.imagesGrid.setAdapter(this.imagesAdapter);
                this.imagesGrid.setOnItemClickListener(new GridItemClickListener(this.imagesAdapter));
            }
            this.imagesLayout.setVisibility(View.VISIBLE);
        } else {
            this.imagesLayout.setVisibility(View.GONE);
        }

        this.contentView.setText(this.appInfo.getContent());

        // An empty active content or title hides just that view; findViews already decided whether
        // the whole active block shows.
        if (StringChecks.isNonEmptyString(this.activeContent))
            this.activeContentView.setText(this.activeContent);
        else {
            this.activeContentView.setVisibility(View.GONE);
        }
        if (StringChecks.isNonEmptyString(this.activeTitle))
            this.activeTitleView.setText(this.activeTitle);
        else {
            this.activeTitleView.setVisibility(View.GONE);
        }
        this.contentView.setOnClickListener(new ShowAdClickListener(this));
        this.activeContentView.setOnClickListener(new HideAdClickListener(this));

        // On every bind, both toggles are reset to their collapsed label and open icon and made
        // visible, whatever the expand calls did before.
        this.contentControlText.setText("\u5c55\u5f00");
        this.activeContentControlText.setText("\u5c55\u5f00");
        int openImage = this.resourceHelper.getDrawableId(this.activity, "calvario_detail_open");
        this.contentControlImage.setBackgroundResource(openImage);
        this.activeContentControlImage.setBackgroundResource(openImage);
        this.contentControl.setOnClickListener(new ShowAdAltClickListener(this));
        this.contentControl.setVisibility(View.VISIBLE);
        this.activeContentControl.setOnClickListener(new HideAdAltClickListener(this));
        this.activeContentControl.setVisibility(View.VISIBLE);
        // The concern section uses the enabled items. Example: 5 items give 5 / 4 = 1.25, rounded
        // up to 2 rows, so the grid is set to 140 dp tall.
        if ((enabledItems != null) && (enabledItems.size() > 0)) {
            // rows of four, rounded up
            double concernCount = Double.parseDouble("" + enabledItems.size());
            int concernRows = Integer.parseInt("" + new BigDecimal(concernCount / 4.0).setScale(0, 0));
            AppListAdapter concernAdapter = new AppListAdapter(this.activity, enabledItems, this.uxBanner, this.uxSecretary, false);

            this.concernGrid.setAdapter(concernAdapter);
            this.concernGrid.setNumColumns(4);
            LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            gridParams.height = this.resourceHelper.dpToPx(this.activity, concernRows * 70);
            this.concernGrid.setLayoutParams(gridParams);
            this.concernGrid.setOnItemClickListener(new OtherItemClickListener(concernAdapter, this.bannerIndex));

            // One indicator dot per item, not per row, with the first marked focused. Dots are
            // appended to the container that findViews emptied, so binding again adds another set.
            ImageView[] dots = new ImageView[enabledItems.size()];
            for (int i = 0; i < dots.length; i++) {
                ImageView dot = new ImageView(this.activity);
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(20, 20);
                dotParams.setMargins(5, 0, 5, 0);
                dot.setLayoutParams(dotParams);
                dots[i] = dot;

                if (i == 0) {
                    dots[i].setBackgroundResource(this.resourceHelper.getDrawableId(this.activity, "calvario_icon_page_indicator_focused"));
                } else {
                    dots[i].setBackgroundResource(this.resourceHelper.getDrawableId(this.activity, "calvario_icon_page_indicator"));
                }
                this.concernIndicators.addView(dots[i]);
            }
            this.concernGrid.setOnItemSelectedListener(new PageIndicatorListener(this.activity, dots));
            this.concernText.setVisibility(View.VISIBLE);
            this.concernLayout.setVisibility(View.VISIBLE);
            this.concernLine.setVisibility(View.VISIBLE);
        } else {
            this.concernText.setVisibility(View.GONE);
            this.concernLayout.setVisibility(View.GONE);
            this.concernLine.setVisibility(View.GONE);
        }
        // The recommend section follows the concern one but uses the filter items and its own
        // click listener.
        if ((filterItems != null) && (filterItems.size() > 0)) {
            double recommendCount = Double.parseDouble("" + filterItems.size());
            int recommendRows = Integer.parseInt("" + new BigDecimal(recommendCount / 4.0).setScale(0, 0));
            AppListAdapter recommendAdapter = new AppListAdapter(this.activity, filterItems, this.uxBanner, this.uxSecretary, false);

            this.recommendGrid.setAdapter(recommendAdapter);

            this.recommendGrid.setNumColumns(4);
            LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            gridParams.height = this.resourceHelper.dpToPx(this.activity, recommendRows * 70);
            this.recommendGrid.setLayoutParams(gridParams);

            this.recommendGrid.setOnItemClickListener(new RecommendItemClickListener(recommendAdapter, this.bannerIndex));

            ImageView[] dots = new ImageView[filterItems.size()];
            for (int i = 0; i < dots.length; i++) {
                ImageView dot = new ImageView(this.activity);
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(20, 20);
                dotParams.setMargins(5, 0, 5, 0);
                dot.setLayoutParams(dotParams);
                dots[i] = dot;

                if (i == 0) {
                    dots[i].setBackgroundResource(this.resourceHelper.getDrawableId(this.activity, "calvario_icon_page_indicator_focused"));
                } else {
                    dots[i].setBackgroundResource(this.resourceHelper.getDrawableId(this.activity, "calvario_icon_page_indicator"));
                }
                this.recommendIndicators.addView(dots[i]);
            }
            this.recommendGrid.setOnItemSelectedListener(new PageIndicatorListener(this.activity, dots));
            this.recommendText.setVisibility(View.VISIBLE);
            // The divider above recommendations shows only when the concern section is shown above
            // it.
            if ((enabledItems != null) && (enabledItems.size() > 0)) {
                this.recommendLine.setVisibility(View.VISIBLE);
            } else {
                this.recommendLine.setVisibility(View.GONE);
            }
        } else {
            this.recommendText.setVisibility(View.GONE);
            this.recommendLine.setVisibility(View.GONE);
        }
        // The download channel follows channelCode like the report key in handleResponse, with
        // three differences. Codes starting with 2 pass through unchanged, "7000" stays "7000",
        // and "16" and "18" are not listed, so they fall back to "55".
        String downloadChannel;

        if (this.channelCode.equals("55")) {
            downloadChannel = "55";
        } else if (this.channelCode.equals("66")) {
            downloadChannel = "66";
        } else if (this.channelCode.equals("31")) {
            downloadChannel = "31";
        } else if (this.channelCode.equals("32")) {
            downloadChannel = "32";
        } else if (this.channelCode.equals("33")) {
            downloadChannel = "33";
        } else if (this.channelCode.equals("77")) {
            downloadChannel = "77";
        } else if (this.channelCode.equals("88")) {
            downloadChannel = "88";
        } else if (this.channelCode.equals("1010")) {
            downloadChannel = "1010";
        } else if (this.channelCode.equals("1313")) {
            downloadChannel = "1313";
        } else if (this.channelCode.equals("1111")) {
            downloadChannel = "1111";
        } else if (this.channelCode.equals("1212")) {
            downloadChannel = "1212";
        } else if (this.channelCode.startsWith("2")) {
            downloadChannel = this.channelCode;
        } else if (this.channelCode.equals("7000")) {
            downloadChannel = "7000";
        } else if (this.channelCode.equals("7002"))
            downloadChannel = "7002";
        else if (this.channelCode.equals("7003"))
            downloadChannel = "7003";
        else if (this.channelCode.equals("19"))
            downloadChannel = "19";
        else {
            downloadChannel = "55";
        }

        // Tagged with the same app key that findViews puts on downButton.
        this.downloadBar.setTag(this.appInfo.getAppKey());

        // Unlike the controller on downButton in findViews, this one uses the mapped channel and a
        // DownloadProgressListener.
        DownloadButtonController barController = new DownloadButtonController(this.activity, this.downloadBar, this.appInfo, "20", downloadChannel, null, null, null, new DownloadProgressListener(this), this.downButton);
        this.downloadBar.setOnClickListener(barController);

        // For secretary launches with auto-install "1", the bar clicks itself, as if tapped, when
        // its label is one of three fixed states.
        if ( (this.uxSecretary) &&
                ("1".equals(this.autoInstallFlag))) {
            if (("\u4e0b\u8f7d".equals(this.downloadBar.getText_label()))
                    || ("\u7ee7\u7eed".equals(this.downloadBar.getText_label()))) {
                this.downloadBar.performClick();
            } else if ("\u5347\u7ea7".equals(this.downloadBar.getText_label())) {
                this.downloadBar.performClick();
            }

        }

        this.shareLayout.setOnClickListener(new ActionClickListener(this));

        this.storeButtonLayout.setOnClickListener(new SecondActionClickListener(this));

        // Reveals sections that findViews hid; the concern and recommend grids are shown even when
        // their header rows stayed hidden.
        this.concernGrid.setVisibility(View.VISIBLE);
        this.recommendGrid.setVisibility(View.VISIBLE);
        this.appIcon.setVisibility(View.VISIBLE);
        this.ratingBar.setVisibility(View.VISIBLE);
        this.imagesLayout.setVisibility(View.VISIBLE);
        this.contentTextView.setVisibility(View.VISIBLE);
        this.contentLine.setVisibility(View.VISIBLE);
        this.shareLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before findViews, since every lookup searches this root; AppUtil inflates the
     * layout by name.
     */
    public void bindRootView(){
        this.rootLayout = ((LinearLayout)this.resourceHelper.inflateLayout(this.activity, "calvario_detail"));
    }

    public void expandTextWithFlag(Activity activity, TextView textView, TextView controlText, ImageView controlImage) {
        textView.setSingleLine(false);
        textView.setMaxLines(100);
        textView.setMinLines(1);
        this.expandableAlt = false;
    }

    /**
     * findViews has to come first, because the load result leads to checkDateThenLoad and
     * handleResponse, which use the views it stores.
     */
    public void initAndLoad(){

        findViews();

        loadLocalDetail();
    }

    /**
     * Looks up every view by resource name inside rootLayout, sets up the fixed parts (loading
     * animation, rating bar, download bar, toggles) and hides all content sections until
     * bindDetail shows them. It reads appInfo for the download button, so the constructor must
     * have set it.
     */
    public void findViews(){
        this.headGroup = this.resourceHelper.findViewByName(this.activity, "calvario_head_group", this.rootLayout);
        this.headGroup.setDrawingCacheEnabled(true);

        this.headAbove = ((ImageView)this.resourceHelper.findViewByName(this.activity, "calvario_head_above", this.rootLayout));
        this.noNetView = ((LinearLayout)this.resourceHelper.findViewByName(this.activity, "calvario_no_net_view", this.rootLayout));
        this.noDataView = ((LinearLayout)this.resourceHelper.findViewByName(this.activity, "calvario_no_data_view", this.rootLayout));
        this.noNetView.setVisibility(View.GONE);
        this.noNetView.setOnClickListener(new NetworkRetryClickListener(this));
        this.noDataView.setVisibility(View.GONE);
        this.noDataView.setOnClickListener(new ReloadClickListener(this));

        this.loadingView = ((LinearLayout)this.resourceHelper.findViewByName(this.activity, "calvario_loading_view", this.rootLayout));
        // The loading view starts visible with its animation; handleResponse hides it.
        this.loadingView.setVisibility(View.VISIBLE);
        ImageView loadingImage = (ImageView)this.resourceHelper.findViewByName(this.activity, "calvario_loading_img", this.rootLayout);
        int loadingAnim = this.resourceHelper.getAnimId(this.activity, "calvario_loading_animation");
        loadingImage.startAnimation(AnimationUtils.loadAnimation(this.activity, loadingAnim));
        this.bodyScrollView = ((ScrollView)this.resourceHelper.findViewByName(this.activity, "calvario_body_scrollview", this.rootLayout));
        this.bodyScrollView.setOnTouchListener(this.touchListener);
        this.appIcon = ((ImageView)this.resourceHelper.findViewByName(this.activity, "calvario_appicon", this.rootLayout));

        this.appSizeView = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_appsize", this.rootLayout));

        this.scoreButton = ((HDScoreTextButton)this.resourceHelper.findViewByName(this.activity, "calvario_2_Score", this.rootLayout));
        this.ratingBar = ((RatingBar)this.resourceHelper.findViewByName(this.activity, "calvario_appstar", this.rootLayout));
        // Five stars in half-star steps, display only.
        this.ratingBar.setNumStars(5);
        this.ratingBar.setStepSize(0.5F);
        this.ratingBar.setIsIndicator(true);

        this.downloadCountView = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_appdownloadnum", this.rootLayout));
        this.shareCountView = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_sharenum", this.rootLayout));
        this.favCountView = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_favnum", this.rootLayout));
        this.versionView = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_appversion", this.rootLayout));

        this.nameView = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_name", this.rootLayout));
        this.typeView = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_type", this.rootLayout));
        this.updateTimeView = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_updatetime", this.rootLayout));

        this.imagesLayout = ((LinearLayout)this.resourceHelper.findViewByName(this.activity, "calvario_imageUrlsLayout", this.rootLayout));

        this.imagesTextLayout = ((LinearLayout)this.resourceHelper.findViewByName(this.activity, "calvario_imageUrls_text_layout", this.rootLayout));
        this.imagesTextView = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_imageUrls_text", this.rootLayout));
        this.imagesTextButton = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_imageUrls_text_button", this.rootLayout));

        this.imagesGrid = ((GridView)this.resourceHelper.findViewByName(this.activity, "calvario_imageUrls", this.rootLayout));
        // One selector built from a transparent and a highlight drawable is shared by all three
        // grids.
        StateListDrawable selector = this.resourceHelper.createStateDrawable(this.activity, this.resourceHelper.getDrawableId(this.activity, "calvario_transparent"), this.resourceHelper.getDrawableId(this.activity, "calvario_item_highlight"));
        this.imagesGrid.setSelector(selector);

        this.contentTextView = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_contentText", this.rootLayout));
        this.contentLine = this.resourceHelper.findViewByName(this.activity, "calvario_contentLine", this.rootLayout);
        this.contentView = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_content", this.rootLayout));
        this.activeContentView = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_active_content", this.rootLayout));
        this.activeTitleView = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_active_title", this.rootLayout));

        this.contentControl = ((LinearLayout)this.resourceHelper.findViewByName(this.activity, "calvario_content_control", this.rootLayout));
        this.contentControlText = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_content_control_text", this.rootLayout));
        this.contentControlText.setText("\u5c55\u5f00");
        this.contentControlImage = ((ImageView)this.resourceHelper.findViewByName(this.activity, "calvario_content_control_img", this.rootLayout));
        int openImage = this.resourceHelper.getDrawableId(this.activity, "calvario_detail_open");
        this.contentControlImage.setBackgroundResource(openImage);

        this.activeLayout = ((LinearLayout)this.resourceHelper.findViewByName(this.activity, "calvario_active_layout", this.rootLayout));
        // The active block appears only for theme launches with a non-empty active content or
        // title.
        if ((this.themeActive) && ((StringChecks.isNonEmptyString(this.activeContent)) || (StringChecks.isNonEmptyString(this.activeTitle))))
            this.activeLayout.setVisibility(View.VISIBLE);
        else {
            this.activeLayout.setVisibility(View.GONE);
        }
        this.activeContentControl = ((LinearLayout)this.resourceHelper.findViewByName(this.activity, "calvario_active_content_control", this.rootLayout));

        this.activeContentControlText = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_active_content_control_text", this.rootLayout));
        this.activeContentControlText.setText("\u5c55\u5f00");
        this.activeContentControlImage = ((ImageView)this.resourceHelper.findViewByName(this.activity, "calvario_active_content_control_img", this.rootLayout));
        this.activeContentControlImage.setBackgroundResource(openImage);

        this.concernText = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_2_ConcernText", this.rootLayout));
        this.concernLine = this.resourceHelper.findViewByName(this.activity, "calvario_2_ConcernLine", this.rootLayout);
        this.concernLayout = ((LinearLayout)this.resourceHelper.findViewByName(this.activity, "calvario_2_ConcernLayout", this.rootLayout));
        this.concernGrid = ((GridView)this.resourceHelper.findViewByName(this.activity, "calvario_2_ConcernGuidePages", this.rootLayout));
        this.concernGrid.setSelector(selector);

        this.concernIndicators = ((ViewGroup)this.resourceHelper.findViewByName(this.activity, "calvario_2_ConcernViewGroup", this.rootLayout));
        // Indicator containers start empty and hidden; bindDetail adds dots but does not change
        // their visibility.
        this.concernIndicators.removeAllViews();
        this.concernIndicators.setVisibility(View.GONE);

        this.recommendText = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_recomText", this.rootLayout));
        this.recommendLine = this.resourceHelper.findViewByName(this.activity, "calvario_RecomLine", this.rootLayout);
        this.recommendGrid = ((GridView)this.resourceHelper.findViewByName(this.activity, "calvario_tab_content_recom_GuidePages", this.rootLayout));
        this.recommendGrid.setSelector(selector);

        this.recommendIndicators = ((ViewGroup)this.resourceHelper.findViewByName(this.activity, "calvario_tab_content_recom_ViewGroup", this.rootLayout));
        this.recommendIndicators.removeAllViews();
        this.recommendIndicators.setVisibility(View.GONE);

        this.shareLayout = this.resourceHelper.findViewByName(this.activity, "calvario_shareButton_layout", this.rootLayout);

        this.storeButtonLayout = ((LinearLayout)this.resourceHelper.findViewByName(this.activity, "calvario_2_StoreButtonLayout", this.rootLayout));

        this.downloadBar = ((HDProgressBar)this.resourceHelper.findViewByName(this.activity, "calvario_mBar", this.rootLayout));
        this.downloadBar.setShowlabel(true);

        this.downloadBar.setShowPercent(false);

        this.downloadBar.setShowPercentSize(false);
        // The label size is 30 scaled to the screen width, the same scaling used for screenshot
        // cells.
        this.downloadBar.setLabel_text_size(this.resourceHelper.scaleWidth(this.activity, 30.0F));
        this.downButton = ((HDDownBtn)this.resourceHelper.findViewByName(this.activity, "calvario_mDownBtn", this.rootLayout));

        this.downButton.setTag(this.appInfo.getAppKey());
        // downButton's controller uses the item's own channel code and no progress listener;
        // bindDetail builds the bar's controller separately.
        DownloadButtonController buttonController = new DownloadButtonController(this.activity, this.downloadBar, this.appInfo, "20", this.appInfo.getChannelCode(), null, null, null, null, this.downButton);
        this.downButton.setOnClickListener(buttonController);

        // Everything below stays hidden until bindDetail runs; the error views were already hidden
        // above.
        this.appIcon.setVisibility(View.GONE);
        this.ratingBar.setVisibility(View.GONE);
        this.imagesLayout.setVisibility(View.GONE);
        this.imagesGrid.setVisibility(View.GONE);
        this.contentTextView.setVisibility(View.GONE);
        this.contentLine.setVisibility(View.GONE);
        this.contentControl.setVisibility(View.GONE);
        this.concernText.setVisibility(View.GONE);
        this.concernLine.setVisibility(View.GONE);
        this.concernLayout.setVisibility(View.GONE);
        this.recommendText.setVisibility(View.GONE);
        this.recommendLine.setVisibility(View.GONE);
        this.downloadBar.setVisibility(View.GONE);
        this.storeButtonLayout.setVisibility(View.GONE);
        this.shareLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the views and starts loading here rather than in onCreateView, so loading begins as
     * soon as the fragment is created; activity is refreshed from the host.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        bindRootView();
        initAndLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Returns the root built in onCreate, the same view object on every call.
        return rootLayout;
    }

    @Override
    public void onResume() {
        // Each resume scrolls the body back to the top and hides the header overlay.
        bodyScrollView.smoothScrollTo(0, 0);
        headAbove.setVisibility(View.GONE);
        super.onResume();
    }
}
