/*
 * Stores each offered pingback as a row and hands rows out oldest first; a caller polls, delivers,
 * then removes by the row id that pollEvent attached. Every queue method locks the instance, so a
 * poll and a remove never interleave.
 */
package com.cyroza.engine.pingback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Pingback queue kept in SQLite, so events not yet delivered survive a restart.
 */
public class PingBackEventCacheDBImpl extends SQLiteOpenHelper implements PingBackEventCache
{
    private static final String DB_NAME = "cyroza_pingback.db";
    private static final String TABLE = "pingback";

    public PingBackEventCacheDBImpl(Context context)
    {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The autoincrement id grows with each insert, so ordering by it gives insertion order;
        // time is written but not read by these methods.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, data TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    @Override
    public synchronized void offerEvent(PingBackEvent event)
    {
        ContentValues values = new ContentValues();
        values.put("url", event.getRequestURL());
        values.put("data", event.getDataString());
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insert(TABLE, null, values);
    }

    @Override
    public synchronized PingBackEvent pollEvent()
    {
        // Orders by id with a limit of 1 to fetch only the oldest row, and leaves that row in the
        // table until removeEvent deletes it.
        Cursor cursor = getWritableDatabase().query(TABLE, new String[]{"id", "url", "data"}, null, null, null, null, "id", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            PingBackEvent event = new PingBackEvent(cursor.getString(1), cursor.getString(2));
            // Without this id the event keeps -1, and removeEvent with -1 matches no row.
            event.id = cursor.getLong(0);
            return event;
        } finally {
            cursor.close();
        }
    }

    @Override
    public synchronized void removeEvent(PingBackEvent event)
    {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(event.id)});
    }

    @Override
    public synchronized void release()
    {
        close();
    }
}
