package android.common.framework.exception;

/**
 * A request to the older API that got no answer or an answer that could not be read.
 */
public class RequestException extends FrameworkException {

	public RequestException(String message) {
		super(message);
	}

	public RequestException(Throwable cause) {
		super(cause);
	}
}
