package com.calvario.core;

import com.cyratec.yy.util.CCheckForm;

/**
 * String checks of the calvario part; the checks themselves are the coin part's CCheckForm.
 */
public class StringUtil {

    /** Not null, not "" and not the text "null" in any case. */
    public static boolean isNonEmptyString(String string) {
        return CCheckForm.isExistString(string);
    }

    /** The same check as isNonEmptyString. */
    public static boolean isNotEmpty(String string) {
        return CCheckForm.isExistString(string);
    }

    /** A server reply worth parsing: as isNonEmptyString, and not an empty JSON "[]" or "{}". */
    public static boolean isValidString(String string) {
        return CCheckForm.isExistStringJson(string);
    }
}
