/*
 * Persists three local histories in SQLite: search words, read-article records and offline-saved
 * articles. Each public method gets a database handle from the shared helper, runs one query,
 * insert, update or delete against the table named by a column-constants class, then closes its
 * cursor and the handle before returning, so nothing stays open between calls. Rows are stamped
 * with getCurrentTime in UPDATE_TIME, and both list readers sort on that column descending, so the
 * most recently saved or touched entries come first.
 */
package com.teldatix.nn.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.android.common.util.Logger;
import com.teldatix.nn.cache.column.OfflineArticleColumns;
import com.teldatix.nn.cache.column.ReadRecordColumns;
import com.teldatix.nn.cache.column.SearchRecordColumns;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.ContentDetail;
import com.teldatix.nn.model.vo.SearchWord;
import com.teldatix.nn.model.vo.UserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LocalRecordDao {
	/**
	 * Set on the first getInstance call; the constructor stays public, so code that uses new gets
	 * its own helper instead of this one.
	 */
	private static LocalRecordDao instance;
	/**
	 * Source of every database handle in this class; each method obtains its own handle and closes
	 * it before returning.
	 */
	private ChatDatabaseHelper dbHelper;
	
	/**
	 * Creates the shared instance with the given context only on the first call; later calls
	 * ignore their context and return that same object.
	 */
	public static LocalRecordDao getInstance(Context context) {
		if (instance == null) {
			instance = new LocalRecordDao(context);
		}
		return instance;
	}
	
	public LocalRecordDao(Context context) {
		dbHelper = new ChatDatabaseHelper(context);
	}
	
	//************************************SearchWord*********************************
	public void saveWord(String word) {
		// An existing word is only re-stamped, which keeps one row per word and moves it to the
		// front of getSearchWords, since that list is ordered by update time descending.
		if (isWordExists(word)) {
			updateWord(word);
		} else {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(SearchRecordColumns.WORD, word);
			values.put(SearchRecordColumns.UPDATE_TIME, getCurrentTime());
			long rowId = db.insert(SearchRecordColumns.TABLE_NAME, null, values);
			Logger.debug("insertWord---id:" + rowId);
			db.close();
		}
	}
	
	public void updateWord(String word) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SearchRecordColumns.WORD, word);
		values.put(SearchRecordColumns.UPDATE_TIME, getCurrentTime());
		// Matches on the word text itself, so every row with exactly that text gets the new time;
		// the affected count is only logged.
		int effect = db.update(SearchRecordColumns.TABLE_NAME, values, SearchRecordColumns.WORD+"=?", new String[] {word});
		Logger.debug("updateWord--effect:" + effect);
		db.close();
	}
	
	public boolean deleteWord(String word) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int effect = db.delete(SearchRecordColumns.TABLE_NAME, SearchRecordColumns.WORD+"=?", new String[] {word});
		db.close();
		// True only when at least one row matched the word.
		return effect > 0;
	}

	public void clearSearchWords() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null where clause deletes every row of the search table.
		db.delete(SearchRecordColumns.TABLE_NAME, null, null);
		db.close();
	}
	
	public boolean isWordExists(String word) {
		boolean mark = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Fetches all columns of matching rows only to count them; any count above zero means the
		// word is stored.
		Cursor cursor = db.query(SearchRecordColumns.TABLE_NAME, null, SearchRecordColumns.WORD+"=?",
				new String[] {word}, null, null, null);
		if (cursor.getCount() > 0) {
			mark = true;
		}
		cursor.close();
		db.close();
		Logger.debug(word +"isInDB:" + mark);
		return mark;
	}
	
	/**
	 * 分页获取
	 * @param pagesize limit clause of the query
	 */
	public List<SearchWord> getSearchWords(String pagesize) {
		List<SearchWord> wordList = new ArrayList<SearchWord>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Distinct is requested and pagesize goes straight into the LIMIT clause, so "10" yields
		// at most ten rows, newest update time first; a null pagesize adds no limit.
		Cursor cursor = db.query(true, SearchRecordColumns.TABLE_NAME, null,
				null, null, null, null, SearchRecordColumns.UPDATE_TIME + " desc", pagesize);
		// Only the word column is copied into each SearchWord; an empty table yields an empty
		// list, not null.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				SearchWord searchWord = new SearchWord();
				searchWord.setWord(cursor.getString(cursor.getColumnIndex(SearchRecordColumns.WORD)));
				wordList.add(searchWord);
			}
		}
		cursor.close();
		db.close();
		return wordList;
	}
	
	//***************************************Read Record*****************************
	public boolean saveReadRecord(ContentDetail content) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(ReadRecordColumns.TABLE_NAME, null, ReadRecordColumns.CONTENT_ID + "=?",
				new String[] {content.getId()}, null, null, null);
		// A record already present is left untouched, so its update time stays at the moment of
		// the first save.
		if (cursor.getCount() > 0) {
			//已经存在
			cursor.close();
			db.close();
		} else {
			//不存在
			cursor.close();
			ContentValues values = new ContentValues();
			values.put(ReadRecordColumns.CONTENT_ID, content.getId());
			values.put(ReadRecordColumns.TITLE, content.getTitle());
			values.put(ReadRecordColumns.DESC, content.getDesc());
			// The author is dereferenced here without a check, so content must carry an author
			// whenever no row exists yet.
			values.put(ReadRecordColumns.AUTHOR_ID, content.getAuthor().getUserId());
			values.put(ReadRecordColumns.AUTHOR_NAME, content.getAuthor().getUserName());
			values.put(ReadRecordColumns.AUTHOR_AVATAR, content.getAuthor().getAvatarUrl());
			values.put(ReadRecordColumns.UPDATE_TIME, getCurrentTime());
			db.insert(ReadRecordColumns.TABLE_NAME, null, values);
			db.close();
		}
		// Returns true in both branches; the result of the insert is not inspected.
		return true;
	}
	public boolean isArticleRead(String contentId) {
		boolean isRead = false;
		// Opens a writable handle although it only reads; the answer is true when any row holds
		// this content id.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(ReadRecordColumns.TABLE_NAME, null, ReadRecordColumns.CONTENT_ID+"=?", 
				new String[] {contentId}, null, null, null);
		if (cursor.getCount() > 0) {
			isRead = true;
		} else {
			isRead = false;
		}
		cursor.close();
		db.close();
		return isRead;
	}
	
	//***************************************离线阅读*****************************
	
	public void saveOfflineArticle(ContentDetail detail, String localFile) {
		// Inserts without looking for an existing row with this article id; updateOfflineArticle
		// is the method that changes a stored one.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(OfflineArticleColumns.ARTICLE_TITLE, detail.getTitle());
		values.put(OfflineArticleColumns.ARTICLE_ID, detail.getId());
		values.put(OfflineArticleColumns.ARTICLE_DESC, detail.getDesc());
		// The cover column is filled from getUrl, and both readers below put it back through
		// setUrl.
		values.put(OfflineArticleColumns.ARTICLE_COVER, detail.getUrl());
		values.put(OfflineArticleColumns.ARTICLE_INFO_URL, detail.getInfoUrl());
		values.put(OfflineArticleColumns.ARTICLE_LOCAL_URL, localFile);
		// Without an author the three author columns are left out of the insert.
		if (detail.getAuthor()!=null) {
			values.put(OfflineArticleColumns.AUTHOR_ID, detail.getAuthor().getUserId());
			values.put(OfflineArticleColumns.AUTHOR_NAME, detail.getAuthor().getUserName());
			values.put(OfflineArticleColumns.AUTHOR_AVATAR, detail.getAuthor().getAvatarUrl());
		}
		// Only the first album is stored; an empty album list stores none.
		if (detail.getAlbums()!=null && !detail.getAlbums().isEmpty()) {
			values.put(OfflineArticleColumns.ALBUM_ID, detail.getAlbums().get(0).getId());
			values.put(OfflineArticleColumns.ALBUM_TITLE, detail.getAlbums().get(0).getTitle());
		}
		values.put(OfflineArticleColumns.UPDATE_TIME, getCurrentTime());
		long rowId = db.insert(OfflineArticleColumns.TABLE_NAME, null, values);
		Logger.info("insertOfflineArticle---id:" + rowId);
		db.close();
	}
	public void updateOfflineArticle(ContentDetail detail, String localFile) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Only the info url, local file path and update time are rewritten; title, description,
		// author and album columns keep their stored values.
		values.put(OfflineArticleColumns.ARTICLE_INFO_URL, detail.getInfoUrl());
		values.put(OfflineArticleColumns.ARTICLE_LOCAL_URL, localFile);
		values.put(OfflineArticleColumns.UPDATE_TIME, getCurrentTime());
		// Every row with this article id is updated; the affected count is only logged.
		int effect = db.update(OfflineArticleColumns.TABLE_NAME, values, OfflineArticleColumns.ARTICLE_ID + "=?", new String[] {detail.getId()});
		Logger.info("updateOfflineArticle---x:" + effect);
		db.close();
	}
	public boolean deleteOfflineArticle(String articleId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int effect = db.delete(OfflineArticleColumns.TABLE_NAME, OfflineArticleColumns.ARTICLE_ID + "=?", new String[] {articleId});
		db.close();
		return effect > 0;
	}
	public List<Content> getOfflineArticles() {
		List<Content> articles = new ArrayList<Content>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// All offline articles with no filter, most recently saved or updated first.
		Cursor cursor = db.query(OfflineArticleColumns.TABLE_NAME, null, null, null,
				null, null, OfflineArticleColumns.UPDATE_TIME + " desc");
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Content article = new Content();
				article.setTitle(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.ARTICLE_TITLE)));
				article.setDesc(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.ARTICLE_DESC)));
				article.setId(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.ARTICLE_ID)));
				article.setUrl(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.ARTICLE_COVER)));
				// Each Content gets a fresh UserInfo and Album even when the stored author or
				// album columns are empty; their fields then come back null from getString.
				UserInfo user = new UserInfo();
				user.setUserId(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.AUTHOR_ID)));
				user.setUserName(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.AUTHOR_NAME)));
				user.setAvatarUrl(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.AUTHOR_AVATAR)));
				Album album = new Album();
				album.setTitle(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.ALBUM_TITLE)));
				album.setId(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.ALBUM_ID)));
				article.setAlbum(album);
				article.setAuthor(user);
				articles.add(article);
			}
		}
		cursor.close();
		db.close();
		return articles;
	}
	public ContentDetail getOfflineArticle(String articleId) {
		// A new, unfilled ContentDetail is returned instead of null when no row matches; only the
		// first matching row is read.
		ContentDetail detail = new ContentDetail();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(OfflineArticleColumns.TABLE_NAME, null, OfflineArticleColumns.ARTICLE_ID + "=?", new String[] {articleId},
				null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			detail.setTitle(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.ARTICLE_TITLE)));
			detail.setDesc(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.ARTICLE_DESC)));
			detail.setId(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.ARTICLE_ID)));
			detail.setUrl(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.ARTICLE_COVER)));
			UserInfo user = new UserInfo();
			user.setUserId(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.AUTHOR_ID)));
			user.setUserName(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.AUTHOR_NAME)));
			user.setAvatarUrl(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.AUTHOR_AVATAR)));
			Album album = new Album();
			album.setTitle(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.ALBUM_TITLE)));
			album.setId(cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.ALBUM_ID)));
			// Only the author is attached to the result; the info url and local file path are
			// fetched by their own getters below.
			detail.setAuthor(user);
		}
		cursor.close();
		db.close();
		return detail;
	}
	/**
	 * 获取本地存储文章路径
	 * @param articleId
	 */
	public String getOfflineArticleLocalUrl(String articleId) {
		// Returned unchanged when no row holds this article id.
		String localUrl = "";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(OfflineArticleColumns.TABLE_NAME, null, OfflineArticleColumns.ARTICLE_ID + "=?", new String[] {articleId},
				null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Reads the path that saveOfflineArticle or updateOfflineArticle stored from their
			// localFile argument.
			localUrl = cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.ARTICLE_LOCAL_URL));
		}
		cursor.close();
		db.close();
		return localUrl;
	}
	/**
	 * 获取离线阅读链接
	 * @param articleId
	 */
	public String getOfflineArticleInfoUrl(String articleId) {
		// Returned unchanged when no row holds this article id.
		String url = "";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(OfflineArticleColumns.TABLE_NAME, null, OfflineArticleColumns.ARTICLE_ID + "=?", new String[] {articleId},
				null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Reads the info url last written by saveOfflineArticle or updateOfflineArticle.
			url = cursor.getString(cursor.getColumnIndex(OfflineArticleColumns.ARTICLE_INFO_URL));
		}
		cursor.close();
		db.close();
		return url;
	}
	/**
	 * 判断离线文章是否存在
	 * @param articleId
	 */
	public boolean isOfflineArticleExists(String articleId) {
		boolean mark = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(OfflineArticleColumns.TABLE_NAME, null, OfflineArticleColumns.ARTICLE_ID + "=?", new String[] {articleId},
				null, null, null);
		// Any matching row counts; the result is logged before returning.
		if (cursor.getCount() > 0) {
			mark = true;
		}
		cursor.close();
		db.close();
		Logger.info("isExistOfflineArticle---"+mark);
		return mark;
	}
	
	/**
	 * Milliseconds since the epoch from a Calendar in the default zone; this long is what every
	 * UPDATE_TIME column receives and what the descending sorts compare.
	 */
	public long getCurrentTime() {
		StringBuffer date = new StringBuffer();
		Calendar c = Calendar.getInstance();
		return c.getTimeInMillis();
	}
}
