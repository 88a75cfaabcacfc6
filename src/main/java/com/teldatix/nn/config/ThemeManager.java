/*
 * Keeps the reading screen's day or night choice in one process-wide instance. selectTheme records
 * the chosen name as current and returns a new ThemeStyle filled with that theme's seven colors.
 * The icon ids are the same in both themes because only the field initializers set them.
 * getCurrentTheme reports the last choice, which is day until selectTheme is first called.
 */
package com.teldatix.nn.config;

import android.content.Context;
import android.graphics.Color;

import com.teldatix.nn.R;

/**
 * 阅读页的日间/夜间主题："theme_day" 与 "theme_night"。selectTheme 切换当前主题并返回它的颜色和图标。
 */
public class ThemeManager {
	public static final String THEME_DAY = "theme_day";
	public static final String THEME_NIGHT = "theme_night";

	/**
	 * Created lazily inside the synchronized getInstance, so all callers share one current theme.
	 */
	private static ThemeManager instance;

	private String currentTheme = THEME_DAY;

	/** Colors of a theme as color values, icons as drawable ids. */
	public static class ThemeStyle {
		public int textColor;
		public int defaultTextColor;
		public int subTextColor;
		public int highlightColor;
		public int backColor;
		public int divideColor;
		public int endFlagColor;
		public int backIcon = R.drawable.title_bar_close;
		public int fontIcon = R.drawable.ic_home_write;
		public int collectYesIcon = R.drawable.title_bar_collect_yes;
		public int collectNoIcon = R.drawable.title_bar_collect_no;
		public int commentIcon = R.drawable.default_topic_msg;
		public int shareIcon = R.drawable.ic_action_share_black;
		public int readIcon = R.drawable.article_flag_small;
		public int heartIcon = R.drawable.ic_recommend_article_heart;
		public int audioFlagIcon = R.drawable.fm_flag_small;
	}

	public static synchronized ThemeManager getInstance(Context context) {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	public String getCurrentTheme() {
		return currentTheme;
	}

	/** Makes the named theme current; any name but "theme_night" is the day theme. */
	public ThemeStyle selectTheme(String name) {
		// A fresh style on each call, so a caller that changes its copy does not affect others.
		ThemeStyle style = new ThemeStyle();
		// Comparing from the constant makes a null name select day: selectTheme(null) sets
		// theme_day and the #333333 text color.
		if (THEME_NIGHT.equals(name)) {
			currentTheme = THEME_NIGHT;
			style.textColor = Color.parseColor("#8A8A8A");
			style.defaultTextColor = Color.parseColor("#7A7A7A");
			style.subTextColor = Color.parseColor("#5A5A5A");
			style.highlightColor = Color.parseColor("#2E8B57");
			style.backColor = Color.parseColor("#1E1E1E");
			style.divideColor = Color.parseColor("#2C2C2C");
			style.endFlagColor = Color.parseColor("#444444");
		} else {
			currentTheme = THEME_DAY;
			style.textColor = Color.parseColor("#333333");
			style.defaultTextColor = Color.parseColor("#666666");
			style.subTextColor = Color.parseColor("#999999");
			style.highlightColor = Color.parseColor("#3CB371");
			// Color.WHITE is the same value as parsing #FFFFFF.
			style.backColor = Color.WHITE;
			style.divideColor = Color.parseColor("#E5E5E5");
			style.endFlagColor = Color.parseColor("#CCCCCC");
		}
		return style;
	}
}
