package com.calvario.core;

import android.content.Context;

import java.io.File;

/**
 * Deletes a folder with everything in it.
 */
class CacheCleaner {

    static void clearDirectory(Context context, String dirPath) {
        delete(new File(dirPath));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
