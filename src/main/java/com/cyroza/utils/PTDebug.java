/*
 * Static wrappers over android.util.Log under the one tag "PTDebug": operations at debug level,
 * warnings at warn level, with or without a Throwable.
 */
package com.cyroza.utils;

import android.util.Log;

/**
 * Operation and warning log of the Cyroza engine.
 */
public final class PTDebug
{
    private static final String TAG = "PTDebug";

    public static void log_operation(String msg)
    {
        Log.d(TAG, msg);
    }

    public static void log_warning(String msg)
    {
        Log.w(TAG, msg);
    }

    public static void log_warning(Throwable e)
    {
        Log.w(TAG, e);
    }
}
