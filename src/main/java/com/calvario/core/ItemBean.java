package com.calvario.core;

public class ItemBean {

	/**
	 * type defaults to 1, while name and label stay null until assigned.
	 */
	public int type = 1;
	public String name;
	public String label;
	/**
	 * A download group's key ("00" downloading, "10" downloaded, "11" installed) is set as code by
	 * the adapter and as id by DownloadFragment; title is the group's header text.
	 */
	public String code;
	public String title;
	public String id;
}
