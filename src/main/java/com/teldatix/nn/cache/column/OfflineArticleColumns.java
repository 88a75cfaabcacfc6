/*
 * Names the offline_article table and its columns; LocalRecordDao writes them in
 * saveOfflineArticle and reads them back into Content and ContentDetail, with ARTICLE_LOCAL_URL
 * holding the saved file path and the inherited UPDATE_TIME the sort key.
 */
package com.teldatix.nn.cache.column;

public class OfflineArticleColumns extends CommonColumns{
	public static final String TABLE_NAME = "offline_article";
	public static final String ARTICLE_TITLE = "article_title";
	public static final String ARTICLE_ID = "article_id";
	public static final String ARTICLE_DESC = "article_desc";
	public static final String ARTICLE_COVER = "article_cover";
	public static final String AUTHOR_ID = "author_id";
	public static final String AUTHOR_NAME = "author_name";
	public static final String AUTHOR_AVATAR = "author_avatar";
	public static final String ALBUM_ID = "album_id";
	public static final String ALBUM_TITLE = "album_title";
	public static final String ARTICLE_INFO_URL = "article_info_url";
	public static final String ARTICLE_LOCAL_URL = "article_local_url";
}
