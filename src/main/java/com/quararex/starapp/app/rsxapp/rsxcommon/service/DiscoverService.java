package com.quararex.starapp.app.rsxapp.rsxcommon.service;

import android.common.framework.BaseService;

/**
 * The older version's service for the discover page (discover.impl.DiscoverServiceImpl), registered by RSAApplication.
 */
public abstract class DiscoverService extends BaseService {

}
