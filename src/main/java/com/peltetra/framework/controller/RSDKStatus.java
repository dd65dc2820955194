package com.peltetra.framework.controller;

/** Lifecycle calls the game made before init finished, replayed after init success. */
public class RSDKStatus {
    /**
     * True when onStart came before init finished.
     */
    public static boolean isNeedCallStart = false;
    /**
     * True when onResume came before init finished.
     */
    public static boolean isNeedCallResume = false;
}
