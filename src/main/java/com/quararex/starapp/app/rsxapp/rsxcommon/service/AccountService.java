package com.quararex.starapp.app.rsxapp.rsxcommon.service;

import android.common.framework.BaseService;

/**
 * The signed-in account of the older version, registered by RSAApplication
 * (usersys.service.impl.UserSession).
 */
public abstract class AccountService extends BaseService {

}
