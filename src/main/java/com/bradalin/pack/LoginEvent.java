/*
 * Holds the outcome of one login attempt and renders it as JSON text. The private constructors are
 * reached only through success and failure. A success sets userInfo and leaves loginCode at 0 and
 * loginMsg null. A failure sets ret to 1 with the code and message and leaves userInfo null.
 */
package com.bradalin.pack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login outcome of the own channel: ret 0 success with the user JSON, 1 failure.
 */
public class LoginEvent {
    /**
     * ret stays 0 unless the failure constructor sets it to 1, so it alone tells the two kinds
     * apart.
     */
    private int ret = 0;
    private String userInfo;
    private int loginCode;
    private String loginMsg;

    private LoginEvent(String userInfo) {
        this.userInfo = userInfo;
    }

    private LoginEvent(int code, String msg) {
        ret = 1;
        this.loginCode = code;
        this.loginMsg = msg;
    }

    public static LoginEvent success(String userInfo) {
        return new LoginEvent(userInfo);
    }

    public static LoginEvent failure(int code, String msg) {
        return new LoginEvent(code, msg);
    }

    public int getRet() {
        return ret;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public int getLoginCode() {
        return loginCode;
    }

    public String getLoginMsg() {
        return loginMsg;
    }

    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("ret", ret);
            // With org.json, put with a null value removes the key, so a success has no loginMsg
            // key and a failure has no userInfo key.
            obj.put("userInfo", userInfo);
            obj.put("loginCode", loginCode);
            obj.put("loginMsg", loginMsg);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException; it falls back to Object's default text.
        return super.toString();
    }
}
