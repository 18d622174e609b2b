/*
 * Returns a fresh SQLiteDataBaseHelper over one lazily created DBtool. The type string picks
 * getReadableDatabase for READ; WRITE and any other value get getWritableDatabase.
 */
package com.telvetra.iyoga.student.chatdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseUtil implements DataBaseConstDefine {
    private static DBtool tool = null;

    public static SQLiteDataBaseHelper getInStance(Context context,
            String type) {
        if (tool == null) {
            // Built once with the first caller's context and reused for every later call.
            tool = new DBtool(context);
        }
        SQLiteDatabase db = null;
        if (type.equalsIgnoreCase(WRITE)) {
            db = tool.getWritableDatabase();
        } else if (type.equalsIgnoreCase(READ)) {
            db = tool.getReadableDatabase();
        } else {
            db = tool.getWritableDatabase();
        }
        // A new wrapper is created on every call, but it wraps the database object that the shared
        // DBtool returns.
        return new SQLiteDataBaseHelper(db,context);
    }

}
