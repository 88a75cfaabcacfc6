package android.common.framework;

/**
 * A service of the application's registry (f.ServiceManager): attach runs when it is registered,
 * detach when another takes its place.
 */
public abstract class BaseService {

	public abstract void attach();

	public abstract void detach();
}
