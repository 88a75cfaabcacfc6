package android.common.framework;

import android.app.Application;
import android.common.framework.util.AppUtils;
import android.common.framework.util.meter.MeterUtils;

public abstract class ACBaseApplication extends Application {

	/**
	 * Both statics are set in onCreate and are null before the application has been created.
	 */
	private static ACBaseApplication instance;

	private static AppManager appManager;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppUtils.init(this);
		// AppUtils and MeterUtils are initialised before AppManager exists.
		MeterUtils.init();

		appManager = new AppManager();
	}

	public static ACBaseApplication getInstance() {
		return instance;
	}

	public static AppManager getAppManager() {
		return appManager;
	}
}
