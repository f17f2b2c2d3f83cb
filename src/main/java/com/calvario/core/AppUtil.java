package com.calvario.core;

/**
 * ResourceHelper under its second name; ResourceHelper.getInstance() hands out the one instance.
 */
public class AppUtil extends ResourceHelper {
}
