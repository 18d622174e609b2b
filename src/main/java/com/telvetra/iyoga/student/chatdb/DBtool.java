/*
 * Opens iYoga.db at VERSION and creates the device, friends and chat tables from the statements in
 * DataBaseConstDefine.
 */
package com.telvetra.iyoga.student.chatdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBtool extends SQLiteOpenHelper implements DataBaseConstDefine{

    public DBtool(Context context){
        super(context,DATABASE_NAME, null,VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Each statement uses CREATE TABLE IF NOT EXISTS, so running them against an existing
            // database leaves the tables already there untouched.
            db.execSQL(DEVICE_INFO_CREATE_SQL);
            db.execSQL(FRIENDS_INFO_CREATE_SQL);
            db.execSQL(CHAT_INFO_CREATE_SQL);
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-running onCreate adds only tables that are missing; existing tables keep their old
        // columns and data.
        onCreate(db);
    }

}
