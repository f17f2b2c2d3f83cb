/*
 * Name, package and version of an app, defaulting to empty strings and 0.
 */
package com.cyratec.yy.bean;

public class AppInfo {
	public String appName="";
	public String packageName="";
	public String versionName="";
	public int versionCode=0;
}
