/*
 * Application base that, in onCreate, stores itself as the static instance, initializes the app
 * and meter utilities, and then builds the AppManager. Until onCreate runs, getInstance and
 * getAppManager return null. The ServiceManager instead is built when the class loads, and
 * getService delegates to it.
 */
package android.common.framework;

import android.app.Application;
import android.common.framework.f.ServiceManager;
import android.common.framework.util.AppUtils;
import android.common.framework.util.meter.MeterUtils;

public abstract class ACBaseApplication extends Application {

	private static ACBaseApplication instance;

	private static AppManager appManager;

	/** The service registry; it is there before any application is created. */
	private static final ServiceManager serviceManager = new ServiceManager();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppUtils.init(this);
		MeterUtils.init();

		appManager = new AppManager();
	}

	public static ACBaseApplication getInstance() {
		return instance;
	}

	public static AppManager getAppManager() {
		return appManager;
	}

	public static ServiceManager getServiceManager() {
		return serviceManager;
	}

	public <T> T getService(Class<T> type) {
		return serviceManager.getService(type);
	}
}
