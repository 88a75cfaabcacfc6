package android.common.framework.util;

/**
 * The framework's string checks: the base library's (isEmpty, isEqual, ...) and the ones the older
 * version's screens call beside them.
 */
public class StringUtils extends com.base.android.common.util.StringUtils {

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean hasValue(String s) {
		return isNotEmpty(s);
	}

	public static boolean isSame(String a, String b) {
		return isEqual(a, b);
	}

	/** Whether s is an http or https address. */
	public static boolean isUrl(String s) {
		return s != null && (s.startsWith("http://") || s.startsWith("https://"));
	}

	/** Null-safe: false when either is null. */
	public static boolean contains(String s, String part) {
		return s != null && part != null && s.contains(part);
	}
}
