package com.quararex.starapp.app.rsxapp.rsxcommon.model;

import java.io.Serializable;

/**
 * One day's entry of UrlOrImagesResponse: the welcome image's address and the link a tap on it
 * opens.
 */
public class UrlAndImage implements Serializable {

	private String image;

	private String url;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
