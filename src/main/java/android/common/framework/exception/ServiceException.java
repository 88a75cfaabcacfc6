package android.common.framework.exception;

/**
 * A service of the registry that could not do what it was asked.
 */
public class ServiceException extends FrameworkException {

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(Throwable cause) {
		super(cause);
	}
}
