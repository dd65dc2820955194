/*
 * Carries the result of a login. getSucc stores the user string with ret 0, getFail stores a code
 * and message with ret 1, and toString reports every field as JSON.
 */
package com.bradalin.gamesdk.core.open.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk登录结果对象
 *
 */

public class OLoginEv {
    /**
     * 结果，0为成功，1为失败
     */
    private int ret = 0;
    /**
     * 登录用户信息。
     */
    private String userInfo;
    /**
     * 错误码
     */
    private int loginCode;
    /**
     * 错误描述
     */
    private String loginMsg;

    /**
     * Leaves ret at its default 0, loginCode at 0 and loginMsg null.
     */
    private OLoginEv(String userId) {
        this.userInfo = userId;
    }

    /**
     * Any failure sets ret to 1, whatever the code value.
     */
    private OLoginEv(int code, String msg) {
        ret = 1;
        this.loginCode = code;
        this.loginMsg = msg;
    }

    /**
     * 登录失败
     * @param code 错误码
     * @param msg 错误映射信息
     */
    public static OLoginEv getFail(int code, String msg) {
        return new OLoginEv(code, msg);
    }

    /**
     * 登录成功
     * @param userId 用户信息
     */
    public static OLoginEv getSucc(String userId) {
        return new OLoginEv(userId);
    }

    public int getLoginCode() {
        return loginCode;
    }

    public String getLoginMsg() {
        return loginMsg;
    }

    public int getRet() {
        return ret;
    }

    public String getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        // On success loginMsg is null and on failure userInfo is null; put drops null values, so
        // each form carries only its own text field, e.g. getSucc("u1") yields ret 1? no, ret 0,
        // loginCode 0 and userInfo u1.
        try {
            JSONObject obj = new JSONObject();
            obj.put("ret", ret);
            obj.put("userInfo", userInfo);
            obj.put("loginCode", loginCode);
            obj.put("loginMsg", loginMsg);
            return obj.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
