package android.common.framework.service;

/** Looks a service up by the class it was registered under. */
public interface ServiceLocator {

	<T> T getService(Class<T> type);
}
