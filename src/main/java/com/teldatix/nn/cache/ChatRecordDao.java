/*
 * Caches the recent-contact list and per-conversation messages in the chat tables of
 * ChatDatabaseHelper. Read methods turn cursor rows into MessageTalk, TalkMessage and UserInfo
 * objects. Write methods build ContentValues, taking owner_user_id from SessionState's flags and
 * update_time from getCurrentTimeMillis. Save methods look up record_id or msg_id before
 * inserting, so a known id is not stored twice. Each method gets a database from the shared helper
 * and closes it before returning. Most methods catch every exception and return false, null or a
 * partial list.
 */
package com.teldatix.nn.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.android.common.util.Logger;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.MessageTalk;
import com.teldatix.nn.model.vo.TalkMessage;
import com.teldatix.nn.model.vo.UserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用于保存聊天记录的Dao,用于获取最近联系人，与联系人聊天详细记录
 */
public class ChatRecordDao {
	/**
	 * Shared by every instance. Each constructor call replaces it, so all instances use the most
	 * recently built helper. Each method opens and closes the database, and the methods are
	 * synchronized, so one's close never lands in the middle of another's query.
	 */
	private static ChatRecordDao instance;
	private static ChatDatabaseHelper dbHelper;

	/**
	 * Creates the instance lazily. Only the context passed on the first call is used; contexts
	 * passed on later calls are ignored.
	 */
	public synchronized static ChatRecordDao getInstance(Context context) {
		if (instance == null) {
			instance = new ChatRecordDao(context);
		}
		return instance;
	}

	public ChatRecordDao(Context context) {
		dbHelper = new ChatDatabaseHelper(context);
	}

	/** 判断是否有这条聊天记录  */
	public synchronized boolean hasChatRecord(MessageTalk msg) {
		boolean result = false;
		Cursor c = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String[] selectionArgs = { String.valueOf(msg.getId()) };
			Logger.debug("------" + selectionArgs[0]);
			c = db.query(ChatDatabaseHelper.TABLE_CHAT_LIST_RECORD, null,
					"record_id=?", selectionArgs,
					null, null, null);

			if (c.getCount() > 0) {
				result = true;
			} else {
				result = false;
			}
			c.close();
			db.close();
		} catch (Exception e) {

		}
		
