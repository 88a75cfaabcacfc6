/*
 * Keeps the reader's two fixed themes in one process-wide instance, built on the first getInstance
 * call. It remembers the name of the last theme that getTheme found, starting from theme_day.
 * Callers look themes up by name. The remembered name is held only in this field, so it starts
 * again at theme_day in a new process.
 */
package com.quararex.starapp.app.rsxapp.readsys;

import android.content.Context;
import android.graphics.Color;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.readsys.model.ReadThemeMode;

import java.util.HashMap;
import java.util.Map;

/**
 * The reader's themes, theme_day and theme_night, and the one chosen last.
 */
public class ReadThemeManager {

	private static ReadThemeManager instance;

	private final Map<String, ReadThemeMode> themes = new HashMap<String, ReadThemeMode>();

	private String currentThemeName = "theme_day";

	private ReadThemeManager() {
		themes.put("theme_day", theme("theme_day", Color.rgb(0x33, 0x33, 0x33), Color.rgb(0xdd, 0xdd, 0xdd),
				Color.rgb(0x88, 0x88, 0x88), Color.rgb(0x99, 0x66, 0x33), R.drawable.readsys_pay_back_day, R.drawable.readsys_head_back_day, Color.rgb(0xf7, 0xf3, 0xea)));
		themes.put("theme_night", theme("theme_night", Color.rgb(0x99, 0x99, 0x99), Color.rgb(0x44, 0x44, 0x44),
				Color.rgb(0x66, 0x66, 0x66), Color.rgb(0xcc, 0xaa, 0x77), R.drawable.readsys_pay_back_night, R.drawable.readsys_head_back_night, Color.rgb(0x1e, 0x1e, 0x1e)));
	}

	/**
	 * The bottom name colour reuses the body text colour, while the count colour takes its own
	 * argument.
	 */
	private static ReadThemeMode theme(String name, int text, int divider, int count, int pay, int payBackground, int headBack, int background) {
		ReadThemeMode mode = new ReadThemeMode();
		mode.name = name;
		mode.textColor = text;
		mode.dividerColor = divider;
		mode.payTextColor = pay;
		mode.payBackground = payBackground;
		mode.bottomNameColor = text;
		mode.bottomCountColor = count;
		mode.headBackImage = headBack;
		mode.backgroundColor = background;
		return mode;
	}

	/**
	 * This method is synchronized so that first callers on different threads share one instance.
	 */
	public static synchronized ReadThemeManager getInstance(Context context) {
		if (instance == null) {
			instance = new ReadThemeManager();
		}
		return instance;
	}

	/** Makes the theme of this name the current one and gives it; null for an unknown name. */
	public ReadThemeMode getTheme(String name) {
		ReadThemeMode mode = themes.get(name);
		// An unknown name leaves the current theme unchanged.
		if (mode != null) {
			currentThemeName = name;
		}
		return mode;
	}

	public String getCurrentThemeName() {
		return currentThemeName;
	}
}
