/*
 * Holds the outcome of one order-status query and renders it as JSON text. success sets only
 * orderInfo. failure sets ret to 1 with orderCode and orderMsg, so orderInfo stays null and, on a
 * success, orderCode stays 0.
 */
package com.bradalin.pack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order status outcome of the own channel: ret 0 success with the order info, 1 failure.
 */
public class OrderEvent {
    /**
     * ret stays 0 unless the failure constructor sets it to 1, so it alone tells the two kinds
     * apart.
     */
    private int ret = 0;
    private String orderInfo;
    private int orderCode;
    private String orderMsg;

    private OrderEvent(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    private OrderEvent(int code, String msg) {
        ret = 1;
        this.orderCode = code;
        this.orderMsg = msg;
    }

    public static OrderEvent success(String orderInfo) {
        return new OrderEvent(orderInfo);
    }

    public static OrderEvent failure(int code, String msg) {
        return new OrderEvent(code, msg);
    }

    public int getRet() {
        return ret;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public int getOrderCode() {
        return orderCode;
    }

    public String getOrderMsg() {
        return orderMsg;
    }

    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("ret", ret);
            // A null field is dropped from the JSON, because org.json's put with a null value
            // removes the key.
            obj.put("orderInfo", orderInfo);
            obj.put("orderCode", orderCode);
            obj.put("orderMsg", orderMsg);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException; it falls back to Object's default text.
        return super.toString();
    }
}
