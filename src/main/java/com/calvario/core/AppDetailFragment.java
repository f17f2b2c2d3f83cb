package com.calvario.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
    public HDProgressBar downloadBar;
    public DownloadReceiver downloadReceiver;
    public PushInfo detail;
    Activity activity;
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
    private float gridItemWidth = 200;
    AdData appInfo;
    private String autoInstallFlag;
    private String sizeValue;
    private String ratingValue;
    private String downloadValue;
    private String shareValue;
    private String favValue;
    private String statKeyA;
    private String statKeyB;
    private String statKeyC;
    AppUtil resourceHelper = AppUtil.getInstance();
    private String sizeText;
    private String ratingText;
    private String downloadCountText;
    private String bannerIndex = "0";
    private String tagText;
    private View.OnTouchListener touchListener = new ScrollTouchListener(this) ;
    private boolean expandable = true;
    private boolean expandableAlt = true;
    Handler uiHandler = new DetailHandler(this) ;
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
     * Renders a drawable at its intrinsic size. Opaque drawables use RGB_565, half the memory of
     * ARGB_8888. Bitmap.createBitmap throws for drawables without an intrinsic size, which report
     * -1.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public AppDetailFragment()
    {
    }

    /**
     * All setup lives in this constructor. The no-arg constructor leaves appInfo, detailService,
     * imageHelper and the receiver unset. Without a current item the activity is finished and no
     * receiver is registered.
     */
    public AppDetailFragment(Activity activity, Intent intent)
    {
        // cacheLoader is a static shared across instances and is created only by the first
        // fragment that finds it null.
        if (AppConstants.cacheLoader == null) {
            AppConstants.cacheLoader = new DownloadScheduler(activity, 3, false);
        }
        AppConfig.getInstance().enabled=(true);

        this.activity = activity;
        this.detailService = new AdDbHelper(activity);
        this.appInfo = AppConfig.getInstance().currentItem;

        if (this.appInfo == null) {
            if (this.activity != null) {
                this.activity.finish();
            }
            return;
        }

        this.tagText = ((this.appInfo != null) && (StringChecks.isNonEmptyString(this.appInfo.getBadgeText())) ? this.appInfo.getBadgeText() : "");

        this.channelCode = AppConfig.getInstance().name;
        this.uxBanner = intent.getBooleanExtra("isUxbanner", false);

        // The banner index arrives as a long extra and is kept as its decimal string, "0" when
        // absent. It is passed to the grid click listeners.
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
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.zb.SDK.action.DOWNLOAD");
        // Registered on the activity, not the fragment. release unregisters it. The platform's
        // unregisterReceiver throws if this receiver was never registered.
        activity.registerReceiver(this.downloadReceiver, localIntentFilter);
    }

    /**
     * Handles the result of loadLocalDetail. Code 11 means a usable cached record exists. Code -11
     * means it does not, and SyncThread is started.
     */
    void checkDateThenLoad(int paramInt) {
        if (paramInt == 11) {
            String str3 = this.appInfo.getUpdateTime();

            Date localDate1 = null;
            // Update times come in two shapes: 10 characters for a date only, or 19 for date and
            // time. Anything longer is cut to its first 19 characters. Any other length, or an
            // empty value, leaves the date null.
            if ((StringChecks.isNonEmptyString(str3)) && (str3.length() == 10)) {
                localDate1 = DateUtil.parseDate(str3, "yyyy-MM-dd");
            } else if ((StringChecks.isNonEmptyString(str3)) && (str3.length() == 19)) {
                localDate1 = DateUtil.parseDate(str3, "yyyy-MM-dd HH:mm:ss");
            } else if ((StringChecks.isNonEmptyString(str3)) && (str3.length() > 19)) {
                str3 = str3.substring(0, 19);
                localDate1 = DateUtil.parseDate(str3, "yyyy-MM-dd HH:mm:ss");
            }

            String str4 = this.detail.getDetail().getUpdateTime();

            Date localDate2 = null;
            if ((StringChecks.isNonEmptyString(str4)) && (str4.length() == 10)) {
                localDate2 = DateUtil.parseDate(str4, "yyyy-MM-dd");
            } else if ((StringChecks.isNonEmptyString(str4)) && (str4.length() == 19)) {
                localDate2 = DateUtil.parseDate(str4, "yyyy-MM-dd HH:mm:ss");
            } else if ((StringChecks.isNonEmptyString(str4)) && (str4.length() > 19)) {
                str4 = str4.substring(0, 19);
                localDate2 = DateUtil.parseDate(str4, "yyyy-MM-dd HH:mm:ss");
            }

            // Both dates must parse for the freshness check. If either is missing or has an odd
            // length, RefreshThread runs instead of comparing.
            if ((localDate1 != null) && (localDate2 != null)) {
                this.loadingView.setVisibility(View.VISIBLE);
                // If the cached copy's update time is older than the listing's, the cache is stale
                // and InitThread is started. An equal or newer cache is shown straight away
                // through code 33, which is not written back to the cache.
                if (localDate2.before(localDate1)) {
                    MApplication.executor.execute(new InitThread(this));
                } else {
                    handleResponse(33, "0");
                }
            } else {
                this.loadingView.setVisibility(View.VISIBLE);
                MApplication.executor.execute(new RefreshThread(this));
            }
        } else if (paramInt == -11) {
            MApplication.executor.execute(new SyncThread(this));
        }
    }

    /**
     * Dispatches results on the UI thread. Code 22 is a fresh server result and is saved to the
     * cache. Code 33 is a cached result that is only shown. Code -22 shows the no-network or
     * no-data view. Any other code only hides the loading view.
     */
    final void handleResponse(int paramInt, String paramString){
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
        if ((paramInt == 22) || (paramInt == 33)) {
            if (paramInt == 22) {
                this.detailService.saveDetailData(this.appInfo.getAdId(), this.detail);
            }
            if (this.detail.getDetail() != null) {
                AdData filledDetail = this.resourceHelper.fillAppInfo(this.activity, this.detail.getDetail());
                // Counts already carried by the listing item take precedence. The detail record
                // only fills values that are empty.
                if (!(StringChecks.isNonEmptyString(this.sizeValue))) {
                    this.sizeValue = this.detail.getDetail().getFileSize();
                }

                this.sizeText = this.resourceHelper.formatFileSize(this.sizeValue);

                if (!(StringChecks.isNonEmptyString(this.ratingValue))) {
                    this.ratingValue = this.detail.getDetail().getRating();
                }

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

                // The fallback reads above use the unfilled detail, so they must stay before this
                // replacement.
                this.detail.setDetail(filledDetail);
            }
            ArrayList localArrayList = new ArrayList();
            AdData localDetailBean1;
            Iterator localIterator;
            StringBuffer localStringBuffer;
            int i;
            if ((this.detail.getFilterItems() != null) && (this.detail.getFilterItems().size() > 0)) {
                localStringBuffer = new StringBuffer(100);
                i = 0;
                // Ids are joined with ';' and no trailing separator. For example, ids 12 and 34
                // give "12;34".
                for (localIterator = this.detail.getFilterItems().iterator(); localIterator.hasNext();) {
                    localDetailBean1 = (AdData)localIterator.next();
                    if (i == 0)
                        localStringBuffer.append(localDetailBean1.getAdId());
                    else {
                        localStringBuffer.append(";" + localDetailBean1.getAdId());
                    }
                    i++;
                }
                // Key "7" reports the filter items, key "8" the enabled items, and the
                // channel-derived key below reports the app itself. All three carry the same
                // label, note and stat keys.
                AdReportEntity localConfigBean1 = new AdReportEntity();
                localConfigBean1.setKey("7");
                localConfigBean1.setValue("1");
                localConfigBean1.setLabel(this.appInfo.getLabel());
                localConfigBean1.setId(localStringBuffer.toString());
                localConfigBean1.setNote(this.appInfo.getNoteText());
                localConfigBean1.setName(this.statKeyA);
                localConfigBean1.setSubtitle(this.statKeyB);
                localConfigBean1.setIcon(this.statKeyC);
                localArrayList.add(localConfigBean1);
            }

            if ((this.detail.getEnabledItems() != null) && (this.detail.getEnabledItems().size() > 0)) {
                localStringBuffer = new StringBuffer(100);
                i = 0;
                for (localIterator = this.detail.getEnabledItems().iterator(); localIterator.hasNext();) {
                    localDetailBean1 = (AdData)localIterator.next();
                    if (i == 0)
                        localStringBuffer.append(localDetailBean1.getAdId());
                    else {
                        localStringBuffer.append(";" + localDetailBean1.getAdId());
                    }
                    i++;
                }
                AdReportEntity localConfigBean2 = new AdReportEntity();
                localConfigBean2.setKey("8");
                localConfigBean2.setValue("1");
                localConfigBean2.setLabel(this.appInfo.getLabel());
                localConfigBean2.setId(localStringBuffer.toString());
                localConfigBean2.setNote(this.appInfo.getNoteText());
                localConfigBean2.setName(this.statKeyA);
                localConfigBean2.setSubtitle(this.statKeyB);
                localConfigBean2.setIcon(this.statKeyC);
                localArrayList.add(localConfigBean2);
            }
            AdReportEntity localConfigBean3 = new AdReportEntity();

            // channelCode comes from AppConfig in the constructor and must be non-null here,
            // because equals is called on it.
            if (this.channelCode.equals("55")) {
                localConfigBean3.setKey("55");
            } else if (this.channelCode.equals("66")) {
                localConfigBean3.setKey("66");
            } else if (this.channelCode.equals("31")) {
                localConfigBean3.setKey("31");
            } else if (this.channelCode.equals("32")) {
                localConfigBean3.setKey("32");
            } else if (this.channelCode.equals("33")) {
                localConfigBean3.setKey("33");
            } else if (this.channelCode.equals("77")) {
                localConfigBean3.setKey("77");
            } else if (this.channelCode.equals("88")) {
                localConfigBean3.setKey("88");
            } else if (this.channelCode.equals("1010")) {
                localConfigBean3.setKey("1010");
            } else if (this.channelCode.equals("1313")) {
                localConfigBean3.setKey("1313");
            } else if (this.channelCode.equals("16")) {
                localConfigBean3.setKey("16");
            } else if (this.channelCode.equals("18")) {
                localConfigBean3.setKey("18");
            } else if (this.channelCode.equals("1111")) {
                localConfigBean3.setKey("1111");
            } else if (this.channelCode.equals("1212")) {
                localConfigBean3.setKey("1212");
            } else if (this.channelCode.startsWith("2")) {
                if (this.channelCode.endsWith("0")) {
                    localConfigBean3.setKey(String.valueOf(Long.parseLong(this.channelCode) + 1L));
                } else {
                    localConfigBean3.setKey(this.channelCode);
                }
            } else if (this.channelCode.equals("7000")) {
                localConfigBean3.setKey("7001");
            } else if (this.channelCode.equals("7002"))
                localConfigBean3.setKey("7002");
            else if (this.channelCode.equals("7003"))
                localConfigBean3.setKey("7003");
            else if (this.channelCode.equals("19"))
                localConfigBean3.setKey("19");
            else {
                localConfigBean3.setKey("55");
            }

            localConfigBean3.setValue("1");
            localConfigBean3.setLabel(this.appInfo.getLabel());
            localConfigBean3.setId(this.appInfo.getAdId());
            localConfigBean3.setNote(this.appInfo.getNoteText());
            localConfigBean3.setName(this.statKeyA);
            localConfigBean3.setSubtitle(this.statKeyB);
            localConfigBean3.setIcon(this.statKeyC);
            localArrayList.add(localConfigBean3);
            // Reporting runs on the shared executor so the UI thread is not blocked. bindDetail
            // then runs at once without waiting for it.
            MApplication.executor.execute(new SaveListThread(this, localArrayList));

            bindDetail(this.detail);
        } else if (paramInt == -22) {
            this.loadingView.setVisibility(View.GONE);
            String str = this.resourceHelper.getNetworkType(this.activity);

            // The network type decides which empty view to show: no connection shows noNetView,
            // otherwise noDataView. Both are clickable to retry.
            if (str.equals("_NO_NETWORK")) {
                this.noNetView.setVisibility(View.VISIBLE);
                this.noDataView.setVisibility(View.GONE);
            } else {
                this.noNetView.setVisibility(View.GONE);
                this.noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the cached record for appInfo and posts 11 or -11 to uiHandler.
     */
    private void loadLocalDetail() {
        Message localMessage = this.uiHandler.obtainMessage();
        this.detail = new PushInfo();
        if (this.detailService == null) {
            if (this.activity == null) {
                return;
            }
            this.activity.finish();
        }

        this.detail = this.detailService.queryAdDetail(this.appInfo);
        this.detail.setAuthor("100");
        this.detail.setTag("\u6210\u529f");

        // A missing detail record is checked after the filter items, so "101003" overrides "200"
        // when both are absent.
        if (this.detail != null) {
            if ((this.detail.getFilterItems() == null) || (this.detail.getFilterItems().size() == 0)) {
                this.detail.setAuthor("200");
                this.detail.setTag("\u65e0\u63a8\u8350\u4f4d\u6570\u636e\u8bb0\u5f55");
            }
            if (this.detail.getDetail() == null) {
                this.detail.setAuthor("101003");
                this.detail.setTag("\u65e0\u8be6\u60c5\u6570\u636e\u8bb0\u5f55");
            }
        }
        String str = this.detail.getAuthor();

        // "100" and "200" both count as usable: "200" only means no filter items. Every other
        // author code routes to -11.
        if ((str.equals("100")) ||
                (str.equals("200")))
            localMessage.what = 11;
        else {
            localMessage.what = -11;
        }
        this.uiHandler.sendMessage(localMessage);
    }

    /**
     * Fetches the record from the server and posts 22 for author "100" or "200", otherwise -22.
     * For -22 with a non-empty code, the numeric code goes in arg1.
     */
    final void requestRemoteDetail() {
        Message localMessage = this.uiHandler.obtainMessage();
        BaseApiRequest localBaseApiReq = ReporterFactory.createReporter(this.activity);
        try {

            this.detail = localBaseApiReq.sendKeyedRequest(this.activity, this.appInfo, this.channelCode);
            if (this.detail != null) {

                if ((this.detail.getAuthor().equals("100")) ||
                        (this.detail.getAuthor().equals("200")))
                    localMessage.what = 22;
                else {
                    localMessage.what = -22;
                    if (StringChecks.isNonEmptyString(this.detail.getAuthor()))
                        localMessage.arg1 = Integer.parseInt(this.detail.getAuthor());
                }
            }
            else {
                localMessage.what = -22;
            }
            this.uiHandler.sendMessage(localMessage);
        } catch (Exception e) {
            e.printStackTrace();
            localMessage.what = -22;
            this.uiHandler.sendMessage(localMessage);
        }
    }

    final void showFavoriteDialog() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);

        localBuilder.setTitle("\u5e94\u7528\u5c06\u88ab\u6536\u85cf");
        localBuilder.setMessage("\u662f\u5426\u6536\u85cf\"" + this.appInfo.getName() + "\"");
        localBuilder.setNeutralButton("\u662f", new FavoriteClickListener(this));
        localBuilder.setPositiveButton("\u5426", new CancelClickListener(this));
        localBuilder.create().show();
    }

    final void shareApp()
    {
        String str1 = "";
        try {
            // The sid is the current time followed by a random number. If building it throws, the
            // sid stays empty and "&sid=" is still appended.
            str1 = DateUtil.getCurrentTime() + this.resourceHelper.randomNumber();
        } catch (Exception localException1) {
            localException1.printStackTrace();
        }

        MobclickAgent.onEvent(activity, "click_share");

        AdReportEntity localConfigBean = new AdReportEntity();
        localConfigBean.setExtra(str1);
        localConfigBean.setTag("0");
        localConfigBean.setId(appInfo.getAdId());
        localConfigBean.setName(appInfo.getStatKeyA());
        localConfigBean.setSubtitle(appInfo.getStatKeyB());
        localConfigBean.setIcon(appInfo.getStatKeyC());
        AppConfig.getInstance().selectedItem=(localConfigBean);

        String str2 = this.appInfo.getShareText();
        String str3 = "";
        String str4 = "";
        String str5 = "";
        if (StringChecks.isNonEmptyString(str2)) {
            // A share text with exactly three '§'-separated parts is treated as template, app name
            // and link. Any other count uses the whole text with the sid appended.
            String[] localObject1 = str2.split("§");
            if (localObject1.length == 3) {
                str3 = localObject1[0];
                str4 = localObject1[1];
                str5 = localObject1[2];
            } else {
                str3 = str2 + "&sid=" + str1;
            }
        }
        // The template's $adname$ and $adlink$ markers are replaced, and the link gets "&sid=".
        // The name and link act as replaceAll replacement strings, so a '$' or '\' in them is read
        // as a group reference.
        String str6 = str3.replaceAll("\\$adname\\$", str4).replaceAll("\\$adlink\\$", str5 + "&sid=" + str1);

        Intent localIntent1 = new Intent("android.intent.action.SEND");
        localIntent1.setType("text/plain");

        List localList = this.activity.getPackageManager().queryIntentActivities(localIntent1, PackageManager.MATCH_DEFAULT_ONLY);

        if (!(localList.isEmpty()))
        {
            ArrayList localObject = new ArrayList();

            for (Iterator localIterator = localList.iterator(); localIterator.hasNext(); ) {
                ResolveInfo localResolveInfo = (ResolveInfo)localIterator.next();
                Intent localIntent2 = new Intent(localIntent1);
                localIntent2.setType("text/plain");
                ActivityInfo localActivityInfo = localResolveInfo.activityInfo;

                // Only resolved activities whose package or class name matches this fixed list are
                // offered. Other SEND handlers on the device are left out of the chooser.
                if ((localActivityInfo.packageName.contains("com.android.mms")) ||
                        (localActivityInfo.name.contains("com.tencent.WBlog")) ||
                        (localActivityInfo.name.contains("com.sina.weibo")) ||
                        (localActivityInfo.name.contains("com.tencent.mm")) ||
                        (localActivityInfo.name.equals("com.tencent.mobileqq.activity.JumpActivity"))) {
                    localIntent2.putExtra(Intent.EXTRA_TEXT, str6);
                    localIntent2.setPackage(localActivityInfo.packageName);
                    localIntent2.setClassName(localActivityInfo.packageName, localActivityInfo.name);
                    ((ArrayList)localObject).add(localIntent2);
                }
            }
            // none of the supported share targets is installed
            if (localObject.isEmpty()) {
                return;
            }
            // The first match becomes the chooser's main target and the rest go in as initial
            // intents. A single match therefore shows a chooser with one entry.
            Intent localIntent3 = (Intent)((ArrayList)localObject).remove(0);
            Intent localIntent = Intent.createChooser(localIntent3, "\u8bf7\u9009\u62e9\u60a8\u8981\u5206\u4eab\u7684\u65b9\u5f0f");
            if (localIntent != null) {
                localIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[])((ArrayList)localObject).toArray(new Parcelable[0]));
                try {
                    this.activity.startActivity(localIntent);
                } catch (ActivityNotFoundException localException2) {
                    // Length 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(this.activity, "\u627e\u4e0d\u5230\u5206\u4eab\u7684\u7ec4\u4ef6", 0).show();
                }
                List localObject2 = new ArrayList();
                ((List)localObject2).add(localConfigBean);
                // The share report is sent after the catch, so it also goes out when no activity
                // could be started. Returning early above skips it.
                this.resourceHelper.reportDownloadList(this.activity, (List)localObject2);
            }
        }
    }

    /**
     * Drops every message code that uiHandler (11, -11, 22, -22) and dialogHandler (1 to 4, -1 to
     * -4) may still hold. Without this, a late result could touch released views and the closed
     * cache.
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
        // Closes the cache database. No load may run after this.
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
     * Lets the description show up to 100 lines and hides its expand control. The expandable flag
     * is cleared so it is not expanded again.
     */
    public void expandText(Activity paramActivity, TextView paramTextView1, TextView paramTextView2, ImageView paramImageView)
    {
        this.contentControl.setVisibility(View.GONE);
        paramTextView1.setSingleLine(false);
        paramTextView1.setMaxLines(100);
        paramTextView1.setMinLines(1);
        this.expandable = false;
    }

    /**
     * Fills every view from the loaded record and then reveals the views findViews hid. It
     * replaces appInfo with the detail record but keeps the three stat keys from the listing item.
     */
    public void bindDetail(PushInfo data){

        AppConfig.getInstance().enabled=(true);

        appInfo = (data.getDetail());
        appInfo.setStatKeyA(statKeyA);
        appInfo.setStatKeyB(statKeyB);
        appInfo.setStatKeyC(statKeyC);

        List localList1 = data.getFilterItems();
        List localList2 = data.getEnabledItems();
        data.getHistoryItems();

        String iconUrl = this.appInfo.getIconUrl();

        if (StringChecks.isNonEmptyString(iconUrl)) {
            this.appIcon.setTag(iconUrl);
            this.appIcon.setImageResource(this.resourceHelper.getDrawableId(this.activity, "calvario_icon"));
            // The placeholder icon is always set. The remote icon loads only when this setting
            // check returns true.
            if (HDSettingActivity.isSaveTraffic(this.activity)) {
                ImageLoader.getInstance().displayImage(iconUrl, this.appIcon, new ImageLoadListener(this));
            }
        }

        this.appSizeView.setText("\u5927\u5c0f\uff1a" + this.sizeText);
        if (StringChecks.isNonEmptyString(this.tagText)) {

            this.scoreButton.setScoreTextSize((float) this.resourceHelper.dpToPx(this.activity, 12.0F));
            this.scoreButton.setScoreTextColor(this.activity.getResources().getColor(this.resourceHelper.getColorId(this.activity, "calvario_white")));
            this.scoreButton.setScoreMode(0);
            this.scoreButton.setScoreText(this.tagText);

            this.scoreButton.setVisibility(View.VISIBLE);
        } else {

            this.scoreButton.setVisibility(View.GONE);
        }
        // ratingText is built from parseRating in handleResponse, so it is always parseable here.
        // A rating of exactly 0 is shown as 3 stars.
        float f = Float.parseFloat(this.ratingText);
        if (f == 0.0F)
            this.ratingBar.setRating(3.0F);
        else {
            this.ratingBar.setRating(f);
        }
        this.downloadCountView.setText("\u4e0b\u8f7d\uff1a" + this.downloadCountText);
        this.nameView.setText(this.appInfo.getName());
        this.typeView.setText("\u7c7b\u578b\uff1a" + this.appInfo.getType());

        // Only the first 10 characters (the date part) are shown. Shorter values are shown whole.
        int i = this.appInfo.getUpdateTime().length() > 10 ? 10 : this.appInfo.getUpdateTime().length();
        this.updateTimeView.setText("\u66f4\u65b0\u65f6\u95f4\uff1a" + this.appInfo.getUpdateTime().substring(0, i));

        // Whether a count is shown depends on the saved listing value. The number printed comes
        // from the detail record.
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

        String str5 = this.resourceHelper.getNetworkType(this.activity);

        if (this.appInfo.getImages() != null){
            // Images are '§'-separated URLs. An empty string still splits into one empty entry.
            String[] arrayOfString = this.appInfo.getImages().split("§");

            if (str5.equals("_NO_NETWORK")) {
                this.imagesTextLayout.setVisibility(View.VISIBLE);
                this.imagesGrid.setVisibility(View.GONE);
                this.imagesTextView.setText("\u5f53\u524d\u624b\u673a\u65e0\u7f51\u8def\uff0c\u8bf7\u5f00\u542f\u7f51\u7edc\u540e\u4e0b\u8f7d\u60a8\u559c\u597d\u7684\u8f6f\u4ef6\u3002");
                this.imagesTextButton.setText("\u9700\u8981\u8bbe\u7f6e\u7f51\u7edc\uff0c\u8bf7\u70b9\u51fb\u6b64\u5904");
                this.imagesTextLayout.setOnClickListener(new SettingsClickListener2(this));
            } else {
                ArrayList localObject2 = new ArrayList();
                if (arrayOfString.length > 0){
                    this.imagesTextLayout.setVisibility(View.GONE);
                    this.imagesGrid.setVisibility(View.VISIBLE);
                    for (int i1 = 0; i1 < arrayOfString.length; i1++){
                        String str3 = arrayOfString[i1];
                        AdData localAppInfo = new AdData();
                        localAppInfo.setImageUrl(str3);
                        localAppInfo.setSourceTag("bigimgOFdetailClick");
                        ((List)localObject2).add(localAppInfo);
                    }
                }

                // One column per image with a fixed width per item, so the strip lays out in a
                // single row. For example, 3 images give 3 columns and a width of 3 ×
                // scaleWidth(200).
                this.imagesGrid.setNumColumns(((List<AdData>) localObject2).size());
                this.imagesGrid.setLayoutParams(new LinearLayout.LayoutParams(((List<AdData>) localObject2).size() * this.resourceHelper.scaleWidth(this.activity, gridItemWidth), -2));

                this.imagesAdapter = new ImageGridAdapter(this.activity, (List)localObject2, "bigimgOFdetail", this.imagesGrid, null, this.imageHelper, false);
                this.imagesGrid.setAdapter(this.imagesAdapter);
                this.imagesGrid.setOnItemClickListener(new GridItemClickListener(this.imagesAdapter));
            }
            this.imagesLayout.setVisibility(View.VISIBLE);
        } else {
            this.imagesLayout.setVisibility(View.GONE);
        }

        this.contentView.setText(this.appInfo.getContent());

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

        this.contentControlText.setText("\u5c55\u5f00");
        this.activeContentControlText.setText("\u5c55\u5f00");
        int openImage = this.resourceHelper.getDrawableId(this.activity, "calvario_detail_open");
        this.contentControlImage.setBackgroundResource(openImage);
        this.activeContentControlImage.setBackgroundResource(openImage);
        this.contentControl.setOnClickListener(new ShowAdAltClickListener(this));
        this.contentControl.setVisibility(View.VISIBLE);
        this.activeContentControl.setOnClickListener(new HideAdAltClickListener(this));
        this.activeContentControl.setVisibility(View.VISIBLE);
        if ((localList2 != null) && (localList2.size() > 0)) {
            // rows of four, rounded up
            double concernCount = Double.parseDouble("" + localList2.size());
            // BigDecimal rounding mode 0 is ROUND_UP, so any partial row counts as a full one. For
            // example, 5 items give 5 / 4.0 = 1.25, which becomes 2, and the grid height below is
            // 2 × 70 = 140 dp. The BigDecimal prints as a plain integer at scale 0, so parseInt
            // accepts it.
            int j = Integer.parseInt("" + new BigDecimal(concernCount / 4.0).setScale(0, 0));
            AppListAdapter localcr = new AppListAdapter(this.activity, (List)localList2, this.uxBanner, this.uxSecretary, false);

            this.concernGrid.setAdapter(localcr);
            this.concernGrid.setNumColumns(4);
            LinearLayout.LayoutParams localObject5 = new LinearLayout.LayoutParams(-2, -2);
            localObject5.height = this.resourceHelper.dpToPx(this.activity, j * 70);
            this.concernGrid.setLayoutParams((ViewGroup.LayoutParams)localObject5);
            this.concernGrid.setOnItemClickListener(new OtherItemClickListener(localcr, this.bannerIndex));

            // One 20 × 20 px dot with 5 px side margins per item. The first dot starts focused,
            // and PageIndicatorListener updates them as the selection moves.
            ImageView[] arrayOfImageView = new ImageView[localList2.size()];
            for (int i2 = 0; i2 < arrayOfImageView.length; i2++) {
                ImageView localObject8 = new ImageView(this.activity);
                LinearLayout.LayoutParams localObject9 = new LinearLayout.LayoutParams(20, 20);
                localObject9.setMargins(5, 0, 5, 0);
                localObject8.setLayoutParams(localObject9);
                arrayOfImageView[i2] = localObject8;

                if (i2 == 0) {
                    arrayOfImageView[i2].setBackgroundResource(this.resourceHelper.getDrawableId(this.activity, "calvario_icon_page_indicator_focused"));
                } else {
                    arrayOfImageView[i2].setBackgroundResource(this.resourceHelper.getDrawableId(this.activity, "calvario_icon_page_indicator"));
                }
                this.concernIndicators.addView(arrayOfImageView[i2]);
            }
            this.concernGrid.setOnItemSelectedListener(new PageIndicatorListener(this.activity, arrayOfImageView));
            this.concernText.setVisibility(View.VISIBLE);
            this.concernLayout.setVisibility(View.VISIBLE);
            this.concernLine.setVisibility(View.VISIBLE);
        } else {
            this.concernText.setVisibility(View.GONE);
            this.concernLayout.setVisibility(View.GONE);
            this.concernLine.setVisibility(View.GONE);
        }
        if ((localList1 != null) && (localList1.size() > 0)) {
            double recommendCount = Double.parseDouble("" + localList1.size());
            // Same rounding as the other grid: 9 recommended items give 2.25, rounded up to 3
            // rows, which is 210 dp of height.
            int k = Integer.parseInt("" + new BigDecimal(recommendCount / 4.0).setScale(0, 0));
            AppListAdapter localcr1 = new AppListAdapter(this.activity, (List) localList1, this.uxBanner, this.uxSecretary, false);

            this.recommendGrid.setAdapter(localcr1);

            this.recommendGrid.setNumColumns(4);
            LinearLayout.LayoutParams localObject5 = new LinearLayout.LayoutParams(-2, -2);
            localObject5.height = this.resourceHelper.dpToPx(this.activity, k * 70);
            this.recommendGrid.setLayoutParams((ViewGroup.LayoutParams)localObject5);

            this.recommendGrid.setOnItemClickListener(new RecommendItemClickListener(localcr1, this.bannerIndex));

            ImageView[] arrayOfImageView = new ImageView[localList1.size()];
            for (int i2 = 0; i2 < arrayOfImageView.length; i2++) {
                ImageView localObject8 = new ImageView(this.activity);
                LinearLayout.LayoutParams localObject9 = new LinearLayout.LayoutParams(20, 20);
                localObject9.setMargins(5, 0, 5, 0);
                localObject8.setLayoutParams(localObject9);
                arrayOfImageView[i2] = localObject8;

                if (i2 == 0) {
                    arrayOfImageView[i2].setBackgroundResource(this.resourceHelper.getDrawableId(this.activity, "calvario_icon_page_indicator_focused"));
                } else {
                    arrayOfImageView[i2].setBackgroundResource(this.resourceHelper.getDrawableId(this.activity, "calvario_icon_page_indicator"));
                }
                this.recommendIndicators.addView(arrayOfImageView[i2]);
            }
            this.recommendGrid.setOnItemSelectedListener(new PageIndicatorListener(this.activity, arrayOfImageView));
            this.recommendText.setVisibility(View.VISIBLE);
            // The divider above the recommendations is shown only when the concern section above
            // it is also shown.
            if ((localList2 != null) && (localList2.size() > 0)) {
                this.recommendLine.setVisibility(View.VISIBLE);
            } else {
                this.recommendLine.setVisibility(View.GONE);
            }
        } else {
            this.recommendText.setVisibility(View.GONE);
            this.recommendLine.setVisibility(View.GONE);
        }
        String str4;

        // This list differs from the one in handleResponse. "16" and "18" fall to "55" here,
        // "7000" stays "7000", and every "2" code passes unchanged.
        if (this.channelCode.equals("55")) {
            str4 = "55";
        } else if (this.channelCode.equals("66")) {
            str4 = "66";
        } else if (this.channelCode.equals("31")) {
            str4 = "31";
        } else if (this.channelCode.equals("32")) {
            str4 = "32";
        } else if (this.channelCode.equals("33")) {
            str4 = "33";
        } else if (this.channelCode.equals("77")) {
            str4 = "77";
        } else if (this.channelCode.equals("88")) {
            str4 = "88";
        } else if (this.channelCode.equals("1010")) {
            str4 = "1010";
        } else if (this.channelCode.equals("1313")) {
            str4 = "1313";
        } else if (this.channelCode.equals("1111")) {
            str4 = "1111";
        } else if (this.channelCode.equals("1212")) {
            str4 = "1212";
        } else if (this.channelCode.startsWith("2")) {
            str4 = this.channelCode;
        } else if (this.channelCode.equals("7000")) {
            str4 = "7000";
        } else if (this.channelCode.equals("7002"))
            str4 = "7002";
        else if (this.channelCode.equals("7003"))
            str4 = "7003";
        else if (this.channelCode.equals("19"))
            str4 = "19";
        else {
            str4 = "55";
        }

        this.downloadBar.setTag(this.appInfo.getAppKey());

        // The download source passed here is the mapped channel code from above. The button
        // controller set in findViews used the item's own channel code.
        DownloadButtonController localdb2 = new DownloadButtonController(this.activity, this.downloadBar, this.appInfo, "20", str4, null, null, null, new DownloadProgressListener(this), this.downButton);
        this.downloadBar.setOnClickListener(localdb2);

        // Auto-start applies only to secretary launches with auto-install "1", and only when the
        // bar's label equals one of three fixed texts. Any other label leaves the download
        // untouched.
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

        this.concernGrid.setVisibility(View.VISIBLE);
        this.recommendGrid.setVisibility(View.VISIBLE);
        this.appIcon.setVisibility(View.VISIBLE);
        this.ratingBar.setVisibility(View.VISIBLE);
        this.imagesLayout.setVisibility(View.VISIBLE);
        this.contentTextView.setVisibility(View.VISIBLE);
        this.contentLine.setVisibility(View.VISIBLE);
        this.shareLayout.setVisibility(View.VISIBLE);
    }

    public void bindRootView(){
        this.rootLayout = ((LinearLayout)this.resourceHelper.inflateLayout((Context) this.activity, "calvario_detail"));
    }

    /**
     * Unlike expandText, this leaves the expand control visible and clears only expandableAlt.
     */
    public void expandTextWithFlag(Activity paramActivity, TextView paramTextView1, TextView paramTextView2, ImageView paramImageView) {
        paramTextView1.setSingleLine(false);
        paramTextView1.setMaxLines(100);
        paramTextView1.setMinLines(1);
        this.expandableAlt = false;
    }

    /**
     * Views must be found before the load starts, because the handler results touch loadingView
     * and the empty views.
     */
    public void initAndLoad(){

        findViews();

        loadLocalDetail();
    }

    /**
     * Resolves views by resource name in rootLayout, which must already be inflated. It hides
     * every content section until bindDetail reveals them and shows the loading animation
     * meanwhile.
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
        this.loadingView.setVisibility(View.VISIBLE);
        ImageView localImageView = (ImageView)this.resourceHelper.findViewByName(this.activity, "calvario_loading_img", this.rootLayout);
        int i = this.resourceHelper.getAnimId(this.activity, "calvario_loading_animation");
        localImageView.startAnimation(AnimationUtils.loadAnimation(this.activity, i));
        this.bodyScrollView = ((ScrollView)this.resourceHelper.findViewByName(this.activity, "calvario_body_scrollview", this.rootLayout));
        this.bodyScrollView.setOnTouchListener(this.touchListener);
        this.appIcon = ((ImageView)this.resourceHelper.findViewByName(this.activity, "calvario_appicon", this.rootLayout));

        this.appSizeView = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_appsize", this.rootLayout));

        this.scoreButton = ((HDScoreTextButton)this.resourceHelper.findViewByName(this.activity, "calvario_2_Score", this.rootLayout));
        this.ratingBar = ((RatingBar)this.resourceHelper.findViewByName(this.activity, "calvario_appstar", this.rootLayout));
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
        StateListDrawable localStateListDrawable = this.resourceHelper.createStateDrawable(this.activity, this.resourceHelper.getDrawableId(this.activity, "calvario_transparent"), this.resourceHelper.getDrawableId(this.activity, "calvario_item_highlight"));
        this.imagesGrid.setSelector(localStateListDrawable);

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
        // The active block is shown only for theme launches that carry a title or content.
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
        this.concernGrid.setSelector(localStateListDrawable);

        this.concernIndicators = ((ViewGroup)this.resourceHelper.findViewByName(this.activity, "calvario_2_ConcernViewGroup", this.rootLayout));
        // Indicator containers are emptied here because bindDetail only adds dots.
        this.concernIndicators.removeAllViews();
        this.concernIndicators.setVisibility(View.GONE);

        this.recommendText = ((TextView)this.resourceHelper.findViewByName(this.activity, "calvario_recomText", this.rootLayout));
        this.recommendLine = this.resourceHelper.findViewByName(this.activity, "calvario_RecomLine", this.rootLayout);
        this.recommendGrid = ((GridView)this.resourceHelper.findViewByName(this.activity, "calvario_tab_content_recom_GuidePages", this.rootLayout));
        this.recommendGrid.setSelector(localStateListDrawable);

        this.recommendIndicators = ((ViewGroup)this.resourceHelper.findViewByName(this.activity, "calvario_tab_content_recom_ViewGroup", this.rootLayout));
        this.recommendIndicators.removeAllViews();
        this.recommendIndicators.setVisibility(View.GONE);

        this.shareLayout = this.resourceHelper.findViewByName(this.activity, "calvario_shareButton_layout", this.rootLayout);

        this.storeButtonLayout = ((LinearLayout)this.resourceHelper.findViewByName(this.activity, "calvario_2_StoreButtonLayout", this.rootLayout));

        this.downloadBar = ((HDProgressBar)this.resourceHelper.findViewByName(this.activity, "calvario_mBar", this.rootLayout));
        this.downloadBar.setShowlabel(true);

        this.downloadBar.setShowPercent(false);

        this.downloadBar.setShowPercentSize(false);
        this.downloadBar.setLabel_text_size(this.resourceHelper.scaleWidth(this.activity, 30.0F));
        this.downButton = ((HDDownBtn)this.resourceHelper.findViewByName(this.activity, "calvario_mDownBtn", this.rootLayout));

        // The button is tagged with the app key and gets a controller without a progress listener.
        // The bar gets its own controller in bindDetail.
        this.downButton.setTag(this.appInfo.getAppKey());
        DownloadButtonController localdb2 = new DownloadButtonController(this.activity, this.downloadBar, this.appInfo, "20", this.appInfo.getChannelCode(), null, null, null, null, this.downButton);
        this.downButton.setOnClickListener(localdb2);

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The root must be inflated before initAndLoad, since findViews searches inside it.
        // onCreateView then returns this same root.
        bindRootView();
        initAndLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return rootLayout;
    }

    @Override
    public void onResume() {
        // Each resume returns the body to the top and hides the header overlay.
        bodyScrollView.smoothScrollTo(0, 0);
        headAbove.setVisibility(View.GONE);
        super.onResume();
    }
}
