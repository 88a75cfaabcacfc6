package com.teldatix.nn.net;

/**
 * Task codes of ApiRequestTask: the ids of the ApiRequest calls it makes.
 */
public class ResultCodes {
	public static final int USER_NOTE_LIST = ApiCodes.NOTE_LIST;
	public static final int DELETE_NOTE = ApiCodes.DELETE_NOTE;
	public static final int USER_GROUP_LIST = ApiCodes.GROUP_LIST;
	public static final int GROUP_LIST = ApiCodes.RANDOM_GROUP;
	public static final int JOIN_GROUP = ApiCodes.JOIN_GROUP;
	public static final int EXIT_GROUP = ApiCodes.EXIT_GROUP;
}
