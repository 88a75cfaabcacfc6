package com.quararex.starapp.app.rsxapp.rsxcommon.service;

import android.common.framework.BaseService;

/**
 * The older version's service for the reading guide (readsys.service.impl.ReadGuideServiceImpl), registered by RSAApplication.
 */
public abstract class ReadGuideService extends BaseService {

}
