/*
 * Turns the server's JSON replies into the app's result objects: PushInfo for most calls, and
 * CBean, ResponseAD, FileBean or a list of LockMenuBean for a few. Each parse method first checks
 * the body with StringUtil.isValidString. Some then strip newlines when logger.getOsSdk returns
 * "7". The body is parsed with org.json and its keys are copied into setters, with text fields
 * URL-decoded using the encoding AdClickHolder holds. Outcomes travel in the result's code: the
 * server's own code when parsing works, and in most methods "201001" for a rejected body and
 * "101001" for a parse failure. Several methods also write SharedPreferences, CCommon or
 * SettingActivity state while parsing, and callers reach every method through the lazily built
 * singleton from getInstance.
 */
package com.calvario.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.calvario.lock.SettingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.defines.CCommon;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state between calls apart from TAG and logger; every parse method builds and returns a
 * new result object, so one call's result never leaks into another's.
 */
public class DataManager {

    /**
     * Declared volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object, as double-checked locking requires.
     */
    private static volatile DataManager instance = null;

    /**
     * Log tag passed to every logger.logWarn call in this class.
     */
    private String TAG = "GetDataUtil";

    /**
     * Fetched once when the singleton is built; it serves both as the logger and as the source of
     * getOsSdk, whose answer decides whether newlines are stripped before parsing.
     */
    private ResourceHelper logger = ResourceHelper.getInstance();

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private DataManager() {
        super();
    }

