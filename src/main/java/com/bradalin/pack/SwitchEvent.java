/*
 * Account switch result made only by its two factories: success keeps the user JSON text with ret
 * 0, failure sets ret 1 with a code and message, and toString gives the fields as JSON.
 */
package com.bradalin.pack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account switch outcome of the own channel: ret 0 success with the user JSON, 1 failure.
 */
public class SwitchEvent {
    private int ret = 0;
    private String userInfo;
    private int switchCode;
    private String switchMsg;

    private SwitchEvent(String userInfo) {
        this.userInfo = userInfo;
    }

    private SwitchEvent(int code, String msg) {
        ret = 1;
        this.switchCode = code;
        this.switchMsg = msg;
    }

    public static SwitchEvent success(String userInfo) {
        return new SwitchEvent(userInfo);
    }

    public static SwitchEvent failure(int code, String msg) {
        return new SwitchEvent(code, msg);
    }

    public int getRet() {
        return ret;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public int getSwitchCode() {
        return switchCode;
    }

    public String getSwitchMsg() {
        return switchMsg;
    }

    /**
     * Null values are dropped by JSONObject.put, so a success shows no switchMsg and failure(3,
     * "busy") shows no userInfo; userInfo goes in as a plain string, not a nested object.
     */
    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("ret", ret);
            obj.put("userInfo", userInfo);
            obj.put("switchCode", switchCode);
            obj.put("switchMsg", switchMsg);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
