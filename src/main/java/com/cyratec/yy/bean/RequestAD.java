/*
 * A Serializable record of one report. It holds ids for the ad, request, menu, share and list
 * entry, show and click status and type, the operation type, and details of the app involved. It
 * also holds feedback text and user profile fields. Each accessor only reads or writes its own
 * field, with no checks and no derived values. All fields are Strings or an int, so the whole
 * record can be written to a stream.
 */
package com.cyratec.yy.bean;

import java.io.Serializable;

/**
 * 记录上报数据
 */
public class RequestAD implements Serializable {
    /**
     * The name contains an underscore. setP_recomid assigns the field without this because its
     * parameter name is different.
     */
    private String p_recomid;
    private String id;// 唯一标识
    private String keyid; // 内部类型内某个列表唯一标识
    /**
     * adid and reqid start as null, like most fields here, until their setters are called.
     */
    private String adid;
    /**
     * shareid and sharetype are set separately, and nothing keeps the two consistent.
     */
    private String shareid;
    private String sharetype;
    private String suggContent;//意见反馈内容
    private String linkContent;
    /**
     * A plain String id that is set and read only through its accessors.
     */
    private String menuid;
    private String reqid;
    private String showstatus; // 展示状态
    private String showtype; // 展示类型
    private String clickstatus;// 点击状态
    private String clicktype;// 点击类型
    private String opertype; // 上报行为
    private String operappname; // 操作app名称
    private String operappversion; // 操作app版本
    private String operapppackagename; // 操作app包名
    /**
     * Has no inline note. It is a String, whereas AppInfo.versionCode is an int.
     */
    private String operappcode;


    private String nickName; // 昵称
    /**
     * sex, age and qq are stored as free strings, with no format or range check.
     */
    private String sex;
    private String age;
    private String phone; // 手机号
    private String qq;
    /**
     * The only String field here with a non-null default. getEmail returns a non-null value until
     * it is set to null.
     */
    private String email = "";
    private String storeStatus; // 是否收藏
    /**
     * Starts at 1 for a new record, and setSendtag accepts any int.
     */
    private int sendtag = 1;
    private String inid;


    public String getP_recomid() {
        return p_recomid;
    }

    public void setP_recomid(String pRecomid) {
        p_recomid = pRecomid;
    }

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public String getInid() {
        return inid;
    }

    public void setInid(String inid) {
        this.inid = inid;
    }

    public int getSendtag() {
        return sendtag;
    }

    public void setSendtag(int sendtag) {
        this.sendtag = sendtag;
    }

    public String getSuggContent() {
        return suggContent;
    }

    public String getLinkContent() {
        return linkContent;
    }

    public void setSuggContent(String suggContent) {
        this.suggContent = suggContent;
    }

    public void setLinkContent(String linkContent) {
        this.linkContent = linkContent;
    }

    public String getStoreStatus() {
        return storeStatus;
    }

    public void setStoreStatus(String storeStatus) {
        this.storeStatus = storeStatus;
    }

    public String getShareid() {
        return shareid;
    }

    public String getSharetype() {
        return sharetype;
    }

    public void setShareid(String shareid) {
        this.shareid = shareid;
    }

    public void setSharetype(String sharetype) {
        this.sharetype = sharetype;
    }

    public String getMenuid() {
        return menuid;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public String getShowtype() {
        return showtype;
    }

    public String getClicktype() {
        return clicktype;
    }

    public String getClickstatus() {
        return clickstatus;
    }

    public void setClicktype(String clicktype) {
        this.clicktype = clicktype;
    }

    public void setClickstatus(String clickstatus) {
        this.clickstatus = clickstatus;
    }

    public String getShowstatus() {
        return showstatus;
    }

    public String getReqid() {
        return reqid;
    }

    public String getAdid() {
        return adid;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public void setShowstatus(String showstatus) {
        this.showstatus = showstatus;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getOpertype() {
        return opertype;
    }

    public String getOperappname() {
        return operappname;
    }

    public String getOperappversion() {
        return operappversion;
    }

    public void setOpertype(String opertype) {
        this.opertype = opertype;
    }

    public void setOperappname(String operappname) {
        this.operappname = operappname;
    }

    public void setOperappversion(String operappversion) {
        this.operappversion = operappversion;
    }

    public String getOperapppackagename() {
        return operapppackagename;
    }

    public void setOperapppackagename(String operapppackagename) {
        this.operapppackagename = operapppackagename;
    }

    public String getOperappcode() {
        return operappcode;
    }

    public void setOperappcode(String operappcode) {
        this.operappcode = operappcode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * This class does not enforce that id is unique. Duplicate values are stored as given.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
