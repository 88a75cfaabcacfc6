package com.quararex.starapp.app.rsxapp.rsxcommon.db;

import android.content.Context;

/**
 * The older version's local database (rsx.db, opened by DBHelper) as its screens and services use it.
 */
public class ContentDao {

	private final DBHelper dbHelper;

	public ContentDao(Context context) {
		dbHelper = new DBHelper(context);
	}

	public SystemDao getSystemDao() {
		return new SystemDao(dbHelper);
	}
}
