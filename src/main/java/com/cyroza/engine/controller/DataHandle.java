/*
 * Keeps one lazily made instance holding the first context passed in, plus static fields for the
 * current game user, which setUserInfo replaces together.
 */
package com.cyroza.engine.controller;

import android.content.Context;

/**
 * Holds the current game user of the engine.
 */
public class DataHandle
{
    private static DataHandle instance;

    public static String gameUserId;
    public static String userId;
    public static String gameUserName;

    private final Context context;

    private DataHandle(Context context)
    {
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot each create an instance; contexts passed after the first
     * are ignored.
     */
    public static synchronized DataHandle getInstance(Context context)
    {
        if (instance == null) {
            instance = new DataHandle(context);
        }
        return instance;
    }

    public static void setUserInfo(String gameUserId, String userId, String gameUserName)
    {
        DataHandle.gameUserId = gameUserId;
        DataHandle.userId = userId;
        DataHandle.gameUserName = gameUserName;
    }
}
