/*
 * Builds tagged loggers, putting "WDSdk-" before each tag: "Pay" becomes "WDSdk-Pay".
 */
package com.bradalin.pack;

public class SdkLoggerFactory {

    public static SdkLogger getLogger(String tag, boolean enabled) {
        return new SdkLogger("WDSdk-" + tag, enabled);
    }
}
