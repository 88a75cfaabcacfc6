/*
 * Holds reader display settings: text size and brightness as floats, and a theme name as a String.
 * Unlike its neighbours it does not extend BaseRequest. The floats default to 0.0 and the theme to
 * null.
 */
package com.teldatix.nn.model.request;

public class ReaderSettings {
	private float textSize;
	private String readTheme;
	private float brightness;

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
}
