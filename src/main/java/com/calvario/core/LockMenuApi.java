/*
 * Builds encrypted form requests for the lock-menu, account, ad-list, comment, report and push
 * endpoints, posts them, and returns the raw response text. Every method follows the same
 * pipeline: take the app id, append a token from buildRandomToken, encrypt that into the "key"
 * field, assemble a JSON body that ends in a "bp" object from buildUserParams or
 * buildSessionParams, encrypt the body with a key derived from the same token into "p", add
 * "json"="1", and post through HttpClient using the encoding held by AdClickHolder.
 * buildSignedRequest does this for map-based requests, while the other methods inline the same
 * steps around hand-built JSON fragments. Base URLs come from AppConfig.baseUrl or baseUrl2, and
 * one report takes its URL from CVar. No state is shared between calls apart from the log tag and
 * the ResourceHelper singleton, so calls can come in any order.
 */
package com.calvario.core;

import android.content.Context;

import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.defines.CVar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Implements the request hooks of BaseApiRequest, and each override maps to one endpoint path.
 * Every override builds its whole request on each call and returns whatever HttpClient.post
 * returns. Crypto failures from AesUtil.encrypt and encoding failures are not caught here; they go
 * to the caller through the declared exceptions.
 */
public class LockMenuApi extends BaseApiRequest {
    /**
     * Tag passed to every commonUtil.logInfo call, so one filter on it shows the trace of every
     * request this class builds.
     */
    private String logTag = "HttpData";
    /**
     * Singleton taken once when the object is created; it supplies the app id at the start of each
     * request and receives every log line.
     */
    private ResourceHelper commonUtil = ResourceHelper.getInstance();

    /**
     * The context argument is not stored, because each request method takes its own context; both
     * fields are already set by their initializers.
     */
    public LockMenuApi(Context context) {
    }

