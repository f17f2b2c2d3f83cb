/*
 * Holds one app, advertisement, menu or comment entry as a serializable set of fields that other
 * code fills through setters and reads through getters. Most accessors store and return values
 * unchanged. setRecomImagenum and setAppdownloadnum skip some input, so their defaults or earlier
 * values survive. getApptype and getAppRefreshTime return an empty string where the field is null.
 * The task list is created only on the first addTaskList call, so getTaskList returns null before
 * then, and the two accessor pairs getBigpictrue/setBigpictrue and getBigPicture/setBigPicture
 * share the bigpictrue field.
 */
package com.cyratec.yy.bean;

import com.cyratec.yy.util.CCheckForm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Declared Serializable with no transient fields, so every field takes part when an instance is
 * serialized, including the DetailTask elements of taskList and whatever list object a caller
 * stored in lightSpot.
 */
public class ResponseAD implements Serializable {
	
	/**
	 * Read counts here and in newReadNum are strings, so this class neither parses nor checks
	 * them; the text supplied by the caller is passed back as is.
	 */
	private String accImage;
	private String accTitle;
	private String accSlogan;
	private String accReadNum;
	private String accUrl;
	
	/**
	 * A second set of url, image, title, slogan and read count, parallel to the acc fields above
	 * but set and read independently of them.
	 */
	private String newUrl;
	private String newImage;
	private String newTitle;
	private String newSlogan;
	private String newReadNum;
	
	/**
	 * Kept as text with no format check; this class does no conversion to a time.
	 */
	private String adtime;
	
	private String autodownload;// 是否开启自动下载
	private String sharenum;// 应用分享次数
	private String favnum;// 应用收藏次数
	private String commentsnum;// 应用评论次数
	
	/**
	 * The defaults leave background and detail-page auto download off while downControl2G starts
	 * at 1, so an instance that was never filled permits manual 2G download but no automatic one;
	 * the setters store any int, so values other than 0 and 1 are not rejected here.
	 */
	private int autoDownBackground2G = 0;// 2g下，后台断点自动下载 0 关闭 1开启
	private int autoDownDetail2G = 0;// 2g下，详情页自动下载 0 关闭 1开启
	private int downControl2G = 1;// 2G下载管理 0 无权限 1有权限可下载
	private int autoWifiDownFlag = 0;
	
	/**
	 * Separate from adclicktype, declared further down; the two are set and read independently,
	 * and setting one does not change the other.
	 */
	private String clicktype;
	private String p_recomid;
	private String inid;
	private String isRecomTag;
	
	/**
	 * Starts as a fixed numeric string and is replaced only through setRecomImagenum, which
	 * ignores "0" and any value CCheckForm.isExistString does not accept, so a zero or missing
	 * count from the caller leaves this default in place.
	 */
	private String recomImagenum = "9223372036854775807";
	private String bigIcon;
	/** 广告行为提示语 **/
	private String actionRemark;
	/** 广告行为文案 **/
	private String actionText;
	/** 广告行为名称 **/
	private String actionName;
	/**
	 * Initialised to an empty string, so getServicetime returns "" rather than null until it is
	 * set; setServicetime still accepts null, and the getter then returns null.
	 */
	private String servicetime = "";
	
	/** 用户自定义预下载时间字段 start **/
	private String menuParentid;
	/**
	 * The defaults "0" and "list_single" apply until setMenuId or setMenuType is called, whereas
	 * menuParentid, tabIndex and keyid stay null until set.
	 */
	private String menuId = "0";
	private String menuType = "list_single";
	private String tabIndex;
	private String keyid;
	/**
	 * The window defaults to 0 through 23, but setsTime and seteTime store any int, so nothing
	 * here keeps sTime at or below eTime or keeps either value inside that range.
	 */
	private int sTime = 0;
	private int eTime = 23;
	/** 用户自定义预下载时间字段 end **/

	public String getActiveTitle() {
		return activeTitle;
	}
	public void setActiveTitle(String activeTitle) {
		this.activeTitle = activeTitle;
	}
	
