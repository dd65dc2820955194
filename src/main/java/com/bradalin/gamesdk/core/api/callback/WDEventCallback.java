/*
 * Receives a named event whose fields arrive as a string-keyed map.
 */
package com.bradalin.gamesdk.core.api.callback;

import java.util.Map;

public interface WDEventCallback {
    void onReceiveEvent(String eventName, Map<String, Object> event);
}
