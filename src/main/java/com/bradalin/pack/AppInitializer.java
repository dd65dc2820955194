package com.bradalin.pack;

/**
 * Application-level start hook of the SDK; nothing needs setting up at that point.
 */
public class AppInitializer {

    /**
     * Empty: calling it at any time has no effect.
     */
    public static void init() {
    }
}
