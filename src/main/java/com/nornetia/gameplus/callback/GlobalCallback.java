/*
 * Common map-based result callback that several typed callback interfaces extend.
 */
package com.nornetia.gameplus.callback;

import java.util.Map;

/**
 * 以Map返回结果的回调：键code（字符串，"0"为成功）、message和msg（文案）、data（服务器返回的数据）。
 * 服务器无法访问时传入null。
 */
public interface GlobalCallback
{
	void callback(Map<?, ?> result);
}
