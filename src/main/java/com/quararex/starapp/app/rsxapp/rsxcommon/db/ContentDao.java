package com.quararex.starapp.app.rsxapp.rsxcommon.db;

import android.common.framework.util.ErrorLogger;
import android.content.Context;

import com.j256.ormlite.stmt.Where;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;

import java.sql.SQLException;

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

	/** The piece c_id as kept for the user (null or empty: signed out), or null. */
	public TBContent findContent(String userId, String c_id) {
		try {
			Where<TBContent, Integer> where = dbHelper.getDaoHelper().getContentDao().queryBuilder().where().eq("c_id", c_id).and();
			if (android.text.TextUtils.isEmpty(userId)) {
				where.isNull("userId");
			} else {
				where.eq("userId", userId);
			}
			return where.queryForFirst();
		} catch (SQLException e) {
			ErrorLogger.log(e);
			return null;
		}
	}
}
