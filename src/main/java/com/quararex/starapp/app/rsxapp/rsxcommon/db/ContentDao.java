package com.quararex.starapp.app.rsxapp.rsxcommon.db;

import android.content.Context;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;

import java.sql.SQLException;
import java.util.List;

/**
 * The older version's local database (rsx.db, opened by DBHelper) as its screens and services use it.
 */
public class ContentDao {

	private final DBHelper dbHelper;

	public ContentDao(Context context) {
		dbHelper = new DBHelper(context);
	}

	/** The contents kept on the device for the user, of the type (c_type). */
	public List<TBContent> queryByUser(String userId, String type) throws SQLException {
		return dbHelper.getDaoHelper().getContentDao().queryBuilder().where().eq("userId", userId).and().eq("c_type", type).query();
	}

	public SystemDao getSystemDao() {
		return new SystemDao(dbHelper);
	}
}
