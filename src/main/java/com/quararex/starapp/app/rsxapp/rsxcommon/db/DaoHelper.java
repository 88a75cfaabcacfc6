package com.quararex.starapp.app.rsxapp.rsxcommon.db;

import com.j256.ormlite.dao.Dao;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;

import java.sql.SQLException;

/**
 * Hands out the DAOs of the database that DBHelper opens; release drops them before it closes.
 */
public class DaoHelper {

	private final DBHelper dbHelper;
	private Dao<TBContent, Integer> contentDao;

	public DaoHelper(DBHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	public Dao<TBContent, Integer> getContentDao() throws SQLException {
		if (contentDao == null) {
			contentDao = dbHelper.getDao(TBContent.class);
		}
		return contentDao;
	}

	public void release() {
		contentDao = null;
	}
}
