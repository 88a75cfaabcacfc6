package android.common.framework.http;

/**
 * The answer HttpClient got: its status code and body bytes.
 */
public class HttpResponse {

	private final int code;
	private final byte[] content;

	public HttpResponse(int code, byte[] content) {
		this.code = code;
		this.content = content;
	}

	public int getCode() {
		return code;
	}

	public byte[] getContent() {
		return content;
	}
}
