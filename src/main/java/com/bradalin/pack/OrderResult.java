/*
 * Holds an order outcome as ret (SUCCESS 0 or FAILURE 1), order info, a code and a message. It is
 * filled by a success factory, a failure factory, or a copy of an OrderEvent, and toString
 * serializes it as JSON.
 */
package com.bradalin.pack;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderResult {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    private int ret = SUCCESS;
    private int orderCode;
    private String orderMsg;
    private String orderInfo;

    /**
     * A success sets only orderInfo; ret keeps its SUCCESS initializer and orderCode stays 0.
     */
    private OrderResult(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * 生成一个订单成功的结果
     * @param orderInfo 订单信息
     * @return 处理成功的结果
     */
    public static OrderResult successWith(String orderInfo) {
        return new OrderResult(orderInfo);
    }

    public static OrderResult failureWith(int orderCode, String orderMsg) {
        return new OrderResult(orderCode, orderMsg);
    }

    // 获取订单信息
    public String getOrderInfo() {
        return this.orderInfo;
    }

    // 获取订单结果说明
    public String getOrderMsg() {
        return this.orderMsg;
    }

    // 获取订单结果状态
    public int getOrderCode() {
        return this.orderCode;
    }

    public int getRet() {
        return this.ret;
    }

    /**
     * A failure leaves orderInfo null, so that key is absent from the JSON output.
     */
    private OrderResult(int orderCode, String orderMsg) {
        this.ret = FAILURE;
        this.orderCode = orderCode;
        this.orderMsg = orderMsg;
    }

    /**
     * ret is copied exactly as the event reports it, without being checked against SUCCESS or
     * FAILURE.
     */
    public OrderResult(OrderEvent orderEvent) {
        this.ret = orderEvent.getRet();
        this.orderCode = orderEvent.getOrderCode();
        this.orderMsg = orderEvent.getOrderMsg();
        this.orderInfo = orderEvent.getOrderInfo();
    }
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", this.ret);
            jsonObject.put("orderInfo", this.orderInfo);
            jsonObject.put("orderCode", this.orderCode);
            jsonObject.put("orderMsg", this.orderMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.toString();
    }
}
