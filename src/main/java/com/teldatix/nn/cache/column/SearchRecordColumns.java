/*
 * Names the search_record table and its word column, sorted by the inherited update_time.
 */
package com.teldatix.nn.cache.column;

public class SearchRecordColumns extends CommonColumns{
	public static final String TABLE_NAME = "search_record";
	public static final String WORD = "word";
}