		return result;
	}
	
	/**  判断是否有这条聊天消息记录 */
	public synchronized boolean hasChatMessage(TalkMessage msg) {
		boolean result = false;
		Cursor c = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String[] selectionArgs = { String.valueOf(msg.getId()) };
			c = db.query(ChatDatabaseHelper.TABLE_CHAT_DETAIL_RECORD, null,
					"msg_id=?", selectionArgs,
					null, null, null);

			if (c.getCount() > 0) {
				result = true;
			} else {
				result = false;
			}
			c.close();
			db.close();
		} catch (Exception e) {

		}
		
		return result;

	}
	
	/**  获取用户聊天列表记录信息 */
	public synchronized List<MessageTalk> getChatRecords(String userId) {
		List<MessageTalk> talksList = new ArrayList<MessageTalk>();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor c = null;
			String[] selectionArgs = { String.valueOf(userId) };
			c = db.query(ChatDatabaseHelper.TABLE_CHAT_LIST_RECORD, null,
					"owner_user_id=?", selectionArgs,
					null, null, "last_message_time desc");
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					MessageTalk talk = new MessageTalk();
					TalkMessage message = new TalkMessage();
					UserInfo user = new UserInfo();
					c.getString(c.getColumnIndex("owner_user_id"));
					String oppositeUserId = c
							.getString(c
									.getColumnIndex("opposite_user_id"));
					String oppositeUserName = c
							.getString(c
									.getColumnIndex("opposite_user_name"));
					String oppositAvatar = c
							.getString(c
									.getColumnIndex("opposite_avatar"));
					String lastMessageWord = c
							.getString(c
									.getColumnIndex("last_message_word"));
					String lastMessageTime = c
							.getString(c
									.getColumnIndex("last_message_time"));
					// record_id is a TEXT column. SQLite converts numeric text such as "42" to 42,
					// and non-numeric text to 0.
					long recordId = c.getLong(c
							.getColumnIndex("record_id"));
					user.setUserId(oppositeUserId);
					user.setUserName(oppositeUserName);
					user.setAvatarUrl(oppositAvatar);
					message.setWord(lastMessageWord);
					talk.setId(recordId);
					talk.setLasttime(lastMessageTime);
					talk.setMsg(message);
					talk.setUser(user);
					talksList.add(talk);
				}
			}
			c.close();
			db.close();
		} catch (Exception e) {

		}

		return talksList;
	}

	/**  获取与用户的聊天详情记录 */
	public synchronized List<TalkMessage> getChatMessages(String ownerId, String oppositeId) {
		List<TalkMessage> msgs = new ArrayList<TalkMessage>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = null;
		String[] selectionArgs = { ownerId, oppositeId };
		c = db.query(true, ChatDatabaseHelper.TABLE_CHAT_DETAIL_RECORD, null,
				"owner_user_id=? and opposite_user_id=? ",
				selectionArgs, null, null, "msg_time desc", "100");
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				TalkMessage message = new TalkMessage();
				UserInfo user = new UserInfo();
				String msgUserId = c.getString(c
						.getColumnIndex("msg_user_id"));
				String msgUserName = c.getString(c
						.getColumnIndex("msg_user_name"));
				String msgUserAvatar = c
						.getString(c
								.getColumnIndex("msg_user_avatar"));
				String msgWord = c.getString(c
						.getColumnIndex("msg_word"));
				String msgTime = c.getString(c
						.getColumnIndex("msg_time"));
				String msgId = c.getString(c
						.getColumnIndex("msg_id"));
				user.setUserId(msgUserId);
				user.setUserName(msgUserName);
				user.setAvatarUrl(msgUserAvatar);
				message.setWord(msgWord);
				message.setId(msgId);
				message.setCreateTime(msgTime);
				message.setTalker(user);
				msgs.add(message);
			}
		}
		Logger.debug("getChatRecords--before close");
		c.close();
		db.close();

		return msgs;
	}

	/**
	 * The duplicate check runs before the write database is opened. Java monitors are reentrant,
	 * so the nested synchronized call does not block. A message already stored under its msg_id is
	 * silently skipped.
	 */
	public synchronized void saveChatMessage(TalkMessage message,
			String oppositeUserId) {
		if (!hasChatMessage(message)) {
			try {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				try {
				ContentValues values = new ContentValues();
				values.put("owner_user_id",
						SessionState.getInstance().getFlags());
				values.put("opposite_user_id",
						oppositeUserId);
				values.put("msg_user_id", message
						.getTalker().getUserId());
				values.put("msg_user_name", message
						.getTalker().getUserName());
				values.put("msg_user_avatar", message
						.getTalker().getAvatarUrl());
				values.put("msg_word", message.getWord());
				values.put("msg_time",
						message.getCreateTime());
				values.put("msg_id", message.getId());
				values.put("update_time",
						getCurrentTimeMillis());
				// If a NOT NULL column gets a null value, insert returns -1 without throwing, and
				// the transaction still commits with no row added.
				db.insert(
						ChatDatabaseHelper.TABLE_CHAT_DETAIL_RECORD, null,
						values);
				db.setTransactionSuccessful();
				} finally {
				// endTransaction commits only when setTransactionSuccessful was reached. Otherwise
				// it rolls back, and the exception then falls to the outer catch.
				db.endTransaction();
				}
				db.close();
				
			} catch (Exception e) {

			}

		}

	}
	
	/**  保存聊天详情记录 */
	public synchronized void saveChatMessages(List<TalkMessage> msgs,
			String oppositeUserId) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
			Cursor c = null;
			int count = 0;
			for (TalkMessage msg : msgs) {
				// count tracks only the inserts made so far and is used only in these log lines.
				Logger.debug("insertChatRecord--count:" + count);
				String[] selectionArgs = { String.valueOf(msg.getId()) };
				c = db.query(ChatDatabaseHelper.TABLE_CHAT_DETAIL_RECORD, null,
						"msg_id=?", selectionArgs,
						null, null, null);
				boolean exists = c.getCount() > 0;
				c.close();

				if (!exists) {
					Logger.debug("insertChatRecord--inset>>>:" + msg.getWord());
					ContentValues values = new ContentValues();
					values.put("owner_user_id",
							SessionState.getInstance().getFlags());
					values.put("opposite_user_id",
							oppositeUserId);
					values.put("msg_user_id", msg
							.getTalker().getUserId());
					values.put("msg_user_name", msg
							.getTalker().getUserName());
					values.put("msg_user_avatar", msg
							.getTalker().getAvatarUrl());
					values.put("msg_word", msg.getWord());
					values.put("msg_time",
							msg.getCreateTime());
					values.put("msg_id", msg.getId());
					values.put("update_time",
							getCurrentTimeMillis());
					db.insert(
							ChatDatabaseHelper.TABLE_CHAT_DETAIL_RECORD, null,
							values);
					count++;
				}

			}
			db.setTransactionSuccessful();
			} finally {
			db.endTransaction();
			db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/** 更新聊天列表记录 */
	public synchronized void updateChatRecord(MessageTalk talk) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("update_time", getCurrentTimeMillis());
			values.put("owner_user_id", SessionState
					.getInstance().getFlags());
			values.put("opposite_user_id", talk.getUser()
					.getUserId());
			values.put("opposite_user_name", talk.getUser()
					.getUserName());
			values.put("opposite_avatar", talk.getUser()
					.getAvatarUrl());
			values.put("last_message_word", talk.getMsg()
					.getWord());
			// The list stores the message's getTime value, while message details store
			// getCreateTime.
			values.put("last_message_time", talk.getMsg()
					.getTime());
			values.put("record_id", talk.getId());
			db.update(
					ChatDatabaseHelper.TABLE_CHAT_LIST_RECORD, values,
					"record_id=?",
					new String[] { String.valueOf(talk.getId()) });
			db.close();
		} catch (Exception e) {

		}

	}
	
	/** 插入聊天列表记录 */
	public synchronized void insertChatRecord(MessageTalk talk) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("owner_user_id", SessionState
					.getInstance().getFlags());
			values.put("opposite_user_id", talk.getUser()
					.getUserId());
			values.put("opposite_user_name", talk.getUser()
					.getUserName());
			values.put("opposite_avatar", talk.getUser()
					.getAvatarUrl());
			values.put("last_message_word", talk.getMsg()
					.getWord());
			values.put("last_message_time", talk.getMsg()
					.getTime());
			values.put("record_id", talk.getId());
			values.put("update_time", getCurrentTimeMillis());
			db.insert(ChatDatabaseHelper.TABLE_CHAT_LIST_RECORD, null, values);
			db.close();
		} catch (Exception e) {

		}

	}

	/** 保存聊天列表记录 */
	public synchronized void saveChatRecord(MessageTalk talk) {
		if (hasChatRecord(talk)) {
			updateChatRecord(talk);
		} else {
			insertChatRecord(talk);
		}

	}
	
	/** 批量保存聊天列表记录 */
	public synchronized void saveChatRecords(List<MessageTalk> talks) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		Cursor c = null;
		for (MessageTalk talk : talks) {
			String[] selectionArgs = { String.valueOf(talk.getId()) };
			c = db.query(ChatDatabaseHelper.TABLE_CHAT_LIST_RECORD, null,
					"record_id=?", selectionArgs,
					null, null, null);
			boolean exists = c.getCount() > 0;
			c.close();
			if (!exists) {
				ContentValues values = new ContentValues();
				values.put("owner_user_id",
						SessionState.getInstance().getFlags());
				values.put("opposite_user_id", talk
						.getUser().getUserId());
				values.put("opposite_user_name", talk
						.getUser().getUserName());
				values.put("opposite_avatar", talk
						.getUser().getAvatarUrl());
				values.put("last_message_word", talk
						.getMsg().getWord());
				values.put("last_message_time", talk
						.getMsg().getTime());
				values.put("record_id", talk.getId());
				values.put("update_time",
						getCurrentTimeMillis());
				db.insert(ChatDatabaseHelper.TABLE_CHAT_LIST_RECORD, null, values);
			}

		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();

	}

	/** 获取最后聊天详情发送时间 */
	public synchronized String getLastMessageTime(long recordId) {
		String lastMsgTime = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Cursor c = null;
			String[] selectionArgs = { String.valueOf(recordId) };
			c = db.query(ChatDatabaseHelper.TABLE_CHAT_LIST_RECORD, null,
					"record_id=?", selectionArgs,
					null, null, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				lastMsgTime = c
						.getString(c
								.getColumnIndex("last_message_time"));
			}
			c.close();
			db.close();
		} catch (Exception e) {

		}

		return lastMsgTime;
	}

	/** 更新列表中最后聊天详情记录和发送时间 */
	public synchronized void updateLastMessage(long id, String time, String word) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("update_time", getCurrentTimeMillis());
		values.put("last_message_time", time);
		values.put("last_message_word", word);
		db.update(ChatDatabaseHelper.TABLE_CHAT_LIST_RECORD, values,
				"record_id=?",
				new String[] { String.valueOf(id) });
		db.close();
	}
	
	/** 更新列表记录中如获联系人的最后聊天记录 */
	public synchronized void updateLastMessageByUsers(String ownerId, String oppositeId,
			String time, String word) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("update_time", getCurrentTimeMillis());
			values.put("last_message_time", time);
			values.put("last_message_word", word);
			db.update(ChatDatabaseHelper.TABLE_CHAT_LIST_RECORD,
					values, "owner_user_id=? and opposite_user_id=? ",
					new String[] { ownerId, oppositeId });
			db.close();
		} catch (Exception e) {

		}

	}

	/*保存数据库时间，long型*/
	public long getCurrentTimeMillis(){
		new StringBuffer();
		Calendar calCalendar = Calendar.getInstance();
		return calCalendar.getTimeInMillis();
	}
	
}
