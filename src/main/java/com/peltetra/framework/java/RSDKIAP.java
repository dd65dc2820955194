package com.peltetra.framework.java;

import com.peltetra.Util.PTLog;
import com.peltetra.framework.InterfaceIAP;

import java.util.ArrayList;
import java.util.Map;

/**
 * The pay plugins, type 1. Codes: 0 paid, 1 failed, 2 cancelled, 5 init ok, 6 init failed. One
 * pay at a time: a pay while another waits for its result is dropped.
 */
public class RSDKIAP extends RSDKPluginBase {

    private static final RSDKIAP sInstance = new RSDKIAP();
    /**
     * Set when a pay goes to a plugin. Only resetPayState clears it, so if it is never reset,
     * every later pay is dropped.
     */
    private boolean mPaying = false;

    private RSDKIAP() {
        super(1);
    }

    public static RSDKIAP getInstance() {
        return sInstance;
    }

    public void payForProduct(String pluginId, Map<String, String> productInfo) {
        InterfaceIAP plugin = (InterfaceIAP) plugin(pluginId);
        // A missing plugin is reported as code 1 through the listener, and mPaying stays
        // unchanged.
        if (plugin == null) {
            onActionResult(1, "no pay plugin");
            return;
        }
        // A pay made while another waits is dropped with only a log line, and no callback.
        if (mPaying) {
            PTLog.tag("IAP").w("a pay is in progress");
            return;
        }
        mPaying = true;
        plugin.payForProduct(toHashtable(productInfo));
    }

    /** No id given: the first pay plugin. */
    public void payForProduct(Map<String, String> productInfo) {
        ArrayList<String> ids = getPluginId();
        // Uses the first plugin in getPluginId's order.
        payForProduct(ids.isEmpty() ? null : ids.get(0), productInfo);
    }

    public String getOrderId(String pluginId) {
        InterfaceIAP plugin = (InterfaceIAP) plugin(pluginId);
        return plugin == null ? "" : plugin.getOrderId();
    }

    public void resetPayState() {
        mPaying = false;
    }
}
