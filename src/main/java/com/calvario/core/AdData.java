/*
 * Holds one record as a flat, mutable set of String, int and long fields with plain getters and
 * setters, with no checks and no locking. Most of the later accessors are extra names for the same
 * fields, and several names can share one field. For example, theta answers to recomId, statKeyA
 * and actionName, and pageMode answers to the setup, push, ap and download states. Writing through
 * any name therefore changes what every other name of that field returns. Strings read as null
 * until they are set, except emptyText and defaultSort, and getPhiText returns an empty string in
 * place of null.
 */
package com.calvario.core;

public class AdData {

    /**
     * One field for the ad click type, the update report click type and setStatus, so all three
     * getters return whichever of setClickType, setAdClickType or setStatus ran last.
     */
    private String clickType;
    private String beta;
    private String gamma;
    private String delta;
    private String epsilon;
    private String actionRemark;
    private String actionText;
    /**
     * Shared by the recom id, statKeyA and action name pairs below; there is no separate field for
     * any of them.
     */
    private String theta;
    /**
     * Shared by setInId and setStatKeyC, so a listing's statKeyC and an ad's inid cannot both be
     * kept.
     */
    private String inId;
    private String kappa;
    private String lambda;
    /**
     * Returned unchanged by getImageUrl, getImages and getImageUrls; nothing in this class splits
     * it into separate images.
     */
    private String imageUrl;
    private String startTime;
    private String nextTime;
    private String omicron;
    private String serviceTime;
    /**
     * Written by setKeyId, setStatKeyB and setTargetId, so a target id replaces a key id and the
     * reverse.
     */
    private String keyId;
    private int count;
    /**
     * Also the clear flag and the click status: setTotal, setClearFlag and setIndex all write it,
     * and getTotal, getClearFlag and getClickstatus all read it.
     */
    private int total;
    private String sigma;
    /**
     * Also the voice flag (getVoiceFlag and setVoiceFlag).
     */
    private int kind;
    private String tau;
    private String upsilon;
    private String phi;
    private String chi;
    /**
     * Also the gaping interval, so setTimestamp, setGaping and setIntervalMillis all write this
     * one long.
     */
    private long timestamp;
    private String psi;
    private String omega;
    private String alphaValue;
    private String betaValue;
    private String gammaValue;
    private String deltaValue;
    private String epsilonValue;
    private String zetaValue;
    private String etaValue;
    private String thetaValue;
    private String iotaValue;
    private String kappaValue;
    private String lambdaValue;
    private String muValue;
    private String nuValue;
    private String xiValue;
    private String omicronValue;
    private String piValue;
    /**
     * Also the click flag (getClickFlag and setClickFlag).
     */
    private int mode;
    private int level;
    private int state;
    private String rhoValue;
    private String sigmaValue;
    private String tauValue;
    private String upsilonValue;
    private String phiValue;
    private String chiValue;
    private String psiValue;
    private String omegaValue;
    private String alphaText;
    private String betaText;
    private String gammaText;
    private String deltaText;
    private String epsilonText;
    private String zetaText;
    private String etaText;
    private String thetaText;
    /**
     * A long shared with the app code: setId and setAppCode write it, and getId, getAppCode and
     * getCode read it.
     */
    private long id;
    private String iotaText;
    private String kappaText;
    private String lambdaText;
    private String muText;
    private String nuText;
    private String xiText;
    private String omicronText;
    private String piText;
    private String rhoText;
    private String sigmaText;
    private String tauText;
    private String upsilonText;
    private String phiText;
    private String chiText;
    private String psiText;
    private String omegaText;
    /**
     * Starts as "0", so getDefaultSort returns "0" rather than null until a caller sets something
     * else.
     */
    private String defaultSort = "0";
    private String listStyle = "list_single";
    /**
     * Also the start hour read by getStime; starts at 0.
     */
    private int pageIndex = 0;
    /**
     * Also the end hour read by getEtime; starts at 23.
     */
    private int pageSize = 23;
    /**
     * Starts as an empty string, so getEmptyText gives "" rather than null until it is set.
     */
    private String emptyText = "";
    /**
     * length, size, flags and maxCount start at 0 and double as the 2G background, 2G detail, wifi
     * and general auto-download flags, so each of those flags reads 0 until it is set through
     * either of its names.
     */
    private int length = 0;
    private int size = 0;
    private int flags = 0;
    private int maxCount = 0;
    /**
     * Starts at 1, not 0. getSetupStatus, getPushStatus, getApState, getDownloadState, getPageMode
     * and pageMode() all return 1 for a record whose status was never set, and both setPageMode
     * and setSetupStatus overwrite it.
     */
    private int pageMode = 1;
    /**
     * Values that callers know only by name; the accessors at the end map every name to its field.
     */
    private String adId;
    /**
     * Also returned by getLabel, so a report's label is this request id.
     */
    private String reqId;
    private String adModTime;
    /**
     * Read by four getters further down; setAppIcon is the only writer.
     */
    private String appIcon;
    /**
     * Read under six getter names and written by four setters, so a comment name or user name set
     * on a record replaces its app name.
     */
    private String appName;
    private String slogan;
    /**
     * Read as download url, ad code, push tag and app key; setAppLink is the only writer.
     */
    private String appLink;
    /**
     * A String kept apart from the int fileSize; getFileSize returns this text, while
     * getFileSizeValue and getMaxProgress return the int.
     */
    private String appSize;
    private String appStar;
    private String appDownloadNum;
    private String shareNum;
    private String comNum;
    private String favNum;
    private String appPackageName;
    private String appVersion;
    /**
     * One String behind getScore, getScoreText, getTag, getBadgeText, getStar and getRatingText.
     */
    private String score;
    private String menuId;
    /**
     * Behind the content, comment and summary getters; setContent, setCommentContent and
     * setComment all write it.
     */
    private String content;
    private String commentTime;
    private String commentIsShow;
    private String dataSize;
    private String fiveStarNum;
    private String fourStarNum;
    private String threeStarNum;
    private String twoStarNum;
    private String oneStarNum;
    private String commentColor;
    private String commentStyle;
    private String commentSize;
    private String commentShape;
    private String commentCurve;
    private String appDevelop;
    private String appShare;
    /**
     * Read only as getType; there is no getAppType.
     */
    private String appType;
    private String refreshTime;
    private String appId;
    private String contentUrl;
    private String bigIcon;
    private String bigLink;
    private String appIconType;
    private int downControl2g;
    private String recomImg;
    private String recomTime;
    private String recomNums;
    /**
     * Progress numerator of a download row, returned by both getDownloadSizeValue and getProgress.
     */
    private int downloadSize;
    /**
     * Progress denominator, returned by getFileSizeValue and getMaxProgress; for example,
     * downloadSize 512 against fileSize 2048 is a quarter of the file.
     */
    private int fileSize;
    private String fileName;
    private String groupKey;
    private String token;
    private String nickname;
    /**
     * Read by getUserIcon and getIcon; it is separate from appIcon.
     */
    private String userIcon;
    private String sex;
    private String age;
    private String email;
    private String qq;
    private String password;
    private String uuid;
    private String receivePhone;
    private String smsContent;
    private String categoryId;
    private String autoInstall;
    private String channelCode;
    private String itemId;
    private String clickSource;
    private String sourceTag;
    private String brief;

