package com.cyroza.engine.pingback;

/**
 * One queued pingback: the full request URL and the encoded data string. The id is the row id
 * in the cache, set when the event is read back from it.
 */
public class PingBackEvent
{
    /**
     * Stays -1 until the event is read back from the cache; removing an event with -1 deletes
     * nothing.
     */
    long id = -1;
    private final String requestURL;
    private final String dataString;

    public PingBackEvent(String requestURL, String dataString)
    {
        this.requestURL = requestURL;
        this.dataString = dataString;
    }

    public String getRequestURL()
    {
        return requestURL;
    }

    public String getDataString()
    {
        return dataString;
    }
}
