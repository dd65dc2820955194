/*
 * Runs each POST on its own new thread. The answer body goes to the listener's onRequestSuccess
 * and an IOException's text to onRequestFail, so both callbacks arrive off the caller's thread.
 */
package com.cyroza.network;

import java.io.IOException;

/**
 * Fire-and-forget POSTs off the calling thread, for requests that are not queued.
 */
public class NetUtils
{
    private static final NetUtils instance = new NetUtils();

    public static NetUtils getInstance()
    {
        return instance;
    }

    /**
     * listener must be non-null. A runtime exception thrown by post reaches neither callback.
     */
    public void post(final PTRequest request, final PTRequestCallBackListener listener)
    {
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                try {
                    listener.onRequestSuccess(PTNetworkClientURLConnectionImpl.post(request));
                } catch (IOException e) {
                    listener.onRequestFail(e.toString());
                }
            }
        }).start();
    }
}
