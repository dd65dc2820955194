/*
 * Callbacks for pay: success, failure or cancellation, each with a message.
 */
package com.peltetra.framework.controller;

public interface PayListener {
    void onPaySuccess(String msg);

    void onPayFail(String msg);

    void onPayCancel(String msg);
}
