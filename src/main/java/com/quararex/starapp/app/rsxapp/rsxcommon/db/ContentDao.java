package com.quararex.starapp.app.rsxapp.rsxcommon.db;

import android.common.framework.util.ErrorLogger;
import android.content.Context;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;

import java.sql.SQLException;
import com.j256.ormlite.dao.Dao;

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

	/** The contents kept on the device for the user, of the type (c_type). */
	public List<TBContent> queryByUser(String userId, String type) throws SQLException {
		return dbHelper.getDaoHelper().getContentDao().queryBuilder().where().eq("userId", userId).and().eq("c_type", type).query();
	}

	public SystemDao getSystemDao() {
		return new SystemDao(dbHelper);
	}

	/** The piece c_id as kept for the user (empty: signed out, as saveContent keeps it), or null. */
	public TBContent findContent(String userId, String c_id) {
		Map<String, Object> key = new HashMap<String, Object>();
		key.put(TBContent.USERID, userId);
		key.put(TBContent.C_ID, c_id);
		try {
			List<TBContent> rows = dbHelper.getDaoHelper().getContentDao().queryForFieldValuesArgs(key);
			return rows.isEmpty() ? null : rows.get(0);
		} catch (SQLException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	/** Keeps the user's piece (by c_id) in the database, replacing the row kept before; true when stored. */
	public boolean saveContent(String userId, TBContent content) throws SQLException {
		Dao<TBContent, Integer> dao = dbHelper.getDaoHelper().getContentDao();
		Map<String, Object> key = new HashMap<String, Object>();
		key.put(TBContent.USERID, userId);
		key.put(TBContent.C_ID, content.getC_id());
		dao.delete(dao.queryForFieldValuesArgs(key));
		content.setUserId(userId);
		return dao.create(content) == 1;
	}

	/** The user's kept pieces of the type (c_type). */
	public List<TBContent> queryContents(String userId, String type) throws SQLException {
		Map<String, Object> key = new HashMap<String, Object>();
		key.put(TBContent.USERID, userId);
		key.put(TBContent.C_TYPE, type);
		return dbHelper.getDaoHelper().getContentDao().queryForFieldValuesArgs(key);
	}
}
