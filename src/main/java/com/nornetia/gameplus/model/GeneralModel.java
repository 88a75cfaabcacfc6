/*
 * Plain bean holding a result code string and message; LoginInfoModel extends it and is filled by
 * JSON binding.
 */
package com.nornetia.gameplus.model;

/**
 * 服务器返回的通用结果，result为"0"成功
 */
public class GeneralModel
{
	private String result;
	private String message;

	public String getResult()
	{
		return result;
	}

	public void setResult(String result)
	{
		this.result = result;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
}
