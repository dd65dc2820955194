package com.cyroza.network;

/**
 * Receives the statistic server's answer to a PTRequest.
 */
public abstract class PTResponse
{
    /**
     * Called once per send, on the sending thread, and only when the request has a response set.
     */
    public abstract void onResponse(PTResult ret);

    /**
     * The server's result code: 0 done, 1 or 2 try again later, any other refused. A request that
     * got no answer (network error, HTTP error) is reported as 1.
     */
    public static class PTResult
    {
        private final int code;
        private final String body;

        public PTResult(int code, String body)
        {
            this.code = code;
            this.body = body;
        }

        public int getCode()
        {
            return code;
        }

        public String getBody()
        {
            return body;
        }
    }
}
