/*
 * Stores chat messages in its own message.db, with one table per room id that is created on first
 * use. add inserts a ChatMessage into its room's table. find reads one page by descending _id,
 * then reverses it so the page comes back oldest first. tableName turns a room id into a quoted
 * SQL identifier for both calls. The database handle is opened in the constructor and stays open
 * until close().
 */
package com.telvetra.iyoga.student.chatdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvetra.iyoga.student.chat.data.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageDB {
    /**
     * SQL数据库字段名
     */
    // 本地数据库字段名
    private static final String COL_MESSAGE_ID = "msg_id"; // 消息id
    private static final String COL_MY_ID = "src_user_id"; // 我的id
    private static final String COL_FRIEND_ID = "dst_user_id"; // 聊天好友的id
    private static final String COL_MSG = "msg"; // 消息内容
    private static final String COL_READ = "flag"; // 已读标志
    private static final String COL_FILEURL = "fileurl"; // 文件路径
    private static final String COL_MSG_DATE = "create_time"; // 消息时间
    private static final String COL_MSG_TYPE = "msg_type"; // 消息类型
    private static final String COL_MY_NAME = "dst_user_name"; // 我的姓名
    private static final String COL_MY_PIC = "dst_user_headpic"; // 我的头像
    private static final String COL_FRIEND_NAME = "src_user_name"; // 聊天好友姓名
    private static final String COL_FRIEND_PIC = "src_user_headpic"; // 聊天好友头像
    private static final String COL_SPEAK_TIME = "spantime"; // 语音发送时间

    private static final String DB_NAME="message.db";
    /**
     * Opened once in the constructor; add and find both use it until close().
     */
    private SQLiteDatabase mDb;

    public MessageDB(Context context) {
        mDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        
    }

    public void add(String roomId, ChatMessage chatMessage) {
        // Creating the table first lets the first message for a new room succeed.
        createTable(roomId);
        // Values are bound by position against the column list; for example, getFriendHead goes to
        // src_user_headpic and getMyHead goes to dst_user_headpic.
        mDb.execSQL(
                "insert into "
                        + tableName(roomId)
                        + " (msg_id,src_user_id,dst_user_id,msg,fileurl,create_time,msg_type,flag,src_user_headpic,src_user_name,dst_user_headpic,dst_user_name,spantime) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[] { chatMessage.getMsg_id(), chatMessage.getMyId(),
                        chatMessage.getFriendId(), chatMessage.getMessage(),
                        chatMessage.getFileurl(), chatMessage.getMsg_time(),
                        chatMessage.getMsg_type(), chatMessage.getisRead(),
                        chatMessage.getFriendHead(), chatMessage.getFriend_name(), chatMessage
                                .getMyHead(), chatMessage.getMyName(), chatMessage.getSpeakTime() });
    }

    public List<ChatMessage> find(String userId, int currentPage, int pageSize) {

        ChatMessage chatMessage;
        List<ChatMessage> chatMessages = new ArrayList<>();
        // Creating the table first means an unknown id returns an empty list instead of a
        // missing-table error.
        createTable(userId);
        // Offset for SQLite's "LIMIT offset, count" form; for example, currentPage 2 with pageSize
        // 20 gives start 20, which skips the 20 newest rows.
        int start = (currentPage - 1) * pageSize;
        // LIMIT offset, count
        String sql = new StringBuilder("select * from ").append(tableName(userId)).append(
                " order by _id  desc limit  ").append(start).append(" , ").append(pageSize).toString();

        // _id is AUTOINCREMENT, so descending _id lists the most recently added messages first.
        Cursor c = mDb.rawQuery(sql, null);

        while (c.moveToNext()) {
            String msg_id, src_user_id, dst_user_id, msg, flag, fileurl, create_time, msg_type, friendpic, src_user_name, dst_user_headpic, dst_user_name, speak_time;
            msg_id = c.getString(c.getColumnIndex(COL_MESSAGE_ID));
            src_user_id = c.getString(c.getColumnIndex(COL_MY_ID));
            dst_user_id = c.getString(c.getColumnIndex(COL_FRIEND_ID));
            msg = c.getString(c.getColumnIndex(COL_MSG));
            flag = c.getString(c.getColumnIndex(COL_READ));
            fileurl = c.getString(c.getColumnIndex(COL_FILEURL));
            create_time = c.getString(c.getColumnIndex(COL_MSG_DATE));
            msg_type = c.getString(c.getColumnIndex(COL_MSG_TYPE));
            friendpic = c.getString(c.getColumnIndex(COL_FRIEND_PIC));
            src_user_name = c.getString(c.getColumnIndex(COL_FRIEND_NAME));
            dst_user_headpic = c.getString(c.getColumnIndex(COL_MY_PIC));
            dst_user_name = c.getString(c.getColumnIndex(COL_MY_NAME));
            speak_time = c.getString(c.getColumnIndex(COL_SPEAK_TIME));
            // The constructor takes its arguments by position, and here friendpic comes before
            // msg_type, unlike the column order.
            chatMessage = new ChatMessage(msg_id, src_user_id, dst_user_id, msg, flag, fileurl, create_time,
                    friendpic, msg_type, src_user_name, dst_user_headpic, dst_user_name,
                    speak_time);
            chatMessages.add(chatMessage);
        }
        c.close();
        // Puts the page back in insertion order; for example, rows fetched as _id 40 down to 21
        // are returned as 21 up to 40.
        Collections.reverse(chatMessages);
        return chatMessages;
    }

    /**
     * Prefixes "_" and doubles any embedded double quote so the id stays one quoted identifier;
     * for example, ab"c becomes "_ab""c", and a null id becomes "_null" through String.valueOf.
     */
    private static String tableName(String roomId) {
        return "\"_" + String.valueOf(roomId).replace("\"", "\"\"") + "\"";
    }

    private void createTable(String roomId) {
        // _id gives the insertion order that find sorts on; every other column is stored as text.
        mDb.execSQL("CREATE table IF NOT EXISTS " + tableName(roomId) + " "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_MESSAGE_ID + " TEXT, "
                + COL_MY_ID + " text ," + COL_FRIEND_ID + " text ," + COL_MSG + " text ,"
                + COL_FILEURL + " text ," + COL_MSG_DATE + " text ," + COL_MSG_TYPE + " text ,"
                + COL_FRIEND_PIC + " text ," + COL_FRIEND_NAME + " text ," + COL_MY_PIC
                + " text ," + COL_MY_NAME + " text ," + COL_SPEAK_TIME + " text ," + COL_READ
                + " text); ");
    }
  public void close() {
        
        // The handle is closed only if it is still open, so calling close twice is harmless.
        if (mDb != null && mDb.isOpen()) {
            mDb.close();
        }
    }
    
}
