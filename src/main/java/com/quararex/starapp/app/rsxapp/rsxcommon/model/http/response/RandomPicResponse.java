package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

/**
 * The answer to the random picture call: one picture of the server's picture store.
 */
public class RandomPicResponse extends BaseResponse {

	private Picture picture;

	public Picture getPicture() {
		return picture;
	}

	public void setPicture(Picture picture) {
		this.picture = picture;
	}

	/** A stored picture: its number and address. */
	public static class Picture {
		private int id;
		private String url;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
