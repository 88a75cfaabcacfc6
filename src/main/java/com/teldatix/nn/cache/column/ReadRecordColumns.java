/*
 * Names the read_record table and its columns; LocalRecordDao looks rows up by CONTENT_ID to
 * decide whether an article counts as read.
 */
package com.teldatix.nn.cache.column;

public class ReadRecordColumns extends CommonColumns{
	public static final String TABLE_NAME = "read_record";
	public static final String CONTENT_ID = "content_id";
	public static final String TITLE = "title";
	public static final String DESC = "desc";
	public static final String INFO = "info";
	public static final String AUTHOR_NAME = "author_name";
	public static final String AUTHOR_ID = "author_id";
	public static final String AUTHOR_AVATAR = "author_avatar";
}
