package com.quararex.starapp.app.rsxapp.rsxcommon.db;

/**
 * The system part of rsx.db: the stored user info that UserInfoService clears.
 */
public class SystemDao {

	private final DBHelper dbHelper;

	SystemDao(DBHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * Removes the stored user info rows. DBHelper creates no user info table (TBContent only), so
	 * there are none to remove; the database is only closed.
	 */
	public void deleteuinfo() {
		dbHelper.close();
	}
}
