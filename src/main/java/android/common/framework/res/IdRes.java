package android.common.framework.res;

import com.teldatix.nn.R;

/** The view ids that the framework's widgets look up, pointing at the app's R. */
public final class IdRes {
	public static final int arrow = R.id.arrow;
	public static final int description = R.id.description;
	public static final int load_more_progress = R.id.load_more_progress;
	public static final int progress_bar = R.id.progress_bar;
	public static final int refresh_hint = R.id.refresh_hint;
	public static final int updated_at = R.id.updated_at;
}
