/*
 * Immutable exit result that only its two factories can build, with a JSON string form.
 */
package com.bradalin.gamesdk.core.open.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk退出结果对象 (partner channel): ret 0 success, 1 failure.
 */
public class OExitEv {
    /**
     * Stays 0 for success; only the failure constructor sets it to 1, and nothing else changes it.
     */
    private int ret = 0;
    private String exitInfo;
    private int exitCode;
    private String exitMsg;

    private OExitEv(String exitInfo) {
        this.exitInfo = exitInfo;
    }

    private OExitEv(int code, String msg) {
        ret = 1;
        this.exitCode = code;
        this.exitMsg = msg;
    }

    public static OExitEv getSucc() {
        return new OExitEv("exit success.");
    }

    public static OExitEv getFail(int code, String msg) {
        return new OExitEv(code, msg);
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

    @Override
    public String toString() {
        try {
            // org.json drops a key whose value is null, so getFail(2, "x") gives ret 1, exitCode 2
            // and exitMsg "x" with no exitInfo, and a success result has no exitMsg.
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
