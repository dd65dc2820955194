/*
 * Exit result made only through its two factories: success sets ret 0 with a fixed info text,
 * failure sets ret 1 with a code and message, and toString renders all four fields as JSON.
 */
package com.bradalin.pack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exit outcome of the own channel: ret 0 success, 1 failure.
 */
public class SdkExitEvent {
    private int ret = 0;
    private String exitInfo;
    private int exitCode;
    private String exitMsg;

    private SdkExitEvent(String exitInfo) {
        this.exitInfo = exitInfo;
    }

    private SdkExitEvent(int code, String msg) {
        ret = 1;
        this.exitCode = code;
        this.exitMsg = msg;
    }

    public static SdkExitEvent createSuccess() {
        return new SdkExitEvent("exit success.");
    }

    public static SdkExitEvent createFailure(int code, String msg) {
        return new SdkExitEvent(code, msg);
    }

    public int getRet() {
        return ret;
    }

    public String getExitInfo() {
        return exitInfo;
    }

    public int getExitCode() {
        return exitCode;
    }

    public String getExitMsg() {
        return exitMsg;
    }

    /**
     * JSONObject.put leaves out keys whose value is null, so createFailure(2, "x") prints ret 1,
     * exitCode 2 and exitMsg "x" but no exitInfo; a JSON error falls back to Object's own text.
     */
    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("ret", ret);
            obj.put("exitInfo", exitInfo);
            obj.put("exitCode", exitCode);
            obj.put("exitMsg", exitMsg);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
