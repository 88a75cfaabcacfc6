package android.common.framework.config;

import android.common.framework.ACBaseApplication;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The application's context and its distribution channel. The API base address is
 * FrameworkConfig's getBaseUrl.
 */
public class AppConfig {

	private static final AppConfig instance = new AppConfig();

	public static AppConfig getInstance() {
		return instance;
	}

	public Context getContext() {
		return ACBaseApplication.getInstance();
	}

	/** The channel named by the manifest's UMENG_CHANNEL meta-data, "" when it names none. */
	public String getChannel() {
		try {
			ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// the running package is always found
		}
		return "";
	}
}
