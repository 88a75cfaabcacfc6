package android.common.framework.f;

import android.common.framework.BaseService;
import android.common.framework.manager.ManagerRegistry;
import android.common.framework.module.ModuleManager;
import android.common.framework.service.ServiceEntry;
import android.common.framework.service.ServiceLocator;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The application's service registry (ACBaseApplication.getServiceManager()). Services are
 * registered under their interface; a concrete class that nobody registered (a module such as
 * the API module) is made on its first lookup and kept. The registry is also its own locator,
 * manager and module registry.
 */
public class ServiceManager implements ServiceLocator, ManagerRegistry, ModuleManager {

	private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

	public synchronized void register(ServiceEntry<?> entry) {
		Object old = services.put(entry.getType(), entry.getService());
		if (old instanceof BaseService && old != entry.getService()) {
			((BaseService) old).detach();
		}
		if (entry.getService() instanceof BaseService) {
			((BaseService) entry.getService()).attach();
		}
	}

	@Override
	public synchronized <T> T getService(Class<T> type) {
		if (type.isInstance(this)) {
			return type.cast(this);
		}
		Object service = services.get(type);
		if (service == null && !type.isInterface() && !Modifier.isAbstract(type.getModifiers())) {
			try {
				service = type.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("cannot make " + type.getName(), e);
			}
			services.put(type, service);
		}
		return type.cast(service);
	}

	@Override
	public <T> T getManager(Class<T> type) {
		return getService(type);
	}

	@Override
	public <T> T getModule(Class<T> type) {
		return getService(type);
	}
}
