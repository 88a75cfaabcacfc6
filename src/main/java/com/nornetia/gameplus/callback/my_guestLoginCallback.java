package com.nornetia.gameplus.callback;

/**
 * 游客登录的结果
 */
public interface my_guestLoginCallback extends GlobalCallback
{
}
