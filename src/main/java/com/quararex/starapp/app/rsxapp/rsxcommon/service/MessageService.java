package com.quararex.starapp.app.rsxapp.rsxcommon.service;

import android.common.framework.BaseService;
import android.app.Activity;
import android.content.Context;

/**
 * The older version's service for the user's messages and stored user info (usersys.service.impl.MessageServiceImpl), registered by RSAApplication.
 */
public abstract class MessageService extends BaseService {

	/** Opens the signed-in user's messages. */
	public abstract void openMessages(Context context);

	/** Opens the signed-in user's writing. */
	public abstract void openWrite(Context context);

	/** Opens what the signed-in user likes. */
	public abstract void openLikes(Context context);

	/** Opens the signed-in user's photos. */
	public abstract void openPhotos(Context context);

	/** Opens the signed-in user's trends. */
	public abstract void openTrends(Context context);

	/** Opens the signed-in user's literary record. */
	public abstract void openRecords(Context context);

	/** The request code with which editName starts the editor; the new name comes back as its "result" extra. */
	public static final int EDIT_NAME_REQUEST = 14;

	/** Opens the editor of the signed-in user's name, for a result (EDIT_NAME_REQUEST). */
	public abstract void editName(Activity activity);

	/** Opens the push-time setting. */
	public abstract void editNoticeTime(Activity activity);

	/** Uploads the image at the path as the signed-in user's avatar; true when it is saved. */
	public abstract boolean uploadHead(String imagePath);

	/** Sets the signed-in user's count of collected pieces (u_collote) kept in the session. */
	public abstract void updateCollectCount(int count);

}
