package com.calvario.core;

import com.cyratec.yy.util.MD5;

/**
 * MD5 of a string as 32 lower-case hex digits: the form passwords are sent in, and the suffix of
 * the per-link "spf_downnums" retry counters.
 */
public class PasswordEncoder {

    public static String encode(String s) {
        return MD5.getMD5(s);
    }
}