	public String getActiveContent() {
		return activeContent;
	}
	public void setActiveContent(String activeContent) {
		this.activeContent = activeContent;
		
	}
	
	public String getStateTip() {
		return stateTip;
	}
	public void setStateTip(String stateTip) {
		this.stateTip = stateTip;
	}
	
	public String getActiveState() {
		return activeState;
	}
	public void setActiveState(String activeState) {
		this.activeState = activeState;
	}
	
	/**
	 * Reads the same bigpictrue field as getBigPicture further down, so a value written through
	 * either setter is seen by both getters.
	 */
	public String getBigpictrue() {
		return bigpictrue;
	}
	public void setBigpictrue(String bigpictrue) {
		this.bigpictrue = bigpictrue;
	}
	
	public String getActivetime() {
		return activetime;
	}
	public void setActivetime(String activetime) {
		this.activetime = activetime;
	}
	
	private String activeTitle;//活动名称
	private String activeContent;//活动简介
	private String stateTip;//state 字段对应的提示语
	private String activeState;//activeTitle 字段对应的状态
	private String bigpictrue;
	private String activetime;
	
	/** 字段：下载管理锁屏iconid **/
	private String themeImageId;
	/** 字段：下载管理锁屏icon **/
	private String themeImageUrl;
	
	
	public String getThemeImageId() {
		return themeImageId;
	}
	public void setThemeImageId(String themeImageId) {
		this.themeImageId = themeImageId;
	}
	
	public String getThemeImageUrl() {
		return themeImageUrl;
	}
	public void setThemeImageUrl(String themeImageUrl) {
		this.themeImageUrl = themeImageUrl;
	}
	
	public String getAccImage() {
		return accImage;
	}
	public void setAccImage(String accImage) {
		this.accImage = accImage;
	}
	
	public String getAccTitle() {
		return accTitle;
	}
	public void setAccTitle(String accTitle) {
		this.accTitle = accTitle;
	}
	
	public String getAccSlogan() {
		return accSlogan;
	}
	public void setAccSlogan(String accSlogan) {
		this.accSlogan = accSlogan;
	}
	
	public String getAccReadNum() {
		return accReadNum;
	}
	public void setAccReadNum(String accReadNum) {
		this.accReadNum = accReadNum;
	}
	
	public String getAccUrl() {
		return accUrl;
	}
	public void setAccUrl(String accUrl) {
		this.accUrl = accUrl;
	}
	
	public String getNewUrl() {
		return newUrl;
	}
	public void setNewUrl(String newUrl) {
		this.newUrl = newUrl;
	}
	
	public String getNewImage() {
		return newImage;
	}
	public void setNewImage(String newImage) {
		this.newImage = newImage;
	}
	
	public String getNewTitle() {
		return newTitle;
	}
	public void setNewTitle(String newTitle) {
		this.newTitle = newTitle;
	}
	
	public String getNewSlogan() {
		return newSlogan;
	}
	public void setNewSlogan(String newSlogan) {
		this.newSlogan = newSlogan;
	}
	
	public String getNewReadNum() {
		return newReadNum;
	}
	public void setNewReadNum(String newReadNum) {
		this.newReadNum = newReadNum;
	}
	
	public String getAdtime() {
		return adtime;
	}
	public void setAdtime(String adtime) {
		this.adtime = adtime;
	}
	
	public int getAutoDownBackground2G() {
		return autoDownBackground2G;
	}
	public void setAutoDownBackground2G(int autoDownBackground2G) {
		this.autoDownBackground2G = autoDownBackground2G;
	}
	
	public int getAutoDownDetail2G() {
		return autoDownDetail2G;
	}
	public void setAutoDownDetail2G(int autoDownDetail2G) {
		this.autoDownDetail2G = autoDownDetail2G;
	}
	
	public int getDownControl2G() {
		return downControl2G;
	}
	public void setDownControl2G(int downControl2G) {
		this.downControl2G = downControl2G;
	}
	
	public int getAutoWifiDownFlag() {
		return autoWifiDownFlag;
	}
	public void setAutoWifiDownFlag(int autoWifiDownFlag) {
		this.autoWifiDownFlag = autoWifiDownFlag;
	}
	
