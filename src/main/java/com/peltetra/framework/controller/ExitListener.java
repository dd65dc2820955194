package com.peltetra.framework.controller;

/**
 * Answer to RSDKPlatformInterface.exit.
 */
public interface ExitListener {
    /** No plugin handles exit: the game shows its own exit. */
    void onGameExit();

    /** The SDK handled exit; the process ends right after. */
    void onSdkExit();
}
