package com.quararex.starapp.app.rsxapp.rsxcommon.service;

import android.common.framework.BaseService;

/**
 * The older version's service for the picture club and its albums (picsys.service.impl.ChatServiceImpl), registered by RSAApplication.
 */
public abstract class ChatService extends BaseService {

}
