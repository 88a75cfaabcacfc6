package com.quararex.starapp.app.rsxapp.rsxcommon.service;

import android.common.framework.BaseService;

/**
 * The older version's service for the user's messages and stored user info (usersys.service.impl.MessageServiceImpl), registered by RSAApplication.
 */
public abstract class MessageService extends BaseService {

}
