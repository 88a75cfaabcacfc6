package com.nornetia.gameplus.callback;

/**
 * 补充实名信息的结果
 */
public interface my_fillRealInfoCallback extends GlobalCallback
{
}