	public String getClicktype() {
		return clicktype;
	}
	public void setClicktype(String clicktype) {
		this.clicktype = clicktype;
	}

	public String getP_recomid() {
		return p_recomid;
	}
	/**
	 * The parameter is named pRecomid, so the field can be assigned without this.; if the
	 * parameter were renamed p_recomid it would shadow the field, and this line would assign the
	 * parameter to itself.
	 */
	public void setP_recomid(String pRecomid) {
		p_recomid = pRecomid;
	}
	
	public String getInid() {
		return inid;
	}
	public void setInid(String inid) {
		this.inid = inid;
	}
	
	public String getIsRecomTag() {
		return isRecomTag;
	}
	public void setIsRecomTag(String isRecomTag) {
		this.isRecomTag = isRecomTag;
	}
	
	public String getRecomImagenum() {
		return recomImagenum;
	}
	/**
	 * Stores the value only when CCheckForm.isExistString accepts it and it is not "0"; otherwise
	 * the field keeps its current value. For example, a call with "0" on a new instance leaves the
	 * initial default; a later call with "6" stores "6"; a call with "0" after that still leaves
	 * "6".
	 */
	public void setRecomImagenum(String recomImagenum) {
		if (CCheckForm.isExistString(recomImagenum)
				&& !"0".equals(recomImagenum)) {
			this.recomImagenum = recomImagenum;
		}
	}
	
	public String getBigIcon() {
		return bigIcon;
	}
	public String getActionRemark() {
		return actionRemark;
	}
	
	public void setActionRemark(String actionRemark) {
		this.actionRemark = actionRemark;
	}
	
	public String getActionText() {
		return actionText;
	}
	
	public void setActionText(String actionText) {
		this.actionText = actionText;
	}
	
	public String getActionName() {
		return actionName;
	}
	
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	
	public String getServicetime() {
		return servicetime;
	}
	public void setServicetime(String servicetime) {
		this.servicetime = servicetime;
	}
	
	public String getMenuParentid() {
		return menuParentid;
	}
	public void setMenuParentid(String menuParentid) {
		this.menuParentid = menuParentid;
	}
	
	public String getKeyid() {
		return keyid;
	}
	public void setKeyid(String keyid) {
		this.keyid = keyid;
	}

	public void setBigIcon(String bigIcon) {
		this.bigIcon = bigIcon;
	}
	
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
	
	public int getAutoDownflag() {
		return autoDownflag;
	}
	public void setAutoDownflag(int autoDownflag) {
		this.autoDownflag = autoDownflag;
	}
	
	public int getClearflag() {
		return clearflag;
	}
	public void setClearflag(int clearflag) {
		this.clearflag = clearflag;
	}
	
	public int getClickflag() {
		return clickflag;
	}
	public void setClickflag(int clickflag) {
		this.clickflag = clickflag;
	}
	
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	
	public long getGaping() {
		return gaping;
	}
	public void setGaping(long gaping) {
		this.gaping = gaping;
	}
	
	public int getVoiceflag() {
		return voiceflag;
	}
	public void setVoiceflag(int voiceflag) {
		this.voiceflag = voiceflag;
	}
	
	public String getGapingStartTime() {
		return gapingStartTime;
	}
	public void setGapingStartTime(String gapingStartTime) {
		this.gapingStartTime = gapingStartTime;
	}
	
	public String getGapingNextTime() {
		return gapingNextTime;
	}
	public void setGapingNextTime(String gapingNextTime) {
		this.gapingNextTime = gapingNextTime;
	}
	
	public String getBiglink() {
		return biglink;
	}
	public void setBiglink(String biglink) {
		this.biglink = biglink;
	}
	
	public String getAppicontype() {
		return appicontype;
	}
	public void setAppicontype(String appicontype) {
		this.appicontype = appicontype;
	}
	
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	
	public String getCommentAverstar() {
		return commentAverstar;
	}

	public String getCommentFivestarnum() {
		return commentFivestarnum;
	}

	public void setCommentFivestarnum(String commentFivestarnum) {
		this.commentFivestarnum = commentFivestarnum;
	}

