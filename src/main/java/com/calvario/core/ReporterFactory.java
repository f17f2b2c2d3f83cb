package com.calvario.core;

import android.content.Context;

/**
 * Hands out the request object for the calvario servers, with the saved server settings applied.
 */
public class ReporterFactory {

    public static BaseApiRequest createApi(Context context) {
        AppConfig.getInstance(context);
        return new LockMenuApi(context);
    }
}
