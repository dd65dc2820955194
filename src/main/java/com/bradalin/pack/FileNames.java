package com.bradalin.pack;

import android.app.Activity;

import java.io.File;

/**
 * Names and place of the image cache files.
 */
public class FileNames {

    /**
     * The name is the MD5 hex of the key, 32 characters long, so any URL maps to a flat file name.
     */
    public static String toFileName(String key) {
        return HashUtil.hash(key);
    }

    /**
     * The cache directory, ending with a separator.
     */
    public static String getDirectory(Activity activity) {
        // This sits under the app's cache directory, which the system may clear.
        return activity.getCacheDir().getAbsolutePath() + File.separator + "wd_images" + File.separator;
    }
}
