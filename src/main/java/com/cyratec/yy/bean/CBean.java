/*
 * Holds one parsed server reply together with lists of records waiting to be reported. The
 * ResponseAD lists hold received items, and the RequestAD lists collect click, show, share, user
 * and store records. Scalar fields hold the reply code, the message, page sizes, timing values,
 * rating counts and coin figures. Each getter and setter passes the list reference itself, so
 * callers and the bean share the same list objects. recycle empties most lists in place and keeps
 * the references, so the same instance can be filled again. getShowsize is the only accessor that
 * converts its value instead of passing it through.
 */
package com.cyratec.yy.bean;

import java.util.List;

public class CBean {
    private List<ResponseAD> adList;
    /**
     * adRecomListApp, adConcernListApp, adRecomListBanner and adRecomListTopic are separate
     * ResponseAD lists. recycle clears the first three but not adRecomListTopic.
     */
    private List<ResponseAD> adRecomListApp;
    private List<ResponseAD> adConcernListApp;
    private List<ResponseAD> adRecomListBanner;
    private List<ResponseAD> adRecomListTopic;
    /**
     * A single item rather than a list, and recycle does not reset it.
     */
    private ResponseAD adDetail;
    /**
     * code and msg are stored as plain strings, and nothing in this class interprets the code
     * value.
     */
    private String code;
    private String msg;
    /**
     * datasize and pagesize stay as text with plain getters, unlike showsize, whose getter parses
     * its value.
     */
    private String datasize;
    private String pagesize;
    /**
     * Stored as text and parsed on each read. The default "8" makes getShowsize return 8 until a
     * setter replaces it.
     */
    private String showsize = "8";
    private String adtime;
    private String tid;
    private String reqid;
    /**
     * A long that stays 0 until setGaping is called. Nothing here reads it except its own getter.
     */
    private long gaping;
    /**
     * Starts as an empty string instead of null, so reading it before any set never gives null.
     */
    private String servicetime = "";
    /**
     * sTime defaults to 0 and eTime to 23. Nothing here checks their range or that sTime stays
     * below eTime.
     */
    private int sTime = 0;
    private int eTime = 23;
    /**
     * A ResponseAD list kept apart from adList. recycle clears both.
     */
    private List<ResponseAD> adList_need;
    private List<ResponseAD> adMenuList;
    private List<ResponseAD> categoryMenuList;
    private List<ResponseAD> adCommentList;
    /**
     * The plain, _push and _banner click lists are three separate RequestAD lists, and recycle
     * clears each one on its own. The show lists below follow the same pattern.
     */
    private List<RequestAD> adClickList;
    private List<RequestAD> adClickList_push;
    private List<RequestAD> adClickList_banner;
    private List<RequestAD> adShowList;
    private List<RequestAD> adShowList_push;
    private List<RequestAD> adShowList_banner;
    /**
     * The share, user and store record lists are also RequestAD lists, and recycle clears them.
     */
    private List<RequestAD> adShareList;
    private List<RequestAD> adTermuserList;
    private List<RequestAD> adStoreList;
    /**
     * The average and the five per-star counts are kept as strings. Nothing here parses or checks
     * them.
     */
    private String averstar;
    /**
     * Three String fields declared on one line, each with its own getter and setter.
     */
    private String activeName, activeimg, activetext;
    private String fivestarnum;
    private String fourstarnum;
    private String threestarnum;
    private String twostarnum;
    private String onestarnum;
    /**
     * This field name starts with a capital letter. Its setter assigns it without this because the
     * lowercase parameter does not hide it.
     */
    private String RecommKeyword;
    private String pubDate;
    private String readNum;
    /**
     * Typed with IncomeBean rather than ResponseAD or RequestAD, and recycle does not touch it.
     */
    private List<IncomeBean> incomeBeans;
    private String xcoin;
    private String signInNum;
    /**
     * recycle leaves this list as it is.
     */
    private List<ResponseAD> themeImageList;

