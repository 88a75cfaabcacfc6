package com.quararex.starapp.app.rsxapp.rsxcommon.db;

import android.content.Context;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

	/** The user's kept pieces of the type (c_type). */
	public List<TBContent> queryContents(String userId, String type) throws SQLException {
		Map<String, Object> key = new HashMap<String, Object>();
		key.put(TBContent.USERID, userId);
		key.put(TBContent.C_TYPE, type);
		return dbHelper.getDaoHelper().getContentDao().queryForFieldValuesArgs(key);
	}
}
