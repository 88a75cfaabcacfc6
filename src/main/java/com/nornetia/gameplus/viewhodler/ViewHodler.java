/*
 * Base for the login dialog's screens, holding the activity, layout id, login callback and host
 * dialog; showView sets the layout and then calls initDataAndSetLiscener to wire up its views.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;

import com.nornetia.gameplus.callback.LoginCallback;

/**
 * GLoginDialog中显示的一个界面：布局和它的控件
 */
public abstract class ViewHodler
{
	protected Activity myact;
	protected int layoutId;
	protected LoginCallback handler;
	protected GLoginDialog mydialog;

	public ViewHodler(Activity myact, int layoutId, LoginCallback handler, GLoginDialog mydialog)
	{
		this.myact = myact;
		this.layoutId = layoutId;
		this.handler = handler;
		this.mydialog = mydialog;
	}

	public int getLayoutId()
	{
		return layoutId;
	}

	/** 布局显示后查找控件、设置监听 */
	public abstract void initDataAndSetLiscener();
}
