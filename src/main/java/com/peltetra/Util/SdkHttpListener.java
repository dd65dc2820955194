package com.peltetra.Util;

/** Result of one request sent by PTNetworkUtil, delivered on the main thread. */
public interface SdkHttpListener {
    /**
     * Called on the main thread, so UI work can be done here directly.
     */
    void onResponse(String body);

    /**
     * Carries no detail, so the caller reports its own failure message.
     */
    void onError();
}
