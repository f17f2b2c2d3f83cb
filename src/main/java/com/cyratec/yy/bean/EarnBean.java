package com.cyratec.yy.bean;

/**
 * One way to earn coins (JSON "earn_list" and "exchange_info" items).
 */
public class EarnBean {

	private String id;
	private String icon;
	private String title;
	private String subhead;
	private String earnTip;
	private String earnAmount;
	private String earnRule;
	private String signInNum;
	private String type;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubhead() {
		return subhead;
	}

	public void setSubhead(String subhead) {
		this.subhead = subhead;
	}

	public String getEarnTip() {
		return earnTip;
	}

	public void setEarnTip(String earnTip) {
		this.earnTip = earnTip;
	}

	public String getEarnAmount() {
		return earnAmount;
	}

	public void setEarnAmount(String earnAmount) {
		this.earnAmount = earnAmount;
	}

	public String getEarnRule() {
		return earnRule;
	}

	public void setEarnRule(String earnRule) {
		this.earnRule = earnRule;
	}

	public String getSignInNum() {
		return signInNum;
	}

	public void setSignInNum(String signInNum) {
		this.signInNum = signInNum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
