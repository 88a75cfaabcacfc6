/*
 * Serializable value bean of a datetime string and two int fields, image and word, with plain
 * getters and setters; unset ints read 0 and an unset datetime reads null.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model;

import java.io.Serializable;

public class DateMap implements Serializable {

	private String datetime;
	private int image;
	private int word;

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public int getWord() {
		return word;
	}

	public void setWord(int word) {
		this.word = word;
	}
}
