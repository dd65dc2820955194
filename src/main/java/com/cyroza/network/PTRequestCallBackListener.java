/*
 * Result sink for NetUtils.post: the body on success, the error text on failure.
 */
package com.cyroza.network;

public interface PTRequestCallBackListener
{
    void onRequestSuccess(String response);

    void onRequestFail(String error);
}
