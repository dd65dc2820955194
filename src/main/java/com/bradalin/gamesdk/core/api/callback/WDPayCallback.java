/*
 * Reports the outcome of a payment flow as a code and message.
 */
package com.bradalin.gamesdk.core.api.callback;

public interface WDPayCallback {
    void onFinish(int code, String msg);
}