    public String getNuValue() {
        return nuValue;
    }

    public void setKappa(String kappa) {
        this.kappa = kappa;
    }

    public String getTauValue() {
        return tauValue;
    }

    public void setLambda(String lambda) {
        this.lambda = lambda;
    }

    public String getRhoValue() {
        return rhoValue;
    }

    public void setTau(String tau) {
        this.tau = tau;
    }

    public String getPhi() {
        return phi;
    }

    public void setOmicron(String omicron) {
        this.omicron = omicron;
    }

    public String getBeta() {
        return beta;
    }

    public String getGamma() {
        return gamma;
    }

    public void setPsiText(String psiText) {
        this.psiText = psiText;
    }

    public String getDelta() {
        return delta;
    }

    public void setChiText(String chiText) {
        this.chiText = chiText;
    }

    public String getEpsilon() {
        return epsilon;
    }

    public void setPsi(String psi) {
        this.psi = psi;
    }

    public void setGammaText(String gammaText) {
        this.gammaText = gammaText;
    }

    public void setDeltaText(String deltaText) {
        this.deltaText = deltaText;
    }

    public void setEpsilonText(String epsilonText) {
        this.epsilonText = epsilonText;
    }

    public void setZetaText(String zetaText) {
        this.zetaText = zetaText;
    }

    public String getKappa() {
        return kappa;
    }

    public void setLambdaText(String lambdaText) {
        this.lambdaText = lambdaText;
    }

    public String getLambda() {
        return lambda;
    }

    public void setRhoText(String rhoText) {
        this.rhoText = rhoText;
    }

    public void setSigmaText(String sigmaText) {
        this.sigmaText = sigmaText;
    }

    public String getTau() {
        return tau;
    }

    public void setTauText(String tauText) {
        this.tauText = tauText;
    }

    public String getOmicron() {
        return omicron;
    }

