/*
 * Not a paging request: it carries six strings, channel_id, channel_name, channel_nickname,
 * channel_token, channel_url and imei, each null until its setter runs and kept exactly as given.
 * Nothing here links them to SessionState; whoever builds the request must fill every field the
 * login needs, because an unset field simply stays null.
 */
package com.teldatix.nn.model.request;

/**
 * 第三方渠道登录
 */
public class ChannelLoginRequest extends BaseRequest {
	private String channel_id;
	private String channel_name;
	private String channel_nickname;
	private String channel_token;
	private String channel_url;
	private String imei;

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public String getChannel_nickname() {
		return channel_nickname;
	}

	public void setChannel_nickname(String channel_nickname) {
		this.channel_nickname = channel_nickname;
	}

	public String getChannel_token() {
		return channel_token;
	}

	public void setChannel_token(String channel_token) {
		this.channel_token = channel_token;
	}

	public String getChannel_url() {
		return channel_url;
	}

	public void setChannel_url(String channel_url) {
		this.channel_url = channel_url;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
}
