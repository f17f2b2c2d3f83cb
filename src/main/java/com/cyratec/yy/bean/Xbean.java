/*
 * Holds the icon, name, slogan, jump type, background image, large detail image and jump link of
 * one display entry, with plain getters and setters and no validation.
 */
package com.cyratec.yy.bean;

public class Xbean {
	private String appicon;//图标
	private String appname;//标题
	private String slogan;//描述
	private String appicontype;//跳转类型
	private String appbgimg;
	private String bigIcon;//*详情页 大图
	private String bigLink;//跳转链接

	public String getAppicontype() {
		return appicontype;
	}

	public void setAppicontype(String appicontype) {
		this.appicontype = appicontype;
	}

	public String getAppbgimg() {
		return appbgimg;
	}

	public void setAppbgimg(String appbgimg) {
		this.appbgimg = appbgimg;
	}

	public String getBigIcon() {
		return bigIcon;
	}

	public String getBigLink() {
		return bigLink;
	}

	public void setBigIcon(String bigIcon) {
		this.bigIcon = bigIcon;
	}

	public void setBigLink(String bigLink) {
		this.bigLink = bigLink;
	}

	/**
	 * The text form of an instance is its bigLink alone, so logging or printing an Xbean shows
	 * only the jump link and none of the other fields.
	 */
	@Override
	public String toString() {
		return bigLink;
	}

	public String getAppicon() {
		return appicon;
	}

	public String getAppname() {
		return appname;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setAppicon(String appicon) {
		this.appicon = appicon;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

}
