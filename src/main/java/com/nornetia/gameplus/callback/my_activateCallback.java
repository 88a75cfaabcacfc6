package com.nornetia.gameplus.callback;

/**
 * 激活的结果
 */
public interface my_activateCallback extends GlobalCallback
{
}
