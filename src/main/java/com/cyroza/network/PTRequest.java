/*
 * Mutable carrier filled in before connect: the URL, the form parameters and the optional
 * PTResponse. PTNetworkClientURLConnectionImpl reads all three when it sends.
 */
package com.cyroza.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One POST to the statistic server: its URL, its form parameters and who gets the answer.
 */
public class PTRequest
{
    private String requestAddress;
    /**
     * Insertion order is the order fields take in the POST body. Re-adding a key replaces its
     * value but keeps its first position.
     */
    private final Map<String, String> paramMap = new LinkedHashMap<String, String>();
    private PTResponse response;

    public void setRequestAddress(String requestAddress)
    {
        this.requestAddress = requestAddress;
    }

    public String getRequestAddress()
    {
        return requestAddress;
    }

    public void addParam(String key, String value)
    {
        paramMap.put(key, value);
    }

    /**
     * Returns the live map, not a copy, so changes show up in the next send.
     */
    public Map<String, String> getParamMap()
    {
        return paramMap;
    }

    public void setResponse(PTResponse response)
    {
        this.response = response;
    }

    public PTResponse getResponse()
    {
        return response;
    }
}
