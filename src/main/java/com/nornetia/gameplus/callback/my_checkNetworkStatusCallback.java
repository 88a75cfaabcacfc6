package com.nornetia.gameplus.callback;

/**
 * 网络状态，code为"0"时网络可用的结果
 */
public interface my_checkNetworkStatusCallback extends GlobalCallback
{
}
