/*
 * Reads and writes the friends table through SQLiteDataBaseHelper handles from DataBaseUtil, keyed
 * by user_id. One lazily created instance is shared, and every getInstance call replaces the
 * static context that all methods use. readUserDataList maps every row to a ChatFriendsInfo, and
 * readUserData returns the single row for one user_id or null. updateUserData uses that null to
 * choose between insert and update inside a transaction, and deleteFriends removes rows by user_id
 * in its own transaction.
 */
package com.telvetra.iyoga.student.chatdb;

import android.content.Context;
import android.database.Cursor;

import com.telvetra.iyoga.student.chat.data.ChatFriendsInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatFriendsDBService implements DataBaseConstDefine{
	private ChatFriendsDBService() {
	}

	private static ChatFriendsDBService service;
	/**
	 * Overwritten by every getInstance call, so methods use the context from the most recent
	 * caller.
	 */
	private static Context mContext;

	public static ChatFriendsDBService getInstance(Context context) {
		mContext = context;
		if (service == null)
			service = new ChatFriendsDBService();
		return service;
	}

	public List<ChatFriendsInfo> readUserDataList() {
		List<ChatFriendsInfo> mFriendsIdList = new ArrayList<>();
		ChatFriendsInfo tempfriendsinfo = null;
		// READ makes DataBaseUtil open the database through getReadableDatabase.
		SQLiteDataBaseHelper helper = DataBaseUtil.getInStance(mContext, READ);
		Cursor cursor = helper.query(TABLE_YOGA_FRIENDS_INFO,
				YOGA_FRIENDS_INFO_COLUMNS, null);
		if (cursor != null) {
			int size = cursor.getCount();
			if (size != 0) {
				// The cursor starts before the first row, so it is moved first; each pass reads
				// one row and then advances.
				cursor.moveToFirst();
				for (int i = 0; i < size; i++) {
					tempfriendsinfo = new ChatFriendsInfo();
					tempfriendsinfo.setUserId(cursor.getString(cursor
							.getColumnIndex(USER_ID)));
					tempfriendsinfo.setChannelId(cursor.getString(cursor
							.getColumnIndex(CHANNEL_ID)));
					tempfriendsinfo.setNickname(cursor.getString(cursor
							.getColumnIndex(NICK_NAME)));
					tempfriendsinfo.setIcon(cursor.getString(cursor
							.getColumnIndex(HEAD_ICON)));
					tempfriendsinfo.setLastTime(cursor.getString(cursor
							.getColumnIndex(LAST_CHAT_TIME)));
					tempfriendsinfo.setExt1(cursor.getString(cursor
							.getColumnIndex(MESSAGE_INFO_EXT1)));
					tempfriendsinfo.setExt2(cursor.getString(cursor
							.getColumnIndex(MESSAGE_INFO_EXT2)));
					tempfriendsinfo.setExt3(cursor.getString(cursor
							.getColumnIndex(MESSAGE_INFO_EXT3)));
					tempfriendsinfo.setExt4(cursor.getString(cursor
							.getColumnIndex(MESSAGE_INFO_EXT4)));
					tempfriendsinfo.setExt5(cursor.getString(cursor
							.getColumnIndex(MESSAGE_INFO_EXT5)));

					mFriendsIdList.add(tempfriendsinfo);
					cursor.moveToNext();

				}
			}

			// The cursor is closed only when the query returned one; an empty result still yields
			// an empty list.
			cursor.close();
		}

		return mFriendsIdList;

	}

	/**
	 * 查询用户信息 校验
	 */
	public ChatFriendsInfo readUserData(String messageCode) {
		// Stays null when no row matches or the query returns no cursor; updateUserData depends on
		// this to pick insert.
		ChatFriendsInfo mFriendsId = null;
		SQLiteDataBaseHelper helper = DataBaseUtil.getInStance(mContext, READ);
		Cursor cursor = helper.query(TABLE_YOGA_FRIENDS_INFO,
				YOGA_FRIENDS_INFO_COLUMNS, "user_id=?  ",
				new String[] { messageCode });
		if (cursor != null) {
			int size = cursor.getCount();

			if (size != 0) {
				cursor.moveToFirst();
				mFriendsId = new ChatFriendsInfo();
				// user_id is UNIQUE in FRIENDS_INFO_CREATE_SQL, so at most one row matches and
				// this loop reads the first row.
				for (int i = 0; i < size; i++) {

					mFriendsId.setUserId(cursor.getString(cursor
							.getColumnIndex(USER_ID)));
					mFriendsId.setChannelId(cursor.getString(cursor
							.getColumnIndex(CHANNEL_ID)));
					mFriendsId.setNickname(cursor.getString(cursor
							.getColumnIndex(NICK_NAME)));
					mFriendsId.setIcon(cursor.getString(cursor
							.getColumnIndex(HEAD_ICON)));
					mFriendsId.setLastTime(cursor.getString(cursor
							.getColumnIndex(LAST_CHAT_TIME)));
					mFriendsId.setExt1(cursor.getString(cursor
							.getColumnIndex(MESSAGE_INFO_EXT1)));
					mFriendsId.setExt2(cursor.getString(cursor
							.getColumnIndex(MESSAGE_INFO_EXT2)));
					mFriendsId.setExt3(cursor.getString(cursor
							.getColumnIndex(MESSAGE_INFO_EXT3)));
					mFriendsId.setExt4(cursor.getString(cursor
							.getColumnIndex(MESSAGE_INFO_EXT4)));
					mFriendsId.setExt5(cursor.getString(cursor
							.getColumnIndex(MESSAGE_INFO_EXT5)));

				}
			}

			cursor.close();
		}

		return mFriendsId;
	}

	public boolean updateUserData(ChatFriendsInfo chatInfo) {

		// The existence check runs before the transaction, on a separate READ helper.
		ChatFriendsInfo mesageinfo = readUserData(chatInfo.getUserId());

		SQLiteDataBaseHelper helper = DataBaseUtil.getInStance(mContext, WRITE);

		helper.beginTransaction();
		boolean dealFlag = false;
		try {

			if (mesageinfo == null) {
				// Values are bound by position against YOGA_FRIENDS_INFO_COLUMNS, so the array
				// must keep that order: user_id, channel_id, nick_name, head_icon, last_chat_time,
				// then ext1 to ext5.
				helper.insert(
						TABLE_YOGA_FRIENDS_INFO,
						YOGA_FRIENDS_INFO_COLUMNS,
						new String[] { chatInfo.getUserId(),
								chatInfo.getChannelId(),
								chatInfo.getNickname(),
								chatInfo.getIcon(),
								chatInfo.getLastTime(),
								chatInfo.getExt1(),
								chatInfo.getExt2(),
								chatInfo.getExt3(),
								chatInfo.getExt4(),
								chatInfo.getExt5(),});
			} else {
				// All ten columns are rewritten, user_id included with the same value, for the row
				// matching chatInfo's user_id.
				helper.update(
						TABLE_YOGA_FRIENDS_INFO,
						YOGA_FRIENDS_INFO_COLUMNS,
						new String[] { chatInfo.getUserId(),
								chatInfo.getChannelId(),
								chatInfo.getNickname(),
								chatInfo.getIcon(),
								chatInfo.getLastTime(),
								chatInfo.getExt1(),
								chatInfo.getExt2(),
								chatInfo.getExt3(),
								chatInfo.getExt4(),
								chatInfo.getExt5(),},
						"user_id =?", new String[] { chatInfo.getUserId() });
			}
			// Reached only if the insert or update did not throw; the catch leaves dealFlag false.
			dealFlag = true;
			helper.transactionSuccessful();
		} catch (Exception e) {

			dealFlag = false;
			e.printStackTrace();
		} finally {

			// Runs on both paths, so the transaction begun above is always ended.
			helper.endTransaction();
		}

		return dealFlag;

	}

	public boolean deleteFriends(String  userId) {
		SQLiteDataBaseHelper helper = DataBaseUtil.getInStance(mContext, READ);
		helper.beginTransaction();
		boolean htag = false;
		try {

			// The number of rows removed is not examined; htag reports only that no exception was
			// thrown.
			helper.delete(TABLE_YOGA_FRIENDS_INFO, "user_id =? ", new String[] {userId});
			helper.transactionSuccessful();

			htag = true;

		} catch (Exception e) {
			htag = false;
			e.printStackTrace();
		} finally {

			helper.endTransaction();

		}

		return htag;
	}
	
	
}
