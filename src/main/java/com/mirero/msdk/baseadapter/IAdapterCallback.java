/*
 * Single-method callback delivering a status code, message and JSON response.
 */
package com.mirero.msdk.baseadapter;

import org.json.JSONObject;

public interface IAdapterCallback {
    void onCallback(int errorCode, String msg, JSONObject response);
}
