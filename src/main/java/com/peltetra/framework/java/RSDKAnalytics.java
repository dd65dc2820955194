/*
 * A singleton for analytics plugins. logEvent looks up the plugin by id through the base class,
 * converts the params with toHashtable and passes the event on. When the lookup yields null,
 * nothing is sent and no error is reported.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceAnalytics;

import java.util.Map;

/** The analytics plugins, type 4: events go to each, fire and forget. */
public class RSDKAnalytics extends RSDKPluginBase {

    private static final RSDKAnalytics sInstance = new RSDKAnalytics();

    private RSDKAnalytics() {
        super(4);
    }

    public static RSDKAnalytics getInstance() {
        return sInstance;
    }

    public void logEvent(String pluginId, String eventId, Map<String, String> params) {
        InterfaceAnalytics plugin = (InterfaceAnalytics) plugin(pluginId);
        if (plugin != null) {
            plugin.logEvent(eventId, toHashtable(params));
        }
    }
}
