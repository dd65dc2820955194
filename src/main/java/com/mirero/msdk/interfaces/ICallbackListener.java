/*
 * Reports success, or failure together with an error string.
 */
package com.mirero.msdk.interfaces;

public interface ICallbackListener {
    public void onSuccess();

    public void onFailed(String error);
}
