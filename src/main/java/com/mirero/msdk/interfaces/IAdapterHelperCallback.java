/*
 * Reports an init result: content on success, or a state code and sub-error code on failure.
 */
package com.mirero.msdk.interfaces;

public interface IAdapterHelperCallback {
    void onInitSuccess(String content);

    void onInitFailed(int stateCode, int subErrCode, String message);
}