    /**
     * Encrypts the app id and the given parameters and posts them to the url.
     * Values whose keys are listed in rawKeys are sent without URL encoding.
     */
    private String buildSignedRequest(Context context, String url, Map<String, String> params, String logName, String... rawKeys) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Outer form fields that are posted unencrypted: only "key", "p" and "json" are ever put
        // here.
        Map<String, String> ms = new HashMap<>();
        String appID = this. commonUtil.getAppId(context);
        // The token is built once per request and used twice: it is appended to the app id inside
        // "key", and with its 'g' characters removed it forms the body key. A second
        // buildRandomToken call would give a body key that no longer matches the token sent in
        // "key".
        String random =  buildRandomToken(appID);
        appID +=random;
        this. commonUtil.logInfo(this.logTag, "--" + logName + "--appid-1->" + appID);
        // The app id plus token is encrypted with a fixed key, and every '+' in the result is
        // swapped for '@', so the posted value never holds a '+'. The same fixed key and swap are
        // used in every method of the class.
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--" + logName + "--appid-2->" + appID);
        // User parameters are produced once and placed last in the body as the "bp" object; every
        // pair written by the loop below ends with a comma so that "bp" can follow it directly.
        String str = buildUserParams(context);
        StringBuilder stringBuilder = new StringBuilder();
        // params may be null, as buildUrlBaseParams and buildAboutUsParams pass it; the body then
        // holds nothing but "bp".
        if (params != null)
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with a null value are dropped entirely, key included, so a caller that
                // passes a null password or token sends no such field at all.
                if (value != null) {
                    boolean encode = true;
                    // rawKeys is an empty array when no names are passed, so by default every
                    // value is URL-encoded; a match on any raw key stops the search.
                    for (String rawKey : rawKeys) {
                        if (key.equals(rawKey)) {
                            encode = false;
                            break;
                        }
                    }
                    // URL encoding turns '[' and '{' into percent escapes, so after this step only
                    // raw values can still start with a bracket and be inserted unquoted by the
                    // check below.
                    if (encode)
                        value = URLEncoder.encode(value, AdClickHolder.getInstance().encoding);
                    boolean quoted;
                    // A value that starts with '[' or '{' is taken as ready-made JSON and inserted
                    // as is; any other value becomes a quoted JSON string.
                    if (value.startsWith("[") || value.startsWith("{")) {
                        quoted = false;
                    } else {
                        quoted = true;
                    }
                    // Both branches leave a trailing comma. For example, username "alice" becomes
                    // "username":"alice", and a raw "c" of [{...}] becomes "c":[{...}], with no
                    // quotes around the array.
                    if (quoted) {
                        value = "\"" + value + "\",";
                    } else {
                        value += ",";
                    }
                    // Keys are URL-encoded too. The map is a HashMap, so fields can appear in the
                    // body in any order; nothing downstream may depend on their order.
                    stringBuilder.append("\"" + URLEncoder.encode(key, AdClickHolder.getInstance().encoding) + "\":" + value);
                }
            }
        // Resulting body shape: {"k1":"v1","k2":"v2","bp":{...user params...}}; with no pairs it
        // is just {"bp":{...}}.
        String ap = "{" +
                stringBuilder.toString() +
                "\"bp\":{" +
                str +
                "}}";
        // the plain request may hold passwords, so only the encrypted form is logged
        ap = AesUtil.encrypt(ap, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--" + logName + "--appvalue-2->" + ap);
        // The body is encrypted with a key made from the token with every 'g' removed and "0000"
        // appended. For a token "a1g2" the key is "a12" + "0000" = "a120000". Because that key
        // depends only on the token, it is tied to the "key" field of the same request.
        ms.put("key", appID);
        ms.put("p", ap);
        ms.put("json", "1");
        // Errors from the post are not caught here and pass to the caller; the response text is
        // returned as received.
        return HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);
    }

    /**
     * Asks for the lock-menu banner list; it has no request-specific fields, so the body is only
     * {"bp":{...}}. It repeats the buildSignedRequest steps inline rather than calling it.
     */
    @Override
    String buildBaseParams(Context context) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url =  AppConfig.getInstance().baseUrl +"adservice/normal/lockmenu/bannerList.do";
        Map<String, String> ms = new HashMap<>();
        String appID = this. commonUtil.getAppId(context);
        // As in buildSignedRequest, the same token must feed both the "key" value and the body key
        // further down.
        String random =  buildRandomToken(appID);
        appID +=random;
        this. commonUtil.logInfo(this.logTag, "--getSettingInfo_in--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getSettingInfo_in--appid-2->" + appID);
        String str = buildUserParams(context);
        String ap = "{\"bp\":{" +
                str +
                "}}";
        this. commonUtil.logInfo(this.logTag, "--getSettingInfo_in--appvalue-1->" + ap);
        ap = AesUtil.encrypt(ap, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getSettingInfo_in--appvalue-2->" + ap);
        ms.put("key", appID);
        ms.put("p", ap);
        ms.put("json", "1");
        return HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);
    }

    /**
     * Posts a comment on an ad: the ad id, star rating and text go in the body ahead of "bp".
     */
    @Override
    String buildParamsFromRequest(Context context, AdData request) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        String url =AppConfig.getInstance().baseUrl + "adservice/normal/appstore2/ads/comment/addAdComment.do";
        Map<String, String> ms = new HashMap<>();
        String appID = this. commonUtil.getAppId(context);
        String random =  buildRandomToken(appID);
        appID +=random;
        this. commonUtil.logInfo(this.logTag, "--sendCommentAD--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--sendCommentAD--appid-2->" + appID);
        String str = buildUserParams(context);
        // The fragments from buildPairParams and buildTripleParams are joined by hand with commas
        // inside the braces, so each call must yield exactly one key/value fragment or the body
        // stops being one JSON object.
        String ap = "{" +
                buildPairParams("adid", request.getAdid()) +
                "," +
                buildPairParams("star", request.getStar()) +
                "," +
                buildTripleParams("content", request.getContent()) +
                ",\"bp\":{" +
                str +
                "}}";
        this. commonUtil.logInfo(this.logTag, "--sendCommentAD--appvalue-1->" + ap);
        ap = AesUtil.encrypt(ap, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--sendCommentAD--appvalue-2->" + ap);
        ms.put("key", appID);
        ms.put("p", ap);
        ms.put("json", "1");
        return HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);
    }

    /**
     * Asks for ad detail; the same ad id is sent under both "adid" and "id", and the request id is
     * placed inside the "bp" object after the user parameters, not at the top level.
     */
    @Override
    String buildParamsFromRequestWithKey(Context context, AdData request, String extra) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/lockmenu/addetail.do";
        Map<String, String> ms = new HashMap<>();
        String appID = this. commonUtil.getAppId(context);
        String random = buildRandomToken(appID);
        appID +=random;
        this. commonUtil.logInfo(this.logTag, "--getADDetail--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getADDetail--appid-2->" + appID);
        String bp = buildUserParams(context);
        // Body shape: {"adid":..,"id":..,"bp":{..user params..,"reqid":..}}; the comma before
        // reqid is needed because the user parameters carry no trailing comma.
        String ap = "{" +
                buildPairParams("adid", request.getAdid()) +
                "," +
                buildPairParams("id",request.getAdid()) +
                ",\"bp\":{" +
                bp  +
                "," +
                buildPairParams("reqid", request.getReqid()) +
                "}}";
        this. commonUtil.logInfo(this.logTag, "--getADDetail--appvalue-1->" + ap);
        ap = AesUtil.encrypt(ap, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getADDetail--appvalue-2->" + ap);
        ms.put("key", appID);
        ms.put("p", ap);
        ms.put("json", "1");
        return HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);
    }

    /**
     * Calls the same ad-detail endpoint as buildParamsFromRequestWithKey, but through
     * buildSignedRequest, so id, adid and reqid all go at the top level of the body and a null
     * field is left out.
     */
    @Override
    String buildAdParams(Context context, ResponseAD response) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/lockmenu/addetail.do";
        Map<String, String> ms = new HashMap<>();
        ms.put("id", response.getId());
        ms.put("adid", response.getAdid());
        ms.put("reqid", response.getReqid());
        return buildSignedRequest(context, url, ms, "getADDetail");
    }

    /**
     * Asks the server to send a verification code for the given user name.
     */
    @Override
    String buildParamsForString(Context context, String username) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/lockmenu/user/sendVerifiCode.do";
        Map<String, String> ms = new HashMap<>();
        ms.put("username", username);
        return buildSignedRequest(context, url, ms, "userVerifiCode");
    }

    /**
     * Sends one user-action record; recordType picks the click endpoint, and the other arguments
     * become optional body fields.
     */
    @Override
    String buildPagedParams(Context context, String id, int recordType, int type, int clickType, String[] extras) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Each recordType from 1 to 6 appends its own click path to the base URL.
        String url = AppConfig.getInstance().baseUrl;
        switch (recordType) {
            case 1:
                url = url + "adservice/normal/lockmenu/click/sereenClick.do";
                break;

            case 2:
                url = url + "adservice/normal/lockmenu/click/unlocklogClick.do";
                break;

            case 3:
                url = url + "adservice/normal/lockmenu/click/buttonClick.do";
                break;

            case 4:
                url = url + "adservice/normal/lockmenu/click/shortcutClick.do";
                break;

            case 5:
                url = url + "adservice/normal/lockmenu/click/reqClick.do";
                break;

            case 6:
                url = url + "adservice/normal/lockmenu/click/txClick.do";
                break;

            // Any other recordType leaves url as the bare base URL, and the request is still
            // posted there.
            default:
                break;
        }

        Map<String, String> ms = new HashMap<>();
        // An id goes in only when it is non-empty, and type and clickType only when they are above
        // zero, so 0 or a negative value means "not sent".
        if (id != null && id.length() != 0) ms.put("id", id);
        if (type > 0) ms.put("type", type + "");
        if (clickType > 0) ms.put("clickType", clickType + "");
        if (extras != null) {
            // extras holds key/value pairs one after another
            int length = extras.length;
            // extras is read two at a time as key then value; for example
            // {"from","menu","pos","3"} adds from=menu and pos=3. A key repeated in extras, or one
            // equal to id, type or clickType, overwrites the earlier value in the map.
            for (int i = 0; i < length; i += 2) {
                ms.put(extras[i], extras[i + 1]);
            }
        }
        return buildSignedRequest(context, url, ms, "sendOptRecord");
    }

    /**
     * Asks for one page of a category's ad list; the category key goes inside the encrypted body.
     */
    @Override
    String buildSortListParams(Context context, String keyId, String pageNum) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/appstore2/ads/getCateAdList.do";
        Map<String, String> ms = new HashMap<>();
        String appID = this. commonUtil.getAppId(context);
        String random = buildRandomToken(appID);
        appID +=random;
        this. commonUtil.logInfo(this.logTag, "--getSortList--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getSortList--appid-2->" + appID);
        String str = buildUserParams(context);
        String ap = "{" +
                buildPairParams("keyid", keyId) +
                ",\"bp\":{" +
                str +
                "}}";
        this. commonUtil.logInfo(this.logTag, "--getSortList--appvalue-1->" + ap);
        ap = AesUtil.encrypt(ap, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getSortList--appvalue-2->" + ap);
        ms.put("key", appID);
        ms.put("p", ap);
        ms.put("json", "1");
        // The page number is a plain form field next to "key" and "p", outside the encrypted body.
        ms.put("pagenum", pageNum);
        return HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);
    }

    /**
     * Registers a user with user name, password and verification code; all three are URL-encoded
     * and end up only in the encrypted body.
     */
    @Override
    String buildRegisterParams(Context context, String username, String password, String verifyCode) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/lockmenu/user/userRegister.do";
        Map<String, String> ms = new HashMap<>();
        ms.put("username", username);
        ms.put("password", password);
        ms.put("verificode", verifyCode);
        return buildSignedRequest(context, url, ms, "userRegister");
    }

    /**
     * Logs a user in with user name and password.
     */
    @Override
    String buildFlaggedParams(Context context, String username, String password, boolean flagged) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/lockmenu/user/userLogin.do";
        Map<String, String> ms = new HashMap<>();
        ms.put("username", username);
        ms.put("password", password);
        // logintype is sent as "1" only when flagged is true; otherwise the field is missing, not
        // "0".
        if (flagged) ms.put("logintype", "1");
        return buildSignedRequest(context, url, ms, "loginUser");
    }

    /**
     * Sends a batch of click reports built from AdReportEntity items; the click code of the first
     * item chooses the endpoint, the request type and the parameter set for the whole batch.
     */
    @Override
    String buildListParams(Context context, List reports) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Map<String, String> ms = new HashMap<>();
        String appID = this. commonUtil.getAppId(context);
        String random = buildRandomToken(appID);
        appID +=random;
        this. commonUtil.logInfo(this.logTag, "--sendClickAD--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--sendClickAD--appid-2->" + appID);
        // i becomes the rpttype of the batch; it stays 1 unless the first item changes it.
        int i = 1;
        String clickType = "";

        // With a null or empty list nothing is posted and the method returns "", though the app id
        // has already been encrypted and logged.
        if (reports != null && reports.size() > 0) {
            Iterator<AdReportEntity> iterator = reports.iterator();
            int j = 0;
            String items = "";
            while (iterator.hasNext()) {
                AdReportEntity reportAD = iterator.next();
                this. commonUtil.logInfo(this.logTag, "--sendClickAD--clicktype---->" + reportAD.getCode());
                // Only the first item sets clickType and rpttype; later items reuse that clickType
                // even if their own code differs.
                if (j == 0) {
                    clickType = reportAD.getCode();
                    i = reportAD.getLevel();
                    // rpttype is limited to two values: a first-item level of exactly 1 gives 1,
                    // and any other level, 0 or 2 for example, gives -1.
                    if (i != 1)
                        i = -1;
                    else
                        i = 1;
                    // Each item carries its own level as "sendtag" next to the shared clicktype; a
                    // null or empty title, icon or subtitle is sent as "0". The first item opens
                    // with "{" and the others with ",{", so the items form a comma-separated list
                    // with no trailing comma.
                    items = new StringBuilder().append(items).append("{").append(buildPairParams("adid", reportAD.getId())).toString() + "," +

                            buildPairParams("reqid", reportAD.getLabel()) + "," +

                            buildPairParams("menuid", reportAD.getNote()) + "," +

                            buildPairParams("clicktype", clickType) + "," +

                            buildPairParams("clickstatus", reportAD.getPath()) + "," +

                            buildPairParams("sendtag", reportAD.getLevel() + "") + "," +

                            buildPairParams("p_recomid", ((reportAD.getTitle() == null || "".equals(reportAD.getTitle())) ? "0" : reportAD.getTitle()) + "") + "," +

                            buildPairParams("inid", ((reportAD.getIcon() == null || "".equals(reportAD.getIcon())) ? "0" : reportAD.getIcon()) + "") + "," +

                            buildPairParams("keyid", ((reportAD.getSubtitle() == null || "".equals(reportAD.getSubtitle())) ? "0" : reportAD.getSubtitle()) + "") + "}";
                } else {
                    // Same fields as the first item, prefixed with a comma so the list stays valid
                    // inside the "c" array.
                    items = new StringBuilder().append(items).append(",{").append(buildPairParams("adid", reportAD.getId())).toString() + "," +

                            buildPairParams("reqid", reportAD.getLabel()) + "," +

                            buildPairParams("menuid", reportAD.getNote()) + "," +

                            buildPairParams("clicktype", clickType) + "," +

                            buildPairParams("clickstatus", reportAD.getPath()) + "," +
                            buildPairParams("sendtag", reportAD.getLevel() + "") + "," +

                            buildPairParams("p_recomid", ((reportAD.getTitle() == null || "".equals(reportAD.getTitle())) ? "0" : reportAD.getTitle()) + "") + "," +

                            buildPairParams("inid", ((reportAD.getIcon() == null || "".equals(reportAD.getIcon())) ? "0" : reportAD.getIcon()) + "") + "," +

                            buildPairParams("keyid", ((reportAD.getSubtitle() == null || "".equals(reportAD.getSubtitle())) ? "0" : reportAD.getSubtitle()) + "") + "}";
                }
                j++;
            }
            String reqType;
            String reportUrl;
            String baseParams;
            // The checks run in order: a code starting with "4" goes to baseUrl2 with session
            // parameters and reqtype "4". Otherwise a code starting with "2" gives reqtype "2",
            // and the others use baseUrl and user parameters.
            if (clickType.startsWith("4")) {
                reqType = "4";
                reportUrl = AppConfig.getInstance().baseUrl2 + "adservice/normal/rpt/clickRpt.do";
                baseParams = buildSessionParams(context);
            } else {
                if (clickType.startsWith("2")) {
                    reqType = "2";
                    reportUrl = AppConfig.getInstance().baseUrl + "adservice/normal/rpt/clickRpt.do";
                    baseParams = buildUserParams(context);
                } else {
                    // Only the exact code "7000" gives reqtype "64", since "7001" would fall
                    // through to reqtype "1"; codes starting with "4" or "2" never get here.
                    if (clickType.equals("7000")) {
                        reqType = "64";
                        reportUrl = AppConfig.getInstance().baseUrl + "adservice/normal/rpt/clickRpt.do";
                        baseParams = buildUserParams(context);
                    } else {
                        reqType = "1";
                        reportUrl = AppConfig.getInstance().baseUrl + "adservice/normal/rpt/clickRpt.do";
                        baseParams = buildUserParams(context);
                    }
                }
            }

            // Body shape: {"reqtype":..,"rpttype":..,"c":[items],"bp":{..}}, encrypted with the
            // token-derived key like every other request.
            String body = "{" +
                    buildPairParams("reqtype", reqType) +
                    "," +
                    buildPairParams("rpttype", i + "") +
                    ",\"c\":[" +
                    items +
                    "],\"bp\":{" +
                    baseParams +
                    "}}";
            this. commonUtil.logInfo(this.logTag, "--sendClickAD--appvalue-1->" + body);
            body = AesUtil.encrypt(body, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
            this. commonUtil.logInfo(this.logTag, "--sendClickAD--appvalue-2->" + body);
            ms.put("key", appID);
            ms.put("p", body);
            ms.put("json", "1");
            return HttpClient.post(reportUrl, ms, AdClickHolder.getInstance().encoding);
        }
        // Reached only when the list was null or empty, so callers must treat "" as "nothing
        // sent".
        return "";
    }

    /**
     * Sends user feedback; only the first entry of the list is used, and type goes as a plain form
     * field.
     */
    @Override
    String buildPagedListParams(Context context, List feedbacks, int type) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/appstore2/feedback/addFeedback.do";
        Map<String, String> ms = new HashMap<>();
        String appID = this. commonUtil.getAppId(context);
        String random = buildRandomToken(appID);
        appID +=random;
        this. commonUtil.logInfo(this.logTag, "--sendFeedback--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--sendFeedback--appid-2->" + appID);
        String userParams = buildUserParams(context);
        String result = "";
        if (feedbacks != null && feedbacks.size() > 0) {
            Iterator<AdReportEntity> iterator = feedbacks.iterator();
            String content;
            // Entries after the first are ignored.
            if (iterator.hasNext()) {
                AdReportEntity reportAD = iterator.next();
                // The content ends with a comma so that "bp" can follow it directly in the body.
                content = buildPairParams("suggcontent", reportAD.getTitle()) + "," +
                        buildPairParams("linkcontent", reportAD.getUrl()) + ",";
            } else {
                content = "";
            }
            String body = "{" +
                    content +
                    "\"bp\":{" +
                    userParams +
                    "}}";
            this. commonUtil.logInfo(this.logTag, "--sendFeedback--appvalue-1->" + body);
            body = AesUtil.encrypt(body, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
            this. commonUtil.logInfo(this.logTag, "--sendFeedback--appvalue-2->" + body);
            ms.put("key", appID);
            ms.put("p", body);
            ms.put("json", "1");
            // type is sent outside the encrypted body, as its decimal string.
            ms.put("type", type + "");
            result = HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);
        }
        return result;
    }

    /**
     * Asks for the latest version information; the body holds only the user parameters under "bp".
     */
    @Override
    String buildSignedParams(Context context) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url= AppConfig.getInstance().baseUrl + "adservice/normal/jzappstore/upgrade/getLastVersion.do";
        Map<String, String> ms = new HashMap<>();
        String appID = this. commonUtil.getAppId(context);
        String random =  buildRandomToken(appID);
        appID +=random;
        this. commonUtil.logInfo(this.logTag, "--getVersionInfo--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getVersionInfo--appid-2->" + appID);
        String str = buildUserParams(context);
        String ap = "{\"bp\":{" +
                str +
                "}}";
        this. commonUtil.logInfo(this.logTag, "--getVersionInfo--appvalue-1->" + ap);
        ap = AesUtil.encrypt(ap, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getVersionInfo--appvalue-2->" + ap);
        ms.put("key", appID);
        ms.put("p", ap);
        ms.put("json", "1");
        return HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);
    }

    /**
     * Reports an update-related click for one AdData; the request and report types are fixed at 1.
     */
    @Override
    String buildSignedRequestParams(Context context, AdData request) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url= AppConfig.getInstance().baseUrl + "adservice/normal/rpt/pakupdate/clickInfo.do";
        Map<String, String> ms = new HashMap<>();
        String appID =this. commonUtil.getAppId(context);
        String random =  buildRandomToken(appID);
        appID += random;
        this. commonUtil.logInfo(this.logTag, "--sendUpdate--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--sendUpdate--appid-2->" + appID);
        String bp = buildUserParams(context);
        this. commonUtil.logInfo(this.logTag, "--sendUpdate--clicktype******->" + request.getClicktype());
        // Click status and code are turned into strings by appending "", so a null click status is
        // sent as the text "null".
        String cp = buildPairParams("clicktype", request.getClicktype()) + "," +
                buildPairParams("clickstatus", request.getClickstatus() + "") + "," +
                buildPairParams("pak", request.getPak()) + "," +
                buildPairParams("version", request.getVersion()) + "," +
                buildPairParams("code", request.getCode() + "");
        // Here "c" is a single JSON object, not an array as in the click-list reports.
        String body = "{" +
                buildPairParams("reqtype", "1") +
                "," +
                buildPairParams("rpttype", 1 + "") +
                ",\"c\":{" +
                cp +
                "},\"bp\":{" +
                bp +
                "}}";
        this. commonUtil.logInfo(this.logTag, "--sendUpdate--appvalue-1->" + body);
        body = AesUtil.encrypt(body, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--sendUpdate--appvalue-2->" + body);
        ms.put("key", appID);
        ms.put("p", body);
        ms.put("json", "1");
        return HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);
    }

    /**
     * Asks for one page of an ad's comments; the ad id goes under both "adid" and "id", and
     * pagenum goes as a plain form field.
     */
    @Override
    String buildSignedKeyedParams(Context context, AdData data, String pageNum) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/appstore2/ads/comment/getAdCommentList.do";
        Map<String, String> ms = new HashMap<>();
        String appID = this. commonUtil.getAppId(context);
        String random = buildRandomToken(appID);
        appID += random;
        this. commonUtil.logInfo(this.logTag, "--getADCommentList--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getADCommentList--appid-2->" + appID);
        String str = buildUserParams(context);
        // Both fields read data.getAdid(), so they always carry the same value.
        String ap="{" +
                buildPairParams("adid", data.getAdid()) +
                "," +
                buildPairParams("id", data.getAdid())+
                ",\"bp\":{" +
                str +
                "}}";
        this. commonUtil.logInfo(this.logTag, "--getADCommentList--appvalue-1->" + ap);
        ap = AesUtil.encrypt(ap, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getADCommentList--appvalue-2->" + ap);
        ms.put("key", appID);
        ms.put("p", ap);
        ms.put("json", "1");
        ms.put("pagenum", pageNum);
        return HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);
    }

    /**
     * Checks a uuid against the fast-register endpoint.
     */
    @Override
    String buildSignedStringParams(Context context, String uuid) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/lockmenu/user/checkFastRegister.do";
        Map<String, String> ms = new HashMap<>();
        ms.put("uuid", uuid);
        return buildSignedRequest(context, url, ms, "repeatConfirm");
    }

    /**
     * Asks for one page of the ad list for a subject key; it has the same shape as
     * buildSortListParams but a different path.
     */
    @Override
    String buildSignedPairParams(Context context, String keyId, String pageNum) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/appstore2/ads/getAdListBySubject.do";
        Map<String, String> ms = new HashMap<>();
        String appID = this. commonUtil.getAppId(context);
        String random = buildRandomToken(appID);
        appID +=random;
        this. commonUtil.logInfo(this.logTag, "--getBannerActive--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getBannerActive--appid-2->" + appID);
        String str = buildUserParams(context);
        String ap = "{" +
                buildPairParams("keyid", keyId) +
                ",\"bp\":{" +
                str +
                "}}";
        this. commonUtil.logInfo(this.logTag, "--getBannerActive--appvalue-1->" + ap);
        ap = AesUtil.encrypt(ap, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getBannerActive--appvalue-2->" + ap);
        ms.put("key", appID);
        ms.put("p", ap);
        ms.put("json", "1");
        ms.put("pagenum", pageNum);
        return HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);
    }

    /**
     * Changes a password; the old and new passwords and the token are URL-encoded into the
     * encrypted body, and any null among them is left out.
     */
    @Override
    String buildSignedQuadParams(Context context, String username, String oldPassword, String password, String token) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/lockmenu/user/updatePasswd.do";
        Map<String, String> ms = new HashMap<>();
        ms.put("username", username);
        ms.put("oldpassword", oldPassword);
        ms.put("password", password);
        ms.put("token", token);
        return buildSignedRequest(context, url, ms, "alterPassword");
    }

    /**
     * Sends a batch of ad-show reports; it mirrors buildListParams but reads getKey and getValue
     * for showtype and showstatus, and posts to the show-report path.
     */
    @Override
    String buildSignedListParams(Context context, List reports) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Map<String, String> ms = new HashMap<>();
        String appID = this. commonUtil.getAppId(context);
        String random = buildRandomToken(appID);
        appID +=random;
        this. commonUtil.logInfo(this.logTag, "--sendShowAD--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--sendShowAD--appid-2->" + appID);
        int i = 1;
        String showType = "";
        if (reports != null && reports.size() > 0) {
            Iterator<AdReportEntity> iterator = reports.iterator();
            int j = 0;
            String items = "";
            while (iterator.hasNext()) {
                AdReportEntity reportAD = iterator.next();
                this. commonUtil.logInfo(this.logTag, "--sendShowAD--showtype******->" + reportAD.getKey());
                if (j == 0) {
                    // The first item's key fixes the showtype for every item and picks the
                    // endpoint below.
                    showType = reportAD.getKey();
                    i = reportAD.getLevel();
                    if (i != 1) {
                        i = -1;
                    } else {
                        i = 1;
                    }
                    // A null or empty title, icon or subtitle becomes "0"; later items are
                    // prefixed with a comma so the array has no trailing comma.
                    items = new StringBuilder().append(items).append("{").append(buildPairParams("adid", reportAD.getId())).toString() + "," +

                            buildPairParams("reqid", reportAD.getLabel()) + "," +

                            buildPairParams("menuid", reportAD.getNote()) + "," +
                            buildPairParams("showtype", showType) + "," +
                            buildPairParams("showstatus", reportAD.getValue()) + "," +
                            buildPairParams("sendtag", reportAD.getLevel() + "") + "," +

                            buildPairParams("p_recomid", ((reportAD.getTitle() == null || "".equals(reportAD.getTitle())) ? "0" : reportAD.getTitle()) + "") + "," +

                            buildPairParams("inid", ((reportAD.getIcon() == null || "".equals(reportAD.getIcon())) ? "0" : reportAD.getIcon()) + "") + "," +

                            buildPairParams("keyid", ((reportAD.getSubtitle() == null || "".equals(reportAD.getSubtitle())) ? "0" : reportAD.getSubtitle()) + "") + "}";
                } else {
                    items = new StringBuilder().append(items).append(",{").append(buildPairParams("adid", reportAD.getId())).toString() + "," +

                            buildPairParams("reqid", reportAD.getLabel()) + "," +

                            buildPairParams("menuid", reportAD.getNote()) + "," +

                            buildPairParams("showtype", showType) + "," +
                            buildPairParams("showstatus", reportAD.getValue()) + "," +
                            buildPairParams("sendtag", reportAD.getLevel() + "") + "," +

                            buildPairParams("p_recomid", ((reportAD.getTitle() == null || "".equals(reportAD.getTitle())) ? "0" : reportAD.getTitle()) + "") + "," +

                            buildPairParams("inid", ((reportAD.getIcon() == null || "".equals(reportAD.getIcon())) ? "0" : reportAD.getIcon()) + "") + "," +

                            buildPairParams("keyid", ((reportAD.getSubtitle() == null || "".equals(reportAD.getSubtitle())) ? "0" : reportAD.getSubtitle()) + "") + "}";
                }
                j++;
            }
            String reqType;
            String reportUrl;
            String baseParams;
            // The routing matches buildListParams: a "4" prefix goes to baseUrl2 with session
            // parameters, a "2" prefix gives reqtype "2", the exact "7000" gives "64", and
            // anything else gives "1".
            if (showType.startsWith("4")) {
                reqType = "4";
                reportUrl = AppConfig.getInstance().baseUrl2 + "adservice/normal/rpt/showRpt.do";
                baseParams = buildSessionParams(context);
            } else {
                if (showType.startsWith("2")) {
                    reqType = "2";
                    reportUrl = AppConfig.getInstance().baseUrl + "adservice/normal/rpt/showRpt.do";
                    baseParams = buildUserParams(context);
                } else {
                    if (showType.equals("7000")) {
                        reqType = "64";
                        reportUrl = AppConfig.getInstance().baseUrl + "adservice/normal/rpt/showRpt.do";
                        baseParams = buildUserParams(context);
                    } else {
                        reqType = "1";
                        reportUrl = AppConfig.getInstance().baseUrl + "adservice/normal/rpt/showRpt.do";
                        baseParams = buildUserParams(context);
                    }
                }
            }
            // Show items go under "s" rather than "c", and the body is otherwise built the same
            // way as the click report.
            String body = "{" +
                    buildPairParams("reqtype", reqType) +
                    "," +
                    buildPairParams("rpttype", i + "") +
                    ",\"s\":[" +
                    items +
                    "],\"bp\":{" +
                    baseParams +
                    "}}";
            this. commonUtil.logInfo(this.logTag, "--sendShowAD--appvalue-1->" + body);
            body = AesUtil.encrypt(body, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
            this. commonUtil.logInfo(this.logTag, "--sendShowAD--appvalue-2->" + body);
            ms.put("key", appID);
            ms.put("p", body);
            ms.put("json", "1");
            return HttpClient.post(reportUrl, ms, AdClickHolder.getInstance().encoding);
        }
        // A null or empty list posts nothing and returns "".
        return "";
    }

    /**
     * Asks for one page of a subject's detail; the key goes in the body and the page number
     * outside it.
     */
    @Override
    String buildTokenParams(Context context, String keyId, String pageNum) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/jzappstore/subject/getSubjectDetail.do";
        Map<String, String> ms = new HashMap<>();
        String appID =this. commonUtil.getAppId(context);
        String random =  buildRandomToken(appID);
        appID +=random;
        this. commonUtil.logInfo(this.logTag, "--getTopicActive--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getTopicActive--appid-2->" + appID);
        String str = buildUserParams(context);
        String ap= "{" +
                buildPairParams("keyid", keyId) +
                ",\"bp\":{" +
                str +
                "}}";
        this. commonUtil.logInfo(this.logTag, "--getTopicActive--appvalue-1->" + ap);
        ap = AesUtil.encrypt(ap, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getTopicActive--appvalue-2->" + ap);
        ms.put("key", appID);
        ms.put("p", ap);
        ms.put("json", "1");
        ms.put("pagenum", pageNum);
        return HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);
    }

    /**
     * Asks for the lock-menu shortcut list; the body holds only "bp".
     */
    @Override
    String buildEncryptedBase(Context context) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/lockmenu/shortcutList.do";
        Map<String, String> ms = new HashMap<>();
        String appID = this. commonUtil.getAppId(context);
        String random = buildRandomToken(appID);
        appID +=random;
        this. commonUtil.logInfo(this.logTag, "--getLockMenuList_in--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getLockMenuList_in--appid-2->" + appID);
        String str = buildUserParams(context);
        String ap =  "{\"bp\":{" +
                str +
                "}}";
        this. commonUtil.logInfo(this.logTag, "--getLockMenuList_in--appvalue-1->" + ap);
        ap = AesUtil.encrypt(ap, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getLockMenuList_in--appvalue-2->" + ap);
        ms.put("key", appID);
        ms.put("p", ap);
        ms.put("json", "1");
        return HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);
    }

    /**
     * Starts password recovery for a user name.
     */
    @Override
    String buildEncryptedParams(Context context, String username) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/lockmenu/user/foundPassword.do";
        Map<String, String> ms = new HashMap<>();
        ms.put("username", username);
        return buildSignedRequest(context, url, ms, "foundPassword");
    }

    /**
     * Asks for a user's profile by user name and token.
     */
    @Override
    String buildEncryptedPairParams(Context context, String username, String token) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/lockmenu/user/userInfo.do";
        Map<String, String> ms = new HashMap<>();
        ms.put("username", username);
        ms.put("token", token);
        return buildSignedRequest(context, url, ms, "userInfo");
    }

    /**
     * Updates one field of a user profile; type and content are passed through as strings, and
     * either one is dropped when null.
     */
    @Override
    String buildEncryptedQuadParams(Context context, String username, String token, String type, String content) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/lockmenu/user/updateUserInfo.do";
        Map<String, String> ms = new HashMap<>();
        ms.put("username", username);
        ms.put("token", token);
        ms.put("type", type);
        ms.put("content", content);
        return buildSignedRequest(context, url, ms, "alterUserInfo");
    }

    /**
     * Sends share reports; unlike feedback and stow, every item in the list is sent, under the
     * "sh" array.
     */
    @Override
    String buildEncryptedListParams(Context context, List shares) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url =  AppConfig.getInstance().baseUrl + "share2/addShare.do";
        Map<String, String> ms = new HashMap<>();
        String appID =  this.commonUtil.getAppId(context);
        String random =  buildRandomToken(appID);
        appID +=random;
        this.commonUtil. logInfo( this.logTag,  "--sendShareAD--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this.commonUtil. logInfo( this.logTag,  "--sendShareAD--appid-2->" + appID);
        String userParams = buildUserParams(context);
        String result;
        if (shares != null && shares.size() > 0) {

            Iterator<AdReportEntity> iterator = shares.iterator();
            String items = "";
            while (iterator.hasNext()) {
                AdReportEntity reportAD = iterator.next();
                // Each item ends with "}," and the trailing comma is cut off after the loop.
                // Unlike the click and show reports, empty fields here are not replaced by "0".
                items += "{" +

                        buildPairParams("adid", reportAD.getId()) + "," +

                        buildPairParams("shareid", reportAD.getExtra()) + "," +

                        buildPairParams("sharetype", reportAD.getTag()) + "," +
                        buildPairParams("P_recomid", reportAD.getTitle()) + "," +
                        buildPairParams("inid", reportAD.getIcon()) + "," +
                        buildPairParams("keyid", reportAD.getSubtitle()) +
                        "},";
            }
            ms.put("key", appID);
            // drop the trailing comma of the last item
            String body = "{\"sh\":[" +
                    (StringUtil.isNonEmptyString(items) ? items.substring(0, items.length() - 1) : items) +
                    "],\"bp\":{" +
                    userParams +
                    "}}";
            this. commonUtil.logInfo(this.logTag, "--sendShareAD--appvalue-1->" + body);
            body = AesUtil.encrypt(body, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
            this. commonUtil.logInfo(this.logTag, "--sendShareAD--appvalue-2->" + body);
            ms.put("p", body);
            ms.put("json", "1");
            // Posts to baseUrl's share path; the result is returned as received.
            result =HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);

        } else {
            // A null or empty list posts nothing and returns "".
            result = "";
        }
        return result;
    }

    /**
     * Sends an unlock request with a flag and a screen id.
     */
    @Override
    String buildPairTokenParams(Context context, String flag, String screenId) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/lockmenu/unlockXinBi.do";
        Map<String, String> ms = new HashMap<>();
        ms.put("flag", flag);
        ms.put("screenid", screenId);
        return buildSignedRequest(context, url, ms, "unlockXinBi");
    }

    /**
     * Passes null params, so the encrypted body is only {"bp":{...}}.
     */
    @Override
    String buildUrlBaseParams(Context context) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/lockmenu/user/fastRegister.do";
        return buildSignedRequest(context, url, null, "getOneRegisterPhone");
    }

    /**
     * Asks for push ads on baseUrl2 using session parameters rather than user parameters; the
     * given service time goes in the body.
     */
    @Override
    String buildEncodedStringParams(Context context, String serviceTime) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl2+ "adservice/normal/push/ads/new/getPushAds.do";
        Map<String, String> ms = new HashMap<>();
        String appID = this. commonUtil.getAppId(context);
        String random =  buildRandomToken(appID);
        appID +=random;
        this. commonUtil.logInfo(this.logTag,  "--getPushAD--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this.commonUtil.logInfo(this.logTag,  "--getPushAD--appid-2->" + appID);
        String str = buildSessionParams(context);
        String ap = "{" +
                buildPairParams("servicetime", serviceTime) +
                ",\"bp\":{" +
                str +
                "}}";
        this. commonUtil.logInfo( this.logTag,  "--getPushAD--appvalue-1->" + ap);
        ap = AesUtil.encrypt(ap, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag,  "--getPushAD--appvalue-2->" + ap);
        ms.put("key", appID);
        ms.put("p", ap);
        ms.put("json", "1");
        return HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);
    }

    /**
     * Sends a stow (save) operation for the first ad in the list; the status field is read from
     * getImage.
     */
    @Override
    String buildEncodedListParams(Context context, List stores) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/appstore2/ads/adStowOperate.do";
        Map<String, String> ms = new HashMap<>();
        String appID = this. commonUtil.getAppId(context);
        String random =  buildRandomToken(appID);
        appID +=random;
        this. commonUtil.logInfo( this.logTag,  "--sendStoreAD--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this.commonUtil.logInfo( this.logTag,  "--sendStoreAD--appid-2->" + appID);
        String userParams = buildUserParams(context);
        String result = "";
        if (stores != null && stores.size() > 0) {
            Iterator<AdReportEntity> iterator = stores.iterator();
            String content;
            if (iterator.hasNext()) {
                AdReportEntity reportAD = iterator.next();
                // The fields end with a comma so "bp" can follow; entries after the first are
                // ignored.
                content =  buildPairParams("adid", reportAD.getId()) +
                        "," +
                        buildPairParams("status", reportAD.getImage()) +
                        "," +
                        buildPairParams("p_recomid", reportAD.getTitle()) +
                        "," +
                        buildPairParams("inid", reportAD.getIcon()) +
                        "," +
                        buildPairParams("keyid", reportAD.getSubtitle()) +
                        ",";
            } else {
                content = "";
            }
            String body = "{" +
                    content +
                    "\"bp\":{" +
                    userParams +
                    "}}";
            this. commonUtil.logInfo(this.logTag,  "--sendStoreAD--appvalue-1->" + body);
            body = AesUtil.encrypt(body, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
            this. commonUtil.logInfo(this.logTag,  "--sendStoreAD--appvalue-2->" + body);
            ms.put("key", appID);
            ms.put("p", body);
            ms.put("json", "1");
            result = HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);
        }
        return result;
    }

    /**
     * Sends a log text to the die-log endpoint.
     */
    @Override
    String buildEncodedString(Context context, String log) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/lockmenu/sendDieLog.do";
        Map<String, String> ms = new HashMap<>();
        ms.put("log", log);
        // Stamps the request with the device clock in milliseconds at build time.
        ms.put("time", System.currentTimeMillis() + "");
        return buildSignedRequest(context, url, ms, "sendDieLog_in");
    }

    /**
     * Sends click reports built from RequestAD items; the items are serialized here and handed to
     * buildSignedRequest as a raw "c" value, and the URL comes from CVar.
     */
    @Override
    String buildEncodedList(Context context, List requests) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String clickType = "";
        int rptType;
        String items;
        String url;
        if (requests != null && requests.size() > 0) {
            Iterator<RequestAD> iterator = requests.iterator();

            int index = 0;
            rptType = 1;
            items = "";
            while (iterator.hasNext()) {
                RequestAD reportAD = iterator.next();
                // The first item fixes clicktype for all items and decides rpttype: a sendtag of 1
                // keeps 1, and any other value gives -1.
                if (index == 0) {
                    clickType = reportAD.getClicktype();
                    rptType = reportAD.getSendtag();
                    if (rptType != 1)
                        rptType = -1;
                    // The item's id is used when it is non-empty and its adid otherwise; a null or
                    // empty p_recomid, inid or keyid is sent as "0".
                    items = new StringBuilder().append(items).append("{").append(buildPairParams("adid", StringUtil.isNonEmptyString(reportAD.getId())
                            ? reportAD.getId()
                            : reportAD.getAdid())).toString() +
                            "," +
                            buildPairParams("reqid", reportAD.getReqid()) +
                            "," +
                            buildPairParams("menuid", reportAD.getMenuid()) +
                            "," +
                            buildPairParams("clicktype", clickType) +
                            "," +
                            buildPairParams("clickstatus", reportAD.getClickstatus()) +
                            "," +
                            buildPairParams("sendtag", reportAD.getSendtag() + "") +
                            "," +
                            buildPairParams("p_recomid", ((reportAD.getP_recomid() == null || "".equals(reportAD.getP_recomid())) ? "0" : reportAD.getP_recomid()) + "") +
                            "," +
                            buildPairParams("inid", ((reportAD.getInid() == null || "".equals(reportAD.getInid())) ? "0" : reportAD.getInid()) + "") +
                            "," +
                            buildPairParams("keyid", ((reportAD.getKeyid() == null || "".equals(reportAD.getKeyid())) ? "0" : reportAD.getKeyid()) + "") +
                            "}";
                } else {
                    items = new StringBuilder().append(items).append(",{").append(buildPairParams("adid", StringUtil.isNonEmptyString(reportAD.getId())
                            ? reportAD.getId()
                            : reportAD.getAdid())).toString() +
                            "," +
                            buildPairParams("reqid", reportAD.getReqid()) +
                            "," +

                            buildPairParams("menuid", reportAD.getMenuid()) +
                            "," +

                            buildPairParams("clicktype", clickType) +
                            "," +

                            buildPairParams("clickstatus", reportAD.getClickstatus()) +
                            "," +

                            buildPairParams("sendtag", reportAD.getSendtag() + "") +
                            "," +
                            buildPairParams("p_recomid", ((reportAD.getP_recomid() == null || "".equals(reportAD.getP_recomid())) ? "0" : reportAD.getP_recomid()) + "") +
                            "," +


                            buildPairParams("inid", ((reportAD.getInid() == null || "".equals(reportAD.getInid())) ? "0" : reportAD.getInid()) + "") +
                            "," +
                            buildPairParams("keyid", ((reportAD.getKeyid() == null || "".equals(reportAD.getKeyid())) ? "0" : reportAD.getKeyid()) + "") +
                            "}";
                }
                index++;
            }

            new CRemoteService(context);
            // these service URLs report to the task endpoint instead of the click report
            if ("http://172.16.3.89:8080/service_earn/".equals(CVar.getInstance().zb_serviceURL) ||
                    "http://172.16.3.67:8500/service_earn/".equals(CVar.getInstance().zb_serviceURL) ||
                    "http://172.16.3.114:8080/service_earn/".equals(CVar.getInstance().zb_serviceURL) ||
                    "http://172.16.12.10:9002/adservice/".equals(CVar.getInstance().zb_serviceURL) ||
                    "http://172.16.3.236:8080/service_earn/".equals(CVar.getInstance().zb_serviceURL) ||
                    "http://203.0.113.1:9006/".equals(CVar.getInstance().zb_serviceURL) ||
                    "http://203.0.113.1:9003/".equals(CVar.getInstance().zb_serviceURL) ||
                    "http://172.16.3.111:8080/service_rpt/".equals(CVar.getInstance().zb_serviceURL2)) {
                // When CVar's service URL equals one of the listed values, the task-report path is
                // appended to zb_serviceURL2.
                url = CVar.getInstance().zb_serviceURL2 + "adservice/normal/rpt/termUserAdTask.do";
            }else {
                // Otherwise the click-report path is appended to zb_serviceURL.
                url = CVar.getInstance().zb_serviceURL + "earn/rpt/clickRpt.do";
            }

        } else {
            // Unlike the other report methods, an empty list still goes to buildSignedRequest,
            // with an empty url and "c" set to "[]".
            url = "";
            items = "";
            rptType = 1;
        }


        // reqtype and rpttype become quoted top-level body fields; for example rptType -1 is sent
        // as "rpttype":"-1".
        Map<String, String> map = new HashMap<>();
        map.put("c", new StringBuilder().append("[").append(items).append("]").toString());
        map.put("reqtype", "1");
        map.put("rpttype", rptType +"");
        // Naming "c" as a raw key keeps the array from being URL-encoded, so it starts with '['
        // and is inserted into the body as JSON instead of as a quoted string.
        return buildSignedRequest(context, url, map, "sendUnLoginClickList", "c");
    }

    /**
     * Asks for the push rule on baseUrl2; the session parameters fill the body directly as {...},
     * with no "bp" wrapper.
     */
    @Override
    String buildCommonParams(Context context) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl2 + "adservice/normal/push/rule/new/getPushRule.do";
        Map<String, String> ms = new HashMap<>();
        String appID = this. commonUtil.getAppId(context);
        String random =  buildRandomToken(appID);
        appID +=random;
        this. commonUtil.logInfo(this.logTag, "--getPushConfig--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getPushConfig--appid-2->" + appID);
        String str = buildSessionParams(context);
        String ap ="{" +
                str +
                "}";
        this. commonUtil.logInfo(this.logTag, "--getPushConfig--appvalue-1->" + ap);
        ap = AesUtil.encrypt(ap, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--getPushConfig--appvalue-2->" + ap);
        ms.put("key", appID);
        ms.put("p", ap);
        ms.put("json", "1");
        return HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);
    }

    /**
     * Sends a heartbeat to baseUrl2; like buildCommonParams, the body is the bare session
     * parameters with no "bp" wrapper.
     */
    @Override
    String buildDeviceParams(Context context) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl2 + "adservice/normal/push/alive/sendHeart.do";
        Map<String, String> ms = new HashMap<>();
        String appID = this. commonUtil.getAppId(context);
        String random = buildRandomToken(appID);
        appID +=random;
        this. commonUtil.logInfo(this.logTag, "--sendHeart--appid-1->" + appID);
        appID = AesUtil.encrypt(appID, "23450000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--sendHeart--appid-2->" + appID);
        String str = buildSessionParams(context);
        String ap ="{" +
                str +
                "}";
        this. commonUtil.logInfo(this.logTag, "--sendHeart--appvalue-1->" + ap);
        ap = AesUtil.encrypt(ap, random.replaceAll("g", "") + "0000").replaceAll("\\+", "@");
        this. commonUtil.logInfo(this.logTag, "--sendHeart--appvalue-2->" + ap);
        ms.put("key", appID);
        ms.put("p", ap);
        ms.put("json", "1");
        return HttpClient.post(url, ms, AdClickHolder.getInstance().encoding);
    }

    /**
     * Asks for the about-us content; with null params the body is only {"bp":{...}}.
     */
    @Override
    String buildAboutUsParams(Context context) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String url = AppConfig.getInstance().baseUrl + "adservice/normal/lockmenu/aboutUs.do";
        return buildSignedRequest(context, url, null, "getAboutUs");
    }
}
