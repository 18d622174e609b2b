/*
 * Shared constants for the local chat database: the file name, the schema version, the READ and
 * WRITE access types, and three tables (device info, friends, and chat messages). For each table
 * the interface defines the column names, a column array used for positional queries and inserts,
 * and a CREATE statement. DBtool runs those statements, DataBaseUtil reads the access types, and
 * ChatFriendsDBService uses the friends table names. These classes see the constants by
 * implementing the interface.
 */
package com.telvetra.iyoga.student.chatdb;

public interface DataBaseConstDefine
{
    String DATABASE_NAME = "iYoga.db";
    
    /**
     * Passed to SQLiteOpenHelper; raising it makes DBtool.onUpgrade run on existing installs.
     */
    int VERSION = 1;
    
    /**
     * DataBaseUtil compares these case-insensitively to pick a readable or writable database.
     */
    String READ = "READ";
    
    String WRITE = "WRITE";
    
   //设备信息表
    String TABLE_ENN_DEVICE_INFO="ENN_DEVICE_INFO";
    
    String DEVICE_INFO_ID = "ID";
    
    String DEVICE_INFO_DEVICE_NO ="device_no";
    
    String DEVICE_INFO_DEVICE_NAME="device_name";
    
    String DEVICE_INFO_CARD_NO ="card_no";
    
    String DEVICE_INFO_IC_REMARK ="ic_remark";
    
    String DEVICE_INFO_CARD_COUNT ="card_count";
    
    String DEVICE_INFO_COMPANY_CODE ="company_code";
    
    String DEVICE_INFO_BANK_CODE ="bank_code";
    
    String DEVICE_INFO_FEATUREINFO ="featureInfo";
    
    String DEVICE_INFO_FEATURENO ="featureno";
    
    String DEVICE_INFO_EXT1 = "ext1";
    
    String DEVICE_INFO_EXT2 = "ext2";
    
    String DEVICE_INFO_EXT3 = "ext3";
    
    String DEVICE_INFO_EXT4 = "ext4";
    
    String DEVICE_INFO_EXT5 = "ext5";
    
    /**
     * Excludes ID, so positional value arrays bound to this list start at device_no.
     */
    String[] ENN_DEVICE_INFO_COLUMNS = { DEVICE_INFO_DEVICE_NO, DEVICE_INFO_DEVICE_NAME, DEVICE_INFO_CARD_NO , DEVICE_INFO_IC_REMARK ,
    		DEVICE_INFO_CARD_COUNT ,DEVICE_INFO_COMPANY_CODE ,DEVICE_INFO_BANK_CODE ,DEVICE_INFO_FEATUREINFO ,DEVICE_INFO_FEATURENO,DEVICE_INFO_EXT1  ,DEVICE_INFO_EXT2   ,DEVICE_INFO_EXT3 ,
 
    		DEVICE_INFO_EXT4 ,DEVICE_INFO_EXT5 };
    
    /**
     * device_no is NOT NULL UNIQUE, so a second row with the same device_no is rejected by SQLite.
     */
    String DEVICE_INFO_CREATE_SQL="CREATE TABLE IF NOT EXISTS "+TABLE_ENN_DEVICE_INFO+"("
    		+ DEVICE_INFO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
    		+ DEVICE_INFO_DEVICE_NO + " TEXT NOT NULL UNIQUE,"        //码
            + DEVICE_INFO_DEVICE_NAME + " TEXT,"
            + DEVICE_INFO_CARD_NO + " TEXT,"
            + DEVICE_INFO_IC_REMARK + " TEXT,"
            + DEVICE_INFO_CARD_COUNT + " TEXT,"                 //ic卡使用次数
            + DEVICE_INFO_COMPANY_CODE + " TEXT,"                //ic卡商家代码
            + DEVICE_INFO_BANK_CODE + " TEXT,"                //ic卡银行代码
            + DEVICE_INFO_FEATUREINFO + " TEXT,"                  //特征信息
            + DEVICE_INFO_FEATURENO + " TEXT,"
            + DEVICE_INFO_EXT1 + " TEXT,"    //闲置字段 1
            + DEVICE_INFO_EXT2 + " TEXT,"      //闲置字段  2
            + DEVICE_INFO_EXT3 + " TEXT,"     //闲置字段 3
            + DEVICE_INFO_EXT4 + " TEXT,"     //闲置字段 4
            + DEVICE_INFO_EXT5 + " TEXT"    // 闲置字段5
            + ");";
    //好友信息表
    String TABLE_YOGA_FRIENDS_INFO="CHAT_FRIENDS_INFO";
    
