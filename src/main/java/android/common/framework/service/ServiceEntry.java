package android.common.framework.service;

/**
 * One registration of the service registry: the interface callers look up, and its implementation.
 */
public final class ServiceEntry<T> {

	private final Class<T> type;
	private final T service;

	private ServiceEntry(Class<T> type, T service) {
		this.type = type;
		this.service = service;
	}

	public static <T> ServiceEntry<T> of(Class<T> type, T service) {
		return new ServiceEntry<T>(type, service);
	}

	public Class<T> getType() {
		return type;
	}

	public T getService() {
		return service;
	}
}
