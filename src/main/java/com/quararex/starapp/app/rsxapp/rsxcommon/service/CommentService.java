package com.quararex.starapp.app.rsxapp.rsxcommon.service;

import android.common.framework.BaseService;

/**
 * The older version's service for the comments on a piece of content (readsys.service.impl.CommentServiceImpl), registered by RSAApplication.
 */
public abstract class CommentService extends BaseService {

}
