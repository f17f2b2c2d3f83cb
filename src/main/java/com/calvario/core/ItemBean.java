package com.calvario.core;

public class ItemBean {

	/**
	 * type defaults to 1, while name and label stay null until assigned.
	 */
	public int type = 1;
	public String name;
	public String label;
}
