package android.common.framework.res;

import com.teldatix.nn.R;

/** The layouts that the framework's widgets inflate, pointing at the app's R. */
public final class LayoutRes {
	public static final int load_more_footer = R.layout.load_more_footer;
	public static final int pull_to_refresh_header = R.layout.pull_to_refresh_header;
	public static final int refresh_header = R.layout.refresh_header;
	public static final int scroll_more_grid = R.layout.scroll_more_grid;
}
