package com.quararex.starapp.app.rsxapp.rsxcommon.service;

import android.common.framework.BaseService;
import android.content.Context;

/**
 * The older version's service for a picture content's page (readsys.service.impl.ContentServiceImpl), registered by RSAApplication.
 */
public abstract class ContentService extends BaseService {

	/** Shows the page of content c_id, under title when one is given. */
	public abstract void showContent(Context context, String c_id, String title);

}
