package com.cyroza.network;

/**
 * Sends a PTRequest. Synchronous clients call the request's PTResponse before connect returns.
 */
public interface PTNetworkClient
{
    void setAsync(boolean async);

    /**
     * An asynchronous client returns at once and calls the response later, from its worker thread.
     */
    void connect(PTRequest request);
}
