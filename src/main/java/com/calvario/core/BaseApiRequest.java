package com.calvario.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.ResponseAD;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

/**
 * Requests to the calvario servers (the twin of the coin part's CRemoteService). Each build method,
 * written by LockMenuApi, encodes and posts one request and returns the raw reply; the public
 * methods send one and parse the reply with DataManager. ReporterFactory hands out the instance.
 */
public abstract class BaseApiRequest {

    private final Random random = new Random();

    abstract String buildBaseParams(Context context) throws Exception;

    abstract String buildParamsFromRequest(Context context, AdData request) throws Exception;

    abstract String buildParamsFromRequestWithKey(Context context, AdData request, String extra) throws Exception;

    abstract String buildAdParams(Context context, ResponseAD response) throws Exception;

    abstract String buildParamsForString(Context context, String username) throws Exception;

    abstract String buildPagedParams(Context context, String id, int recordType, int type, int clickType, String[] extras) throws Exception;

    abstract String buildSortListParams(Context context, String keyId, String pageNum) throws Exception;

    abstract String buildRegisterParams(Context context, String username, String password, String verifyCode) throws Exception;

    abstract String buildFlaggedParams(Context context, String username, String password, boolean flagged) throws Exception;

    abstract String buildListParams(Context context, List reports) throws Exception;

    abstract String buildPagedListParams(Context context, List feedbacks, int type) throws Exception;

    abstract String buildSignedParams(Context context) throws Exception;

    abstract String buildSignedRequestParams(Context context, AdData request) throws Exception;

    abstract String buildSignedKeyedParams(Context context, AdData data, String pageNum) throws Exception;

    abstract String buildSignedStringParams(Context context, String uuid) throws Exception;

    abstract String buildSignedPairParams(Context context, String keyId, String pageNum) throws Exception;

    abstract String buildSignedQuadParams(Context context, String username, String oldPassword, String password, String token) throws Exception;

    abstract String buildSignedListParams(Context context, List reports) throws Exception;

    abstract String buildTokenParams(Context context, String keyId, String pageNum) throws Exception;

    abstract String buildEncryptedBase(Context context) throws Exception;

    abstract String buildEncryptedParams(Context context, String username) throws Exception;

    abstract String buildEncryptedPairParams(Context context, String username, String token) throws Exception;

    abstract String buildEncryptedQuadParams(Context context, String username, String token, String type, String content) throws Exception;

    abstract String buildEncryptedListParams(Context context, List shares) throws Exception;

    abstract String buildPairTokenParams(Context context, String flag, String screenId) throws Exception;

    abstract String buildUrlBaseParams(Context context) throws Exception;

    abstract String buildEncodedStringParams(Context context, String serviceTime) throws Exception;

    abstract String buildEncodedListParams(Context context, List stores) throws Exception;

    abstract String buildEncodedString(Context context, String log) throws Exception;

    abstract String buildEncodedList(Context context, List requests) throws Exception;

    abstract String buildCommonParams(Context context) throws Exception;

    abstract String buildDeviceParams(Context context) throws Exception;

    abstract String buildAboutUsParams(Context context) throws Exception;

    /** Lock settings banners (bannerList.do); the reply is parsed once so the splash image and tid are stored, and returned raw. */
    public String fetchBanners(Context context) throws Exception {
        String reply = buildBaseParams(context);
        DataManager.getInstance().parseMenuList(context, reply);
        return reply;
    }

    /** Lock screen shortcut menu (shortcutList.do). */
    public List<LockMenuBean> fetchShortcutMenu(Context context) throws Exception {
        return DataManager.getInstance().parseLockMenuList(context, buildEncryptedBase(context));
    }

    /** Latest app version (getLastVersion.do). */
    public FileBean fetchLatestVersion(Activity activity) throws Exception {
        return DataManager.getInstance().getUpdateInfo(activity, buildSignedParams(activity));
    }

    /** Detail of a lock screen ad (addetail.do). */
    public CBean requestAdDetail(Context context, ResponseAD ad) throws Exception {
        return DataManager.getInstance().parseAdDetailBean(context, ad, buildAdParams(context, ad));
    }

    /** Detail of a shop item (addetail.do); the channel code is not sent. */
    public PushInfo fetchAdDetail(Activity activity, AdData item, String channelCode) throws Exception {
        return DataManager.getInstance().parseAdDetail(activity, item, buildParamsFromRequestWithKey(activity, item, channelCode));
    }

    /** One page of an item's comments (getAdCommentList.do). */
    public PushInfo fetchComments(Activity activity, AdData item, String pageNum) throws Exception {
        return DataManager.getInstance().parseAdCommentList(activity, item, buildSignedKeyedParams(activity, item, pageNum));
    }

    /** Sends a comment (addAdComment.do). */
    public PushInfo sendComment(Activity activity, AdData comment) throws Exception {
        return DataManager.getInstance().sendCommentAd(activity, buildParamsFromRequest(activity, comment));
    }

    /** One page of a category list (getCateAdList.do); no banner or entry id goes with it. */
    public PushInfo fetchCategoryPage(Activity activity, String keyId, String pageNum) throws Exception {
        return DataManager.getInstance().parseSortList(activity, keyId, "0", "0", buildSortListParams(activity, keyId, pageNum));
    }

    /** One page of a subject list (getAdListBySubject.do). */
    public PushInfo sendSubjectRequest(Activity activity, String keyId, String recomId, String inId, String pageNum) throws Exception {
        return DataManager.getInstance().parseSortList(activity, keyId, recomId, inId, buildSignedPairParams(activity, keyId, pageNum));
    }

