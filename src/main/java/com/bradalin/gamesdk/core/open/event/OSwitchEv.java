/*
 * Carries the result of an account switch. Both factories call private constructors: success
 * stores the given string as userInfo with ret 0, failure stores switchCode and switchMsg with ret
 * 1. toString emits the fields as JSON.
 */
package com.bradalin.gamesdk.core.open.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk switchAccount用户处理的结果对象
 *
 */

public class OSwitchEv {
    /**
     * 结果，0为成功，1为失败
     */
    private int ret = 0;
    /**
     * 用户信息。
     */
    private String userInfo;
    /**
     * 错误码
     */
    private int switchCode;
    /**
     * 错误描述
     */
    private String switchMsg;

    /**
     * The string named params in getSucc lands here as userInfo; switchCode stays 0 and switchMsg
     * null.
     */
    private OSwitchEv(String userId) {
        this.userInfo = userId;
    }

    /**
     * ret becomes 1 for any failure, including a code of 0.
     */
    private OSwitchEv(int code, String msg) {
        ret = 1;
        this.switchCode = code;
        this.switchMsg = msg;
    }

    /**
     * 数据处理得到失败
     * @param code 错误码
     * @param msg 错误映射信息
     */
    public static OSwitchEv getFail(int code, String msg) {
        return new OSwitchEv(code, msg);
    }

    /**
     * 数据处理得到成功
     * @param params 用户信息
     */
    public static OSwitchEv getSucc(String params) {
        return new OSwitchEv(params);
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
            JSONObject obj = new JSONObject();
            // After getFail(7, "denied") the output has ret 1, switchCode 7 and switchMsg denied;
            // userInfo is null, and put drops null values, so it is absent.
            obj.put("ret", ret);
            obj.put("userInfo", userInfo);
            obj.put("switchCode", switchCode);
            obj.put("switchMsg", switchMsg);
            return obj.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
