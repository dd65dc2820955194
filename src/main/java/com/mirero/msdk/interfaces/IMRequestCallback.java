/*
 * One callback that takes a state code, a message and JSON data, which the request callbacks pass
 * as null on errors.
 */
package com.mirero.msdk.interfaces;

import org.json.JSONObject;

public interface IMRequestCallback {

    void onMSDKRequestCallback(int stateCode, String message, JSONObject data);
}
