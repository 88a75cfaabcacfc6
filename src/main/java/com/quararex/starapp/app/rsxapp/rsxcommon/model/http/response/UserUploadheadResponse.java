package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

/** The older API's user/uploadhead answer: the address of the user's new avatar. */
public class UserUploadheadResponse extends BaseResponse {

	private String u_icon;

	public String getU_icon() {
		return u_icon;
	}

	public void setU_icon(String u_icon) {
		this.u_icon = u_icon;
	}
}
