/*
 * Holds one purchase order and converts it to and from JSON with the keys orderNo, goodsName,
 * goodsId, goodsDesc, price, count, status and tm. Serialisation reads through the getters, which
 * swap empty goods fields for the placeholder "无", so only a null order, an empty order number or
 * an empty price makes it return null. fromJson reads the raw JSON values and returns null for
 * empty input, any missing or mistyped key, or an empty order number or price.
 */
package com.bradalin.pack;

import android.text.TextUtils;

import org.json.JSONObject;

public class Order {
    /**
     * Defaults are one item, empty strings and a false status, so a new order cannot be serialised
     * until orderNo and price are set.
     */
    private int count = 1;
    private String goodsDesc = "";
    private String goodsId = "";
    private String goodsName = "";
    private String orderNo = "";
    private String price = "";
    private boolean status;
    /**
     * Set to the creation time in milliseconds; fromJson overwrites it with the stored tm value.
     */
    private long timestamp = System.currentTimeMillis();

    public static String toJsonString(Order order) {
        // Goods fields pass this check even when empty, because their getters substitute the
        // placeholder; e.g. orderNo "A1", price "6" and goodsName "" give goodsName "无" in the
        // JSON, while an empty price returns null.
        if (order != null && !TextUtils.isEmpty(order.getOrderNo()) && !TextUtils.isEmpty(order.getGoodsName())
                && !TextUtils.isEmpty(order.getGoodsId()) && !TextUtils.isEmpty(order.getGoodsDesc())
                && !TextUtils.isEmpty(order.getPrice())) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("orderNo", order.getOrderNo());
                jSONObject.put("goodsName", order.getGoodsName());
                jSONObject.put("goodsId", order.getGoodsId());
                jSONObject.put("goodsDesc", order.getGoodsDesc());
                jSONObject.put("price", order.getPrice());
                jSONObject.put("count", order.getCount());
                jSONObject.put("status", order.isStatus());
                jSONObject.put("tm", order.getTimestamp());
                return jSONObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Same checks and keys as toJsonString, but returns the JSONObject itself rather than its
     * text.
     */
    public static JSONObject toJsonObject(Order order) {
        if (order != null && !TextUtils.isEmpty(order.getOrderNo()) && !TextUtils.isEmpty(order.getGoodsName())
                && !TextUtils.isEmpty(order.getGoodsId()) && !TextUtils.isEmpty(order.getGoodsDesc())
                && !TextUtils.isEmpty(order.getPrice())) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("orderNo", order.getOrderNo());
                jSONObject.put("goodsName", order.getGoodsName());
                jSONObject.put("goodsId", order.getGoodsId());
                jSONObject.put("goodsDesc", order.getGoodsDesc());
                jSONObject.put("price", order.getPrice());
                jSONObject.put("count", order.getCount());
                jSONObject.put("status", order.isStatus());
                jSONObject.put("tm", order.getTimestamp());
                return jSONObject;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Returns "无" when the field is null or empty; toString reads the raw field instead, so it
     * shows the empty value.
     */
    public String getGoodsDesc() {
        return TextUtils.isEmpty(this.goodsDesc) ? "无" : this.goodsDesc;
    }

    public String getGoodsId() {
        return TextUtils.isEmpty(this.goodsId) ? "无" : this.goodsId;
    }

    public String getGoodsName() {
        return TextUtils.isEmpty(this.goodsName) ? "无" : this.goodsName;
    }

    /**
     * No placeholder here, so an empty order number blocks serialisation.
     */
    public String getOrderNo() {
        return this.orderNo;
    }

    public String getPrice() {
        return this.price;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isStatus() {
        return this.status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Uses the raw fields, so an empty goods name prints as '' rather than the placeholder.
     */
    public String toString() {
        return "Order{orderNo='" + this.orderNo + '\'' + ", goodsName='" + this.goodsName + '\'' + ", goodsId='" + this.goodsId + '\'' + ", goodsDesc='" + this.goodsDesc + '\'' + ", price='" + this.price + '\'' + ", count=" + this.count + ", status=" + this.status + ", tm=" + this.timestamp + '}';
    }

    public static Order fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(json);
            Order order = new Order();
            // getString, getInt, getBoolean and getLong throw when a key is missing or cannot be
            // coerced, and the catch turns that into null.
            order.orderNo = jSONObject.getString("orderNo");
            order.goodsName = jSONObject.getString("goodsName");
            order.goodsId = jSONObject.getString("goodsId");
            order.goodsDesc = jSONObject.getString("goodsDesc");
            order.price = jSONObject.getString("price");
            order.count = jSONObject.getInt("count");
            order.status = jSONObject.getBoolean("status");
            order.timestamp = jSONObject.getLong("tm");
            // Only an empty order number or price rejects the parsed order here, since the goods
            // getters never return an empty string.
            if (!TextUtils.isEmpty(order.getOrderNo()) && !TextUtils.isEmpty(order.getGoodsName())
                    && !TextUtils.isEmpty(order.getGoodsId()) && !TextUtils.isEmpty(order.getGoodsDesc())
                    && !TextUtils.isEmpty(order.getPrice())) {
                return order;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
