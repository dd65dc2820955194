/*
 * Reports an async result: a data string, or an error code with message.
 */
package com.bradalin.gamesdk.core.api.callback;

public interface WDCallback {
    /**
     * data result
     * */
    public void onSuccess(String data);
    /**
     * error result
     * */
    public void onFail(int code, String msg);
}
