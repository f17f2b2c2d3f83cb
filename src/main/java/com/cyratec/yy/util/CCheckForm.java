/*
 * Static checks that a string holds usable data. Each rejects null, empty and the text "null" in
 * any letter case; variants also reject "[]" and "{}", or a length outside a range.
 */
package com.cyratec.yy.util;

public class CCheckForm {
	// 含有数据
	public static boolean isExistStringJson(String string) {
		return string != null && !"".equals(string) && !"null".equalsIgnoreCase(string) && !"[]".equals(string) && !"{}".equals(string);
	}

	// 含有数据
	public static boolean isExistString(String string) {
		return string != null && !"".equals(string) && !"null".equalsIgnoreCase(string);
	}

	// 含有数据范围内
	public static boolean isExistStringLength(String string, int minLength, int maxlength) {
		// Both bounds are inclusive: with min 2 and max 4, "abc" passes and "abcde" fails.
		return string != null && !"".equals(string) && !"null".equalsIgnoreCase(string) && string.length() <= maxlength && string.length() >= minLength;
	}

}
