/*
 * Holds the outcome of an account switch: RET_SUCCESS with a userInfo string, or RET_ERROR with a
 * code and message. The two factories build one form or the other, while the public constructors
 * copy all four fields from an OSwitchEv or a SwitchEvent, so ret there follows the event.
 * toString renders the fields as one JSON object.
 */
package com.bradalin.pack;

import com.bradalin.gamesdk.core.open.event.OSwitchEv;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchResult {
    public static final int RET_SUCCESS = 0;
    public static final int RET_ERROR = 1;
    private int ret = RET_SUCCESS; // 0(RET_SUCCESS)表示成功，1(RET_ERROR)表示失败
    private int switchCode;
    private String switchMsg;
    private String userInfo;

    /**
     * Success form: ret keeps its RET_SUCCESS default, switchCode stays 0 and switchMsg null.
     */
    private SwitchResult(String userInfo) {
        this.userInfo = userInfo;
    }

    private SwitchResult(int switchCode, String switchMsg) {
        this.ret = RET_ERROR;
        this.switchCode = switchCode;
        this.switchMsg = switchMsg;
    }

    public static SwitchResult ofUserInfo(String userInfo) {
        return new SwitchResult(userInfo);
    }

    /**
     * Always a failure result, whatever code is passed, with userInfo left null.
     */
    public static SwitchResult of(int code, String message) {
        return new SwitchResult(code, message);
    }

    public int getRet() {
        return ret;
    }

    public int getSwitchCode() {
        return switchCode;
    }

    public String getSwitchMsg() {
        return switchMsg;
    }

    public String getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        try {
            JSONObject returnObj = new JSONObject();
            returnObj.put("ret", ret);
            // A null userInfo or switchMsg leaves that key out, since org.json's put removes a key
            // given a null value.
            returnObj.put("userInfo", userInfo);
            returnObj.put("switchCode", switchCode);
            returnObj.put("switchMsg", switchMsg);
            return returnObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws, giving Object's default text.
        return super.toString();
    }

    public SwitchResult(OSwitchEv switchEv) {
        // ret is copied from the event as well, so it is whatever value the event holds.
        this.ret = switchEv.getRet();
        this.switchCode = switchEv.getSwitchCode();
        this.switchMsg = switchEv.getSwitchMsg();
        this.userInfo = switchEv.getUserInfo();
    }

    /**
     * Same field-by-field copy as above, taken from SwitchEvent.
     */
    public SwitchResult(SwitchEvent data) {
        this.ret = data.getRet();
        this.switchCode = data.getSwitchCode();
        this.switchMsg = data.getSwitchMsg();
        this.userInfo = data.getUserInfo();
    }
}
