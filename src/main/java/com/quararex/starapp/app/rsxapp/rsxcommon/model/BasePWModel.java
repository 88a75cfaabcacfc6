/*
 * Abstract base for popup-window models: it holds the context, width and height given to the
 * constructor, in public fields that callers may change later.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model;

import android.content.Context;

/**
 * 弹出窗口显示的base model
 *
 */
public abstract class BasePWModel {
	public Context mContext;
	public int mPWWidth;
	public int mPWHeight;

	public BasePWModel(Context mContext, int mPWWidth, int mPWHeight) {
		super();
		this.mContext = mContext;
		this.mPWWidth = mPWWidth;
		this.mPWHeight = mPWHeight;
	}

}
