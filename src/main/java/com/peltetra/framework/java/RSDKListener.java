package com.peltetra.framework.java;

/** A plugin type's result codes, as the plugins report them. */
public interface RSDKListener {
    /**
     * Codes belong to each plugin type. For example, 0 means paid for IAP but init ok for share.
     */
    void onCallBack(int code, String result);
}
