/*
 * Adds m_id, an int action_type and md5_token to BaseRequest. action_type takes any int the caller
 * sets, since nothing here restricts it, and it is 0 if never set.
 */
package com.teldatix.nn.model.request;

public class MessageActionRequest extends BaseRequest {
	private String m_id;
	private int action_type;
	private String md5_token;

	public String getM_id() {return this.m_id;}

	public void setM_id(String value) { this.m_id = value; }

	public int getAction_type() {return this.action_type;}

	public void setAction_type(int value) { this.action_type = value; }

	public String getMd5_token() {return this.md5_token;}

	public void setMd5_token(String value) { this.md5_token = value; }

}
