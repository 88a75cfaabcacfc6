package com.quararex.starapp.app.rsxapp.readsys.model;

/**
 * The colours and pictures of one reading theme, as ReadBookPager paints a page with them.
 */
public class ReadThemeMode {

	public String name;
	public int textColor;
	public int dividerColor;
	public int payIcon;
	public int payTextColor;
	public int payBackground;
	public int bottomNameColor;
	public int bottomCountColor;
	public int headBackImage;
	public int backgroundColor;
}
