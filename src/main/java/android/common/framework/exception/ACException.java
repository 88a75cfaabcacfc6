package android.common.framework.exception;

/**
 * Root of the framework's checked exceptions.
 */
public class ACException extends Exception {

	public ACException(String message) {
		super(message);
	}

	public ACException(Throwable cause) {
		super(cause);
	}
}
