package com.quararex.starapp.app.rsxapp.rsxcommon.service;

import android.common.framework.BaseService;
import android.content.Context;

/**
 * The older version's service for the picture club and its albums (picsys.service.impl.ChatServiceImpl), registered by RSAApplication.
 */
public abstract class ChatService extends BaseService {

	/** Opens the album page of album c_id, where its pictures are talked over. */
	public abstract void openChat(Context context, String c_id, String title);

	/** Sends a picture chosen on the album page r_id to that album. */
	public abstract void sendImage(Context context, String r_id, String imgData);

	/** Shows picture c_id of album r_id. */
	public abstract void showImage(Context context, String c_id, String r_id);

}
