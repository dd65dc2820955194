/*
 * Holds the outcome of one payment and renders it as JSON text. success sets only payInfo. failure
 * sets ret to 1 with payCode and payMsg, so payInfo stays null, and on a success payCode stays 0.
 */
package com.bradalin.pack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay outcome of the own channel: ret 0 success with the pay info, 1 failure.
 */
public class PayEvent {
    /**
     * ret stays 0 unless the failure constructor sets it to 1, so it alone tells the two kinds
     * apart.
     */
    private int ret = 0;
    private String payInfo;
    private int payCode;
    private String payMsg;

    private PayEvent(String payInfo) {
        this.payInfo = payInfo;
    }

    private PayEvent(int code, String msg) {
        ret = 1;
        this.payCode = code;
        this.payMsg = msg;
    }

    public static PayEvent success(String payInfo) {
        return new PayEvent(payInfo);
    }

    public static PayEvent failure(int code, String msg) {
        return new PayEvent(code, msg);
    }

    public int getRet() {
        return ret;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public int getPayCode() {
        return payCode;
    }

    public String getPayMsg() {
        return payMsg;
    }

    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("ret", ret);
            // A null field is dropped from the JSON, because org.json's put with a null value
            // removes the key.
            obj.put("payInfo", payInfo);
            obj.put("payCode", payCode);
            obj.put("payMsg", payMsg);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException; it falls back to Object's default text.
        return super.toString();
    }
}
