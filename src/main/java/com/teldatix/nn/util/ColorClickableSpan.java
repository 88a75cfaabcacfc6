/*
 * A ClickableSpan that draws its text bold, in a configurable colour and without an underline, and
 * passes clicks on to an optional ClickListener. Callers choose the listener and colour through
 * the constructors or setters.
 */
package com.teldatix.nn.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.base.android.common.util.Logger;

public class ColorClickableSpan extends ClickableSpan {
	/**
	 * Used by default when no colour is passed in.
	 */
	int textColor = Color.parseColor("#0067ad");
	ClickListener listener ;
	public ColorClickableSpan(){}
	
	public ColorClickableSpan(ClickListener listener){
		this.listener = listener;
	}
	
	public ColorClickableSpan(ClickListener listener,int textColor){
		this.listener = listener;
		this.textColor = textColor;
	}
	public interface ClickListener {
        void onClick2(View view);
    }
	public int getTextColor() {
		return textColor;
	}
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	public ClickListener getListener() {
		return listener;
	}
	public void setListener(ClickListener listener) {
		this.listener = listener;
	}
	@Override
    public void onClick(View widget) {
		Logger.e("setOnTextViewClickableSpanListener----onClick");
		if(listener != null){
			listener.onClick2(widget);
		}
    }
	@Override
	public void updateDrawState(TextPaint ds) {
		// The super call runs first because it sets the link colour and underline; the lines after
		// it override both.
		super.updateDrawState(ds);
		ds.setColor(textColor);
		ds.setFakeBoldText(true);
		// 取消下划线
		ds.setUnderlineText(false);
	}
}
