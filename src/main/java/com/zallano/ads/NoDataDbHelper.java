/*
 * Defines the SQLite schema for cached "no" items in no_data.db at version 2. It has one nodata
 * table with an autoincrement key, item fields, a shown flag and a timestamp. Upgrading from
 * version 1 adds the image column, and a downgrade is accepted without any changes.
 */
package com.zallano.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * no 广告缓存
 */

public final class NoDataDbHelper extends SQLiteOpenHelper {
    public NoDataDbHelper(Context context) {
        super(context, "no_data.db", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS nodata" +
                "(" +
                "_id INTEGER primary key autoincrement," +
                "ts INTEGER," +
                "id INTEGER," +
                "title BLOB," +
                "desc BLOB," +
                "url BLOB," +
                "image BLOB," +
                "shown INTEGER" +
                ");");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 needs migrating. Version 2 is the current schema, which onCreate creates
        // in full.
        if (oldVersion == 1) {
            db.execSQL("Alter table nodata add column image BLOB ");
        }
    }

    /**
     * Left empty so a downgrade does not raise SQLiteOpenHelper's default exception. Existing
     * tables and rows stay as they are.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
