/*
 * Holds one report record as String fields plus an int level, with plain accessors. The second
 * half renames those fields for reports, so, for example, getAdid reads id and getReqId reads
 * label. Two names can share one field: note backs both getMenuId and getShareType, and title
 * backs both getPRecomId and setName, so the last write wins.
 */
package com.calvario.core;

public class AdReportEntity {

    private String subtitle;
    private String icon;

    private String image;
    private String author;
    private String label;
    private String title;
    /**
     * Starts at 1, so getSendTag and getLevel return 1 for a report whose send tag was never set.
     */
    private int level = 1;
    private String url;
    private String path;
    private String description;
    private String value;
    private String tag;

    private String key;
    private String id;
    private String extra;
    /**
     * Shared by setNote, setMenuId and setShareType; a report that sets both a menu id and a share
     * type keeps only the one written last, and getMenuId and getShareType then return the same
     * string.
     */
    private String note;
    private String code;

    private String remark;

    private String summary;

    private String detail;

    private String authorValue;

    public String getTitle() {
        return title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLevel() {
        return level;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPath() {
        return path;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthorValue(String authorValue) {
        this.authorValue = authorValue;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    // The report names AdDbHelper and the list pages use, on the fields the reports are filled
    // in and LockMenuApi sends: id is the adid, label the reqid, note the menuid, code the
    // clicktype and path the clickstatus (key the showtype and value the showstatus of a show
    // report), level the sendtag, title the p_recomid, icon the inid, subtitle the keyid, tag
    // the shareid and note the sharetype.
    private String operType;
    private String operAppPackageName;
    private String operAppName;
    private String operAppVersion;
    private String operAppCode;
    /**
     * setId and setAdid are interchangeable writers, as are getId and getAdid.
     */
    public String getAdid() { return id; }
    public void setAdid(String id) { this.id = id; }
    public String getReqId() { return label; }
    public void setReqId(String label) { this.label = label; }
    public String getMenuId() { return note; }
    public void setMenuId(String note) { this.note = note; }
    /**
     * setCode and setClickType write the same field.
     */
    public String getClickType() { return code; }
    public void setClickType(String code) { this.code = code; }
    public int getSendTag() { return level; }
    public void setSendTag(int level) { this.level = level; }
    public String getPRecomId() { return title; }
    public void setPRecomId(String title) { this.title = title; }
    /**
     * Writes title, the field getPRecomId reads, so setName after setPRecomId replaces the recom
     * id.
     */
    public void setName(String title) { this.title = title; }
    /**
     * setIcon and setInId are interchangeable; so are setSubtitle and setKeyId below.
     */
    public String getInId() { return icon; }
    public void setInId(String icon) { this.icon = icon; }
    public String getKeyId() { return subtitle; }
    public void setKeyId(String subtitle) { this.subtitle = subtitle; }
    /**
     * The show type and show status reuse key and value, so setKey or setValue change them as
     * well.
     */
    public String getShowType() { return key; }
    public void setShowType(String key) { this.key = key; }
    public String getShowStatus() { return value; }
    public void setShowStatus(String value) { this.value = value; }
    /**
     * setTag and setShareId write the same field.
     */
    public String getShareId() { return tag; }
    public void setShareId(String tag) { this.tag = tag; }
    public String getShareType() { return note; }
    public void setShareType(String note) { this.note = note; }
    /**
     * Reads path, so getPath and getClickStatus return one value.
     */
    public String getClickStatus() { return path; }
    public void setClickStatus(String path) { this.path = path; }
    public void setOperType(String operType) { this.operType = operType; }
    public void setOperAppPackageName(String name) { this.operAppPackageName = name; }
    public void setOperAppName(String operAppName) { this.operAppName = operAppName; }
    public void setOperAppVersion(String operAppVersion) { this.operAppVersion = operAppVersion; }
    public void setOperAppCode(String operAppCode) { this.operAppCode = operAppCode; }
}
