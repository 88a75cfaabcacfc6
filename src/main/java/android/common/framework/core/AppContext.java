package android.common.framework.core;

import android.common.framework.config.FrameworkConfig;

/**
 * The framework's request context: the API base that the API module's calls go to.
 */
public class AppContext {

	private static final AppContext instance = new AppContext();

	public static AppContext getInstance() {
		return instance;
	}

	public String getRequestContext() {
		return FrameworkConfig.getInstance().getBaseUrl();
	}
}
