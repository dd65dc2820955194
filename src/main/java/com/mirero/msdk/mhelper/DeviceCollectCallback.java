/*
 * Receives the result of the device-info upload that InitRequestCallback starts, and only logs the
 * code and message; the response JSON is ignored.
 */
package com.mirero.msdk.mhelper;

import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.util.WDLogUtils;

import org.json.JSONObject;

final class DeviceCollectCallback implements IMRequestCallback {

    @Override
    public void onMSDKRequestCallback(int code, String msg, JSONObject response) {
        WDLogUtils.d("collect device callback, code="+code+"msg="+msg);
    }
}
