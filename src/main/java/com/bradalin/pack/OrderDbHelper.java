/*
 * Opens the local order database and creates one table whose columns match Order's JSON keys, with
 * orderNo as the primary key, so two rows cannot share an order number.
 */
package com.bradalin.pack;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OrderDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "wd_order.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "table_order";

    public OrderDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS table_order (orderNo VARCHAR(32) NOT NULL PRIMARY KEY, goodsName VARCHAR(128),goodsId VARCHAR(128),goodsDesc VARCHAR(128),price VARCHAR(128),count INTEGER,status INTEGER, tm LONG)");
    }

    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            // An upgrade drops the table with all stored orders and recreates it empty.
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS table_order");
            onCreate(sQLiteDatabase);
        }
    }
}
