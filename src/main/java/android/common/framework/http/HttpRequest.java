package android.common.framework.http;

/**
 * One request that HttpClient sends: its address and method ("get" unless set to "post").
 */
public class HttpRequest {

	private String url;
	private String method = "get";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
