/*
 * Passes share plugin reports on to RSDKShare: action codes with their message go to its
 * singleton, and custom-function answers go to its static callback.
 */
package com.peltetra.framework;

import com.peltetra.framework.java.RSDKShare;

/** Share plugins report here: 0 init ok, 1 failed, 23 shared. */
public class ShareWrapper {

    public static void onShareResult(InterfaceShare plugin, int code, String msg) {
        RSDKShare.getInstance().onActionResult(code, msg);
    }

    public static void onCustomFunctionResult(InterfaceShare plugin, String key, String msg) {
        RSDKShare.onCustomFunctionCallBack(key, msg);
    }
}
