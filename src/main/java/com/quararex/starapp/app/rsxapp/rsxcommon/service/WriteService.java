package com.quararex.starapp.app.rsxapp.rsxcommon.service;

import android.common.framework.BaseService;
import android.content.Context;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;

/**
 * The older version's writing service, registered by RSAApplication: it opens the writing screen.
 */
public abstract class WriteService extends BaseService {

	/** Opens the writing screen for a new piece in album (resource) r_id, named r_name. */
	public abstract void write(Context context, int r_id, String r_name);

	/** Opens a saved draft in the writing screen. */
	public abstract void editDraft(Context context, Contentall draft);

	/** Takes a published piece back to the drafts. */
	public abstract void unpublish(Context context, Contentall content);
}
