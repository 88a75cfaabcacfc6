/*
 * OrmLite SQLite helper for rsx.db, which holds one table mapped from TBContent. It also holds a
 * DaoHelper that is created with it and released when it closes. Any version upgrade drops that
 * table and creates it again, so stored rows are lost whenever DATABASE_VERSION rises. Errors
 * during create and upgrade are logged and not rethrown.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.db;

import android.common.framework.util.ErrorLogger;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;

public class DBHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "rsx.db"; // 数据库名
	/**
	 * Raising this number makes onUpgrade drop and rebuild the TBContent table on installs that
	 * have an older version.
	 */
	private static final int DATABASE_VERSION = 3; // 数据库版本号
	private static final String TAG = DBHelper.class.getName();

	private DaoHelper daoHelper;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// The DaoHelper is tied to this helper, and close releases it.
		daoHelper = new DaoHelper(DBHelper.this);
	}

	/**
	 * 创建数据表
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource source) {
		try {
			ErrorLogger.info(TAG, "rsx.db onCreate");
			TableUtils.createTable(connectionSource, TBContent.class);
		} catch (Exception e) {
			// A failed create is only logged, and the database is left without the table.
			ErrorLogger.log(e);
		}
	}

	/**
	 * 更新版本
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		ErrorLogger.info(TAG, "rsx.db onUpgrade");
		try {
			// Passing true ignores errors, so the drop also goes through when the table does not
			// exist.
			TableUtils.dropTable(connectionSource, TBContent.class, true);
			// Recreates the table through the same path used for a new database.
			onCreate(database, connectionSource);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public DaoHelper getDaoHelper() {
		return daoHelper;
	}

	@Override
	public void close() {
		if (daoHelper != null) {
			// DAOs are released before super.close shuts the connection source.
			daoHelper.release();
		}
		super.close();
	}

}
