/*
 * Gives the library one fixed set of names for the app's resources. Nested classes split the ids
 * by resource type, and each field copies its value from the app's R when its nested class is
 * first loaded. A resource renamed or removed in the app therefore fails to compile here, not at
 * run time in a widget.
 */
package com.app.res;

import com.teldatix.nn.R;

/**
 * The resource ids that the base library's widgets and dialogs read, held here so the library
 * names no app R of its own; each points at the app's R.
 */
public final class AppResourceIds {

	/**
	 * Animation resource ids, to be loaded with AnimationUtils.loadAnimation.
	 */
	public static final class Anim {
		public static final int rotate_circle = R.anim.rotate_circle;
	}

	/**
	 * Color resource ids, not colour values: resolve them through Resources or
	 * ContextCompat.getColor to get the ARGB int.
	 */
	public static final class Color {
		public static final int default_circle_indecator_stroke_color = R.color.default_circle_indecator_stroke_color;
		public static final int default_circle_indicator_fill_color = R.color.default_circle_indicator_fill_color;
		public static final int default_circle_indicator_page_color = R.color.default_circle_indicator_page_color;
	}

	/**
	 * Dimension resource ids, not sizes: getDimensionPixelSize or getDimension turns one into
	 * pixels at the device's density.
	 */
	public static final class Dimen {
		public static final int comm_viewpager_header_height = R.dimen.comm_viewpager_header_height;
		public static final int default_circle_indicator_circle_padding = R.dimen.default_circle_indicator_circle_padding;
		public static final int default_circle_indicator_radius = R.dimen.default_circle_indicator_radius;
		public static final int default_circle_indicator_stroke_width = R.dimen.default_circle_indicator_stroke_width;
	}

	/**
	 * Drawable resource ids, for getDrawable or a view's setBackgroundResource and
	 * setImageResource.
	 */
	public static final class Drawable2 {
		public static final int tag_background = R.drawable.tag_background;
		public static final int tcv_arrow_right = R.drawable.tcv_arrow_right;
		public static final int viewpager_header_selec_default = R.drawable.viewpager_header_selec_default;
	}

	/**
	 * View ids that findViewById looks up in the layouts the library inflates; a layout that lacks
	 * the id makes that lookup return null.
	 */
	public static final class Id {
		public static final int comm_viewpager_header_iv_icon = R.id.comm_viewpager_header_iv_icon;
		public static final int comm_viewpager_header_tv_title = R.id.comm_viewpager_header_tv_title;
		public static final int dialog_content_main = R.id.dialog_content_main;
		public static final int ui_default_confirm_dialog_middle_button = R.id.ui_default_confirm_dialog_middle_button;
		public static final int ui_default_confirm_dialog_negative_button = R.id.ui_default_confirm_dialog_negative_button;
		public static final int ui_default_confirm_dialog_positive_button = R.id.ui_default_confirm_dialog_positive_button;
		public static final int ui_default_confirm_dialog_two_btn_layout = R.id.ui_default_confirm_dialog_two_btn_layout;
		public static final int ui_dialog_message = R.id.ui_dialog_message;
		public static final int ui_dialog_title = R.id.ui_dialog_title;
		public static final int wait_circle_rotate = R.id.wait_circle_rotate;
		public static final int wait_wave_view = R.id.wait_wave_view;
		public static final int waiting_text = R.id.waiting_text;
	}

	/**
	 * Layout resource ids, for LayoutInflater.inflate or a dialog's setContentView.
	 */
	public static final class Layout2 {
		public static final int comm_widget_viewpager_header = R.layout.comm_widget_viewpager_header;
		public static final int tcv_item_tag = R.layout.tcv_item_tag;
		public static final int ui_default_confirm_dialog = R.layout.ui_default_confirm_dialog;
		public static final int ui_default_waiting_dialog = R.layout.ui_default_waiting_dialog;
	}

	/** The declare-styleables of the library's widgets (the tab strip's and the others'). */
	public static final class SlidingTabStyleable {
		/**
		 * The int array is the attribute set passed to obtainStyledAttributes, and each int below
		 * it is an index into the TypedArray that call returns. A CircleViewPager_ index is only
		 * valid on a TypedArray obtained with the CircleViewPager array, e.g.
		 * getDimension(CircleViewPager_radius, fallback).
		 */
		public static final int[] CircleViewPager = R.styleable.CircleViewPager;
		public static final int CircleViewPager_circlePadding = R.styleable.CircleViewPager_circlePadding;
		public static final int CircleViewPager_fillColor = R.styleable.CircleViewPager_fillColor;
		public static final int CircleViewPager_pageColor = R.styleable.CircleViewPager_pageColor;
		public static final int CircleViewPager_radius = R.styleable.CircleViewPager_radius;
		public static final int CircleViewPager_strokeColor = R.styleable.CircleViewPager_strokeColor;
		public static final int CircleViewPager_strokeWidth = R.styleable.CircleViewPager_strokeWidth;
		/**
		 * The same pairing holds here: the TagCloudView_ indexes belong only to a TypedArray
		 * obtained with the TagCloudView array, in that array's order.
		 */
		public static final int[] TagCloudView = R.styleable.TagCloudView;
		public static final int TagCloudView_tcvBackground = R.styleable.TagCloudView_tcvBackground;
		public static final int TagCloudView_tcvBorder = R.styleable.TagCloudView_tcvBorder;
		public static final int TagCloudView_tcvCanTagClick = R.styleable.TagCloudView_tcvCanTagClick;
		public static final int TagCloudView_tcvEndText = R.styleable.TagCloudView_tcvEndText;
		public static final int TagCloudView_tcvItemBorderHorizontal = R.styleable.TagCloudView_tcvItemBorderHorizontal;
		public static final int TagCloudView_tcvItemBorderVertical = R.styleable.TagCloudView_tcvItemBorderVertical;
		public static final int TagCloudView_tcvRightResId = R.styleable.TagCloudView_tcvRightResId;
		public static final int TagCloudView_tcvShowEndText = R.styleable.TagCloudView_tcvShowEndText;
		public static final int TagCloudView_tcvShowRightImg = R.styleable.TagCloudView_tcvShowRightImg;
		public static final int TagCloudView_tcvSingleLine = R.styleable.TagCloudView_tcvSingleLine;
		public static final int TagCloudView_tcvTagResId = R.styleable.TagCloudView_tcvTagResId;
		public static final int TagCloudView_tcvTextColor = R.styleable.TagCloudView_tcvTextColor;
		public static final int TagCloudView_tcvTextSize = R.styleable.TagCloudView_tcvTextSize;
	}

	/**
	 * String resource ids, for getString or a TextView's setText(int).
	 */
	public static final class Strings {
		public static final int cancel = R.string.cancel;
		public static final int confirm = R.string.confirm;
		public static final int scroll_more_loaded_all = R.string.scroll_more_loaded_all;
		public static final int scroll_more_loading = R.string.scroll_more_loading;
	}

	/**
	 * Style resource ids, given where a theme id is taken, such as a Dialog's theme argument.
	 */
	public static final class Style {
		public static final int UIDefaultConfirmDialogTheme = R.style.UIDefaultConfirmDialogTheme;
		public static final int UIDefaultWaitingProgressDialog = R.style.UIDefaultWaitingProgressDialog;
	}
}
