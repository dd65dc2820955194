/*
 * Carries the outcome of SDK initialization. The two static factories choose between two private
 * constructors, so one object holds either the success defaults or a failure code and message, and
 * toString renders the three fields as a JSON string.
 */
package com.bradalin.gamesdk.core.open.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk初始化结果对象
 *
 */
public class OInitEv {
    /**
     * 结果，0为成功，1为失败
     */
    private int ret = 0;
    /**
     * 初始化结果，0是成功，其它为失败码；
     */
    private int initCode;
    /**
     * 当sdk初始化失败时, 给具体失败文案
     */
    private String initMsg;

    private OInitEv() {
    }

    /**
     * Failure always sets ret to 1, even when code is 0, so callers should test getRet rather than
     * initCode.
     */
    private OInitEv(int initCode, String initMsg) {
        this.ret = 1;
        this.initCode = initCode;
        this.initMsg = initMsg;
    }

    /**
     * 初始化失败
     * @param code 错误码
     * @param msg 错误信息
     */
    public static OInitEv getFail(int code, String msg) {
        return new OInitEv(code, msg);
    }

    /**
     * 初始化成功
     */
    public static OInitEv getSucc() {
        return new OInitEv();
    }

    public int getInitCode() {
        return initCode;
    }

    public String getInitMsg() {
        return initMsg;
    }

    public int getRet() {
        return ret;
    }

    @Override
    public String toString() {
        // getFail(5, "timeout") gives ret 1, initCode 5 and initMsg timeout; on success initMsg is
        // null, and JSONObject.put drops null values, so that key is left out.
        try {
            JSONObject obj = new JSONObject();
            obj.put("ret", ret);
            obj.put("initCode", initCode);
            obj.put("initMsg", initMsg);
            return obj.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if building the JSON throws; returns Object's default string.
        return super.toString();
    }
}
