package com.peltetra.framework.java;

/** Answer of a custom function called with a callback. */
public interface RSDKCustomFunctionListener {
    /**
     * result is the plugin's answer text as it came.
     */
    void onCallBack(String result);
}
