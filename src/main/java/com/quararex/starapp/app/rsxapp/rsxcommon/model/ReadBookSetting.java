/*
 * Plain holder for reader display settings: text size, theme name, brightness and an int named
 * isJianTi. There are no range checks and no defaults beyond Java's zero and null.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model;

public class ReadBookSetting {
	/**
	 * A float with no limit set here.
	 */
	private float textSize;
	private String readTheme;
	private float brightness;
	/**
	 * Stored as an int rather than a boolean; this class does not restrict its values.
	 */
	private int  isJianTi;
	/**
	 * @return the textSize
	 */
	public float getTextSize() {
		return textSize;
	}
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
	public String getReadTheme() {
		return readTheme;
	}
	public void setReadTheme(String readTheme) {
		this.readTheme = readTheme;
	}
	public float getBrightness() {
		return brightness;
	}
	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}
	public int getIsJianTi() {
		return isJianTi;
	}
	public void setIsJianTi(int isJianTi) {
		this.isJianTi = isJianTi;
	}
	
	

}
