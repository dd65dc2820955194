package com.peltetra.framework;

import java.util.Hashtable;

/** A pay plugin: it answers through RSDKIAP (0 paid, 1 failed, 2 cancelled, 5/6 init ok/failed). */
public interface InterfaceIAP {
    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();

    void setDebugMode(boolean debug);

    void payForProduct(Hashtable<String, String> productInfo);

    /**
     * For IAPOnlineWanda this is the last order number it made, "" before the first pay.
     */
    String getOrderId();
}
