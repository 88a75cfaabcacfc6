package android.common.framework.res;

import com.teldatix.nn.R;

/** The texts of the framework's pull-to-refresh header, pointing at the app's R. */
public final class StringRes {
	public static final int not_updated_yet = R.string.not_updated_yet;
	public static final int pull_to_refresh = R.string.pull_to_refresh;
	public static final int refreshing = R.string.refreshing;
	public static final int release_to_refresh = R.string.release_to_refresh;
	public static final int time_error = R.string.time_error;
	public static final int updated_at = R.string.updated_at;
	public static final int updated_just_now = R.string.updated_just_now;
}
