/*
 * Carries the outcome of a payment: ret 0 with pay info for success, or ret 1 with a code and
 * message for failure. It can also copy all four values from an OPayEv or a PayEvent, and toString
 * renders them as JSON.
 */
package com.bradalin.pack;

import com.bradalin.gamesdk.core.open.event.OPayEv;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResult {
    public static final int RET_FAIL = 1;
    public static final int RET_OK = 0;
    private int payCode;
    private String payInfo;
    private String payMsg;
    /**
     * Defaults to RET_OK; only the failure constructor or a copied event changes it.
     */
    private int ret = 0;

    private PayResult(String payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * Sets ret to 1, the value of RET_FAIL, and leaves payInfo null.
     */
    private PayResult(int code, String msg) {
        this.ret = 1;
        this.payCode = code;
        this.payMsg = msg;
    }

    public static PayResult fromPayInfo(String payInfo) {
        return new PayResult(payInfo);
    }

    public String getPayInfo() {
        return this.payInfo;
    }

    public String getPayMsg() {
        return this.payMsg;
    }

    public int getRet() {
        return this.ret;
    }

    public String toString() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ret", this.ret);
            // org.json drops a key whose value is null, so a success result usually omits payMsg
            // and a failure omits payInfo.
            jSONObject.put("payInfo", this.payInfo);
            jSONObject.put("payCode", this.payCode);
            jSONObject.put("payMsg", this.payMsg);
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }

    public static PayResult failure(int code, String msg) {
        return new PayResult(code, msg);
    }

    public int getPayCode() {
        return this.payCode;
    }

    public PayResult(OPayEv oPayEv) {
        this.ret = oPayEv.getRet();
        this.payInfo = oPayEv.getPayInfo();
        this.payCode = oPayEv.getPayCode();
        this.payMsg = oPayEv.getPayMsg();
    }

    public PayResult(PayEvent payEvent) {
        this.ret = payEvent.getRet();
        this.payInfo = payEvent.getPayInfo();
        this.payCode = payEvent.getPayCode();
        this.payMsg = payEvent.getPayMsg();
    }
}
