package com.quararex.starapp.app.rsxapp.rsxcommon.service;

import android.common.framework.BaseService;
import android.content.Context;

/**
 * The older version's service for the user's messages and stored user info (usersys.service.impl.MessageServiceImpl), registered by RSAApplication.
 */
public abstract class MessageService extends BaseService {

	/** Opens the signed-in user's messages. */
	public abstract void openMessages(Context context);

}