    public static DataManager getInstance() {

        // First check skips the lock once the instance exists, so the usual path costs a single
        // volatile read.
        if (instance == null) {
            synchronized (DataManager.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // building a DataManager; the later one finds the earlier one's instance and keeps
                // it.
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }

        return instance;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 解析数据
    ///////////////////////////////////////////////////////////////////////////

    // 登录
    public PushInfo loginUser(Context context, String dataString) {
        // 响应中含有token，不写入日志
        logger.logWarn(TAG, "----loginUser jsonStr received");

        // Parses the login reply. Only code "100" fills the detail, with the token, the
        // URL-decoded nickname and user icon, and the zbid handed to CCommon. Any other code is kept
        // as the code, sets the failure message and leaves detail null.
        PushInfo jpushInfo = new PushInfo();

        // StringUtil.isValidString decides whether the body is parsed at all; a rejected body goes
        // straight to the "201001" branch below and gets no detail.
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    // String.replaceAll takes a regex, and "\n" matches every newline character
                    // anywhere in the body, inside string values too, so a value holding a line
                    // break between "a" and "b" arrives as "ab". This happens only when getOsSdk
                    // returns "7".
                    dataString = dataString.replaceAll("\n", "");
                }

                // Throws JSONException when the body is not a JSON object; the catch below turns
                // that into code "101001".
                pushJson = new JSONObject(dataString);
                // 返回码
                String code = pushJson.optString("code");
                // Set before the code test so a failed login still reports the server's own code.
                // optString gives "" when the key is absent, so the code can be empty here.
                jpushInfo.setCode(code);

                AdData detailAd = null;
                // The comparison is exact: "100" succeeds, while " 100" or an absent code, which
                // optString gives as "", falls through to the failure branch.
                if (code.equals("100")) {
                    detailAd = new AdData();
                    JSONObject userJson = pushJson.optJSONObject("user");
                    detailAd.setToken(userJson.optString("token"));
                    detailAd.setNickname(decodeParam(userJson.optString("nickname")));
                    detailAd.setUserIcon(decodeParam(userJson.optString("usericon")));
                    // A new CCommon is built only to call setZBid with the context, so the zbid is
                    // stored as a side effect of parsing, before this method returns.
                    CCommon cCommon = new CCommon();
                    cCommon.setZBid(context, userJson.optString("zbid"));
                }
                // detailAd is still null exactly when the code was not "100". setCode writes the
                // same value set above, so the returned code is the server's own code, not a local
                // failure code.
                if (detailAd == null) {
                    jpushInfo.setCode(code);
                    jpushInfo.setMessage("登录失败");
                }
                // Runs on both paths, so a failed login returns a null detail that callers have to
                // check before reading any user field.
                jpushInfo.setDetail(detailAd);
            } catch (JSONException e) {
                e.printStackTrace();
                // Parse failure: "101001" replaces any code already set, and detail stays unset.
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("登录失败");
            }
        } else {
            // Rejected body: nothing is parsed, and the result carries "201001" with the same
            // failure message as a server-side failure.
            jpushInfo.setCode("201001");
            jpushInfo.setMessage("登录失败");
        }
        return jpushInfo;
    }

    // 获取用户注册验证码
    public PushInfo getUserVerifyCode(Context context, String dataString) {
        // Parses the verification code reply: code and msg only. The failure code and message set
        // below survive only when the input is rejected or the JSON does not parse. A parsed reply
        // overwrites both, with "" for a missing key.
        try {
            // The log line decodes the whole body with the shared encoding. A
            // decoding failure here only loses the log line; parsing still goes ahead.
            logger.logWarn(TAG, "----userVerifiCode jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        PushInfo jpushInfo = new PushInfo();
        jpushInfo.setCode("201001");
        jpushInfo.setMessage("获取验证码失败！");
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // 返回码
                jpushInfo.setCode(pushJson.optString("code"));
                jpushInfo.setMessage(pushJson.optString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jpushInfo;
    }

    // 一键注册请求号码获取
    public PushInfo getOneRegisterPhone(Context context, String dataString) {
        try {
            // With a null body URLDecoder.decode throws, and this catch absorbs it, so the
            // isValidString check below is what actually decides whether parsing happens.
            logger.logWarn(TAG, "----getOneRegisterPhone jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        PushInfo jpushInfo = new PushInfo();
        // These defaults hold only for a rejected or unparsable body; a parsed reply overwrites
        // both with its own code and msg.
        jpushInfo.setCode("201001");
        jpushInfo.setMessage("一键注册失败！");
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // 返回码
                jpushInfo.setCode(pushJson.optString("code"));
                jpushInfo.setMessage(pushJson.optString("msg"));

                // Built for every parsed reply, not only code "100", so the code has to be
                // checked before these fields mean anything. Each of uuid, receivephone and
                // smscontent is "" when absent.
                AdData detailAd = new AdData();
                detailAd.setUuid(pushJson.optString("uuid"));
                detailAd.setReceivePhone(pushJson.optString("receivephone"));
                detailAd.setSmsContent(pushJson.optString("smscontent"));
                jpushInfo.setDetail(detailAd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jpushInfo;
    }

    // 一键注册提交后重复性验证
    public PushInfo parseRepeatConfirm(Context context, String dataString) {
        // 响应中含有密码和token，不写入日志
        logger.logWarn(TAG, "----repeatConfirm jsonStr received");

        // Parses the duplicate check after one-tap registration. Only the code gets a default,
        // so message stays unset when the input is rejected or the JSON does not parse.
        PushInfo pushInfo = new PushInfo();
        pushInfo.setCode("201001");
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // 返回码
                pushInfo.setCode(pushJson.optString("code"));
                pushInfo.setMessage(pushJson.optString("msg"));

                // Without a "user" object no detail is attached, whatever its code. Username,
                // password and token are read from it as sent.
                JSONObject userJson = pushJson.getJSONObject("user");
                AdData userInfo = new AdData();
                userInfo.setUsername(userJson.optString("username"));
                userInfo.setPassword(userJson.optString("password"));
                userInfo.setToken(userJson.optString("token"));
                pushInfo.setDetail(userInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pushInfo;
    }

    // 注册用户
    public PushInfo register(Context context, String dataString) {
        // 响应中含有token，不写入日志
        logger.logWarn(TAG, "----repeatConfirm jsonStr received");

        // Result starts as a failure and is overwritten only after the body parses.
        PushInfo pushInfo = new PushInfo();

        pushInfo.setCode("201001");
        pushInfo.setMessage("注册失败");

        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }
                pushJson = new JSONObject(dataString);
                // 返回码
                pushInfo.setCode(pushJson.optString("code"));
                pushInfo.setMessage(pushJson.optString("msg"));

                // Attached for any parsed reply whatever its code, so a failed registration still
                // returns an AdData whose token is "".
                AdData detailAd = new AdData();
                // Unlike the login reply, the token here is read from the top level of the reply,
                // not from a "user" object.
                detailAd.setToken(pushJson.optString("token"));
                pushInfo.setDetail(detailAd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pushInfo;
    }

    // 修改密码
    public PushInfo alterPassword(Context context, String dataString) {
        // 响应中含有token，不写入日志
        logger.logWarn(TAG, "----alterPassword jsonStr received");

        PushInfo jpushInfo = new PushInfo();
        // Failure defaults; replaced by the server's code and msg once the body parses.
        jpushInfo.setCode("201001");
        jpushInfo.setMessage("更改密码失败!");
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // 返回码
                jpushInfo.setCode(pushJson.optString("code"));
                jpushInfo.setMessage(pushJson.optString("msg"));

                JSONObject userJson = pushJson.getJSONObject("user");
                AdData userInfo = new AdData();
                // usericon and nickname are kept as sent here, whereas loginUser passes both
                // through decodeParam.
                userInfo.setUserIcon(userJson.optString("usericon"));
                userInfo.setNickname(userJson.optString("nickname"));
                userInfo.setToken(userJson.optString("token"));
                jpushInfo.setDetail(userInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jpushInfo;
    }

    // 找回登录密码
    public PushInfo foundPassword(Context context, String dataString) {
        try {
            logger.logWarn(TAG, "----foundPassword jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        PushInfo jpushInfo = new PushInfo();
        jpushInfo.setCode("201001");
        // Failure defaults that survive only a rejected body or a JSON parse error.
        jpushInfo.setMessage("找回密码请求发送失败!");
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // 返回码
                jpushInfo.setCode(pushJson.optString("code"));
                jpushInfo.setMessage(pushJson.optString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jpushInfo;
    }

    // 更新个人资料
    public PushInfo alterUserInfo(Activity context, String dataString) {
        // The Activity is used only for getOsSdk below, the same use the Context-taking methods
        // make of their argument.
        try {
            logger.logWarn(TAG, "----alterUserInfo jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        PushInfo jpushInfo = new PushInfo();
        jpushInfo.setCode("201001");
        // Defaults kept for a rejected or unparsable body.
        jpushInfo.setMessage("更改失败!");
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // 返回码
                jpushInfo.setCode(pushJson.optString("code"));
                jpushInfo.setMessage(pushJson.optString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jpushInfo;
    }

    // 获取简介
    public PushInfo getBrief(Context context, String dataString) {
        try {
            logger.logWarn(TAG, "----foundPassword jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        PushInfo jpushInfo = new PushInfo();
        jpushInfo.setCode("201001");
        // Defaults stand for a rejected or unparsable body; a parsed reply always gets an AdData
        // detail, even when code is not "100".
        jpushInfo.setMessage("无法获取数据!");
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // 返回码
                jpushInfo.setCode(pushJson.optString("code"));
                jpushInfo.setMessage(pushJson.optString("msg"));

                AdData detailAd = new AdData();
                // brief goes through decodeParam; an absent key gives "", which decodes to "".
                detailAd.setBrief(decodeParam(pushJson.optString("brief")));
                jpushInfo.setDetail(detailAd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jpushInfo;
    }

    // 重大故障上报
    public PushInfo sendDieLog(Context context, String dataString) {
        // Parses the reply to a crash report: code and msg only. Only the code has a default, so
        // message stays unset unless the JSON parses.
        try {
            logger.logWarn(TAG, "----sendDieLog jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        PushInfo jpushInfo = new PushInfo();
        // Default code only; the message is set solely from a parsed reply's msg.
        jpushInfo.setCode("201001");
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // 返回码
                jpushInfo.setCode(pushJson.optString("code"));
                jpushInfo.setMessage(pushJson.optString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jpushInfo;
    }


    // 心币解锁上报
    public PushInfo unlockXinBi(Context context, String dataString) {
        try {
            logger.logWarn(TAG, "----unlockXinBi jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        PushInfo jpushInfo = new PushInfo();
        // Defaults kept for a rejected or unparsable body; a parsed reply overwrites both.
        jpushInfo.setCode("201001");
        jpushInfo.setMessage("更改失败!");
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // 返回码
                jpushInfo.setCode(pushJson.optString("code"));
                jpushInfo.setMessage(pushJson.optString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jpushInfo;
    }

    // 发送一般操作记录
    public PushInfo sendOptRecord(Context context, String dataString) {
        try {
            logger.logWarn(TAG, "----sendOptRecord jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        PushInfo jpushInfo = new PushInfo();
        jpushInfo.setCode("201001");
        // Generic failure message, replaced once the body parses.
        jpushInfo.setMessage("失败!");
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // 返回码
                jpushInfo.setCode(pushJson.optString("code"));
                jpushInfo.setMessage(pushJson.optString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jpushInfo;
    }

    // 解析未登录点击上报结果
    public CBean sendUnLoginClickList(Context context, String dataString) {
        try {
            logger.logWarn(TAG, "----sendUnLoginClickList jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Returns a CBean rather than PushInfo, and unlike most parsers above it does no newline
        // stripping before parsing.
        CBean adInfo = new CBean();
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                pushJson = new JSONObject(dataString);
                // 返回码
                if (!pushJson.isNull("code")) {
                    adInfo.setCode(pushJson.getString("code"));
                }
                if (!pushJson.isNull("msg")) {
                    adInfo.setMsg(pushJson.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed body gives "101001" here; a rejected one gives "201001" in the else
                // branch.
                adInfo.setCode("101001");
                adInfo.setMsg("点击广告上报数据-读取失败");
            }
        } else {
            // The message for a rejected body blames the network or server, since an unusable body
            // is taken to mean the request did not get a real reply.
            adInfo.setCode("201001");
            adInfo.setMsg("点击广告上报数据失败，网络连接不稳定或服务器未启动。");
        }
        return adInfo;
    }


    // 解析个人信息数据
    public PushInfo parseUserInfo(Activity context, String dataString) {
        // Parses the profile reply. nickname, username and email are URL-decoded; usericon, sex,
        // age and qq are kept as sent. Detail is attached for any parsed reply that carries a
        // "user" object, whatever its code.
        try {
            logger.logWarn(TAG, "----userInfo jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        PushInfo jpushInfo = new PushInfo();
        jpushInfo.setCode("201001");
        // Failure defaults for a rejected or unparsable body.
        jpushInfo.setMessage("无法获取到用户信息!");
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson;
            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);

                // 返回码
                jpushInfo.setCode(pushJson.optString("code"));
                // Stored before the "user" lookup, so a reply without that object still returns
                // its code and msg, just without a detail.
                jpushInfo.setMessage(pushJson.optString("msg"));

                // 解析属性对象
                JSONObject userJson = pushJson.getJSONObject("user");
                AdData detailAd = new AdData();
                detailAd.setNickname(decodeParam(userJson.optString("nickname")));
                detailAd.setUserIcon(userJson.optString("usericon"));
                detailAd.setSex(userJson.optString("sex"));
                // sex and age are stored as the strings sent; age is not converted to a number
                // here.
                detailAd.setAge(userJson.optString("age"));
                detailAd.setUsername(decodeParam(userJson.optString("username")));
                detailAd.setEmail(decodeParam(userJson.optString("email")));
                // qq is kept raw, unlike username and email just above, which are URL-decoded.
                detailAd.setQq(userJson.optString("qq"));
                jpushInfo.setDetail(detailAd);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jpushInfo;
    }


    // 解析广告详情数据
    public PushInfo parseAdDetail(Context context, AdData adInfo, String dataString) {

        // Parses the ad detail reply into PushInfo. The header is read whatever the code: code
        // goes to code, msg to message, tid to tag2 and reqid to description. With code "100", the
        // recommended list goes to tagItems, the follow list to filterItems, comments to
        // historyItems and the single ad "p" to detail.
        try {
            logger.logWarn(TAG, "----getADDetail jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // No default code: a parsed body without "code" gets one only from the checks at the end,
        // and those always assign one.
        PushInfo jpushInfo = new PushInfo();
        // Stays "" when the reply has no code; "" never equals "100", so the list and detail
        // sections are skipped.
        String pushCode = "";
        // Starts empty and is replaced by each list section that runs; the checks after the
        // sections look at whichever list it refers to last.
        List<AdData> listData = new ArrayList<AdData>();

        if (StringUtil.isValidString(dataString)) {

            JSONObject pushJson = null;
            JSONArray jsonArray = null;
            JSONArray jsonArrayConcern = null;
            JSONArray jsonArrayPComment = null;
            JSONObject jsonObjectP = null;

            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // Header keys are read with isNull plus getString, so a key that is absent or JSON
                // null is skipped without throwing.
                if (!pushJson.isNull("code")) {
                    pushCode = pushJson.getString("code");
                    jpushInfo.setCode(pushCode);
                }
                if (!pushJson.isNull("msg")) {
                    jpushInfo.setMessage(pushJson.getString("msg"));
                }
                if (!pushJson.isNull("tid")) {
                    jpushInfo.setTag2(pushJson.getString("tid"));
                }
                // reqid is parked in the generic description field; the items below copy
                // jpushInfo.getReqid() instead.
                if (!pushJson.isNull("reqid")) {
                    jpushInfo.setDescription(pushJson.getString("reqid"));
                }

                if (pushCode.equals("100")) {

                    // 推荐位数据
                    if (!pushJson.isNull("p_recom")) {

                        // getJSONArray throws when p_recom is present but not an array, and that
                        // JSONException aborts the whole parse into the "101001" branch.
                        jsonArray = pushJson.getJSONArray("p_recom");
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i++) {

                            AdData adData = new AdData();
                            JSONObject adJson = jsonArray.getJSONObject(i);

                            adData.setReqid(jpushInfo.getReqid());
                            // menuId comes from the caller's adInfo.getBrief(), not from the
                            // reply, so all items share the value the caller passed in.
                            adData.setMenuId(adInfo.getBrief());

                            if (!adJson.isNull("adid")) {
                                adData.setAdId(adJson.getString("adid"));
                            }
                            if (!adJson.isNull("admodtime")) {
                                adData.setAdModTime(adJson.getString("admodtime"));
                            }

                            if (!adJson.isNull("appicon")) {
                                adData.setAppIcon(adJson.getString("appicon"));
                            }

                            if (!adJson.isNull("appname")) {
                                String temp = adJson.getString("appname");
                                // Decoded only when non-empty, using AdClickHolder's encoding; an
                                // UnsupportedEncodingException from it lands in the second catch
                                // below.
                                if (StringUtil.isNonEmptyString(temp)) {
                                    temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                }
                                adData.setAppName(temp);
                            }
                            if (!adJson.isNull("appversion")) {
                                adData.setAppVersion(adJson.getString("appversion"));
                            }
                            if (!adJson.isNull("apppackagename")) {
                                adData.setPackageName(adJson.getString("apppackagename"));
                            }
                            if (!adJson.isNull("appcode")) {
                                // appcode is read twice: first as a string to test emptiness, then
                                // with getLong. "" gives id 0 and "205" gives 205, while a
                                // non-numeric value such as "abc" makes getLong throw and fails
                                // the whole parse.
                                String length = adJson.getString("appcode");
                                if (StringUtil.isNonEmptyString(length)) {
                                    long size = adJson.getLong("appcode");
                                    adData.setId(size);
                                } else {
                                    adData.setId(0L);
                                }
                            }
                            if (!adJson.isNull("applink")) {
                                adData.setAppLink(adJson.getString("applink"));
                            }
                            if (!adJson.isNull("appsize")) {
                                adData.setAppSize(adJson.getString("appsize"));
                            }
                            if (!adJson.isNull("appstar")) {
                                adData.setAppStar(adJson.getString("appstar"));
                            }
                            if (!adJson.isNull("appdownloadnum")) {
                                adData.setDownloadNum(adJson.getString("appdownloadnum"));
                            }
                            if (!adJson.isNull("sharenum")) {
                                adData.setShareNum(adJson.getString("sharenum"));
                            }
                            if (!adJson.isNull("comnum")) {
                                adData.setCommentNum(adJson.getString("comnum"));
                            }
                            if (!adJson.isNull("favnum")) {
                                adData.setFavNum(adJson.getString("favnum"));
                            }
                            if (!adJson.isNull("p_recomid")) {
                                adData.setRecomId(adJson.getString("p_recomid"));
                            }
                            if (!adJson.isNull("keyid")) {
                                adData.setKeyId(adJson.getString("keyid"));
                            }

                            // inId is fixed at "0" for every recommended item.
                            adData.setInId("0");
                            listData.add(adData);
                        }
                        // Set only when p_recom is present; otherwise tagItems is never touched.
                        jpushInfo.setTagItems(listData);
                    }

                    // 详情关注
                    if (!pushJson.isNull("p_concern")) {
                        // A fresh list, so follow items never mix with the recommended items
                        // already handed to setTagItems.
                        listData = new ArrayList<AdData>();
                        jsonArrayConcern = pushJson.getJSONArray("p_concern");
                        int len = jsonArrayConcern.length();
                        for (int i = 0; i < len; i++) {

                            AdData adData = new AdData();
                            JSONObject adJson = jsonArrayConcern.getJSONObject(i);

                            adData.setReqid(jpushInfo.getReqid());
                            adData.setMenuId(adInfo.getBrief());

                            if (!adJson.isNull("adid")) {
                                adData.setAdId(adJson.getString("adid"));
                            }
                            if (!adJson.isNull("admodtime")) {
                                adData.setAdModTime(adJson.getString("admodtime"));
                            }

                            if (!adJson.isNull("appicon")) {
                                adData.setAppIcon(adJson.getString("appicon"));
                            }

                            if (!adJson.isNull("appname")) {
                                String temp = adJson.getString("appname");
                                if (StringUtil.isNonEmptyString(temp)) {
                                    temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                }
                                adData.setAppName(temp);
                            }
                            if (!adJson.isNull("appversion")) {
                                adData.setAppVersion(adJson.getString("appversion"));
                            }
                            if (!adJson.isNull("apppackagename")) {
                                adData.setPackageName(adJson.getString("apppackagename"));
                            }
                            if (!adJson.isNull("appcode")) {
                                String cache_id = adJson.getString("appcode");
                                if (StringUtil.isNonEmptyString(cache_id)) {
                                    adData.setId(adJson.getLong("appcode"));
                                } else {
                                    adData.setId(0L);
                                }
                            }
                            if (!adJson.isNull("applink")) {
                                adData.setAppLink(adJson.getString("applink"));
                            }
                            if (!adJson.isNull("appsize")) {
                                adData.setAppSize(adJson.getString("appsize"));
                            }
                            if (!adJson.isNull("appstar")) {
                                adData.setAppStar(adJson.getString("appstar"));
                            }
                            if (!adJson.isNull("appdownloadnum")) {
                                adData.setDownloadNum(adJson.getString("appdownloadnum"));
                            }
                            if (!adJson.isNull("sharenum")) {
                                adData.setShareNum(adJson.getString("sharenum"));
                            }
                            if (!adJson.isNull("comnum")) {
                                adData.setCommentNum(adJson.getString("comnum"));
                            }
                            if (!adJson.isNull("favnum")) {
                                adData.setFavNum(adJson.getString("favnum"));
                            }
                            if (!adJson.isNull("p_recomid")) {
                                adData.setRecomId(adJson.getString("p_recomid"));
                            }
                            if (!adJson.isNull("keyid")) {
                                adData.setKeyId(adJson.getString("keyid"));
                            }

                            adData.setInId("0");
                            listData.add(adData);
                        }
                        // Follow items reuse the recommended-item mapping field for field and land
                        // in filterItems.
                        jpushInfo.setFilterItems(listData);
                    }

                    // 评价列表
                    if (!pushJson.isNull("p_comment")) {
                        // Comments get their own list; they carry reqid and menuId but, unlike the
                        // app items, no inId.
                        listData = new ArrayList<AdData>();
                        jsonArrayPComment = pushJson.getJSONArray("p_comment");
                        int len = jsonArrayPComment.length();
                        for (int i = 0; i < len; i++) {
                            AdData adData = new AdData();
                            JSONObject adJson = jsonArrayPComment.getJSONObject(i);

                            adData.setReqid(jpushInfo.getReqid());
                            adData.setMenuId(adInfo.getBrief());

                            if (!adJson.isNull("name")) {
                                String temp = adJson.getString("name");
                                if (StringUtil.isNonEmptyString(temp)) {
                                    temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                }
                                // name and content are URL-decoded when non-empty; time, star and
                                // isshow are stored as sent.
                                adData.setCommentName(temp);
                            }
                            if (!adJson.isNull("time")) {
                                adData.setCommentTime(adJson.getString("time"));
                            }

                            if (!adJson.isNull("star")) {
                                adData.setCommentStar(adJson.getString("star"));
                            }

                            if (!adJson.isNull("isshow")) {
                                adData.setCommentIsShow(adJson.getString("isshow"));
                            }

                            if (!adJson.isNull("content")) {
                                String temp = adJson.getString("content");
                                if (StringUtil.isNonEmptyString(temp)) {
                                    temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                }
                                adData.setCommentContent(temp);
                            }

                            listData.add(adData);
                        }
                        // Comments are handed over through historyItems, the slot
                        // parseAdCommentList also fills.
                        jpushInfo.setHistoryItems(listData);
                    }

                    // 单条推荐数据
                    if (!pushJson.isNull("p")) {
                        AdData adData = null;
                        // The cast requires "p" to be a JSON object; "" + jsonObjectP turns it
                        // back into its JSON text so that isValidString can judge it.
                        jsonObjectP = (JSONObject) pushJson.get("p");

                        if (StringUtil.isValidString("" + jsonObjectP)) {

                            adData = new AdData();

                            adData.setReqid(jpushInfo.getReqid());
                            adData.setMenuId(adInfo.getBrief());

                            if (!jsonObjectP.isNull("adid")) {
                                adData.setAdId(jsonObjectP.getString("adid"));
                            }
                            if (!jsonObjectP.isNull("admodtime")) {
                                adData.setAdModTime(jsonObjectP.getString("admodtime"));
                            }
                            if (!jsonObjectP.isNull("appicon")) {
                                adData.setAppIcon(jsonObjectP.getString("appicon"));
                            }
                            if (!jsonObjectP.isNull("appname")) {
                                String temp = jsonObjectP.getString("appname");
                                if (StringUtil.isNonEmptyString(temp)) {
                                    temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                }
                                adData.setAppName(temp);
                            }
                            if (!jsonObjectP.isNull("appversion")) {
                                adData.setAppVersion(jsonObjectP.getString("appversion"));
                            }
                            if (!jsonObjectP.isNull("apppackagename")) {
                                adData.setPackageName(jsonObjectP.getString("apppackagename"));
                            }
                            if (!jsonObjectP.isNull("appcode")) {
                                String cache_id = jsonObjectP.getString("appcode");
                                if (StringUtil.isNonEmptyString(cache_id)) {
                                    adData.setId(jsonObjectP.getLong("appcode"));
                                } else {
                                    adData.setId(0L);
                                }
                            }
                            if (!jsonObjectP.isNull("applink")) {
                                adData.setAppLink(jsonObjectP.getString("applink"));
                            }
                            if (!jsonObjectP.isNull("appsize")) {
                                adData.setAppSize(jsonObjectP.getString("appsize"));
                            }
                            if (!jsonObjectP.isNull("appstar")) {
                                adData.setAppStar(jsonObjectP.getString("appstar"));
                            }
                            if (!jsonObjectP.isNull("appdownloadnum")) {
                                adData.setDownloadNum(jsonObjectP.getString("appdownloadnum"));
                            }
                            if (!jsonObjectP.isNull("sharenum")) {
                                adData.setShareNum(jsonObjectP.getString("sharenum"));
                            }
                            if (!jsonObjectP.isNull("comnum")) {
                                adData.setCommentNum(jsonObjectP.getString("comnum"));
                            }
                            if (!jsonObjectP.isNull("favnum")) {
                                adData.setFavNum(jsonObjectP.getString("favnum"));
                            }
                            if (!jsonObjectP.isNull("p_recomid")) {
                                adData.setRecomId(jsonObjectP.getString("p_recomid"));
                            }
                            if (!jsonObjectP.isNull("keyid")) {
                                adData.setKeyId(jsonObjectP.getString("keyid"));
                            }

                            // The single ad gets inId "0" like the list items, then the keys that
                            // only the detail has.
                            adData.setInId("0");

                            if (!jsonObjectP.isNull("content")) {
                                String temp = jsonObjectP.getString("content");
                                if (StringUtil.isNonEmptyString(temp)) {
                                    temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                }
                                adData.setContent(temp);
                            }

                            if (!jsonObjectP.isNull("imageurl")) {
                                adData.setImageUrl(jsonObjectP.getString("imageurl"));
                            }
                            if (!jsonObjectP.isNull("appdevelop")) {
                                adData.setAppDevelop(jsonObjectP.getString("appdevelop"));
                            }
                            // app类型
                            if (!jsonObjectP.isNull("type")) {
                                adData.setAppType(jsonObjectP.getString("type"));
                            }
                            if (!jsonObjectP.isNull("refreshtime")) {
                                adData.setRefreshTime(jsonObjectP.getString("refreshtime"));
                            }
                            // appshare is URL-decoded like appname and content, while imageurl,
                            // appdevelop, type and refreshtime are stored raw.
                            if (!jsonObjectP.isNull("appshare")) {
                                String temp = jsonObjectP.getString("appshare");
                                if (StringUtil.isNonEmptyString(temp)) {
                                    temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                }
                                adData.setAppShare(temp);
                            }

                            // Reached only when isValidString accepts the object's text; otherwise
                            // detail stays null and the final check reports "101003".
                            jpushInfo.setDetail(adData);
                        }
                    }

                }


                // Runs for any parsed reply, whatever its code. listData is the empty starting
                // list unless a section replaced it, so a code other than "100" always ends here
                // as "200"; with 3 p_recom items and an empty p_comment array, listData is the
                // empty comment list and the code also becomes "200".
                if (listData == null || listData.size() == 0) {
                    jpushInfo.setCode("200");
                    jpushInfo.setMessage("无详情推荐位数据记录");
                }

                // Checked after the list test, so a missing detail wins: a reply with code "100"
                // but no "p" ends as "101003" even when the lists were filled.
                if (jpushInfo.getDetail() == null) {
                    jpushInfo.setCode("101003");
                    jpushInfo.setMessage("无详情数据记录");
                }

            } catch (JSONException e) {
                // A JSON error anywhere, even inside one list item, replaces the code and message,
                // but lists already attached to jpushInfo stay attached.
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("广告详情数据-读取失败");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("广告详情数据-读取失败");
            }
        } else {
            jpushInfo.setCode("201001");
            jpushInfo.setMessage("获取广告详情数据失败，网络连接不稳定或服务器未启动。");
        }
        return jpushInfo;
    }

    // 解析广告详情数据
    public CBean parseAdDetailBean(Context context, ResponseAD adInfo, String dataString) {

        // A logging failure is swallowed without even a stack trace, and parsing continues.
        try {
            logger.logWarn(TAG, "----getADDetail jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e) {
        }

        // Its code stays unset until the header supplies one or a catch or the else branch assigns
        // one; unlike parseAdDetail there are no no-data checks at the end.
        CBean adInfo2 = new CBean();
        String pushCode = "";
        List<ResponseAD> listData = new ArrayList<ResponseAD>();

        if (StringUtil.isValidString(dataString)) {

            JSONObject pushJson = null;
            JSONArray jsonArray = null;
            JSONArray jsonArrayConcern = null;
            JSONArray jsonArrayPComment = null;
            JSONObject jsonObjectP = null;

            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                if (!pushJson.isNull("code")) {
                    pushCode = pushJson.getString("code");
                    adInfo2.setCode(pushCode);
                }
                if (!pushJson.isNull("msg")) {
                    adInfo2.setMsg(pushJson.getString("msg"));
                }
                if (!pushJson.isNull("tid")) {
                    adInfo2.setTid(pushJson.getString("tid"));
                }
                if (!pushJson.isNull("reqid")) {
                    adInfo2.setReqid(pushJson.getString("reqid"));
                }

                // Only "100" fills the lists and the detail; any other code returns just the
                // header fields.
                if (pushCode.equals("100")) {

                    // 推荐位数据
                    if (!pushJson.isNull("p_recom")) {

                        jsonArray = pushJson.getJSONArray("p_recom");
                        int len = jsonArray.length();

                        for (int i = 0; i < len; i++) {

                            ResponseAD adData = new ResponseAD();
                            JSONObject adJson = jsonArray.getJSONObject(i);

                            // Items copy reqid from adInfo2, which got it from the header above
                            // when the key was present.
                            adData.setReqid(adInfo2.getReqid());
                            // menuId comes from the caller's ResponseAD, here through getMenuId
                            // rather than getBrief.
                            adData.setMenuId(adInfo.getMenuId());

                            if (!adJson.isNull("adid")) {
                                adData.setAdid(adJson.getString("adid"));
                            }
                            if (!adJson.isNull("admodtime")) {
                                adData.setAdcreatetime(adJson.getString("admodtime"));
                            }

                            if (!adJson.isNull("appicon")) {
                                adData.setAppicon(adJson.getString("appicon"));
                            }


                            if (!adJson.isNull("appname")) {
                                String temp = adJson.getString("appname");
                                // decodeParam is applied without the emptiness test parseAdDetail
                                // uses; an empty name simply decodes to itself.
                                adData.setAppname(decodeParam(temp));
                            }
                            if (!adJson.isNull("appversion")) {
                                adData.setAppversion(adJson.getString("appversion"));
                            }
                            if (!adJson.isNull("apppackagename")) {
                                adData.setApppackagename(adJson.getString("apppackagename"));
                            }
                            if (!adJson.isNull("appcode")) {
                                String length = adJson.getString("appcode");
                                // Same appcode rule as the other parsers: "" gives 0, a numeric
                                // string its value, anything else throws into the catch.
                                if (StringUtil.isNonEmptyString(length)) {
                                    long size = adJson.getLong("appcode");
                                    adData.setAppcode(size);
                                } else {
                                    adData.setAppcode(0L);
                                }
                            }
                            if (!adJson.isNull("applink")) {
                                adData.setApplink(adJson.getString("applink"));
                            }
                            if (!adJson.isNull("appsize")) {
                                adData.setAppsize(adJson.getString("appsize"));
                            }
                            if (!adJson.isNull("appstar")) {
                                adData.setAppstar(adJson.getString("appstar"));
                            }
                            if (!adJson.isNull("appdownloadnum")) {
                                adData.setAppdownloadnum(adJson.getString("appdownloadnum"));
                            }
                            if (!adJson.isNull("sharenum")) {
                                adData.setSharenum(adJson.getString("sharenum"));
                            }
                            if (!adJson.isNull("comnum")) {
                                adData.setCommentsnum(adJson.getString("comnum"));
                            }
                            if (!adJson.isNull("favnum")) {
                                adData.setFavnum(adJson.getString("favnum"));
                            }
                            if (!adJson.isNull("p_recomid")) {
                                adData.setP_recomid(adJson.getString("p_recomid"));
                            }
                            if (!adJson.isNull("keyid")) {
                                adData.setKeyid(adJson.getString("keyid"));
                            }
                            // Every recommended item gets inid "0", as in parseAdDetail.
                            adData.setInid("0");
                            listData.add(adData);
                        }
                        adInfo2.setAdRecomListApp(listData);
                    }

                    // 详情关注
                    if (!pushJson.isNull("p_concern")) {
                        listData = new ArrayList<ResponseAD>();
                        jsonArrayConcern = pushJson.getJSONArray("p_concern");
                        int len = jsonArrayConcern.length();
                        for (int i = 0; i < len; i++) {

                            ResponseAD adData = new ResponseAD();
                            JSONObject adJson = jsonArrayConcern.getJSONObject(i);

                            adData.setReqid(adInfo2.getReqid());
                            adData.setMenuId(adInfo.getMenuId());

                            // Both id and adid feed setAdid, and adid is written second, so it
                            // wins when both are present. Example: id "7" and adid "12" leave adid
                            // "12"; id "7" alone leaves "7".
                            if (!adJson.isNull("id")) {
                                adData.setAdid(adJson.getString("id"));
                            }
                            if (!adJson.isNull("adid")) {
                                adData.setAdid(adJson.getString("adid"));
                            }
                            if (!adJson.isNull("admodtime")) {
                                adData.setAdcreatetime(adJson.getString("admodtime"));
                            }

                            if (!adJson.isNull("appicon")) {
                                adData.setAppicon(adJson.getString("appicon"));
                            }

                            if (!adJson.isNull("appname")) {
                                String temp = adJson.getString("appname");
                                adData.setAppname(decodeParam(temp));
                            }
                            if (!adJson.isNull("appversion")) {
                                adData.setAppversion(adJson.getString("appversion"));
                            }
                            if (!adJson.isNull("apppackagename")) {
                                adData.setApppackagename(adJson.getString("apppackagename"));
                            }
                            if (!adJson.isNull("appcode")) {
                                String cache_id = adJson.getString("appcode");
                                if (StringUtil.isNonEmptyString(cache_id)) {
                                    adData.setAppcode(adJson.getLong("appcode"));
                                } else {
                                    adData.setAppcode(0L);
                                }
                            }
                            if (!adJson.isNull("applink")) {
                                adData.setApplink(adJson.getString("applink"));
                            }
                            if (!adJson.isNull("appsize")) {
                                adData.setAppsize(adJson.getString("appsize"));
                            }
                            if (!adJson.isNull("appstar")) {
                                adData.setAppstar(adJson.getString("appstar"));
                            }
                            if (!adJson.isNull("appdownloadnum")) {
                                adData.setAppdownloadnum(adJson.getString("appdownloadnum"));
                            }
                            if (!adJson.isNull("sharenum")) {
                                adData.setSharenum(adJson.getString("sharenum"));
                            }
                            if (!adJson.isNull("comnum")) {
                                adData.setCommentsnum(adJson.getString("comnum"));
                            }
                            if (!adJson.isNull("favnum")) {
                                adData.setFavnum(adJson.getString("favnum"));
                            }
                            if (!adJson.isNull("p_recomid")) {
                                adData.setP_recomid(adJson.getString("p_recomid"));
                            }
                            if (!adJson.isNull("keyid")) {
                                adData.setKeyid(adJson.getString("keyid"));
                            }
                            adData.setInid("0");
                            listData.add(adData);
                        }
                        // Follow items go to setAdConcernListApp, separate from the recommended
                        // list set above.
                        adInfo2.setAdConcernListApp(listData);
                    }

                    // 评价列表
                    if (!pushJson.isNull("p_comment")) {
                        listData = new ArrayList<ResponseAD>();
                        jsonArrayPComment = pushJson.getJSONArray("p_comment");
                        int len = jsonArrayPComment.length();
                        for (int i = 0; i < len; i++) {
                            ResponseAD adData = new ResponseAD();
                            JSONObject adJson = jsonArrayPComment.getJSONObject(i);

                            adData.setReqid(adInfo2.getReqid());
                            adData.setMenuId(adInfo.getMenuId());

                            if (!adJson.isNull("name")) {
                                String temp = adJson.getString("name");
                                // name and content are decoded while time and star stay raw;
                                // isshow is stored through setCommentIsTop.
                                adData.setCommentAppname(decodeParam(temp));
                            }
                            if (!adJson.isNull("time")) {
                                adData.setCommentAdcreatetime(adJson.getString("time"));
                            }

                            if (!adJson.isNull("star")) {
                                adData.setCommentAppstar(adJson.getString("star"));
                            }

                            if (!adJson.isNull("isshow")) {
                                adData.setCommentIsTop(adJson.getString("isshow"));
                            }

                            if (!adJson.isNull("content")) {
                                String temp = adJson.getString("content");
                                adData.setCommentContent(decodeParam(temp));
                            }

                            listData.add(adData);
                        }
                        adInfo2.setAdCommentList(listData);
                    }

                    // 单条推荐数据
                    if (!pushJson.isNull("ad")) {
                        ResponseAD adData = null;
                        jsonObjectP = (JSONObject) pushJson.get("ad");

                        if (StringUtil.isValidString("" + jsonObjectP)) {

                            adData = new ResponseAD();

                            adData.setReqid(adInfo2.getReqid());
                            adData.setMenuId(adInfo.getMenuId());

                            if (!jsonObjectP.isNull("id")) {
                                adData.setAdid(jsonObjectP.getString("id"));
                            }
                            // Same override rule as for follow items: adid replaces a value taken
                            // from id.
                            if (!jsonObjectP.isNull("adid")) {
                                adData.setAdid(jsonObjectP.getString("adid"));
                            }
                            if (!jsonObjectP.isNull("admodtime")) {
                                adData.setAdcreatetime(jsonObjectP.getString("admodtime"));
                            }
                            if (!jsonObjectP.isNull("appicon")) {
                                // Unlike the list items, the single ad's appicon, applink and
                                // imageurl are URL-decoded too.
                                adData.setAppicon(decodeParam(jsonObjectP.getString("appicon")));
                            }
                            if (!jsonObjectP.isNull("appname")) {
                                String temp = jsonObjectP.getString("appname");
                                adData.setAppname(decodeParam(temp));
                            }
                            if (!jsonObjectP.isNull("appversion")) {
                                adData.setAppversion(jsonObjectP.getString("appversion"));
                            }
                            if (!jsonObjectP.isNull("apppackagename")) {
                                adData.setApppackagename(jsonObjectP.getString("apppackagename"));
                            }
                            if (!jsonObjectP.isNull("appcode")) {
                                String cache_id = jsonObjectP.getString("appcode");
                                if (StringUtil.isNonEmptyString(cache_id)) {
                                    adData.setAppcode(jsonObjectP.getLong("appcode"));
                                } else {
                                    adData.setAppcode(0L);
                                }
                            }
                            if (!jsonObjectP.isNull("applink")) {
                                adData.setApplink(decodeParam(jsonObjectP.getString("applink")));
                            }
                            if (!jsonObjectP.isNull("appsize")) {
                                adData.setAppsize(jsonObjectP.getString("appsize"));
                            }
                            if (!jsonObjectP.isNull("appstar")) {
                                adData.setAppstar(jsonObjectP.getString("appstar"));
                            }
                            if (!jsonObjectP.isNull("appdownloadnum")) {
                                adData.setAppdownloadnum(jsonObjectP.getString("appdownloadnum"));
                            }
                            if (!jsonObjectP.isNull("sharenum")) {
                                adData.setSharenum(jsonObjectP.getString("sharenum"));
                            }
                            if (!jsonObjectP.isNull("comnum")) {
                                adData.setCommentsnum(jsonObjectP.getString("comnum"));
                            }
                            if (!jsonObjectP.isNull("favnum")) {
                                adData.setFavnum(jsonObjectP.getString("favnum"));
                            }
                            if (!jsonObjectP.isNull("p_recomid")) {
                                adData.setP_recomid(jsonObjectP.getString("p_recomid"));
                            }
                            if (!jsonObjectP.isNull("keyid")) {
                                adData.setKeyid(jsonObjectP.getString("keyid"));
                            }
                            adData.setInid("0");

                            if (!jsonObjectP.isNull("content")) {
                                String temp = jsonObjectP.getString("content");
                                adData.setContent(decodeParam(temp));
                            }

                            if (!jsonObjectP.isNull("imageurl")) {
                                adData.setImageurl(decodeParam(jsonObjectP.getString("imageurl")));
                            }
                            if (!jsonObjectP.isNull("appdevelop")) {
                                adData.setAppdevelop(jsonObjectP.getString("appdevelop"));
                            }
                            // app类型
                            if (!jsonObjectP.isNull("type")) {
                                adData.setApptype(jsonObjectP.getString("type"));
                            }
                            if (!jsonObjectP.isNull("refreshtime")) {
                                adData.setAppRefreshTime(jsonObjectP.getString("refreshtime"));
                            }
                            if (!jsonObjectP.isNull("appshare")) {
                                String temp = jsonObjectP.getString("appshare");
                                adData.setAppshare(decodeParam(temp));
                            }

                            // type_icon and score appear only in this bean variant; both are
                            // URL-decoded.
                            if (!jsonObjectP.isNull("type_icon")) {
                                String temp = jsonObjectP.getString("type_icon");
                                adData.setTypeIcon(decodeParam(temp));
                            }

                            if (!jsonObjectP.isNull("score")) {
                                String temp = jsonObjectP.getString("score");
                                adData.setScore(decodeParam(temp));
                            }
                            // optJSONArray gives null when lightspot is absent or not an array,
                            // which just skips the highlights.
                            JSONArray lightspot = jsonObjectP.optJSONArray("lightspot");
                            if (lightspot != null) {
                                int _length = lightspot.length();
                                List<String> hightLights = new ArrayList<String>();
                                for (int i = 0; i < _length; i++) {
                                    // optString never throws: a missing element comes back as "",
                                    // which is added undecoded, so the list keeps one entry per
                                    // array slot.
                                    String hightLight = lightspot.optString(i);
                                    if (StringUtil.isNonEmptyString(hightLight)) {
                                        try {
                                            // Decoded with a fixed "UTF-8" instead of
                                            // AdClickHolder's encoding; any decoding exception is
                                            // dropped and the raw text kept.
                                            hightLight = URLDecoder.decode(hightLight, "UTF-8");
                                        } catch (Exception e) {
                                        }
                                    }
                                    hightLights.add(hightLight);
                                }
                                adData.setLightSpot(hightLights);
                            }
                            // Set only when the object text passes isValidString; otherwise the ad
                            // detail stays unset.
                            adInfo2.setAdDetail(adData);
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                adInfo2.setCode("101001");
                adInfo2.setMsg("广告详情数据-读取失败");
            } catch (Exception e) {
                // Every other exception lands here too, such as an IllegalArgumentException from
                // decodeParam on a malformed percent sequence, and gets the same "101001" result.
                e.printStackTrace();
                adInfo2.setCode("101001");
                adInfo2.setMsg("广告详情数据-读取失败");
            }
        } else {
            // Rejected body: "201001" with the network-or-server message.
            adInfo2.setCode("201001");
            adInfo2.setMsg("获取广告详情数据失败，网络连接不稳定或服务器未启动。");
        }
        return adInfo2;
    }

    // 解析分类列表数据
    public PushInfo parseSortList(Context context, String keyId, String recomId, String inId, String dataString) {
        try {
            logger.logWarn(TAG, "----getSortList jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        PushInfo jpushInfo = new PushInfo();
        String pushCode = "";
        List<AdData> listData = new ArrayList<AdData>();

        if (StringUtil.isValidString(dataString)) {

            JSONObject pushJson = null;
            JSONArray jsonArray = null;

            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // code
                if (!pushJson.isNull("code")) {
                    pushCode = pushJson.getString("code");
                    jpushInfo.setCode(pushCode);
                }
                // msg
                if (!pushJson.isNull("msg")) {
                    jpushInfo.setMessage(pushJson.getString("msg"));
                }
                // 总项目数
                if (!pushJson.isNull("datasize")) {
                    // Header keys are parked in PushInfo's generic fields: datasize in category,
                    // pagesize in pageSize, tid in tag2 and reqid in description.
                    jpushInfo.setCategory(pushJson.getString("datasize"));
                }
                // 页大小
                if (!pushJson.isNull("pagesize")) {
                    jpushInfo.setPageSize(pushJson.getString("pagesize"));
                }
                // tid
                if (!pushJson.isNull("tid")) {
                    jpushInfo.setTag2(pushJson.getString("tid"));
                }
                // reqid
                if (!pushJson.isNull("reqid")) {
                    jpushInfo.setDescription(pushJson.getString("reqid"));
                }
                // name
                if (!pushJson.isNull("name")) {
                    // name goes to sourceUrl, imageurl to title and descriptions to subtitle, all
                    // stored as sent.
                    jpushInfo.setSourceUrl(pushJson.getString("name"));
                }
                // imageurl
                if (!pushJson.isNull("imageurl")) {
                    jpushInfo.setTitle(pushJson.getString("imageurl"));
                }
                // descriptions
                if (!pushJson.isNull("descriptions")) {
                    jpushInfo.setSubtitle(pushJson.getString("descriptions"));
                }
                // pubdate
                if (!pushJson.isNull("pubdate")) {
                    // pubdate and read are URL-decoded when non-empty and stored in searchUrl and
                    // searchTitle.
                    String temp = pushJson.getString("pubdate");
                    if (StringUtil.isNonEmptyString(temp)) {
                        temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                    }
                    jpushInfo.setSearchUrl(temp);
                }
                // read
                if (!pushJson.isNull("read")) {
                    String temp = pushJson.getString("read");
                    if (StringUtil.isNonEmptyString(temp)) {
                        temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                    }
                    jpushInfo.setSearchTitle(temp);
                }

                if (pushCode.equals("100")) {
                    // 列表数据
                    if (!pushJson.isNull("p")) {
                        // Here "p" has to be an array, whereas parseAdDetail reads it as a single
                        // object.
                        jsonArray = pushJson.getJSONArray("p");
                        int len = jsonArray.length();

                        for (int i = 0; i < len; i++) {

                            AdData adData = new AdData();
                            JSONObject adJson = jsonArray.getJSONObject(i);

                            // reqid is copied from jpushInfo.getReqid() when each item is built,
                            // after the header has been read.
                            adData.setReqid(jpushInfo.getReqid());

                            // score
                            if (!adJson.isNull("score")) {
                                // score and slogan are URL-decoded when non-empty, like appname
                                // below.
                                String temp = adJson.getString("score");
                                if (StringUtil.isNonEmptyString(temp)) {
                                    temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                }
                                adData.setScore(temp);
                            }
                            // slogan
                            if (!adJson.isNull("slogan")) {
                                String temp = adJson.getString("slogan");
                                if (StringUtil.isNonEmptyString(temp)) {
                                    temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                }
                                adData.setSlogan(temp);
                            }
                            // adid
                            if (!adJson.isNull("adid")) {
                                adData.setAdId(adJson.getString("adid"));
                            }
                            // admodtime
                            if (!adJson.isNull("admodtime")) {
                                adData.setAdModTime(adJson.getString("admodtime"));
                            }

                            if (!adJson.isNull("appicon")) {
                                adData.setAppIcon(adJson.getString("appicon"));
                            }
                            // appname
                            if (!adJson.isNull("appname")) {
                                String temp = adJson.getString("appname");
                                if (StringUtil.isNonEmptyString(temp)) {
                                    temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                }
                                adData.setAppName(temp);
                            }
                            if (!adJson.isNull("appversion")) {
                                adData.setAppVersion(adJson.getString("appversion"));
                            }
                            if (!adJson.isNull("apppackagename")) {
                                adData.setPackageName(adJson.getString("apppackagename"));
                            }
                            if (!adJson.isNull("appcode")) {
                                String cache_id = adJson.getString("appcode");
                                if (StringUtil.isNonEmptyString(cache_id)) {
                                    adData.setId(adJson.getLong("appcode"));
                                } else {
                                    adData.setId(0L);
                                }
                            }
                            if (!adJson.isNull("applink")) {
                                adData.setAppLink(adJson.getString("applink"));
                            }
                            if (!adJson.isNull("appsize")) {
                                adData.setAppSize(adJson.getString("appsize"));
                            }
                            if (!adJson.isNull("appstar")) {
                                adData.setAppStar(adJson.getString("appstar"));
                            }
                            if (!adJson.isNull("appdownloadnum")) {
                                adData.setDownloadNum(adJson.getString("appdownloadnum"));
                            }
                            if (!adJson.isNull("sharenum")) {
                                adData.setShareNum(adJson.getString("sharenum"));
                            }
                            if (!adJson.isNull("comnum")) {
                                adData.setCommentNum(adJson.getString("comnum"));
                            }
                            if (!adJson.isNull("favnum")) {
                                adData.setFavNum(adJson.getString("favnum"));
                            }
                            // recomId, keyId and inId come from the caller's arguments, not from
                            // the item JSON, so every item in one call shares them.
                            adData.setRecomId(recomId);
                            adData.setKeyId(keyId);
                            adData.setInId(inId);
                            listData.add(adData);
                        }
                        // Set whenever "p" is present, even with zero items; the end check then
                        // still reports "101003".
                        jpushInfo.setMenuItems(listData);
                    }
                }


                // Every outcome without items ends as "101003" with the no-data message, replacing the
                // server's code and msg. That covers a code other than "100", a missing "p" and an
                // empty "p".
                if (listData == null || listData.size() == 0) {
                    jpushInfo.setCode("101003");
                    jpushInfo.setMessage("无分类查询到的列表数据记录");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("分类查询到的列表数据-读取失败");
            } catch (UnsupportedEncodingException e) {
                // Reached when AdClickHolder's encoding is not supported by URLDecoder.
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("分类查询到的列表数据-读取失败");
            }
        } else {
            jpushInfo.setCode("201001");
            jpushInfo.setMessage("获取分类查询到的列表数据失败，网络连接不稳定或服务器未启动。");
        }
        return jpushInfo;
    }


    // 解析菜单数据
    public PushInfo parseMenuList(Context context, String dataString) {

        try {
            logger.logWarn(TAG, "----getMenuList jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // No default code; a parsed body without "code" leaves it unset, and nothing at the end
        // fills it in.
        PushInfo jpushInfo = new PushInfo();
        String pushCode = "";

        if (StringUtil.isValidString(dataString)) {

            JSONObject pushJson = null;
            JSONArray jsonArray = null;
            JSONArray jsonArrayP2 = null;

            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                if (!pushJson.isNull("code")) {
                    pushCode = pushJson.getString("code");
                    jpushInfo.setCode(pushCode);
                }
                if (!pushJson.isNull("msg")) {
                    jpushInfo.setMessage(pushJson.getString("msg"));
                }

                // Preference writes happen before the code test, so a reply whose code is not
                // "100" can still change stored values.
                SharedPreferences userSp = context.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE);
                SharedPreferences.Editor userInfo = userSp.edit();
                // Both conditions are needed: isNull skips an absent key, and the non-empty test
                // keeps "" from overwriting a stored tid.
                if (!pushJson.isNull("tid") && StringUtil.isNonEmptyString(pushJson.getString("tid"))) {
                    jpushInfo.setTag2(pushJson.getString("tid"));
                    userInfo.putString("tid", pushJson.getString("tid"));
                    // Alongside tid, four fixed AppCache values are written under username, m,
                    // channelid and appid, replacing whatever those keys held.
                    userInfo.putString("username", AppCache.statusNormal);
                    userInfo.putString("m", AppCache.statusFailed);
                    userInfo.putString("channelid", AppCache.defaultFlag);
                    userInfo.putString("appid", AppCache.appId);
                    // commit writes synchronously on the calling thread and returns only once the
                    // write is done.
                    userInfo.commit();
                }

                if (!pushJson.isNull("datasize")) {
                    jpushInfo.setCategory(pushJson.getString("datasize"));
                }
                if (!pushJson.isNull("pagesize")) {
                    jpushInfo.setPageSize(pushJson.getString("pagesize"));
                }
                if (!pushJson.isNull("reqid")) {
                    jpushInfo.setDescription(pushJson.getString("reqid"));
                }
                // enter_img is both returned in title and saved in the "sp_setting" file under
                // sp_setting_enterimg, whatever the code.
                if (!pushJson.isNull("enter_img")) {
                    jpushInfo.setTitle(pushJson.getString("enter_img"));
                    SharedPreferences spsetting = context.getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edsetting = spsetting.edit();
                    edsetting.putString("sp_setting_enterimg", pushJson.getString("enter_img"));
                    edsetting.commit();
                }

                if (pushCode.equals("100")) {
                    // 多条广告数据(仿数组)
                    if (!pushJson.isNull("p_recom_top")) {
                        // Each p_recom_top entry is a group: its img, time and nums are copied
                        // onto every ad in its p_recom_content.
                        jsonArray = pushJson.getJSONArray("p_recom_top");
                        int len = jsonArray.length();

                        for (int i = 0; i < len; i++) {
                            // A fresh list per group; setListItems is then called once for each
                            // group that has content, each call passing only that group's ads.
                            List<AdData> itemAd = new ArrayList<AdData>();
                            JSONObject adJson = jsonArray.getJSONObject(i);

                            // 推荐图片
                            String p_recom_img = "";
                            if (!adJson.isNull("p_recom_img")) {
                                p_recom_img = adJson.getString("p_recom_img");
                            }

                            // 推荐类型(未使用)
                            String p_recom_type = "";
                            if (!adJson.isNull("p_recom_type")) {
                                p_recom_type = adJson.getString("p_recom_type");
                            }

                            // 推荐时间
                            String p_recom_time = "";
                            if (!adJson.isNull("p_recom_time")) {
                                p_recom_time = adJson.getString("p_recom_time");
                            }

                            // 广告展示属性
                            String p_recom_nums = "";
                            if (!adJson.isNull("p_recom_nums")) {
                                p_recom_nums = adJson.getString("p_recom_nums");
                            }

                            // 广告列表数据
                            if (!adJson.isNull("p_recom_content")) {
                                jsonArrayP2 = adJson.getJSONArray("p_recom_content");
                                int len2 = jsonArrayP2.length();
                                for (int j = 0; j < len2; j++) {

                                    AdData adData = new AdData();
                                    JSONObject adJson2 = jsonArrayP2.getJSONObject(j);

                                    adData.setReqid(jpushInfo.getReqid());
                                    adData.setRecomImg(p_recom_img);
                                    adData.setRecomTime(p_recom_time);
                                    adData.setRecomNums(p_recom_nums);

                                    // adclicktype is kept as sent, and here bannerid, not adid, is
                                    // the key stored through setAdId.
                                    if (!adJson2.isNull("adclicktype")) {
                                        adData.setClickType(adJson2.getString("adclicktype"));
                                    }
                                    if (!adJson2.isNull("bannerid")) {
                                        adData.setAdId(adJson2.getString("bannerid"));
                                    }

                                    if (!adJson2.isNull("admodtime")) {
                                        adData.setAdModTime(adJson2.getString("admodtime"));
                                    }

                                    if (!adJson2.isNull("appicon")) {
                                        adData.setAppIcon(adJson2.getString("appicon"));
                                    }
                                    if (!adJson2.isNull("appname")) {
                                        String temp = adJson2.getString("appname");
                                        if (StringUtil.isNonEmptyString(temp)) {
                                            temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                        }
                                        adData.setAppName(temp);
                                    }
                                    if (!adJson2.isNull("appversion")) {
                                        adData.setAppVersion(adJson2.getString("appversion"));
                                    }
                                    if (!adJson2.isNull("apppackagename")) {
                                        adData.setPackageName(adJson2.getString("apppackagename"));
                                    }
                                    if (!adJson2.isNull("appcode")) {
                                        String length = adJson2.getString("appcode");
                                        // appcode as elsewhere: "" gives id 0, and a non-numeric
                                        // value makes getLong throw into the "101001" catch.
                                        if (StringUtil.isNonEmptyString(length)) {
                                            long size = adJson2.getLong("appcode");
                                            adData.setId(size);
                                        } else {
                                            adData.setId(0L);
                                        }
                                    }
                                    if (!adJson2.isNull("applink")) {
                                        adData.setAppLink(adJson2.getString("applink"));
                                    }
                                    if (!adJson2.isNull("appsize")) {
                                        adData.setAppSize(adJson2.getString("appsize"));
                                    }
                                    if (!adJson2.isNull("appstar")) {
                                        adData.setAppStar(adJson2.getString("appstar"));
                                    }
                                    if (!adJson2.isNull("appdownloadnum")) {
                                        adData.setDownloadNum(adJson2.getString("appdownloadnum"));
                                    }
                                    if (!adJson2.isNull("sharenum")) {
                                        adData.setShareNum(adJson2.getString("sharenum"));
                                    }
                                    if (!adJson2.isNull("comnum")) {
                                        adData.setCommentNum(adJson2.getString("comnum"));
                                    }
                                    if (!adJson2.isNull("favnum")) {
                                        adData.setFavNum(adJson2.getString("favnum"));
                                    }
                                    if (!adJson2.isNull("p_recomid")) {
                                        adData.setRecomId(adJson2.getString("p_recomid"));
                                    }
                                    if (!adJson2.isNull("keyid")) {
                                        adData.setKeyId(adJson2.getString("keyid"));
                                    }
                                    itemAd.add(adData);
                                }
                                jpushInfo.setListItems(itemAd);
                            }
                        }
                    }

                    // Bottom groups follow the same mapping as the top ones, but each group's ads
                    // go to setTagItems.
                    if (!pushJson.isNull("p_recom_bottom")) {
                        jsonArray = pushJson.getJSONArray("p_recom_bottom");
                        int len = jsonArray.length();

                        for (int i = 0; i < len; i++) {
                            List<AdData> itemAd = new ArrayList<AdData>();
                            JSONObject adJson = jsonArray.getJSONObject(i);

                            // 推荐图片
                            String p_recom_img = "";
                            if (!adJson.isNull("p_recom_img")) {
                                p_recom_img = adJson.getString("p_recom_img");
                            }

                            // 推荐类型(未使用)
                            String p_recom_type = "";
                            if (!adJson.isNull("p_recom_type")) {
                                p_recom_type = adJson.getString("p_recom_type");
                            }

                            // 推荐时间
                            String p_recom_time = "";
                            if (!adJson.isNull("p_recom_time")) {
                                p_recom_time = adJson.getString("p_recom_time");
                            }

                            // 广告展示属性
                            String p_recom_nums = "";
                            if (!adJson.isNull("p_recom_nums")) {
                                p_recom_nums = adJson.getString("p_recom_nums");
                            }

                            // 广告列表数据
                            if (!adJson.isNull("p_recom_content")) {
                                jsonArrayP2 = adJson.getJSONArray("p_recom_content");
                                int len2 = jsonArrayP2.length();
                                for (int j = 0; j < len2; j++) {

                                    AdData adData = new AdData();
                                    JSONObject adJson2 = jsonArrayP2.getJSONObject(j);

                                    adData.setReqid(jpushInfo.getReqid());
                                    adData.setRecomImg(p_recom_img);
                                    adData.setRecomTime(p_recom_time);
                                    adData.setRecomNums(p_recom_nums);

                                    if (!adJson2.isNull("adclicktype")) {
                                        adData.setClickType(adJson2.getString("adclicktype"));
                                    }
                                    if (!adJson2.isNull("bannerid")) {
                                        adData.setAdId(adJson2.getString("bannerid"));
                                    }

                                    if (!adJson2.isNull("admodtime")) {
                                        adData.setAdModTime(adJson2.getString("admodtime"));
                                    }

                                    if (!adJson2.isNull("appicon")) {
                                        adData.setAppIcon(adJson2.getString("appicon"));
                                    }
                                    if (!adJson2.isNull("appname")) {
                                        String temp = adJson2.getString("appname");
                                        if (StringUtil.isNonEmptyString(temp)) {
                                            temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                        }
                                        adData.setAppName(temp);
                                    }
                                    if (!adJson2.isNull("appversion")) {
                                        adData.setAppVersion(adJson2.getString("appversion"));
                                    }
                                    if (!adJson2.isNull("apppackagename")) {
                                        adData.setPackageName(adJson2.getString("apppackagename"));
                                    }
                                    if (!adJson2.isNull("appcode")) {
                                        String length = adJson2.getString("appcode");
                                        if (StringUtil.isNonEmptyString(length)) {
                                            long size = adJson2.getLong("appcode");
                                            adData.setId(size);
                                        } else {
                                            adData.setId(0L);
                                        }
                                    }
                                    if (!adJson2.isNull("applink")) {
                                        adData.setAppLink(adJson2.getString("applink"));
                                    }
                                    if (!adJson2.isNull("appsize")) {
                                        adData.setAppSize(adJson2.getString("appsize"));
                                    }
                                    if (!adJson2.isNull("appstar")) {
                                        adData.setAppStar(adJson2.getString("appstar"));
                                    }
                                    if (!adJson2.isNull("appdownloadnum")) {
                                        adData.setDownloadNum(adJson2.getString("appdownloadnum"));
                                    }
                                    if (!adJson2.isNull("sharenum")) {
                                        adData.setShareNum(adJson2.getString("sharenum"));
                                    }
                                    if (!adJson2.isNull("comnum")) {
                                        adData.setCommentNum(adJson2.getString("comnum"));
                                    }
                                    if (!adJson2.isNull("favnum")) {
                                        adData.setFavNum(adJson2.getString("favnum"));
                                    }
                                    if (!adJson2.isNull("p_recomid")) {
                                        adData.setRecomId(adJson2.getString("p_recomid"));
                                    }
                                    if (!adJson2.isNull("keyid")) {
                                        adData.setKeyId(adJson2.getString("keyid"));
                                    }
                                    itemAd.add(adData);
                                }
                                jpushInfo.setTagItems(itemAd);
                            }
                        }
                    }

                }

            } catch (JSONException e) {
                // A JSON error here leaves the preference writes already committed above in place.
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("广告列表数据-读取失败");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("广告列表数据-读取失败");
            }

        } else {
            // Rejected body: "201001" and no preference writes.
            jpushInfo.setCode("201001");
            jpushInfo.setMessage("获取广告列表数据失败，网络连接不稳定或服务器未启动。");
        }
        return jpushInfo;
    }

    // 解析锁屏菜单数据
    public ArrayList<LockMenuBean> parseLockMenuList(Context context, String dataString) {

        // Logs the raw body, not URL-decoded as most methods above do.
        logger.logWarn(TAG, "----getLockMenuList jsonStr---->" + dataString);

        // Menu entries, the list this method returns.
        ArrayList<LockMenuBean> arrayList = new ArrayList<LockMenuBean>();
        // Screen entries; they are not returned but handed to SettingActivity.saveScreens.
        ArrayList<LockMenuBean> arrayListDetail = new ArrayList<LockMenuBean>();
        // Holds the reply's code; it decides the "100" branch and is copied onto every bean.
        String label = "";
        // Holds menutipnum; copied onto every bean through setPackageName.
        String note = "";

        if (StringUtil.isValidString(dataString)) {

            JSONObject pushJson = null;
            JSONArray menuJsonArray = null;
            JSONArray bannerJsonArray = null;

            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // code
                if (!pushJson.isNull("code")) {
                    label = pushJson.getString("code");
                }
                // menutipnum
                if (!pushJson.isNull("menutipnum")) {
                    note = pushJson.getString("menutipnum");
                }

                SharedPreferences userSp = context.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE);
                SharedPreferences.Editor userInfo = userSp.edit();

                // Same tid rule as parseMenuList, but the commit is shared with the two booleans
                // below and happens once.
                if (!pushJson.isNull("tid") && StringUtil.isNonEmptyString(pushJson.getString("tid"))) {
                    userInfo.putString("tid", pushJson.getString("tid"));
                    userInfo.putString("username", AppCache.statusNormal);
                    userInfo.putString("m", AppCache.statusFailed);
                    userInfo.putString("channelid", AppCache.defaultFlag);
                    userInfo.putString("appid", AppCache.appId);
                }

                // optBoolean gives false when showleftcoin or showrightcoin is absent, so a reply
                // without them stores false.
                userInfo.putBoolean("LeftXinBiShow", pushJson.optBoolean("showleftcoin"));
                userInfo.putBoolean("RightXinBiShow", pushJson.optBoolean("showrightcoin"));
                // Runs for any parsed reply, before the code test.
                userInfo.commit();

                if (label.equals("100")) {
                    // 屏保数据
                    if (!pushJson.isNull("screen")) {

                        // screen has to be an array; an error here, as anywhere in this try, makes
                        // the method return null.
                        bannerJsonArray = pushJson.getJSONArray("screen");
                        int len = bannerJsonArray.length();
                        LockMenuBean bannerBean = null;
                        for (int i = 0; i < len; i++) {
                            bannerBean = new LockMenuBean();
                            JSONObject lockMenuJson = bannerJsonArray.getJSONObject(i);
                            bannerBean.setLabel(label);
                            bannerBean.setPackageName(note);

                            // id
                            if (!lockMenuJson.isNull("id")) {
                                // Screen fields use generic setters: id in name, adid in subtitle,
                                // type in note, url in action, imgurl in className, leftcoin in
                                // extra and rightcoin in link.
                                bannerBean.setName(lockMenuJson.getString("id"));
                            }

                            // adid
                            if (!lockMenuJson.isNull("adid")) {
                                bannerBean.setSubtitle(lockMenuJson.getString("adid"));
                            }

                            // type
                            if (!lockMenuJson.isNull("type")) {
                                bannerBean.setNote(lockMenuJson.getString("type"));
                            }

                            // url
                            if (!lockMenuJson.isNull("url")) {
                                bannerBean.setAction(lockMenuJson.getString("url"));
                            }

                            // imgurl，同时预加载图片
                            if (!lockMenuJson.isNull("imgurl")) {
                                bannerBean.setClassName(lockMenuJson.getString("imgurl"));
                                // Asks Universal Image Loader to fetch the image ahead of display;
                                // with a null listener nothing here learns whether it succeeds,
                                // and parsing does not wait for it.
                                ImageLoader.getInstance().loadImage(lockMenuJson.getString("imgurl"), null);
                            }
                            // leftcoin
                            if (!lockMenuJson.isNull("leftcoin")) {
                                bannerBean.setExtra(lockMenuJson.getString("leftcoin"));
                            }
                            // rightcoin
                            if (!lockMenuJson.isNull("rightcoin")) {
                                bannerBean.setLink(lockMenuJson.getString("rightcoin"));
                            }
                            if (!lockMenuJson.isNull("leftshow")) {
                                // Only the exact string "1" gives true; "0", "true" or "" give
                                // false.
                                bannerBean.setEnabled(lockMenuJson.getString("leftshow").equals("1"));
                            }
                            if (!lockMenuJson.isNull("rightshow")) {
                                bannerBean.setSelected(lockMenuJson.getString("rightshow").equals("1"));
                            }
                            arrayListDetail.add(bannerBean);
                        }

                        // Saved only when at least one screen was parsed, so an empty screen array
                        // leaves the stored screens as they were.
                        if (arrayListDetail != null && arrayListDetail.size() > 0) {
                            SettingActivity.saveScreens(context, arrayListDetail);
                        }
                    }

                    if (!pushJson.isNull("menu")) {
                        menuJsonArray = pushJson.getJSONArray("menu");
                        int len = menuJsonArray.length();
                        LockMenuBean lockMenuBean = null;
                        for (int i = 0; i < len; i++) {
                            lockMenuBean = new LockMenuBean();
                            JSONObject lockMenuJson = menuJsonArray.getJSONObject(i);
                            lockMenuBean.setLabel(label);
                            // packageName first takes menutipnum and is overwritten when the item
                            // has its own packagename.
                            lockMenuBean.setPackageName(note);

                            // adid
                            if (!lockMenuJson.isNull("adid")) {
                                // Menu fields also use generic setters. adid goes in adid,
                                // shortcutid in title, menu_icon_url in className, web_url in
                                // action and apk_url in data. appversion goes in icon, appcode in
                                // size, packagename in packageName, menu_name in url, menu_type in
                                // note and apk_size in image.
                                lockMenuBean.setAdid(lockMenuJson.getString("adid"));
                            }

                            // shortcutid
                            if (!lockMenuJson.isNull("shortcutid")) {
                                lockMenuBean.setTitle(lockMenuJson.getString("shortcutid"));
                            }

                            // menu_icon_url
                            if (!lockMenuJson.isNull("menu_icon_url")) {
                                lockMenuBean.setClassName(lockMenuJson.getString("menu_icon_url"));
                            }

                            // web_url
                            if (!lockMenuJson.isNull("web_url")) {
                                lockMenuBean.setAction(lockMenuJson.getString("web_url"));
                            }

                            // apk_url
                            if (!lockMenuJson.isNull("apk_url")) {
                                lockMenuBean.setData(lockMenuJson.getString("apk_url"));
                            }

                            // appversion
                            if (!lockMenuJson.isNull("appversion")) {
                                lockMenuBean.setIcon(lockMenuJson.getString("appversion"));
                            }

                            // appcode
                            if (!lockMenuJson.isNull("appcode")) {
                                String size = lockMenuJson.getString("appcode");
                                // appcode as in the ad parsers: "" gives size 0, a numeric string
                                // its value.
                                if (StringUtil.isNonEmptyString(size)) {
                                    long temp = lockMenuJson.getLong("appcode");
                                    lockMenuBean.setSize(temp);
                                } else {
                                    lockMenuBean.setSize(0L);
                                }
                            }

                            // packagename
                            if (!lockMenuJson.isNull("packagename")) {
                                lockMenuBean.setPackageName(lockMenuJson.getString("packagename"));
                            }

                            // menu_name
                            if (!lockMenuJson.isNull("menu_name")) {
                                lockMenuBean.setUrl(lockMenuJson.getString("menu_name"));
                            }

                            // menu_type
                            if (!lockMenuJson.isNull("menu_type")) {
                                lockMenuBean.setNote(lockMenuJson.getString("menu_type"));
                            }

                            // apk_size
                            if (!lockMenuJson.isNull("apk_size")) {
                                lockMenuBean.setImage(lockMenuJson.getString("apk_size"));
                            }

                            // sortindex
                            lockMenuBean.setWidth(lockMenuJson.getInt("sortindex"));

                            // sortindex, ismustshow and istouch are required: getInt throws
                            // JSONException without sortindex, and Integer.parseInt throws
                            // NumberFormatException on the "" that optString gives for a missing
                            // key. Either exception reaches the catch-all below, and the whole
                            // method returns null.
                            lockMenuBean.setColumn(Integer.parseInt(lockMenuJson.optString("ismustshow")));//ismustshow

                            lockMenuBean.setRow(Integer.parseInt(lockMenuJson.optString("istouch")));//istouch
                            arrayList.add(lockMenuBean);
                        }
                    }

                    // An empty menu turns into null, so callers see null both for no menu and for
                    // errors.
                    if (arrayList == null || arrayList.size() == 0) {
                        arrayList = null;
                    }

                }

            } catch (Exception e) {
                // Catches every exception, so one bad item discards all menu items, while screens
                // saved earlier in this call stay saved.
                e.printStackTrace();
                arrayList = null;
            }
        } else {
            // A rejected body also yields null.
            arrayList = null;
        }

        // With a code other than "100" the method returns the empty list, not null.
        return arrayList;
    }


    // 解析评论数据
    public PushInfo parseAdCommentList(Context context, AdData adInfo, String dataString) {

        // Parses one page of comments for an ad. Header keys land in PushInfo: datasize in
        // category, pagesize in pageSize, averstar in message (replacing msg), and the five star
        // counts in tag2, key, alias, extra and description, where the comments and
        // CommentFragment read them. Each comment gets the caller's adInfo.getAdId().
        try {
            logger.logWarn(TAG, "----getADCommentList jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // No default code; the header or the checks at the end supply it.
        PushInfo jpushInfo = new PushInfo();
        String pushCode = "";
        List<AdData> listData = new ArrayList<AdData>();

        if (StringUtil.isValidString(dataString)) {

            JSONObject pushJson = null;
            JSONArray jsonArray = null;

            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // code
                if (!pushJson.isNull("code")) {
                    pushCode = pushJson.getString("code");
                    jpushInfo.setCode(pushCode);
                }
                // msg
                if (!pushJson.isNull("msg")) {
                    jpushInfo.setMessage(pushJson.getString("msg"));
                }
                // 总项目数
                if (!pushJson.isNull("datasize")) {
                    jpushInfo.setCategory(pushJson.getString("datasize"));
                }
                // 页大小
                if (!pushJson.isNull("pagesize")) {
                    jpushInfo.setPageSize(pushJson.getString("pagesize"));
                }
                //averstar
                if (!pushJson.isNull("averstar")) {
                    jpushInfo.setMessage(pushJson.getString("averstar"));
                }
                //fivestarnum
                if (!pushJson.isNull("fivestarnum")) {
                    jpushInfo.setTag2(pushJson.getString("fivestarnum"));
                }
                //fourstarnum
                if (!pushJson.isNull("fourstarnum")) {
                    jpushInfo.setKey(pushJson.getString("fourstarnum"));
                }
                //threestarnum
                if (!pushJson.isNull("threestarnum")) {
                    jpushInfo.setAlias(pushJson.getString("threestarnum"));
                }
                //twostarnum
                if (!pushJson.isNull("twostarnum")) {
                    jpushInfo.setExtra(pushJson.getString("twostarnum"));
                }
                //onestarnum
                if (!pushJson.isNull("onestarnum")) {
                    jpushInfo.setDescription(pushJson.getString("onestarnum"));
                }

                // Comments are built only for "100"; any other code leaves listData empty and ends
                // as "101003" below.
                if (pushCode.equals("100")) {
                    // 评论列表数据
                    if (!pushJson.isNull("p")) {
                        jsonArray = pushJson.getJSONArray("p");
                        int len = jsonArray.length();

                        for (int i = 0; i < len; i++) {
                            AdData adData = new AdData();
                            JSONObject adJson = jsonArray.getJSONObject(i);

                            // Header values are copied onto every comment through jpushInfo
                            // getters, so the header has to be read before this loop.
                            adData.setAverStar(jpushInfo.getMessage());
                            adData.setFiveStarNum(jpushInfo.getTag2());
                            adData.setFourStarNum(jpushInfo.getKey());
                            adData.setThreeStarNum(jpushInfo.getAlias());
                            adData.setTwoStarNum(jpushInfo.getExtra());
                            adData.setOneStarNum(jpushInfo.getDescription());
                            adData.setCommentTotal(jpushInfo.getCommentTotal());
                            // The ad id comes from the caller's AdData, not from the reply.
                            adData.setAdId(adInfo.getAdId());

                            // name
                            if (!adJson.isNull("name")) {
                                String temp = adJson.getString("name");
                                if (StringUtil.isNonEmptyString(temp)) {
                                    temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                }
                                adData.setCommentName(temp);
                            }
                            // time
                            if (!adJson.isNull("time")) {
                                adData.setCommentTime(adJson.getString("time"));
                            }
                            // star
                            if (!adJson.isNull("star")) {
                                adData.setCommentStar(adJson.getString("star"));
                            }
                            // isshow
                            if (!adJson.isNull("isshow")) {
                                adData.setCommentIsShow(adJson.getString("isshow"));
                            }
                            // content
                            if (!adJson.isNull("content")) {
                                String temp = adJson.getString("content");
                                if (StringUtil.isNonEmptyString(temp)) {
                                    temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                }
                                adData.setCommentContent(temp);
                            }
                            listData.add(adData);
                        }
                        jpushInfo.setHistoryItems(listData);
                    }

                }

                // No comments replaces code and message with "101003" and its text, so the
                // averstar held in message is lost for an empty page.
                if (listData == null || listData.size() == 0) {
                    jpushInfo.setCode("101003");
                    jpushInfo.setMessage("无评论数据记录");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("广告评论数据-读取失败");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("广告评论数据-读取失败");
            }
        } else {
            jpushInfo.setCode("201001");
            jpushInfo.setMessage("获取广告评论数据失败，网络连接不稳定或服务器未启动。");
        }
        return jpushInfo;
    }

    // 解析提交评论结果数据
    public PushInfo sendCommentAd(Context context, String dataString) {
        logger.logWarn(TAG, "----sendCommentAD jsonStr---->" + dataString);

        // No defaults; a parsed reply without code or msg leaves those fields unset.
        PushInfo jpushInfo = new PushInfo();
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // 返回码
                if (!pushJson.isNull("code")) {
                    // isNull guards getString, so a missing code is skipped rather than throwing.
                    jpushInfo.setCode(pushJson.getString("code"));
                }
                if (!pushJson.isNull("msg")) {
                    jpushInfo.setMessage(pushJson.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("提交评论数据-读取失败");
            }
        } else {
            jpushInfo.setCode("201001");
            jpushInfo.setMessage("提交广告评论数据失败，网络连接不稳定或服务器未启动。");
        }
        return jpushInfo;
    }

    // 解析广告点击上报结果
    public PushInfo sendClickAd(Context context, String dataString) {
        logger.logWarn(TAG, "----sendClickAD jsonStr---->" + dataString);

        PushInfo jpushInfo = new PushInfo();
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // Parsed without the newline stripping used elsewhere, whatever getOsSdk returns.
                pushJson = new JSONObject(dataString);
                // 返回码
                if (!pushJson.isNull("code")) {
                    jpushInfo.setCode(pushJson.getString("code"));
                }
                if (!pushJson.isNull("msg")) {
                    jpushInfo.setMessage(pushJson.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed body gives "101001"; the else branch gives "201001" for a rejected
                // one.
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("点击广告上报数据-读取失败");
            }
        } else {
            jpushInfo.setCode("201001");
            jpushInfo.setMessage("点击广告上报数据失败，网络连接不稳定或服务器未启动。");
        }
        return jpushInfo;
    }

    // 解析广告展示上报结果
    public PushInfo sendShowAd(Context context, String dataString) {
        logger.logWarn(TAG, "----sendShowAD jsonStr---->" + dataString);

        // Same shape as sendClickAd; only the failure messages differ.
        PushInfo jpushInfo = new PushInfo();
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                pushJson = new JSONObject(dataString);
                // 返回码
                if (!pushJson.isNull("code")) {
                    jpushInfo.setCode(pushJson.getString("code"));
                }
                if (!pushJson.isNull("msg")) {
                    jpushInfo.setMessage(pushJson.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("广告有效展示后上报数据-读取失败");
            }
        } else {
            jpushInfo.setCode("201001");
            jpushInfo.setMessage("广告有效展示后上报数据失败，网络连接不稳定或服务器未启动。");
        }
        return jpushInfo;
    }

    // 广告分享结果数据上报
    public PushInfo sendShareAd(Context context, String dataString) {
        logger.logWarn(TAG, "----sendShareAD jsonStr---->" + dataString);

        // Code and msg only, with no newline stripping and no defaults for a parsed reply.
        PushInfo jpushInfo = new PushInfo();
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                pushJson = new JSONObject(dataString);
                // 返回码
                if (!pushJson.isNull("code")) {
                    jpushInfo.setCode(pushJson.getString("code"));
                }
                if (!pushJson.isNull("msg")) {
                    jpushInfo.setMessage(pushJson.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("分享数据上报-读取失败");
            }
        } else {
            jpushInfo.setCode("201001");
            jpushInfo.setMessage("分享数据上报失败，网络连接不稳定或服务器未启动。");
        }
        return jpushInfo;
    }

    // 解析广告收藏上报结果
    public PushInfo sendStoreAd(Context context, String dataString) {
        logger.logWarn(TAG, "----sendStoreAD jsonStr---->" + dataString);

        // Code and msg only; the server's code is returned as sent without being tested here.
        PushInfo jpushInfo = new PushInfo();
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                pushJson = new JSONObject(dataString);
                // 返回码
                if (!pushJson.isNull("code")) {
                    jpushInfo.setCode(pushJson.getString("code"));
                }
                if (!pushJson.isNull("msg")) {
                    jpushInfo.setMessage(pushJson.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("收藏上报-读取失败");
            }
        } else {
            jpushInfo.setCode("201001");
            jpushInfo.setMessage("收藏上报失败，网络连接不稳定或服务器未启动。");
        }
        return jpushInfo;
    }

    // 反馈上报结果数据
    public PushInfo sendFeedback(Context context, String dataString) {
        logger.logWarn(TAG, "----sendFeedback jsonStr---->" + dataString);

        // Code and msg only; failure codes follow the same "101001" and "201001" split.
        PushInfo jpushInfo = new PushInfo();
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                pushJson = new JSONObject(dataString);
                // 返回码
                if (!pushJson.isNull("code")) {
                    jpushInfo.setCode(pushJson.getString("code"));
                }
                if (!pushJson.isNull("msg")) {
                    jpushInfo.setMessage(pushJson.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("反馈上报-读取失败");
            }
        } else {
            jpushInfo.setCode("201001");
            jpushInfo.setMessage("反馈上报失败，网络连接不稳定或服务器未启动。");
        }
        return jpushInfo;
    }

    // 解析版本升级信息
    public FileBean getUpdateInfo(Context context, String dataString) {
        logger.logWarn(TAG, "----getUpdateInfo jsonStr---->" + dataString);

        // Returns null instead of a status code on every failure path: rejected body, JSON error
        // or unparsable version code.
        FileBean fileBean = null;
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                // Created before parsing so fields fill in as keys are found; a later exception
                // discards it.
                fileBean = new FileBean();
                pushJson = new JSONObject(dataString);

                // 版本名称
                if (!pushJson.isNull("vname")) {
                    // vname goes in name and apkurl in path.
                    fileBean.setName(pushJson.getString("vname"));
                }

                // 升级文件uri
                if (!pushJson.isNull("apkurl")) {
                    fileBean.setPath(pushJson.getString("apkurl"));
                }

                // 升级说明
                if (!pushJson.isNull("des")) {
                    // Generic fields again: des in mime, capacity in description, iscompel in tag
                    // and showtype in url, all as strings.
                    fileBean.setMime(pushJson.getString("des"));
                }

                // 升级文件大小
                if (!pushJson.isNull("capacity")) {
                    fileBean.setDescription(pushJson.getString("capacity"));
                }

                // 是否强制升级
                if (!pushJson.isNull("iscompel")) {
                    fileBean.setTag(pushJson.getString("iscompel"));
                }

                // 显示类型
                if (!pushJson.isNull("showtype")) {
                    fileBean.setUrl(pushJson.getString("showtype"));
                }

                // 最新版本号
                if (!pushJson.isNull("code")) {
                    // code is parsed as a long into size. Example: "37" gives 37, while "3.7" or
                    // "v37" throw NumberFormatException and the method returns null.
                    fileBean.setSize(Long.parseLong(pushJson.getString("code")));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                fileBean = null;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                fileBean = null;
            }

        } else {
            fileBean = null;
        }

        return fileBean;
    }


    // 解析Push配置参数数据
    public PushInfo getPushConfig(Context context, String dataString) {

        try {
            logger.logWarn(TAG, "----getPushConfig jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Supplies defaultGapMs when the reply has no gaping.
        PushStorage storage = new PushStorage();
        PushInfo jpushInfo = new PushInfo();
        String pushCode = "";

        if (StringUtil.isValidString(dataString)) {

            JSONObject pushJson = null;

            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // code
                if (!pushJson.isNull("code")) {
                    pushCode = pushJson.getString("code");
                    jpushInfo.setCode(pushCode);
                }

                // msg
                if (!pushJson.isNull("msg")) {
                    jpushInfo.setMessage(pushJson.getString("msg"));
                }

                // tid is stored under "tid_push", not "tid" as parseMenuList and parseLockMenuList
                // do, alongside the same four AppCache values.
                if (!pushJson.isNull("tid") && StringUtil.isNonEmptyString(pushJson.getString("tid"))) {
                    jpushInfo.setTag2(pushJson.getString("tid"));
                    SharedPreferences sp_userinfo = context.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed_userinfo = sp_userinfo.edit();
                    ed_userinfo.putString("tid_push", pushJson.getString("tid"));
                    ed_userinfo.putString("username", AppCache.statusNormal);
                    ed_userinfo.putString("m", AppCache.statusFailed);
                    ed_userinfo.putString("channelid", AppCache.defaultFlag);
                    ed_userinfo.putString("appid", AppCache.appId);
                    ed_userinfo.commit();
                }

                // reqid
                if (!pushJson.isNull("reqid")) {
                    jpushInfo.setDescription(pushJson.getString("reqid"));
                }

                // The "101003" check lives inside this branch, so a code other than "100" is
                // returned as sent without it.
                if (pushCode.equals("100")) {

                    // 配置参数
                    AdData adData = null;
                    if (!pushJson.isNull("p")) {

                        // p has to be a JSON object here.
                        JSONObject jsonObj = (JSONObject) pushJson.get("p");

                        if (StringUtil.isValidString("" + jsonObj)) {

                            adData = new AdData();
                            // Each schedule field falls back when absent: gaping to
                            // storage.defaultGapMs, servicetime to "", start to 0 and end to 23.
                            // Example: {"start":8} gives start 8 and end 23.
                            adData.setReqid(jpushInfo.getReqid());

                            // 执行间隔时间
                            adData.setIntervalMillis(!jsonObj.isNull("gaping") ? jsonObj.getLong("gaping") : storage.defaultGapMs);
                            // 执行时间
                            adData.setServiceTime(!jsonObj.isNull("servicetime") ? jsonObj.getString("servicetime") : "");
                            // 开始时间
                            adData.setPageIndex(!jsonObj.isNull("start") ? jsonObj.getInt("start") : 0);
                            // 结束时间
                            adData.setPageSize(!jsonObj.isNull("end") ? jsonObj.getInt("end") : 23);
                            jpushInfo.setDetail(adData);
                        }
                    }
                    // adData stays null when p is missing or its text fails isValidString.
                    if (adData == null) {
                        jpushInfo.setCode("101003");
                        jpushInfo.setMessage("无push配置参数数据记录");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("获取push配置参数数据-读取失败");
            }
        } else {
            jpushInfo.setCode("201001");
            jpushInfo.setMessage("获取push配置参数数据失败，网络连接不稳定或服务器未启动。");
        }
        return jpushInfo;
    }

    // 解析PUSH广告列表数据
    public PushInfo getPushAd(Context context, String dataString) {

        // PushStorage gives the fallback interval, used only when gaping is absent.
        PushStorage storage = new PushStorage();
        try {
            logger.logWarn(TAG, "----getPushAD jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        PushInfo jpushInfo = new PushInfo();
        String pushCode = "";
        List<AdData> listData = new ArrayList<AdData>();

        if (StringUtil.isValidString(dataString)) {

            JSONObject pushJson = null;
            JSONArray jsonArray = null;

            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                pushJson = new JSONObject(dataString);
                // code
                if (!pushJson.isNull("code")) {
                    pushCode = pushJson.getString("code");
                    jpushInfo.setCode(pushCode);
                }

                // msg
                if (!pushJson.isNull("msg")) {
                    jpushInfo.setMessage(pushJson.getString("msg"));
                }

                // tid
                if (!pushJson.isNull("tid")) {
                    jpushInfo.setTag2(pushJson.getString("tid"));
                }

                // reqid
                if (!pushJson.isNull("reqid")) {
                    jpushInfo.setDescription(pushJson.getString("reqid"));
                }

                // 执行间隔时间
                jpushInfo.setTimestamp(!pushJson.isNull("gaping") ? pushJson.getLong("gaping") : storage.defaultGapMs);
                // 执行时间
                jpushInfo.setNote(!pushJson.isNull("servicetime") ? pushJson.getString("servicetime") : "");
                // 开始时间
                jpushInfo.setPosition(!pushJson.isNull("start") ? pushJson.getInt("start") : 0);
                // 结束时间
                jpushInfo.setCount(!pushJson.isNull("end") ? pushJson.getInt("end") : 24);

                // The schedule fields just above are set for every parsed reply, before this code
                // test; here end defaults to 24, not the 23 getPushConfig uses.
                if (pushCode.equals("100")) {

                    // 广告列表数据
                    if (!pushJson.isNull("p")) {

                        jsonArray = pushJson.getJSONArray("p");
                        int len = jsonArray.length();

                        for (int i = 0; i < len; i++) {

                            JSONObject adJson = jsonArray.getJSONObject(i);
                            AdData adData = new AdData();
                            adData.setReqid(jpushInfo.getReqid());
                            // Every push item gets the fixed menu id "4000".
                            adData.setMenuId("4000");
                            // 执行间隔时间
                            adData.setIntervalMillis(jpushInfo.getTimestamp());
                            // 开始/结束时间
                            adData.setPageIndex(jpushInfo.getStartHour());
                            // Schedule values are copied from jpushInfo getters onto each item, so
                            // all items in one reply share one schedule.
                            adData.setPageSize(jpushInfo.getEndHour());
                            adData.setServiceTime(jpushInfo.getServiceTime());
                            // 广告点击类型
                            if (!adJson.isNull("adclicktype")) {
                                adData.setClickType(adJson.getString("adclicktype"));
                            }
                            // 图标类型
                            if (!adJson.isNull("appicontype")) {
                                adData.setAppIconType(adJson.getString("appicontype"));
                            }
                            // clearflag
                            if (!adJson.isNull("clearflag")) {
                                // Flags are read with getInt, which accepts numbers and numeric
                                // strings; anything else throws and fails the whole parse.
                                adData.setClearFlag(adJson.getInt("clearflag"));
                            }
                            // clickflag
                            if (!adJson.isNull("clickflag")) {
                                adData.setClickFlag(adJson.getInt("clickflag"));
                            }
                            // voiceflag
                            if (!adJson.isNull("voiceflag")) {
                                adData.setVoiceFlag(adJson.getInt("voiceflag"));
                            }
                            // autowifidownflag
                            if (!adJson.isNull("autowifidownflag")) {
                                adData.setAutoWifiDownFlag(adJson.getInt("autowifidownflag"));
                            }

                            // autodownflag
                            if (!adJson.isNull("autodownflag")) {
                                adData.setAutoDownFlag(adJson.getInt("autodownflag"));
                            }

                            // autodownbackground2g
                            if (!adJson.isNull("autodownbackground2g")) {
                                adData.setAutoDownBackground2g(adJson.getInt("autodownbackground2g"));
                            }

                            // autodowndetail2g
                            if (!adJson.isNull("autodowndetail2g")) {
                                adData.setAutoDownDetail2g(adJson.getInt("autodowndetail2g"));
                            }

                            // downcontrol2g
                            if (!adJson.isNull("downcontrol2g")) {
                                adData.setDownControl2g(adJson.getInt("downcontrol2g"));
                            }

                            if (!adJson.isNull("slogan")) {
                                String temp = adJson.getString("slogan");
                                if (StringUtil.isNonEmptyString(temp)) {
                                    temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                }
                                adData.setSlogan(temp);
                            }
                            // adid
                            if (!adJson.isNull("adid")) {
                                adData.setAdId(adJson.getString("adid"));
                            }
                            // admodtime
                            if (!adJson.isNull("admodtime")) {
                                adData.setAdModTime(adJson.getString("admodtime"));
                            }
                            // appicon
                            if (!adJson.isNull("appicon")) {
                                adData.setAppIcon(adJson.getString("appicon"));
                            }
                            // appname
                            if (!adJson.isNull("appname")) {
                                String temp = adJson.getString("appname");
                                if (StringUtil.isNonEmptyString(temp)) {
                                    temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                }
                                adData.setAppName(temp);
                            }
                            // appversion
                            if (!adJson.isNull("appversion")) {
                                adData.setAppVersion(adJson.getString("appversion"));
                            }
                            // apppackagename
                            if (!adJson.isNull("apppackagename")) {
                                adData.setPackageName(adJson.getString("apppackagename"));
                            }
                            // appcode
                            if (!adJson.isNull("appcode")) {
                                String cache_id = adJson.getString("appcode");
                                if (StringUtil.isNonEmptyString(cache_id)) {
                                    adData.setId(adJson.getLong("appcode"));
                                } else {
                                    adData.setId(0L);
                                }
                            }
                            // applink
                            if (!adJson.isNull("applink")) {
                                adData.setAppLink(adJson.getString("applink"));
                            }
                            // bigicon
                            if (!adJson.isNull("bigicon")) {
                                // bigicon, biglink, imageurl, appdevelop and contenturl are kept
                                // as sent, while slogan, appname and content are decoded.
                                adData.setBigIcon(adJson.getString("bigicon"));
                            }

                            // biglink
                            if (!adJson.isNull("biglink")) {
                                adData.setBigLink(adJson.getString("biglink"));
                            }

                            // appsize
                            if (!adJson.isNull("appsize")) {
                                adData.setAppSize(adJson.getString("appsize"));
                            }

                            if (!adJson.isNull("content")) {
                                String temp = adJson.getString("content");
                                if (StringUtil.isNonEmptyString(temp)) {
                                    temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                                }
                                adData.setContent(temp);
                            }

                            if (!adJson.isNull("imageurl")) {
                                adData.setImageUrl(adJson.getString("imageurl"));
                            }
                            if (!adJson.isNull("appdevelop")) {
                                adData.setAppDevelop(adJson.getString("appdevelop"));
                            }

                            if (!adJson.isNull("contenturl")) {
                                adData.setContentUrl(adJson.getString("contenturl"));
                            }


                            listData.add(adData);
                        }
                        jpushInfo.setMenuItems(listData);
                    }

                    // Inside the "100" branch: an absent or empty p gives "101003", while other
                    // codes come back as sent.
                    if (listData == null || listData.size() == 0) {
                        jpushInfo.setCode("101003");
                        jpushInfo.setMessage("无push广告数据记录");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("push广告数据-读取失败");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("push广告数据-读取失败");
            }
        } else {
            jpushInfo.setCode("201001");
            jpushInfo.setMessage("获取push广告数据失败，网络连接不稳定或服务器未启动。");
        }
        return jpushInfo;
    }

    // 心跳请求数据上报
    public PushInfo sendHeart(Context context, String dataString) {
        try {
            logger.logWarn(TAG, "----sendHeart jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No defaults; fields stay unset for a parsed reply without code or msg.
        PushInfo jpushInfo = new PushInfo();

        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // No newline stripping before parsing, unlike the config and list parsers.
                pushJson = new JSONObject(dataString);
                // 返回码
                if (!pushJson.isNull("code")) {
                    jpushInfo.setCode(pushJson.getString("code"));
                }
                if (!pushJson.isNull("msg")) {
                    jpushInfo.setMessage(pushJson.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                jpushInfo.setCode("101001");
                jpushInfo.setMessage("心跳请求-读取失败");
            }
        } else {
            jpushInfo.setCode("201001");
            jpushInfo.setMessage("心跳请求上报失败，网络连接不稳定或服务器未启动。");
        }
        return jpushInfo;
    }


    // 获取webview中直接下载的广告数据
    public ResponseAD getWebviewDownloadAd(Context context, String dataString) {
        try {
            logger.logWarn(TAG, "----webview中直接下载的广告信息 getWebviewDownloadAd jsonStr---->" + URLDecoder.decode(dataString, AdClickHolder.getInstance().encoding));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Returns null on every failure path; a successful parse returns the ResponseAD with only
        // the keys present filled in.
        ResponseAD adInfo = new ResponseAD();
        if (StringUtil.isValidString(dataString)) {
            JSONObject pushJson = null;
            try {
                // 替换掉字符串中的换行符
                if (logger.getOsSdk(context).equals("7")) {
                    dataString = dataString.replaceAll("\n", "");
                }

                // Ad fields are read from the top level of the reply, and there is no code or msg
                // check at all.
                pushJson = new JSONObject(dataString);

                // score
                if (!pushJson.isNull("score")) {
                    String temp = pushJson.getString("score");
                    if (StringUtil.isNonEmptyString(temp)) {
                        temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                    }
                    adInfo.setScore(temp);
                }

                // slogan
                if (!pushJson.isNull("slogan")) {
                    String temp = pushJson.getString("slogan");
                    if (StringUtil.isNonEmptyString(temp)) {
                        temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                    }
                    adInfo.setSlogan(temp);
                }

                if (!pushJson.isNull("adid")) {
                    adInfo.setAdid(pushJson.getString("adid"));
                }
                if (!pushJson.isNull("admodtime")) {
                    adInfo.setAdcreatetime(pushJson.getString("admodtime"));
                }

                if (!pushJson.isNull("appicon")) {
                    adInfo.setAppicon(pushJson.getString("appicon"));
                }

                // The key is spelled "bigpictrue" in the reply and stored through setBigPicture.
                if (!pushJson.isNull("bigpictrue")) {
                    adInfo.setBigPicture(pushJson.getString("bigpictrue"));
                }
                if (!pushJson.isNull("appname")) {
                    String temp = pushJson.getString("appname");
                    if (StringUtil.isNonEmptyString(temp)) {
                        temp = URLDecoder.decode(temp, AdClickHolder.getInstance().encoding);
                    }
                    adInfo.setAppname(temp);
                }
                if (!pushJson.isNull("appversion")) {
                    adInfo.setAppversion(pushJson.getString("appversion"));
                }
                if (!pushJson.isNull("apppackagename")) {
                    adInfo.setApppackagename(pushJson.getString("apppackagename"));
                }
                if (!pushJson.isNull("appcode")) {
                    String cache_id = pushJson.getString("appcode");
                    // Same appcode rule: "" gives 0, a numeric string its value.
                    if (StringUtil.isNonEmptyString(cache_id)) {
                        adInfo.setAppcode(pushJson.getLong("appcode"));
                    } else {
                        adInfo.setAppcode(0L);
                    }
                }
                if (!pushJson.isNull("applink")) {
                    adInfo.setApplink(pushJson.getString("applink"));
                }
                if (!pushJson.isNull("appsize")) {
                    adInfo.setAppsize(pushJson.getString("appsize"));
                }
                if (!pushJson.isNull("appstar")) {
                    adInfo.setAppstar(pushJson.getString("appstar"));
                }
                if (!pushJson.isNull("appdownloadnum")) {
                    adInfo.setAppdownloadnum(pushJson.getString("appdownloadnum"));
                }
                if (!pushJson.isNull("sharenum")) {
                    adInfo.setSharenum(pushJson.getString("sharenum"));
                }
                if (!pushJson.isNull("comnum")) {
                    adInfo.setCommentsnum(pushJson.getString("comnum"));
                }
                if (!pushJson.isNull("favnum")) {
                    adInfo.setFavnum(pushJson.getString("favnum"));
                }
                if (!pushJson.isNull("p_recomid")) {
                    adInfo.setP_recomid(pushJson.getString("p_recomid"));
                }
                if (!pushJson.isNull("keyid")) {
                    adInfo.setKeyid(pushJson.getString("keyid"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                adInfo = null;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                adInfo = null;
            }
        } else {
            adInfo = null;
        }
        return adInfo;
    }

    /**
     * URL-decodes with AdClickHolder's encoding. null comes back as null, and an unsupported
     * encoding only prints the trace and returns the input unchanged; other exceptions from
     * URLDecoder, such as IllegalArgumentException on a malformed percent sequence, are not caught
     * here and reach the caller. Example: "a%20b+c" becomes "a b c".
     */
    private String decodeParam(String param) {

        if (param == null) {
            return null;
        }
        try {
            param = URLDecoder.decode(param, AdClickHolder.getInstance().encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return param;
    }
}
