/*
 * String constants naming the chat_list_record table and its columns; the _id and update_time
 * names come from CommonColumns, which every table class here extends.
 */
package com.teldatix.nn.cache.column;

public class ChatListColumns extends CommonColumns{
	public static final String TABLE_NAME = "chat_list_record";
	public static final String OWNER_USER_ID = "owner_user_id";
	public static final String OPPOSITE_USER_ID = "opposite_user_id";
	public static final String OPPOSITE_USER_NAME = "opposite_user_name";
	public static final String OPPOSITE_AVATAR = "opposite_avatar";
	public static final String LAST_MESSAGE_WORD = "last_message_word";
	public static final String LAST_MESSAGE_TIME = "last_message_time";
	public static final String RECORD_ID = "record_id";
}
