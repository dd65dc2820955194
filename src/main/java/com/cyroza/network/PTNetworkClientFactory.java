/*
 * Returns a new HttpURLConnection-based client on each call; it stays asynchronous until
 * setAsync(false).
 */
package com.cyroza.network;

public class PTNetworkClientFactory
{
    public static PTNetworkClient newClient()
    {
        return new PTNetworkClientURLConnectionImpl();
    }
}
