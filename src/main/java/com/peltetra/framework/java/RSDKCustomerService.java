/*
 * A singleton for customer-service plugins. showFAQs and showChatService each look up the plugin
 * for the given id through the base class and pass the JSON string on unchanged. When the lookup
 * yields null, neither makes a call or reports an error.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceCustomerService;

/** The customer-service plugins, type 6. */
public class RSDKCustomerService extends RSDKPluginBase {

    private static final RSDKCustomerService sInstance = new RSDKCustomerService();

    private RSDKCustomerService() {
        super(6);
    }

    public static RSDKCustomerService getInstance() {
        return sInstance;
    }

    public void showFAQs(String pluginId, String json) {
        InterfaceCustomerService plugin = (InterfaceCustomerService) plugin(pluginId);
        if (plugin != null) {
            plugin.showFAQs(json);
        }
    }

    public void showChatService(String pluginId, String json) {
        InterfaceCustomerService plugin = (InterfaceCustomerService) plugin(pluginId);
        if (plugin != null) {
            plugin.showChatService(json);
        }
    }
}
