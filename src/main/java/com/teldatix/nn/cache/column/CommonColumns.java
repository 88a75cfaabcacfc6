/*
 * Holds the _id and update_time column names that every table-constants class here inherits.
 */
package com.teldatix.nn.cache.column;

public class CommonColumns {
	public static final String ID = "_id";
	public static final String UPDATE_TIME = "update_time";
}