	public String getCommentFourstarnum() {
		return commentFourstarnum;
	}

	public void setCommentFourstarnum(String commentFourstarnum) {
		this.commentFourstarnum = commentFourstarnum;
	}

	public String getCommentThreestarnum() {
		return commentThreestarnum;
	}

	public void setCommentThreestarnum(String commentThreestarnum) {
		this.commentThreestarnum = commentThreestarnum;
	}

	public String getCommentTwostarnum() {
		return commentTwostarnum;
	}

	public void setCommentTwostarnum(String commentTwostarnum) {
		this.commentTwostarnum = commentTwostarnum;
	}

	public String getCommentOnestarnum() {
		return commentOnestarnum;
	}

	public void setCommentOnestarnum(String commentOnestarnum) {
		this.commentOnestarnum = commentOnestarnum;
	}

	public String getCommentDatasize() {
		return commentDatasize;
	}

	public String getCommentAppstar() {
		return commentAppstar;
	}

	public String getCommentAppname() {
		return commentAppname;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getCommentAdcreatetime() {
		return commentAdcreatetime;
	}

	public String getCommentIsTop() {
		return commentIsTop;
	}

	public void setCommentIsTop(String commentIsTop) {
		this.commentIsTop = commentIsTop;
	}

	public void setCommentAverstar(String commentAverstar) {
		this.commentAverstar = commentAverstar;
	}

	public void setCommentDatasize(String commentDatasize) {
		this.commentDatasize = commentDatasize;
	}

	public void setCommentAppstar(String commentAppstar) {
		this.commentAppstar = commentAppstar;
	}

	public void setCommentAppname(String commentAppname) {
		this.commentAppname = commentAppname;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setCommentAdcreatetime(String commentAdcreatetime) {
		this.commentAdcreatetime = commentAdcreatetime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getStoretime() {
		return storetime;
	}

	public void setStoretime(String storetime) {
		this.storetime = storetime;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getProv() {
		return prov;
	}

	public String getCity() {
		return city;
	}

	public void setProv(String prov) {
		this.prov = prov;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public double getGacLgeLae() {
		return gacLgeLae;
	}

	public void setGacLgeLae(double gacLgeLae) {
		this.gacLgeLae = gacLgeLae;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLge() {
		return lge;
	}

	public double getLae() {
		return lae;
	}

	public void setLge(double lge) {
		this.lge = lge;
	}

	public void setLae(double lae) {
		this.lae = lae;
	}

	public String getRecomtime() {
		return recomtime;
	}

	public void setRecomtime(String recomtime) {
		this.recomtime = recomtime;
	}

	public String getRecomicon() {
		return recomicon;
	}

	public void setRecomicon(String recomicon) {
		this.recomicon = recomicon;
	}

	public String getAdclicktype() {
		return adclicktype;
	}

	public void setAdclicktype(String adclicktype) {
		this.adclicktype = adclicktype;
	}

	public String getAppdownloadnum() {
		return appdownloadnum;
	}

	/**
	 * Skips values that CCheckForm.isExistString does not accept, so the field keeps its earlier
	 * value, which starts as "0". Unlike setRecomImagenum, this setter stores "0" when it is
	 * passed.
	 */
	public void setAppdownloadnum(String appdownloadnum) {
		if (CCheckForm.isExistString(appdownloadnum)) {
			this.appdownloadnum = appdownloadnum;
		}
	}

	public String getAppshare() {
		return appshare;
	}

	public void setAppshare(String appshare) {
		this.appshare = appshare;
	}

	public String getReqid() {
		return reqid;
	}

	public void setReqid(String reqid) {
		this.reqid = reqid;
	}

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getAdcreatetime() {
		return adcreatetime;
	}

	public void setAdcreatetime(String adcreatetime) {
		this.adcreatetime = adcreatetime;
	}

	public String getAppicon() {
		return appicon;
	}

	public void setAppicon(String appicon) {
		this.appicon = appicon;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getContenturl() {
		return contenturl;
	}

	public void setContenturl(String contenturl) {
		this.contenturl = contenturl;
	}

	public String getApplink() {
		return applink;
	}

	public void setApplink(String applink) {
		this.applink = applink;
	}

	public String getAppsize() {
		return appsize;
	}

	public void setAppsize(String appsize) {
		this.appsize = appsize;
	}

	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public String getAppdevelop() {
		return appdevelop;
	}

	public void setAppdevelop(String appdevelop) {
		this.appdevelop = appdevelop;
	}

	/**
	 * Returns an empty string in place of null, so callers can compare or call methods on the
	 * result without a null check; the field itself may still hold null.
	 */
	public String getApptype() {
		return apptype == null ? "" : apptype;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	public String getAppzftype() {
		return appzftype;
	}

	public void setAppzftype(String appzftype) {
		this.appzftype = appzftype;
	}

	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public int getDownloadsize() {
		return downloadsize;
	}

	public void setDownloadsize(int downloadsize) {
		this.downloadsize = downloadsize;
	}

	public int getFilesize() {
		return filesize;
	}

	public void setFilesize(int filesize) {
		this.filesize = filesize;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getApppackagename() {
		return apppackagename;
	}

	public void setApppackagename(String apppackagename) {
		this.apppackagename = apppackagename;
	}

	public int getSetupstatus() {
		return setupstatus;
	}

	public void setSetupstatus(int setupstatus) {
		this.setupstatus = setupstatus;
	}

	public String getAppstar() {
		return appstar;
	}

	public void setAppstar(String appstar) {
		this.appstar = appstar;
	}

	public String getMenuId() {
		return menuId;
	}

	public String getMenuIcon() {
		return menuIcon;
	}

	public String getMenuIconDown() {
		return menuIconDown;
	}

	public String getMenuName() {
		return menuName;
	}

	public String getMenuType() {
		return menuType;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public void setMenuIcon(String menuIcon) {
		this.menuIcon = menuIcon;
	}

	public void setMenuIconDown(String menuIconDown) {
		this.menuIconDown = menuIconDown;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public int getMenuOrderno() {
		return menuOrderno;
	}

	public void setMenuOrderno(int menuOrderno) {
		this.menuOrderno = menuOrderno;
	}

	public long getAppcode() {
		return appcode;
	}

	public void setAppcode(long appcode) {
		this.appcode = appcode;
	}

	public String getAutodownload() {
		return autodownload;
	}

	public void setAutodownload(String autodownload) {
		this.autodownload = autodownload;
	}

	public String getSharenum() {
		return sharenum;
	}

	public void setSharenum(String sharenum) {
		this.sharenum = sharenum;
	}

	public String getFavnum() {
		return favnum;
	}

	public void setFavnum(String favnum) {
		this.favnum = favnum;
	}

	public String getCommentsnum() {
		return commentsnum;
	}

	public void setCommentsnum(String commentsnum) {
		this.commentsnum = commentsnum;
	}

	public String getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(String tabIndex) {
		this.tabIndex = tabIndex;
	}

	/**
	 * Second accessor name for the bigpictrue field; no separate field exists, so both spellings
	 * always return the same value.
	 */
	public String getBigPicture() {
		return bigpictrue;
	}

	public void setBigPicture(String bigpictrue) {
		this.bigpictrue = bigpictrue;
	}

	public String getMenuUrl() {
		return menuUrl;
	}

	public void setMenuUrl(String menuUrl) {
		this.menuUrl = menuUrl;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	/**
	 * Same null-to-empty conversion as getApptype; setAppRefreshTime stores null as given, and
	 * only this getter replaces it.
	 */
	public String getAppRefreshTime() {
		return appRefreshTime == null ? "" : appRefreshTime;
	}

	public void setAppRefreshTime(String appRefreshTime) {
		this.appRefreshTime = appRefreshTime;
	}

	public String getTypeIcon() {
		return typeIcon;
	}

	public void setTypeIcon(String typeIcon) {
		this.typeIcon = typeIcon;
	}

	/**
	 * Returns the list object that setLightSpot stored, not a copy, so changes a caller makes
	 * through the result are visible to anyone else holding this instance.
	 */
	public List<String> getLightSpot() {
		return lightSpot;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * through getLightSpot.
	 */
	public void setLightSpot(List<String> lightSpot) {
		this.lightSpot = lightSpot;
	}

	public String getXcoin() {
		return xcoin;
	}

	public void setXcoin(String xcoin) {
		this.xcoin = xcoin;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDateStart() {
		return dateStart;
	}

	public void setDateStart(String dateStart) {
		this.dateStart = dateStart;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	/**
	 * Null until addTaskList has run once. After that it returns the live internal list, so adding
	 * to the result directly changes this instance just as addTaskList would.
	 */
	public ArrayList<DetailTask> getTaskList() {
		return taskList;
	}

	/**
	 * Creates the list on first use and then appends. Null tasks and repeated tasks are both
	 * appended because ArrayList accepts them, and the call order is kept.
	 */
	public void addTaskList(DetailTask task) {
		if (taskList == null) {
			taskList = new ArrayList<DetailTask>();
		}
		taskList.add(task);
	}

	private String name;
	private String appid;// app id
	private String appname;// app名字
	private String slogan;// app标语
	private String appicon;// app图标
	private String appstar;// 评分星级
	private String appversion;// app版本
	private String appsize;// app大小
	private String appdevelop;// 开发商
	private long appcode;
	private int menuOrderno;// 头部菜单顺序
	private String menuIcon;
	private String menuIconDown;
	private String menuName;
	private String menuUrl;
	private String apptype;// 0直接下载 1拼合下载
	private String appicontype;// 0 游戏 1应用 2专题
	private String appzftype;// 支付方式 0 站内，1 站外，2 站内站外
	/**
	 * filesize and downloadsize are plain ints with no link between them: nothing here keeps
	 * downloadsize at or below filesize, and neither can hold a value above Integer.MAX_VALUE.
	 */
	private int filesize;
	private String filename;
	private int setupstatus;// 安装状态 0未安装 1安装中 2已安装
	private String apppackagename;// app 包名

	private int downloadsize;
	private String finish;
	private String applink;// 应用链接

	private String contenturl;// 应用介绍图
	private String content;
	/**
	 * Left uninitialised, which is why getTaskList can return null and why addTaskList checks for
	 * null before appending.
	 */
	private ArrayList<DetailTask> taskList;

	private List<String> lightSpot;// 应用亮点

	private String typeIcon;

	private String xcoin;

	private String area;
	private String prov;
	private String city;
	private double gacLgeLae;
	private String keywords;// 专题的app关键词

	/**
	 * The comment fields are strings stored as given; nothing here derives the average from the
	 * per-star counts or checks that they agree.
	 */
	private String commentAverstar;
	private String commentFivestarnum;
	private String commentFourstarnum;
	private String commentThreestarnum;
	private String commentTwostarnum;
	private String commentOnestarnum;
	private String commentDatasize;
	private String commentAppstar;
	private String commentAppname;
	private String commentContent;
	private String commentAdcreatetime;
	private String commentIsTop;
	private double lge;
	private double lae;
	private String score;// 用户的积分
	private String storetime;// 用户使用虚拟商品一次的时间
	private String recomtime;// 推荐时间
	private String recomicon;
	private String adclicktype;
	/**
	 * Starts as "0", and setAppdownloadnum skips values it does not accept, so getAppdownloadnum
	 * returns "0" for an entry whose count was never accepted.
	 */
	private String appdownloadnum = "0";// 应用下载次数
	private String appshare;
	private String reqid;// 请求id
	private String adid;// 广告点击id
	private String adcreatetime;
	private String imageurl;// 应用截图
	private long gaping;

	// 自动下载
	private int autoDownflag = 0;
	private String id;
	private String dateStart;
	private String taskType; // 1 普通application任务（老模式 只能点击启动应用）
								// 2拆分任务(新模式 可以只打开一个活动

	private String pubDate;// 应用发布日志

	private String appRefreshTime;

	private int clickflag;// 点击次数
	private int clearflag;// 清理数据标识
	// 0震动一次，1循环震动
	private int voiceflag;
	private String gapingStartTime;
	private String gapingNextTime;
	private String biglink;
	private String introduction;
}
