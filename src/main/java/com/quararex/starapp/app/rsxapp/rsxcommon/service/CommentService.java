package com.quararex.starapp.app.rsxapp.rsxcommon.service;

import android.common.framework.BaseService;
import android.content.Context;

/**
 * The older version's service for the comments on a piece of content (readsys.service.impl.CommentServiceImpl), registered by RSAApplication.
 */
public abstract class CommentService extends BaseService {

	/** Where the content whose comments open comes from, sent to the comment page as s_from. */
	public enum ContentSource {
		Push("1"),
		/** the day's piece of the EveryDay tab; the reader then links the past ones (一千零一夜) */
		EveryDay("4"), Other("0"), AuthorList("2");

		private final String value;

		ContentSource(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/** Opens the comments of content c_id; a title shows on the page, else it opens full screen. */
	public abstract void openComment(Context context, String c_id, String source, String title);

	/** Opens content c_id in the reader, coming from source. */
	public abstract void openContent(Context context, String c_id, String source, String title);

	/** Opens content c_id in the reader with its command flag (1: the reader goes on to share it). */
	public abstract void openContentWithFlag(Context context, String c_id, String source, String title, int flag);

}
