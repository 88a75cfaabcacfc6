package android.common.framework.manager;

/** Looks a manager (such as the API module) up by its class. */
public interface ManagerRegistry {

	<T> T getManager(Class<T> type);
}
