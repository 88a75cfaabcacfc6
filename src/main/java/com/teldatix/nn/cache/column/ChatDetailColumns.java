/*
 * String constants naming the chat_detail_record table and its columns, with the _id and
 * update_time names inherited from CommonColumns, for building queries without spelling names
 * inline.
 */
package com.teldatix.nn.cache.column;

public class ChatDetailColumns extends CommonColumns{
	public static final String TABLE_NAME = "chat_detail_record";
	public static final String OWNER_USER_ID = "owner_user_id";
	public static final String OPPOSITE_USER_ID = "opposite_user_id";
	public static final String MSG_USER_ID = "msg_user_id";
	public static final String MSG_USER_NAME = "msg_user_name";
	public static final String MSG_USER_AVATAR = "msg_user_avatar";
	public static final String MSG_WORD = "msg_word";
	public static final String MSG_TIME = "msg_time";
	public static final String MSG_ID = "msg_id";
}
