/*
 * Produces a JSON string holding two identifiers read from the DeviceIdProvider singleton, keyed
 * sdkDeviceId and sdkClientId. Instances come only from create().
 */
package com.bradalin.pack;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
   public static final int DEFAULT_CODE = 0;

   private int code = 0;

    public static DeviceInfo create() {
        return new DeviceInfo();
    }
    private DeviceInfo() {}

    public String toJson() {
        String deviceInfo;
        try {
            JSONObject json = new JSONObject();
            json.put("sdkDeviceId", DeviceIdProvider.getInstance().getClientId());
            json.put("sdkClientId", DeviceIdProvider.getInstance().getClientIdv());
            deviceInfo = json.toString();
        } catch (JSONException e) {
            // On a JSON error the method returns a fixed plain-text message instead of JSON, so
            // callers cannot assume the result parses.
            deviceInfo = "sdk init success.";
            e.printStackTrace();
        }
        return deviceInfo;
    }
}