    /**
     * Clears the lists in place rather than setting them to null. Getters then return the same
     * list objects, now empty, and any caller that holds one sees it emptied. Each list is checked
     * for null first, so lists that were never set are skipped. adRecomListTopic, themeImageList,
     * incomeBeans, adDetail and all scalar fields keep their values.
     */
    public void recycle() {
        if (adList != null) {
            adList.clear();
        }
        if (adList_need != null) {
            adList_need.clear();
        }

        if (adRecomListApp != null) {
            adRecomListApp.clear();
        }
        if (adRecomListBanner != null) {
            adRecomListBanner.clear();
        }
        if (adConcernListApp != null) {
            adConcernListApp.clear();
        }
        if (adMenuList != null) {
            adMenuList.clear();
        }
        if (categoryMenuList != null) {
            categoryMenuList.clear();
        }
        if (adCommentList != null) {
            adCommentList.clear();
        }

        if (adClickList != null) {
            adClickList.clear();
        }
        if (adClickList_push != null) {
            adClickList_push.clear();
        }
        if (adClickList_banner != null) {
            adClickList_banner.clear();
        }

        if (adShowList != null) {
            adShowList.clear();
        }
        if (adShowList_push != null) {
            adShowList_push.clear();
        }
        if (adShowList_banner != null) {
            adShowList_banner.clear();
        }

        if (adShareList != null) {
            adShareList.clear();
        }
        if (adTermuserList != null) {
            adTermuserList.clear();
        }
        if (adStoreList != null) {
            adStoreList.clear();
        }

    }

    public List<ResponseAD> getThemeImageList() {
        return themeImageList;
    }

    public void setThemeImageList(List<ResponseAD> themeImageList) {
        this.themeImageList = themeImageList;
    }

    public List<RequestAD> getAdClickList_banner() {
        return adClickList_banner;
    }

    /**
     * Stores the caller's list itself, so a later recycle clears that same list object for the
     * caller as well.
     */
    public void setAdClickList_banner(List<RequestAD> adClickListBanner) {
        this.adClickList_banner = adClickListBanner;
    }

    public List<RequestAD> getAdShowList_banner() {
        return adShowList_banner;
    }

