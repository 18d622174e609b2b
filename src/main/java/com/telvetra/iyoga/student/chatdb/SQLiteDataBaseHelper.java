/*
 * Thin wrapper over one SQLiteDatabase that the caller hands in; it opens and closes nothing
 * itself. Writes take parallel column and value arrays stored as strings, and the transaction
 * methods map one to one onto the database's own, so beginTransaction must be paired with
 * endTransaction, with transactionSuccessful in between to keep the changes.
 */
package com.telvetra.iyoga.student.chatdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作: 查询、插入、更新、删除和事务, 值都作为参数传入
 */
public class SQLiteDataBaseHelper {

	private SQLiteDatabase db;

	public SQLiteDataBaseHelper(SQLiteDatabase db, Context context) {
		this.db = db;
	}

	public Cursor query(String table, String[] columns, String selection) {
		return query(table, columns, selection, null);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
		// No group, having or order clause is given, so row order is whatever SQLite returns; the
		// caller owns the Cursor and must close it.
		return db.query(table, columns, selection, selectionArgs, null, null, null);
	}

	/**
	 * columns和values按位置对应; 失败时抛出SQLException, 由调用者的事务处理
	 */
	public long insert(String table, String[] columns, String[] values) {
		return db.insertOrThrow(table, null, toContentValues(columns, values));
	}

	public int update(String table, String[] columns, String[] values, String whereClause,
			String[] whereArgs) {
		return db.update(table, toContentValues(columns, values), whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void transactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	private ContentValues toContentValues(String[] columns, String[] values) {
		ContentValues contentValues = new ContentValues();
		// Extra entries in the longer array are ignored: three columns with two values store only
		// the first two pairs.
		int count = Math.min(columns.length, values.length);
		for (int i = 0; i < count; i++) {
			contentValues.put(columns[i], values[i]);
		}
		return contentValues;
	}
}