    /** One page of a topic list (getSubjectDetail.do). */
    public PushInfo fetchTopicPage(Activity activity, String keyId, String recomId, String inId, String pageNum) throws Exception {
        return DataManager.getInstance().parseSortList(activity, keyId, recomId, inId, buildTokenParams(activity, keyId, pageNum));
    }

    /** Login (userLogin.do); flagged marks an automatic login. */
    public PushInfo login(Context context, String username, String password, boolean flagged) throws Exception {
        return DataManager.getInstance().loginUser(context, buildFlaggedParams(context, username, password, flagged));
    }

    /** Asks for a verification code (sendVerifiCode.do). */
    public PushInfo requestVerifyCode(Activity activity, String username) throws Exception {
        return DataManager.getInstance().getUserVerifyCode(activity, buildParamsForString(activity, username));
    }

    /** Registers a user (userRegister.do). */
    public PushInfo register(Activity activity, String username, String password, String verifyCode) throws Exception {
        return DataManager.getInstance().register(activity, buildRegisterParams(activity, username, password, verifyCode));
    }

    /** Asks for a one-key registration (fastRegister.do). */
    public PushInfo requestOneKeyRegister(Activity activity) throws Exception {
        return DataManager.getInstance().getOneRegisterPhone(activity, buildUrlBaseParams(activity));
    }

    /** Polls the one-key registration (checkFastRegister.do). */
    public PushInfo checkOneKeyRegister(Activity activity, String uuid) throws Exception {
        return DataManager.getInstance().parseRepeatConfirm(activity, buildSignedStringParams(activity, uuid));
    }

    /** Changes the password (updatePasswd.do). */
    public PushInfo changePassword(Activity activity, String username, String oldPassword, String password, String token) throws Exception {
        return DataManager.getInstance().alterPassword(activity, buildSignedQuadParams(activity, username, oldPassword, password, token));
    }

    /** Sends a forgotten password (foundPassword.do). */
    public PushInfo findPassword(Activity activity, String username) throws Exception {
        return DataManager.getInstance().foundPassword(activity, buildEncryptedParams(activity, username));
    }

    /** The user's profile (userInfo.do). */
    public PushInfo fetchUserInfo(Activity activity, String username, String token) throws Exception {
        return DataManager.getInstance().parseUserInfo(activity, buildEncryptedPairParams(activity, username, token));
    }

    /** Changes one profile field (updateUserInfo.do). */
    public PushInfo updateUserInfo(Activity activity, String username, String token, String type, String content) throws Exception {
        return DataManager.getInstance().alterUserInfo(activity, buildEncryptedQuadParams(activity, username, token, type, content));
    }

    /** Reports a coin unlock on the left ("1") or right ("2") side (unlockXinBi.do). */
    public PushInfo unlockXinBi(Context context, String flag, String screenId) throws Exception {
        return DataManager.getInstance().unlockXinBi(context, buildPairTokenParams(context, flag, screenId));
    }

    /**
     * Four times "g" plus a random character of the app id, e.g. "g3gag0g7"; without the g's it
     * is the 4-character start of a request's content key. An empty app id gives "".
     */
    public String buildRandomToken(String appId) {
        StringBuilder token = new StringBuilder();
        if (StringUtil.isNonEmptyString(appId)) {
            for (int i = 0; i < 4; i++) {
                token.append("g").append(appId.charAt(random.nextInt(appId.length())));
            }
        }
        return token.toString();
    }

    /** The device and user fields sent as "bp" with the shop and lock requests. */
    public String buildUserParams(Context context) {
        return buildBaseFields(context, "tid");
    }

    /** The same fields for the push and report service, carrying the push tid. */
    String buildSessionParams(Context context) {
        return buildBaseFields(context, "tid_push");
    }

    private String buildBaseFields(Context context, String tidKey) {
        SharedPreferences login = context.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE);
        SharedPreferences user = context.getSharedPreferences("calvario_userLogin2", Context.MODE_PRIVATE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String appVersion = "";
        String appCode = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
            appCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildPairParams("nickname", user.getString("nickName", "")) + "," +
                buildPairParams("username", login.getString("username", AppCache.statusNormal)) + "," +
                buildPairParams("m", login.getString("m", AppCache.statusFailed)) + "," +
                buildPairParams("channel", login.getString("channelid", AppCache.defaultFlag)) + "," +
                buildPairParams("tid", login.getString(tidKey, "")) + "," +
                buildPairParams("lockLogin", AppConfig.getInstance().status) + "," +
                buildPairParams("imei", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)) + "," +
                buildPairParams("osv", Build.VERSION.RELEASE) + "," +
                buildPairParams("apppackname", context.getPackageName()) + "," +
                buildPairParams("appversion", appVersion) + "," +
                buildPairParams("appcode", appCode) + "," +
                buildPairParams("screex", String.valueOf(metrics.widthPixels)) + "," +
                buildPairParams("screey", String.valueOf(metrics.heightPixels));
    }

    /** One JSON member, "key":"value", the value URL-encoded; an empty value gives "key":"". */
    String buildPairParams(String key, String value) {
        StringBuilder item = new StringBuilder();
        item.append("\"").append(key).append("\":\"");
        if (StringUtil.isNonEmptyString(value)) {
            try {
                item.append(URLEncoder.encode(value, AppConfig.getInstance().encoding));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return item.append("\"").toString();
    }

    /** The comment text, encoded like every other member. */
    String buildTripleParams(String key, String value) {
        return buildPairParams(key, value);
    }
}
