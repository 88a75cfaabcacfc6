package android.common.framework.exception;

/**
 * A call of the older API that failed.
 */
public class ApiException extends FrameworkException {

	public ApiException(String message) {
		super(message);
	}

	public ApiException(Throwable cause) {
		super(cause);
	}
}
