/*
 * Carries one app version record: the version name, size text, download link, description, the
 * iscompel and showtype values and a numeric code. It is filled either by the six-argument
 * constructor plus setCode, or entirely through setters.
 */
package com.cyratec.yy.bean;

public class VersionInfo {
	private String versionName;// 版本号
	private String capacity;
	private String downLink;// 下载地址
	private String des;// 描述
	private String iscompel;
	private String showtype;// 更新类型
	private long code;

	/**
	 * Arguments arrive in a different order from the fields, with capacity after detail. code is
	 * not a parameter, so it stays 0 until setCode is called.
	 */
	public VersionInfo(String verName, String down, String detail,
			String capacity, String iscompel,String showtype) {
		this.versionName = verName;
		this.downLink = down;
		this.des = detail;
		this.capacity = capacity;
		this.iscompel = iscompel;
		this.showtype=showtype;
	}

	public VersionInfo() {

	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownLink() {
		return downLink;
	}
	
	public void setDownLink(String downLink) {
		this.downLink = downLink;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getIscompel() {
		return iscompel;
	}

	public void setIscompel(String iscompel) {
		this.iscompel = iscompel;
	}

	public String getShowtype() {
		return showtype;
	}

	public void setShowtype(String showtype) {
		this.showtype = showtype;
			
	}
	
	public long getCode() {
		return code;
	}
	
	public void setCode(long code) {
		this.code = code;
	}
}
