package com.peltetra.framework;

import com.peltetra.framework.java.RSDKPush;

/** Push plugins report here: 1 = push started (with the device token). */
public class PushWrapper {

    /**
     * Results from any push plugin go to the single RSDKPush instance, whichever plugin sent them.
     */
    public static void onActionResult(InterfacePush plugin, int code, String msg) {
        RSDKPush.getInstance().onActionResult(code, msg);
    }
}
