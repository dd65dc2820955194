package com.cyroza.network;

import com.cyroza.engine.PTRunConfig;

import org.json.JSONObject;

import java.util.Map;

/**
 * The statistic server's address, taken from the run config, and the encoding of the payload
 * that goes in the form field "a": the map as one JSON object (null values as JSON null).
 */
public class NetworkUtil
{
    /**
     * Static and unset until setHostAddress runs; a request built before then gets null as its
     * address.
     */
    private static String statisticHost;

    public static void setHostAddress(PTRunConfig config)
    {
        statisticHost = config.getStatisticHost();
    }

    public static String getStatisticHostAddress()
    {
        return statisticHost;
    }

    /**
     * Builds a new JSONObject from the map on every call; the map itself is not changed.
     */
    public static String makeDataString(Map<String, String> map)
    {
        return new JSONObject(map).toString();
    }
}
