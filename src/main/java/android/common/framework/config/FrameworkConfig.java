package android.common.framework.config;

/**
 * The framework's settings that the application sets at start (debug mode, the API's base address).
 */
public class FrameworkConfig {

	private static final FrameworkConfig instance = new FrameworkConfig();

	private boolean debugMode;

	private String baseUrl;

	public static FrameworkConfig getInstance() {
		return instance;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/** The older API's base address, which the API module's calls are given. */
	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
}
