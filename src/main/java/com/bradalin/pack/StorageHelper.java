package com.bradalin.pack;

import android.os.Environment;

import java.io.File;

/**
 * External storage location.
 */
public class StorageHelper {

    /**
     * The external storage directory ending with a separator, or "" when it is not mounted.
     */
    public static String getExternalDir() {
        // Only MEDIA_MOUNTED passes, so read-only or absent storage gives "".
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        File dir = Environment.getExternalStorageDirectory();
        // The trailing separator lets callers append a file name directly.
        return dir == null ? "" : dir.getAbsolutePath() + File.separator;
    }
}
