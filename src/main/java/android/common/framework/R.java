package android.common.framework;

/**
 * The resource ids that the framework's screens and views read, held here so the framework names
 * no app R of its own; each points at the app's R.
 */
public final class R {

	public static final class LayoutRes {
		public static final int activity_cut_image = com.teldatix.nn.R.layout.activity_cut_image;
		public static final int activity_qr_scan = com.teldatix.nn.R.layout.activity_qr_scan;
	}

	public static final class IdRes {
		public static final int base_qr_scan_title = com.teldatix.nn.R.id.base_qr_scan_title;
		public static final int btn_cancel = com.teldatix.nn.R.id.btn_cancel;
		public static final int btn_confirm = com.teldatix.nn.R.id.btn_confirm;
		public static final int cut_image_view = com.teldatix.nn.R.id.cut_image_view;
		public static final int footer_layout = com.teldatix.nn.R.id.footer_layout;
		public static final int preview_view = com.teldatix.nn.R.id.preview_view;
		public static final int viewfinder_view = com.teldatix.nn.R.id.viewfinder_view;
	}

	public static final class ColorRes {
		public static final int mask_color = com.teldatix.nn.R.color.mask_color;
		public static final int point_color = com.teldatix.nn.R.color.point_color;
		public static final int result_color = com.teldatix.nn.R.color.result_color;
	}

	public static final class RawRes {
		public static final int beep = com.teldatix.nn.R.raw.beep;
	}

	public static final class StringRes {
		public static final int scan_hint = com.teldatix.nn.R.string.scan_hint;
	}
}
