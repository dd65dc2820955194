/*
 * Hooks ApiRequestCallback calls after a failed request: OK comes from its dialog, and cancel
 * comes from the dialog or is called directly.
 */
package com.mirero.msdk.interfaces;

public interface ApiNetworkErrCallback {

    public void onNetworkErrOkCallback();

    public void onNetworkErrCancelCallback();

}
