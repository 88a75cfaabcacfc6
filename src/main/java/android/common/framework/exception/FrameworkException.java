package android.common.framework.exception;

/**
 * A call into the framework (a request, a service) that failed.
 */
public class FrameworkException extends ACException {

	public FrameworkException(String message) {
		super(message);
	}

	public FrameworkException(Throwable cause) {
		super(cause);
	}
}
