/*
 * Carries the result of a payment. getFail fills payCode and payMsg with ret 1, getSucc stores the
 * string passed as orderId in payInfo with ret 0, and toString serializes all four fields as JSON.
 */
package com.bradalin.gamesdk.core.open.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk支付结果对象
 *
 */
public class OPayEv {
    /**
     * 结果，0为成功，1为失败
     */
    private int ret = 0;
    /**
     * 支付结果码
     */
    private int payCode;
    /**
     * 错误描述
     */
    private String payMsg;
    /**
     * 支付成功信息。
     */
    private String payInfo;

    /**
     * Every failure sets ret to 1, regardless of the code passed.
     */
    private OPayEv(int code, String msg) {
        ret = 1;
        this.payCode = code;
        this.payMsg = msg;
    }

    /**
     * Leaves ret and payCode at 0 and payMsg null.
     */
    private OPayEv(String payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * 支付失败
     * @param code 错误码
     * @param msg 错误描述
     */
    public static OPayEv getFail(int code, String msg) {
        return new OPayEv(code, msg);
    }

    /**
     * 支付成功
     * @param orderId 支付信息
     */
    public static OPayEv getSucc(String orderId) {
        return new OPayEv(orderId);
    }

    public int getPayCode() {
        return payCode;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getPayMsg() {
        return payMsg;
    }

    public int getRet() {
        return ret;
    }


    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            // getFail(2, "cancel") gives ret 1, payCode 2 and payMsg cancel; payInfo is null there
            // and put drops null values, so that key is omitted.
            obj.put("ret", ret);
            obj.put("payInfo", payInfo);
            obj.put("payCode", payCode);
            obj.put("payMsg", payMsg);
            return obj.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
