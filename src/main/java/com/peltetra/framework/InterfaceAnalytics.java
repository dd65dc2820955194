/*
 * An analytics plugin (type 4 in PluginWrapper): sessions, plain, parameterised and timed events,
 * uncaught-exception capture and error logging, plus its id and versions.
 */
package com.peltetra.framework;

import java.util.Hashtable;

public interface InterfaceAnalytics {
    void setDebugMode(boolean debug);

    void setSessionContinueMillis(int millis);

    void startSession();

    void stopSession();

    void logEvent(String eventId);

    void logEvent(String eventId, Hashtable<String, String> paramMap);

    void logTimedEventBegin(String eventId);

    void logTimedEventEnd(String eventId);

    void setCaptureUncaughtException(boolean enable);

    void logError(String errorId, String message);

    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();
}
