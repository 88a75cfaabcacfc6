package android.common.framework.config;

/**
 * The framework's settings that the application sets at start (debug mode).
 */
public class FrameworkConfig {

	private static final FrameworkConfig instance = new FrameworkConfig();

	private boolean debugMode;

	public static FrameworkConfig getInstance() {
		return instance;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
}
