package com.cyratec.yy.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current time in the forms the code stores and compares.
 */
public class CDateTime {

	public static Timestamp getCurrentTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	/** Now in the given pattern, e.g. "yyyy-MM-dd". */
	public static String getTimeString(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	/** "yyyy-MM-dd HH:mm:ss": the createtime column, compared as text. */
	public static String getCurrentTimeString() {
		return getTimeString("yyyy-MM-dd HH:mm:ss");
	}

	/** "yyyyMMddHHmmss". */
	public static String getCurrentTimeString_noblank() {
		return getTimeString("yyyyMMddHHmmss");
	}
}
