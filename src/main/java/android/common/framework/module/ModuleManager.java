package android.common.framework.module;

/** Looks a module (such as the API module) up by its class. */
public interface ModuleManager {

	<T> T getModule(Class<T> type);
}