    public void setKappaText(String kappaText) {
        this.kappaText = kappaText;
    }

    public void setMuText(String muText) {
        this.muText = muText;
    }

    public void setEtaText(String etaText) {
        this.etaText = etaText;
    }

    public String getPsiText() {
        return psiText;
    }

    public void setUpsilonText(String upsilonText) {
        this.upsilonText = upsilonText;
    }

    public String getChiText() {
        return chiText;
    }

    public void setPhiText(String phiText) {
        this.phiText = phiText;
    }

    public String getPsi() {
        return psi;
    }

    public String getGammaText() {
        return gammaText;
    }

    public void setSigma(String sigma) {
        this.sigma = sigma;
    }

    public String getDeltaText() {
        return deltaText;
    }

    public void setThetaText(String thetaText) {
        this.thetaText = thetaText;
    }

    public String getEpsilonText() {
        return epsilonText;
    }

    public void setNuText(String nuText) {
        this.nuText = nuText;
    }

    public String getAlphaText() {
        return alphaText;
    }

    /**
     * Also changes getAutoWifiDownFlag, which reads the same int.
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Also changes what getGaping returns.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setChiValue(String chiValue) {
        this.chiValue = chiValue;
    }

    public String getBetaValue() {
        return betaValue;
    }

    public String getGammaValue() {
        return gammaValue;
    }

    public String getDeltaValue() {
        return deltaValue;
    }

    public String getEpsilonValue() {
        return epsilonValue;
    }

    public String getZetaValue() {
        return zetaValue;
    }

    public String getEtaValue() {
        return etaValue;
    }

    public String getIotaValue() {
        return iotaValue;
    }

    public String getKappaValue() {
        return kappaValue;
    }

    public String getThetaValue() {
        return thetaValue;
    }

    public String getLambdaValue() {
        return lambdaValue;
    }

    public String getZetaText() {
        return zetaText;
    }

    /**
     * Replaces the initial "0"; passing null makes getDefaultSort return null.
     */
    public void setDefaultSort(String defaultSort) {
        this.defaultSort = defaultSort;
    }

    public String getLambdaText() {
        return lambdaText;
    }

    public void setXiText(String xiText) {
        this.xiText = xiText;
    }

    public String getRhoText() {
        return rhoText;
    }

    public void setOmicronText(String omicronText) {
        this.omicronText = omicronText;
    }

    public String getSigmaText() {
        return sigmaText;
    }

    public void setPiText(String piText) {
        this.piText = piText;
    }

    public String getTauText() {
        return tauText;
    }

    public void setOmegaText(String omegaText) {
        this.omegaText = omegaText;
    }

    public String getKappaText() {
        return kappaText;
    }

    public void setBetaText(String betaText) {
        this.betaText = betaText;
    }

    public String getMuText() {
        return muText;
    }

    public void setOmega(String omega) {
        this.omega = omega;
    }

    public String getEtaText() {
        return etaText;
    }

    public void setAlphaValue(String alphaValue) {
        this.alphaValue = alphaValue;
    }

    public String getUpsilonText() {
        return upsilonText;
    }

    public void setBetaValue(String betaValue) {
        this.betaValue = betaValue;
    }

    /**
     * Unlike the other text getters, this one maps null to "", so its result can be used without a
     * null check.
     */
    public String getPhiText() {
        return phiText == null ? "" : phiText;
    }

    public void setGammaValue(String gammaValue) {
        this.gammaValue = gammaValue;
    }

    public void setDeltaValue(String deltaValue) {
        this.deltaValue = deltaValue;
    }

    public int getCount() {
        return count;
    }

    public void setEpsilonValue(String epsilonValue) {
        this.epsilonValue = epsilonValue;
    }

    public int getTotal() {
        return total;
    }

    public void setZetaValue(String zetaValue) {
        this.zetaValue = zetaValue;
    }

    public String getSigma() {
        return sigma;
    }

    public void setEtaValue(String etaValue) {
        this.etaValue = etaValue;
    }

    public String getThetaText() {
        return thetaText;
    }

    public void setIotaValue(String iotaValue) {
        this.iotaValue = iotaValue;
    }

    public int getKind() {
        return kind;
    }

    public void setKappaValue(String kappaValue) {
        this.kappaValue = kappaValue;
    }

    public String getNuText() {
        return nuText;
    }

    public void setThetaValue(String thetaValue) {
        this.thetaValue = thetaValue;
    }

    public String getDefaultSort() {
        return defaultSort;
    }

    public void setLambdaValue(String lambdaValue) {
        this.lambdaValue = lambdaValue;
    }

