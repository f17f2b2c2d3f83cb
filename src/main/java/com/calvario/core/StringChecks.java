package com.calvario.core;

/** Another name of StringUtil. */
public class StringChecks extends StringUtil {
}