    String CHAT_ID = "ID";
    
    String USER_ID ="user_id";
    
    String CHANNEL_ID="channel_id";
    
    String NICK_NAME ="nick_name";
    
    String HEAD_ICON ="head_icon";
    
    String LAST_CHAT_TIME ="last_chat_time";
    
    /**
     * The ext column names match DEVICE_INFO_EXT1 to EXT5; they belong to different tables, so
     * they do not clash.
     */
    String MESSAGE_INFO_EXT1 = "ext1";
    
    String MESSAGE_INFO_EXT2 = "ext2";
    
    String MESSAGE_INFO_EXT3 = "ext3";
    
    String MESSAGE_INFO_EXT4 = "ext4";
    
    String MESSAGE_INFO_EXT5 = "ext5";
    
    /**
     * ChatFriendsDBService binds its insert and update values by position in this order.
     */
    String[] YOGA_FRIENDS_INFO_COLUMNS = { USER_ID,CHANNEL_ID,NICK_NAME, 
    		  HEAD_ICON ,LAST_CHAT_TIME,MESSAGE_INFO_EXT1 ,MESSAGE_INFO_EXT2 ,MESSAGE_INFO_EXT3  ,MESSAGE_INFO_EXT4 ,MESSAGE_INFO_EXT5
        };
    
    /**
     * The UNIQUE constraint on user_id is what lets readUserData assume at most one match per id.
     */
    String FRIENDS_INFO_CREATE_SQL="CREATE TABLE IF NOT EXISTS "+TABLE_YOGA_FRIENDS_INFO+"("
    		+ CHAT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
    		+ USER_ID + " TEXT NOT NULL UNIQUE,"
            + CHANNEL_ID + " TEXT,"
            + NICK_NAME + " TEXT,"
            + HEAD_ICON + " TEXT,"
            + LAST_CHAT_TIME + " TEXT,"
            + MESSAGE_INFO_EXT1 + " TEXT,"    //闲置字段 1
            + MESSAGE_INFO_EXT2 + " TEXT,"      //闲置字段  2
            + MESSAGE_INFO_EXT3 + " TEXT,"     //闲置字段 3
            + MESSAGE_INFO_EXT4 + " TEXT,"     //闲置字段 4
            + MESSAGE_INFO_EXT5 + " TEXT"    // 闲置字段5
            + ");";
    //聊天信息表
    String ID = "ID";
    
    String TABLE_YOGA_CHAT_INFO="CHAT_INFO";
    
    /**
     * NOT NULL but not unique, so one user_chat_id can have many message rows.
     */
    String USER_CHAT_ID ="user_chat_id";
    
    String ISCOMMING ="iscomming";
    
    String MESSAGE ="message";
    
    String CHAT_DATE ="chat_date";
    
    String[] YOGA_CHAT_INFO_COLUMNS = { USER_CHAT_ID,ISCOMMING,MESSAGE, 
    		  CHAT_DATE 
       
        };
    
    /**
     * ID is the auto-increment key and is left out of YOGA_CHAT_INFO_COLUMNS; the other four
     * columns are free text.
     */
    String CHAT_INFO_CREATE_SQL="CREATE TABLE IF NOT EXISTS "+TABLE_YOGA_CHAT_INFO+"("
    		+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
    		+ USER_CHAT_ID + " TEXT NOT NULL,"
            + ISCOMMING + " TEXT,"
            + MESSAGE + " TEXT,"
            + CHAT_DATE + " TEXT"
            + ");";


}
