/*
 * Stores orders in a SQLite table through OrderDbHelper. save writes every field of an Order as
 * one row, inserting it or replacing a clashing row. saveOrderNo changes only the status column of
 * rows that have the given orderNo. Each call gets the writable database from the helper.
 */
package com.bradalin.pack;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The device's record of the SDK's orders (wd_order.db, table_order).
 */
public class OrderStore {
    private final OrderDbHelper helper;

    private OrderStore(Context context) {
        // The helper is built on the application context rather than the passed one, so the store
        // does not depend on the lifetime of a single screen.
        this.helper = new OrderDbHelper(context.getApplicationContext());
    }

    public static OrderStore from(Context context) {
        return new OrderStore(context);
    }

    public void save(Order order) {
        ContentValues values = new ContentValues();
        values.put("orderNo", order.getOrderNo());
        values.put("goodsName", order.getGoodsName());
        values.put("goodsId", order.getGoodsId());
        values.put("goodsDesc", order.getGoodsDesc());
        values.put("price", order.getPrice());
        values.put("count", order.getCount());
        // The boolean status is stored as an integer, 1 for true and 0 for false, the same value
        // saveOrderNo writes.
        values.put("status", order.isStatus() ? 1 : 0);
        values.put("tm", order.getTimestamp());
        // With CONFLICT_REPLACE, a row that breaks a unique constraint of the table is deleted and
        // this one is inserted, instead of the insert failing.
        helper.getWritableDatabase().insertWithOnConflict(OrderDbHelper.TABLE_NAME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Marks the order paid on the client side.
     */
    public void saveOrderNo(String orderNo) {
        ContentValues values = new ContentValues();
        values.put("status", 1);
        // If no row has this orderNo, nothing changes; the count of updated rows that update
        // returns is not used.
        helper.getWritableDatabase().update(OrderDbHelper.TABLE_NAME, values, "orderNo = ?", new String[]{orderNo});
    }
}
