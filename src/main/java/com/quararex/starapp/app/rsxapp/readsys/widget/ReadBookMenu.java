/*
 * A popup shown at the bottom of the reader for brightness, day or night, script, text size, share
 * and report. Its host must be a ReadBookAcitvity: brightness steps write straight into it, the
 * three radio groups report to its onCheckedChanged, and share and report call its methods. show
 * takes the title from the Holder's piece, which getHolder exposes for setting beforehand; with
 * none set the title is blank.
 */
package com.quararex.starapp.app.rsxapp.readsys.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.readsys.ReadThemeManager;
import com.quararex.starapp.app.rsxapp.readsys.activity.ReadBookAcitvity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondContentInfoResponse;
import com.quararex.starapp.app.rsxapp.widget.SelectBrightnessLayout;

/**
 * The reader's menu: brightness, day or night, simplified or traditional text, text size, share
 * and report. Its radio groups go to the reader's onCheckedChanged.
 */
public class ReadBookMenu extends PopupWindow implements View.OnClickListener {

	/**
	 * Width sizes the popup itself and height only the brightness row, at half of it; parent
	 * serves just as the inflation parent.
	 */
	public static class MenuBuilder {
		public final Activity context;
		public final int width;
		public final int height;
		public ViewGroup parent;

		public MenuBuilder(Activity context, int width, int height) {
			this.context = context;
			this.width = width;
			this.height = height;
		}
	}

	/** The piece the menu acts on. */
	public static class Holder {
		public SecondContentInfoResponse response;
	}

	private final ReadBookAcitvity activity;
	private final Holder holder = new Holder();
	private final View view;

	public ReadBookMenu(MenuBuilder builder) {
		super(LayoutInflater.from(builder.context).inflate(R.layout.readsys_layout_menu, builder.parent, false),
				builder.width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Any Activity other than the reader fails this cast.
		activity = (ReadBookAcitvity) builder.context;
		view = getContentView();
		setBackgroundDrawable(new ColorDrawable(0xee333333));
		// The row starts at the brightness in tenths: 0.7 shows as level 7.
		SelectBrightnessLayout brightness = new SelectBrightnessLayout(activity, Math.round(activity.getBrightness() * 10));
		((ViewGroup) view.findViewById(R.id.layout_brightness)).addView(brightness,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, builder.height / 2));
		brightness.setOnBrightnessChangeListener(new SelectBrightnessLayout.OnBrightnessChangeListener() {

			@Override
			public void onIncrease() {
				// Steps of 0.1 are capped at 1: from 0.95 a rise gives 1.
				activity.setBrightness(Math.min(1f, activity.getBrightness() + 0.1f));
			}

			@Override
			public void onDecrease() {
				// The floor is 0.1: from 0.15 a drop gives 0.1, not 0.05.
				activity.setBrightness(Math.max(0.1f, activity.getBrightness() - 0.1f));
			}
		});
		view.findViewById(R.id.btn_share).setOnClickListener(this);
		view.findViewById(R.id.btn_report).setOnClickListener(this);
	}

	public Holder getHolder() {
		return holder;
	}

	/** Shows the menu over the reader, its choices set to the reader's. */
	public void show(View parent) {
		RadioGroup dayNight = (RadioGroup) view.findViewById(R.id.day_night);
		RadioGroup simplified = (RadioGroup) view.findViewById(R.id.simplified_complex);
		RadioGroup size = (RadioGroup) view.findViewById(R.id.small_middle_big);
		// The listeners come off before the checks below, so setting the radios to the current
		// state is not taken by the reader as a user choice; they go back on afterwards.
		dayNight.setOnCheckedChangeListener(null);
		simplified.setOnCheckedChangeListener(null);
		size.setOnCheckedChangeListener(null);
		dayNight.check("theme_night".equals(ReadThemeManager.getInstance(activity).getCurrentThemeName()) ? R.id.night : R.id.day);
		simplified.check(activity.isSimplified() ? R.id.simplified : R.id.complex);
		float textSize = activity.getTextSize();
		// At or below the min dimension is small, at or above the max is big, and anything between
		// is middle.
		size.check(textSize <= activity.getResources().getDimension(R.dimen.widget_TextSizePW_min_size) ? R.id.small
				: textSize >= activity.getResources().getDimension(R.dimen.widget_TextSizePW_max_size) ? R.id.big : R.id.middle);
		dayNight.setOnCheckedChangeListener(activity);
		simplified.setOnCheckedChangeListener(activity);
		size.setOnCheckedChangeListener(activity);
		((TextView) view.findViewById(R.id.tv_menu_title)).setText(holder.response == null ? "" : holder.response.getContent().getC_title());
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// The menu closes before the share or report starts.
		dismiss();
		if (v.getId() == R.id.btn_share) {
			activity.shareContent();
		} else if (v.getId() == R.id.btn_report) {
			activity.report();
		}
	}
}