    public void setAdShowList_banner(List<RequestAD> adShowListBanner) {
        this.adShowList_banner = adShowListBanner;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getActiveimg() {
        return activeimg;
    }

    public void setActiveimg(String activeimg) {
        this.activeimg = activeimg;
    }

    public String getActivetext() {
        return activetext;
    }

    public void setActivetext(String activetext) {
        this.activetext = activetext;
    }

    // 推送广告集合
    public List<RequestAD> getAdClickList_push() {
        return adClickList_push;
    }

    public void setAdClickList_push(List<RequestAD> adClickListPush) {
        this.adClickList_push = adClickListPush;
    }

    public List<RequestAD> getAdShowList_push() {
        return adShowList_push;
    }

    public void setAdShowList_push(List<RequestAD> adShowListPush) {
        this.adShowList_push = adShowListPush;
    }

    /**
     * Returns the empty-string default until setServicetime is called.
     */
    public String getServicetime() {
        return servicetime;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }

    public List<ResponseAD> getAdList_need() {
        return adList_need;
    }

    public void setAdList_need(List<ResponseAD> adListNeed) {
        this.adList_need = adListNeed;
    }

    /**
     * The accessor names getsTime and geteTime follow the field names sTime and eTime as they are
     * spelled.
     */
    public int getsTime() {
        return sTime;
    }

    public void setsTime(int sTime) {
        this.sTime = sTime;
    }

    public int geteTime() {
        return eTime;
    }

    public void seteTime(int eTime) {
        this.eTime = eTime;
    }

    public long getGaping() {
        return gaping;
    }

    public void setGaping(long gaping) {
        this.gaping = gaping;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDatasize() {
        return datasize;
    }

    public void setDatasize(String datasize) {
        this.datasize = datasize;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Parses the stored text on every call. The default "8" gives 8, and a value like "12" gives
     * 12. Null or non-numeric text makes Long.parseLong throw NumberFormatException.
     */
    public long getShowsize() {
        return Long.parseLong(showsize);
    }

    /**
     * Accepts any text. An invalid value is only detected when getShowsize parses it.
     */
    public void setShowsize(String showsize) {
        this.showsize = showsize;
    }

    public String getAdtime() {
        return adtime;
    }

    public void setAdtime(String adtime) {
        this.adtime = adtime;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public ResponseAD getAdDetail() {
        return adDetail;
    }

    public void setAdDetail(ResponseAD adDetail) {
        this.adDetail = adDetail;
    }

    public List<ResponseAD> getAdList() {
        return adList;
    }

    /**
     * Replacing the list drops the old reference. recycle clears whichever list is set at the time
     * it runs.
     */
    public void setAdList(List<ResponseAD> adList) {
        this.adList = adList;
    }

    public List<ResponseAD> getAdRecomListApp() {
        return adRecomListApp;
    }

    public void setAdRecomListApp(List<ResponseAD> adRecomListApp) {
        this.adRecomListApp = adRecomListApp;
    }

    public List<ResponseAD> getAdConcernListApp() {
        return adConcernListApp;
    }

    public void setAdConcernListApp(List<ResponseAD> adConcernListApp) {
        this.adConcernListApp = adConcernListApp;
    }

    public List<ResponseAD> getAdRecomListBanner() {
        return adRecomListBanner;
    }

    public void setAdRecomListBanner(List<ResponseAD> adRecomListBanner) {
        this.adRecomListBanner = adRecomListBanner;
    }

    public List<ResponseAD> getAdMenuList() {
        return adMenuList;
    }

    public void setAdMenuList(List<ResponseAD> adMenuList) {
        this.adMenuList = adMenuList;
    }

    public List<ResponseAD> getCategoryMenuList() {
        return categoryMenuList;
    }

    public void setCategoryMenuList(List<ResponseAD> categoryMenuList) {
        this.categoryMenuList = categoryMenuList;
    }

    public String getAverstar() {
        return averstar;
    }

    public void setAverstar(String averstar) {
        this.averstar = averstar;
    }

    public String getFivestarnum() {
        return fivestarnum;
    }

    public void setFivestarnum(String fivestarnum) {
        this.fivestarnum = fivestarnum;
    }

    public String getFourstarnum() {
        return fourstarnum;
    }

    public void setFourstarnum(String fourstarnum) {
        this.fourstarnum = fourstarnum;
    }

    public String getThreestarnum() {
        return threestarnum;
    }

    public void setThreestarnum(String threestarnum) {
        this.threestarnum = threestarnum;
    }

    public String getTwostarnum() {
        return twostarnum;
    }

    public void setTwostarnum(String twostarnum) {
        this.twostarnum = twostarnum;
    }

    public String getOnestarnum() {
        return onestarnum;
    }

    public void setOnestarnum(String onestarnum) {
        this.onestarnum = onestarnum;
    }


    public List<RequestAD> getAdClickList() {
        return adClickList;
    }

    public void setAdClickList(List<RequestAD> adClickList) {
        this.adClickList = adClickList;
    }

    public List<RequestAD> getAdShowList() {
        return adShowList;
    }

    public void setAdShowList(List<RequestAD> adShowList) {
        this.adShowList = adShowList;
    }

    public List<RequestAD> getAdShareList() {
        return adShareList;
    }

    public void setAdShareList(List<RequestAD> adShareList) {
        this.adShareList = adShareList;
    }

    public List<RequestAD> getAdTermuserList() {
        return adTermuserList;
    }

    public void setAdTermuserList(List<RequestAD> adTermuserList) {
        this.adTermuserList = adTermuserList;
    }

    public List<ResponseAD> getAdCommentList() {
        return adCommentList;
    }

    public void setAdCommentList(List<ResponseAD> adCommentList) {
        this.adCommentList = adCommentList;
    }

    public List<RequestAD> getAdStoreList() {
        return adStoreList;
    }

    public void setAdStoreList(List<RequestAD> adStoreList) {
        this.adStoreList = adStoreList;
    }

    public String getRecommKeyword() {
        return RecommKeyword;
    }

    /**
     * Writes the capitalised field directly, because the parameter name does not hide it.
     */
    public void setRecommKeyword(String recommKeyword) {
        RecommKeyword = recommKeyword;
    }

    public List<ResponseAD> getAdRecomListTopic() {
        return adRecomListTopic;
    }

    public void setAdRecomListTopic(List<ResponseAD> adRecomListTopic) {
        this.adRecomListTopic = adRecomListTopic;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public List<IncomeBean> getIncomeBeans() {
        return incomeBeans;
    }

    public void setIncomeBeans(List<IncomeBean> incomeBeans) {
        this.incomeBeans = incomeBeans;
    }

    /**
     * xcoin and signInNum are plain strings and are returned exactly as stored.
     */
    public String getXcoin() {
        return xcoin;
    }

    public void setXcoin(String xcoin) {
        this.xcoin = xcoin;
    }

    public String getSignInNum() {
        return signInNum;
    }

    public void setSignInNum(String signInNum) {
        this.signInNum = signInNum;
    }
}
