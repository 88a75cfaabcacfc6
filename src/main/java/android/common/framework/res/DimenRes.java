package android.common.framework.res;

import com.teldatix.nn.R;

/** The sizes that the framework's widgets read, pointing at the app's R. */
public final class DimenRes {
	public static final int refresh_header_height = R.dimen.refresh_header_height;
}
