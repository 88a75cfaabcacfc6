/*
 * Adds one long c_id to BaseRequest, which stays 0 until set.
 */
package com.teldatix.nn.model.request;

public class CidRequest extends BaseRequest {
	private long c_id;

	public long getC_id() {return this.c_id;}

	public void setC_id(long value) { this.c_id = value; }

}