    /**
     * The same long that getAppCode and getCode return.
     */
    public long getId() {
        return id;
    }

    public String getIotaText() {
        return iotaText;
    }

    public String getXiText() {
        return xiText;
    }

    public String getOmicronText() {
        return omicronText;
    }

    public String getPiText() {
        return piText;
    }

    public String getBetaText() {
        return betaText;
    }

    public String getOmega() {
        return omega;
    }

    public String getAlphaValue() {
        return alphaValue;
    }

    public String getOmegaValue() {
        return omegaValue;
    }

    /**
     * Also sets the value that getAutoDownFlag returns.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPhiValue(String phiValue) {
        this.phiValue = phiValue;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Changes every status name at once; for example, setPageMode(3) makes getSetupStatus,
     * getDownloadState and pageMode() all return 3.
     */
    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public void setPsiValue(String psiValue) {
        this.psiValue = psiValue;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Also sets the value that getAutoDownBackground2g returns.
     */
    public void setLength(int length) {
        this.length = length;
    }

    public void setUpsilonValue(String upsilonValue) {
        this.upsilonValue = upsilonValue;
    }

    public int getPageMode() {
        return pageMode;
    }

    /**
     * Also moves the start hour that getStime returns.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getLength() {
        return length;
    }

    /**
     * Also moves the end hour that getEtime returns.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPiValue(String piValue) {
        this.piValue = piValue;
    }

    public String getChiValue() {
        return chiValue;
    }

    /**
     * Also sets the value that getAutoDownDetail2g returns.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void setOmicronValue(String omicronValue) {
        this.omicronValue = omicronValue;
    }

    public String getPhiValue() {
        return phiValue;
    }

    /**
     * Also sets the value that getClickFlag returns.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setXiValue(String xiValue) {
        this.xiValue = xiValue;
    }

    public String getPsiValue() {
        return psiValue;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Replaces the initial ""; passing null makes getEmptyText return null.
     */
    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public String getUpsilonValue() {
        return upsilonValue;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpsilon(String upsilon) {
        this.upsilon = upsilon;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSigmaValue(String sigmaValue) {
        this.sigmaValue = sigmaValue;
    }

    public String getSigmaValue() {
        return sigmaValue;
    }

    /**
     * Also changes getClearFlag and getClickstatus.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public void setChi(String chi) {
        this.chi = chi;
    }

    public String getPiValue() {
        return piValue;
    }

    /**
     * Also changes getVoiceFlag.
     */
    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setMuValue(String muValue) {
        this.muValue = muValue;
    }

    public String getOmicronValue() {
        return omicronValue;
    }

    public void setNuValue(String nuValue) {
        this.nuValue = nuValue;
    }

    public String getXiValue() {
        return xiValue;
    }

    public void setTauValue(String tauValue) {
        this.tauValue = tauValue;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public void setRhoValue(String rhoValue) {
        this.rhoValue = rhoValue;
    }

    public String getUpsilon() {
        return upsilon;
    }

    public void setBeta(String beta) {
        this.beta = beta;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setGamma(String gamma) {
        this.gamma = gamma;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public int getSize() {
        return size;
    }

    public void setEpsilon(String epsilon) {
        this.epsilon = epsilon;
    }

    public int getMode() {
        return mode;
    }

    public int getLevel() {
        return level;
    }

    public String getChi() {
        return chi;
    }

    /**
     * Returns the same long as getGaping; the String method timestamp() further down reads appIcon
     * instead.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public int getState() {
        return state;
    }

    public String getMuValue() {
        return muValue;
    }

    // Reports send theta, keyId and inId as an ad's p_recomid, keyid and inid. theta also holds a
    // listing's statKeyA and a schedule record's action name (PushAdManager.saveAdRecord).
    public String getRecomId() { return theta; }
    public String getStatKeyA() { return theta; }
    public String getActionName() { return theta; }
    public void setRecomId(String theta) { this.theta = theta; }
    public void setStatKeyA(String theta) { this.theta = theta; }
    /**
     * Example: setActionName("open") followed by getRecomId() or getStatKeyA() returns "open",
     * because all three pairs use theta.
     */
    public void setActionName(String theta) { this.theta = theta; }

    // keyid of an ad; statKeyB of a listing; the id an ENTERJZ of type 5 or 6 opens (target id)
    public String getKeyId() { return keyId; }
    public String getStatKeyB() { return keyId; }
    public void setKeyId(String keyId) { this.keyId = keyId; }
    /**
     * setTargetId near the end of the class writes this same field.
     */
    public void setStatKeyB(String keyId) { this.keyId = keyId; }

    // inid of an ad; statKeyC of a listing
    public String getInId() { return inId; }
    public String getStatKeyC() { return inId; }
    public void setInId(String inId) { this.inId = inId; }
    public void setStatKeyC(String inId) { this.inId = inId; }

    // schedule record: start time, next time, action text, remark
    public String getStartTime() { return startTime; }
    /**
     * The schedule times and texts are Strings stored as given; nothing in this class parses or
     * orders them.
     */
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getNextTime() { return nextTime; }
    public void setNextTime(String nextTime) { this.nextTime = nextTime; }
    public String getActionText() { return actionText; }
    public void setActionText(String actionText) { this.actionText = actionText; }
    public String getActionRemark() { return actionRemark; }
    public void setActionRemark(String actionRemark) { this.actionRemark = actionRemark; }

    // push "servicetime"
    public String getServiceTime() { return serviceTime; }
    public void setServiceTime(String serviceTime) { this.serviceTime = serviceTime; }

    // push "gaping" in ms, read back through getTimestamp()
    public long getGaping() { return timestamp; }
    /**
     * Kept in milliseconds, so a 30 minute gap is stored as 1800000.
     */
    public void setGaping(long timestamp) { this.timestamp = timestamp; }
    public void setIntervalMillis(long timestamp) { this.timestamp = timestamp; }

    // push "start" and "end" hours, set through setPageIndex/setPageSize
    public int getStime() { return pageIndex; }
    public void setStime(int pageIndex) { this.pageIndex = pageIndex; }
    /**
     * Example: a record never given an end hour keeps pageSize's 23, so getEtime returns 23;
     * setEtime(10) or setPageSize(10) changes it to 10.
     */
    public int getEtime() { return pageSize; }
    public void setEtime(int pageSize) { this.pageSize = pageSize; }

    // "appcode" (the parsers call setId), also the code of an update report
    public long getAppCode() { return id; }
    public long getCode() { return id; }
    public void setAppCode(long id) { this.id = id; }

    // push flags: clearflag is read as getTotal(), clickflag as getMode(), voiceflag as
    // getKind(), autowifidownflag as getFlags(), autodownbackground2g as getLength(),
    // autodowndetail2g as getSize(), autodownflag as getMaxCount()
    public int getClearFlag() { return total; }
    public void setClearFlag(int total) { this.total = total; }
    public int getClickFlag() { return mode; }
    public void setClickFlag(int mode) { this.mode = mode; }
    public int getVoiceFlag() { return kind; }
    public void setVoiceFlag(int kind) { this.kind = kind; }
    public int getAutoWifiDownFlag() { return flags; }
    public void setAutoWifiDownFlag(int flags) { this.flags = flags; }
    public int getAutoDownBackground2g() { return length; }
    public void setAutoDownBackground2g(int length) { this.length = length; }
    public int getAutoDownDetail2g() { return size; }
    public void setAutoDownDetail2g(int size) { this.size = size; }
    public int getAutoDownFlag() { return maxCount; }
    /**
     * Each pair in this group is interchangeable with the plain setter of its field; for example,
     * setAutoDownFlag(1) is the same write as setMaxCount(1).
     */
    public void setAutoDownFlag(int maxCount) { this.maxCount = maxCount; }

    // setupstatus (install or push state: -1 to show, 0 shown, 2/3/22 installed), read by lists
    // as pageMode()
    public int getSetupStatus() { return pageMode; }
    public int getPushStatus() { return pageMode; }
    public int getApState() { return pageMode; }
    public int pageMode() { return pageMode; }
    /**
     * The only named status writer besides setPageMode; there is no setPushStatus, setApState or
     * setDownloadState.
     */
    public void setSetupStatus(int pageMode) { this.pageMode = pageMode; }

    // an update report's click status (setIndex/setTotal)
    public int getClickstatus() { return total; }
    /**
     * Writes total, so it changes getClickstatus, getClearFlag and getTotal together.
     */
    public void setIndex(int total) { this.total = total; }

    // "adclicktype"; an update report's click type (setStatus/setClickType)
    public String getClickType() { return clickType; }
    public String getClicktype() { return clickType; }
    public String getAdClickType() { return clickType; }
    public void setClickType(String clickType) { this.clickType = clickType; }
    public void setAdClickType(String clickType) { this.clickType = clickType; }
    /**
     * setStatus writes clickType, the same field that setClickType and setAdClickType write.
     */
    public void setStatus(String clickType) { this.clickType = clickType; }

    // "imageurl": screenshots joined by "§" on a detail, one image on a grid item
    public String getImageUrl() { return imageUrl; }
    public String getImages() { return imageUrl; }
    public String getImageUrls() { return imageUrl; }
    /**
     * The only writer for imageUrl; getImages and getImageUrls return the stored string as is.
     */
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    // a push's "biglink": the page its big image (style 2) or the push itself (style 3) opens
    public String getJumpUrl() { return bigLink; }

    // download state, as CounterState.getDownloadState(): the setupstatus that fillAppInfo and the
    // download records set
    public int getDownloadState() { return pageMode; }

    // "adid"
    public String getAdId() { return adId; }
    public String getAdid() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    /**
     * Writes the same adId field as setAdId, so the two casings are interchangeable, as are
     * getAdId and getAdid.
     */
    public void setAdid(String adId) { this.adId = adId; }

    // "reqid"; reports carry it as label
    public String getReqId() { return reqId; }
    public String getReqid() { return reqId; }
    public String getLabel() { return reqId; }
    public void setReqId(String reqId) { this.reqId = reqId; }
    public void setReqid(String reqId) { this.reqId = reqId; }

    // "admodtime", compared as the update time
    public String getAdModTime() { return adModTime; }
    public String getUpdateTime() { return adModTime; }
    /**
     * getUpdateTime returns this same String; nothing here compares or parses it.
     */
    public void setAdModTime(String adModTime) { this.adModTime = adModTime; }

    // "appicon"
    public String getAppIcon() { return appIcon; }
    public String getIconUrl() { return appIcon; }
    public String getLogoUrl() { return appIcon; }
    /**
     * Returns the appIcon String; it is unrelated to the long timestamp field behind getTimestamp.
     */
    public String timestamp() { return appIcon; }
    public void setAppIcon(String appIcon) { this.appIcon = appIcon; }

    // "appname"; a comment's or account's name
    public String getAppName() { return appName; }
    public String getName() { return appName; }
    public String getTitle() { return appName; }
    public String getTitleText() { return appName; }
    /**
     * A String method that returns appName; it is unrelated to the int pageIndex field behind
     * getPageIndex.
     */
    public String pageIndex() { return appName; }
    public String getUserName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setUserName(String appName) { this.appName = appName; }
    public void setUsername(String appName) { this.appName = appName; }
    /**
     * Any of setAppName, setUserName, setUsername and setCommentName replaces the value that every
     * getter in this group returns.
     */
    public void setCommentName(String appName) { this.appName = appName; }

    // "slogan"
    public String getSlogan() { return slogan; }
    public String getSubtitleText() { return slogan; }
    /**
     * getSubtitleText returns this same slogan.
     */
    public void setSlogan(String slogan) { this.slogan = slogan; }

    // "applink", the download url
    public String getAppLink() { return appLink; }
    public String getDownloadUrl() { return appLink; }
    public String getAdCode() { return appLink; }
    public String getPushTag() { return appLink; }
    /**
     * The only writer for appLink, which getAppKey near the end also returns.
     */
    public void setAppLink(String appLink) { this.appLink = appLink; }

    // "appsize"
    public String getAppSize() { return appSize; }
    public String getFileSize() { return appSize; }
    public void setAppSize(String appSize) { this.appSize = appSize; }

    // "appstar"; a comment's "averstar"
    public String getAppStar() { return appStar; }
    public String getRating() { return appStar; }
    public String getAverStar() { return appStar; }
    public void setAppStar(String appStar) { this.appStar = appStar; }
    public void setAverStar(String appStar) { this.appStar = appStar; }
    /**
     * setAppStar, setAverStar and setAverageScore all write the one appStar string.
     */
    public void setAverageScore(String appStar) { this.appStar = appStar; }

    // "appdownloadnum"
    public String getAppDownloadNum() { return appDownloadNum; }
    public String getDownloadCount() { return appDownloadNum; }
    public void setAppDownloadNum(String appDownloadNum) { this.appDownloadNum = appDownloadNum; }
    /**
     * Same field as setAppDownloadNum; getDownloadCount returns it too.
     */
    public void setDownloadNum(String appDownloadNum) { this.appDownloadNum = appDownloadNum; }

    // "sharenum"
    public String getShareNum() { return shareNum; }
    public String getShareCount() { return shareNum; }
    public void setShareNum(String shareNum) { this.shareNum = shareNum; }

    // "comnum"
    public String getComNum() { return comNum; }
    public void setComNum(String comNum) { this.comNum = comNum; }
    /**
     * Same field as setComNum.
     */
    public void setCommentNum(String comNum) { this.comNum = comNum; }

    // "favnum"
    public String getFavNum() { return favNum; }
    public String getFavCount() { return favNum; }
    public void setFavNum(String favNum) { this.favNum = favNum; }

    // "apppackagename"
    public String getAppPackageName() { return appPackageName; }
    public String getPackageName() { return appPackageName; }
    public String getPak() { return appPackageName; }
    public void setAppPackageName(String appPackageName) { this.appPackageName = appPackageName; }
    /**
     * Same field as setAppPackageName; getPak and getPackageName return it too.
     */
    public void setPackageName(String appPackageName) { this.appPackageName = appPackageName; }

    // "appversion"
    public String getAppVersion() { return appVersion; }
    public String getVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setVersion(String appVersion) { this.appVersion = appVersion; }
    /**
     * setAppVersion, setVersion and setVersionName all write appVersion.
     */
    public void setVersionName(String appVersion) { this.appVersion = appVersion; }

    // "score"; a comment's "star"
    public String getScore() { return score; }
    public String getScoreText() { return score; }
    public String getTag() { return score; }
    public String getBadgeText() { return score; }
    public String getStar() { return score; }
    public String getRatingText() { return score; }
    public void setScore(String score) { this.score = score; }
    public void setStar(String score) { this.score = score; }
    /**
     * A comment's star and an app's score share this field, so one record cannot carry both.
     */
    public void setCommentStar(String score) { this.score = score; }

    // "menuid"; reports carry it as note
    public String getMenuId() { return menuId; }
    public String getNote() { return menuId; }
    public String getNoteText() { return menuId; }
    public String getExtraInfo() { return menuId; }
    public String getDescription() { return menuId; }
    /**
     * The only writer for menuId, which is read under seven names, including getNotifyId and
     * getStatusCode near the end of the class.
     */
    public void setMenuId(String menuId) { this.menuId = menuId; }

    // "content" of a detail or a comment
    public String getContent() { return content; }
    public String getCommentContent() { return content; }
    public String getComment() { return content; }
    public String getSummary() { return content; }
    public void setContent(String content) { this.content = content; }
    public void setCommentContent(String content) { this.content = content; }
    public void setComment(String content) { this.content = content; }

    // a comment's "time"
    public String getCommentTime() { return commentTime; }
    public String getAuthor() { return commentTime; }
    public void setCommentTime(String commentTime) { this.commentTime = commentTime; }
    /**
     * Writes commentTime, which getAuthor also returns.
     */
    public void setCreateTime(String commentTime) { this.commentTime = commentTime; }

    // a comment's "isshow"
    public String getBadgeType() { return commentIsShow; }
    /**
     * This value can be read back only through getBadgeType.
     */
    public void setCommentIsShow(String commentIsShow) { this.commentIsShow = commentIsShow; }

    // comment count ("datasize")
    public String getDataSize() { return dataSize; }
    public String getCommentCount() { return dataSize; }
    public void setDataSize(String dataSize) { this.dataSize = dataSize; }
    public void setCommentCount(String dataSize) { this.dataSize = dataSize; }
    /**
     * setDataSize, setCommentCount and setCommentTotal all write the one dataSize string.
     */
    public void setCommentTotal(String dataSize) { this.dataSize = dataSize; }
    /**
     * The per-star counts are separate Strings; nothing here sums them or checks them against
     * dataSize.
     */
    public String getFiveStarNum() { return fiveStarNum; }
    public void setFiveStarNum(String fiveStarNum) { this.fiveStarNum = fiveStarNum; }
    public String getFourStarNum() { return fourStarNum; }
    public void setFourStarNum(String fourStarNum) { this.fourStarNum = fourStarNum; }
    public String getThreeStarNum() { return threeStarNum; }
    public void setThreeStarNum(String threeStarNum) { this.threeStarNum = threeStarNum; }
    public String getTwoStarNum() { return twoStarNum; }
    public void setTwoStarNum(String twoStarNum) { this.twoStarNum = twoStarNum; }
    public String getOneStarNum() { return oneStarNum; }
    public void setOneStarNum(String oneStarNum) { this.oneStarNum = oneStarNum; }

    // comment display
    public String getCommentColor() { return commentColor; }
    public void setCommentColor(String commentColor) { this.commentColor = commentColor; }
    public String getCommentStyle() { return commentStyle; }
    public void setCommentStyle(String commentStyle) { this.commentStyle = commentStyle; }
    public String getCommentSize() { return commentSize; }
    public void setCommentSize(String commentSize) { this.commentSize = commentSize; }
    public String getCommentShape() { return commentShape; }
    public void setCommentShape(String commentShape) { this.commentShape = commentShape; }
    public String getCommentCurve() { return commentCurve; }
    public void setCommentCurve(String commentCurve) { this.commentCurve = commentCurve; }

    // detail
    public String getAppDevelop() { return appDevelop; }
    public void setAppDevelop(String appDevelop) { this.appDevelop = appDevelop; }
    public String getAppShare() { return appShare; }
    public String getShareText() { return appShare; }
    public void setAppShare(String appShare) { this.appShare = appShare; }
    public String getType() { return appType; }
    public void setAppType(String appType) { this.appType = appType; }
    public void setRefreshTime(String refreshTime) { this.refreshTime = refreshTime; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }

    // push
    public String getContentUrl() { return contentUrl; }
    /**
     * Returns contentUrl, the same value as getContentUrl.
     */
    public String getUrl() { return contentUrl; }
    public void setContentUrl(String contentUrl) { this.contentUrl = contentUrl; }
    public String getBigIcon() { return bigIcon; }
    public void setBigIcon(String bigIcon) { this.bigIcon = bigIcon; }
    public String getBigLink() { return bigLink; }
    /**
     * getJumpUrl and getBigLink both return this value.
     */
    public void setBigLink(String bigLink) { this.bigLink = bigLink; }

    // "appicontype", the notification style
    public String getAppIconType() { return appIconType; }
    /**
     * Returns appIconType, the same value as getAppIconType.
     */
    public String getStyle() { return appIconType; }
    public void setAppIconType(String appIconType) { this.appIconType = appIconType; }
    /**
     * An int that starts at 0, unlike the String fields around it.
     */
    public int getDownControl2g() { return downControl2g; }
    public void setDownControl2g(int downControl2g) { this.downControl2g = downControl2g; }

    // menu groups
    public String getRecomIcon() { return recomImg; }
    /**
     * Read back as getRecomIcon; likewise, setRecomNums is read back as getRecomImageNum.
     */
    public void setRecomImg(String recomImg) { this.recomImg = recomImg; }
    public String getRecomTime() { return recomTime; }
    public void setRecomTime(String recomTime) { this.recomTime = recomTime; }
    public String getRecomImageNum() { return recomNums; }
    public void setRecomNums(String recomNums) { this.recomNums = recomNums; }

    // download rows
    public int getDownloadSizeValue() { return downloadSize; }
    public int getProgress() { return downloadSize; }
    public void setDownloadSize(int downloadSize) { this.downloadSize = downloadSize; }
    public int getFileSizeValue() { return fileSize; }
    public int getMaxProgress() { return fileSize; }
    public void setFileSize(int fileSize) { this.fileSize = fileSize; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setGroupKey(String groupKey) { this.groupKey = groupKey; }

    // account
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getNickname() { return nickname; }
    /**
     * Same field as getNickname; the two casings return one value.
     */
    public String getNickName() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getUserIcon() { return userIcon; }
    /**
     * Returns userIcon, not appIcon.
     */
    public String getIcon() { return userIcon; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getQq() { return qq; }
    public void setQq(String qq) { this.qq = qq; }
    /**
     * The password is read back only through this name.
     */
    public String getUserPwd() { return password; }
    public void setPassword(String password) { this.password = password; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public void setReceivePhone(String receivePhone) { this.receivePhone = receivePhone; }
    public void setSmsContent(String smsContent) { this.smsContent = smsContent; }
    public String getUuid() { return uuid; }
    public String getReceivePhone() { return receivePhone; }
    public String getSmsContent() { return smsContent; }

    // listing
    public String getCategoryId() { return categoryId; }
    /**
     * Returns categoryId, the same value as getCategoryId.
     */
    public String getTypeCode() { return categoryId; }
    public String getAutoInstall() { return autoInstall; }
    // the detail page's bar and button tag: the download link the download broadcasts carry
    public String getAppKey() { return appLink; }
    public String getChannelCode() { return channelCode; }
    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }
    public void setClickSource(String clickSource) { this.clickSource = clickSource; }
    public void setSourceTag(String sourceTag) { this.sourceTag = sourceTag; }
    /**
     * Writes keyId, so it also changes getKeyId and getStatKeyB.
     */
    public void setTargetId(String keyId) { this.keyId = keyId; }
    // the menu id ("4000" on every push ad): the push mark of a queued download, the menu id of a
    // click report, and the prefix of a push download's notification id
    public String getNotifyId() { return menuId; }
    /**
     * The same value as getNotifyId and getMenuId.
     */
    public String getStatusCode() { return menuId; }
    public String getBrief() { return brief; }
    /**
     * brief has its own field, with no other name.
     */
    public void setBrief(String brief) { this.brief = brief; }

}
