package com.calvario.core;

/** Another name of AppCache: the static fields are AppCache's own. */
public class AppConstants extends AppCache {
}
