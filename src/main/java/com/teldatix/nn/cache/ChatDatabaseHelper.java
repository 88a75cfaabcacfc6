/*
 * Creates and manages the app's SQLite database, which has five tables: search history, the
 * recent-contact list, chat message details, read history and offline articles. SQLiteOpenHelper
 * calls onCreate when the database file does not yet exist, and onUpgrade when the stored version
 * is below DB_VERSION. Both use the SQL strings at the bottom of the class. Only the two chat
 * table names are public constants; the other three names appear only inside their CREATE and DROP
 * strings, so a rename means editing both strings.
 */
package com.teldatix.nn.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天与本地数据库DatabaseHelper
 */
public class ChatDatabaseHelper extends SQLiteOpenHelper {
	/** 数据库名称,数据库版本 */
	private static final String DB_NAME = "rsx_db";
	private static final String OFFLINE_DB_NAME = "rsx_offline_db";
	/**
	 * Raising this value makes every existing install run onUpgrade on its next open, which
	 * empties all five tables. Lowering it makes SQLiteOpenHelper's default onDowngrade throw.
	 */
	private static final int DB_VERSION = 4;

	/** 最近联系人列表记录 */
	public static final String TABLE_CHAT_LIST_RECORD = "chat_list_record";
	
	/** 聊天详细记录 */
	public static final String TABLE_CHAT_DETAIL_RECORD = "chat_detail_record";

	/**
	 * Opening is lazy: no file is created or upgraded until getReadableDatabase or
	 * getWritableDatabase is first called on this helper.
	 */
	public ChatDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * SQLiteOpenHelper runs this inside its own transaction, so if any CREATE statement fails,
	 * none of the five tables is kept.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_SEARCH_RECORD);
		db.execSQL(SQL_CREATE_CHAT_LIST_RECORD);
		db.execSQL(SQL_CREATE_CHAT_DETAIL_RECORD);
		db.execSQL(SQL_CREATE_READ_RECORD);
		db.execSQL(SQL_CREATE_OFFLINE_ARTICLE);
	}

	/**
	 * Each table is dropped and recreated rather than migrated, so oldVersion and newVersion are
	 * not read and all cached data is lost on any version change. IF EXISTS lets a drop succeed
	 * when the old schema lacked that table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(SQL_DROP_SEARCH_RECORD);
		db.execSQL(SQL_CREATE_SEARCH_RECORD);
		db.execSQL(SQL_DROP_CHAT_LIST_RECORD);
		db.execSQL(SQL_CREATE_CHAT_LIST_RECORD);
		db.execSQL(SQL_DROP_CHAT_DETAIL_RECORD);
		db.execSQL(SQL_CREATE_CHAT_DETAIL_RECORD);
		db.execSQL(SQL_DROP_READ_RECORD);
		db.execSQL(SQL_CREATE_READ_RECORD);
		db.execSQL(SQL_DROP_OFFLINE_ARTICLE);
		db.execSQL(SQL_CREATE_OFFLINE_ARTICLE);
	}

	private static final String TEXT_TYPE = " TEXT";
	private static final String TEXT_NOT_NULL_TYPE = " TEXT NOT NULL";
	private static final String INTEGER_NOT_NULL_TYPE = " INTEGER NOT NULL";
	private static final String COMMA_SEP = ",";

	/** 创建表的SQL定义： 搜索记录 */
	private static final String SQL_CREATE_SEARCH_RECORD = "CREATE TABLE search_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,word TEXT NOT NULL,update_time TEXT NOT NULL); ";

	/**  创建表的SQL定义：最近联系人列表 */
	private static final String SQL_CREATE_CHAT_LIST_RECORD = "CREATE TABLE chat_list_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,owner_user_id TEXT NOT NULL,opposite_user_name TEXT NOT NULL,opposite_user_id TEXT NOT NULL,opposite_avatar TEXT NOT NULL,last_message_word TEXT NOT NULL,last_message_time TEXT NOT NULL,record_id TEXT NOT NULL,update_time TEXT NOT NULL); ";

	/**  创建表的SQL定义：聊天详情 */
	private static final String SQL_CREATE_CHAT_DETAIL_RECORD = "CREATE TABLE chat_detail_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,owner_user_id TEXT NOT NULL,opposite_user_id TEXT NOT NULL,msg_user_id TEXT NOT NULL,msg_user_name TEXT NOT NULL,msg_user_avatar TEXT NOT NULL,msg_time TEXT NOT NULL,msg_word TEXT NOT NULL,msg_id TEXT NOT NULL,update_time TEXT NOT NULL); ";

	/**  创建表的SQL定义：创建阅读记录 */
	private static final String SQL_CREATE_READ_RECORD = "CREATE TABLE read_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,content_id TEXT NOT NULL,title TEXT,desc TEXT,info TEXT,author_id TEXT,author_name TEXT,author_avatar TEXT,update_time TEXT NOT NULL); ";

	/** 创建表的SQL定义：创建离线阅读记录 */
	private static final String SQL_CREATE_OFFLINE_ARTICLE = "CREATE TABLE offline_article (_id INTEGER PRIMARY KEY AUTOINCREMENT,article_title TEXT NOT NULL,article_id TEXT NOT NULL,article_desc TEXT,article_cover TEXT,article_info_url TEXT,article_local_url TEXT,author_id TEXT,author_name TEXT,author_avatar TEXT,album_id TEXT,album_title TEXT,update_time); ";

	/** 删除表的SQL定义：删除最近搜索 */
	private static final String SQL_DROP_SEARCH_RECORD = "DROP TABLE IF EXISTS search_record";

	/**   删除表的SQL定义：删除最近联系人 */
	private static final String SQL_DROP_CHAT_LIST_RECORD = "DROP TABLE IF EXISTS chat_list_record";

	/**   删除表的SQL定义：删除最近聊天记录 */
	private static final String SQL_DROP_CHAT_DETAIL_RECORD = "DROP TABLE IF EXISTS chat_detail_record";

	/**   删除表的SQL定义：删除阅读记录 */
	private static final String SQL_DROP_READ_RECORD = "DROP TABLE IF EXISTS read_record";

	/**   删除表的SQL定义：删除离线阅读记录 */
	private static final String SQL_DROP_OFFLINE_ARTICLE = "DROP TABLE IF EXISTS offline_article";

}
