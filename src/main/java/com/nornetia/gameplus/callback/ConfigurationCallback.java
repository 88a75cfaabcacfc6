/*
 * Receives a configuration result as numeric status, message text and raw data.
 */
package com.nornetia.gameplus.callback;

/**
 * 配置信息请求的结果，status为0时data为服务器返回的JSON文本
 */
public interface ConfigurationCallback
{
	void callback(int status, String msg, String data);
}
