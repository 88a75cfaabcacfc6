package com.quararex.starapp.app.rsxapp.rsxcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Calls onReachBottom once each time a scroll reaches the end of the content. It rearms only after
 * a scroll position above the end is seen.
 */
public class PullToMoreScrollView extends ScrollView {
	private PullToMoreListener listener;
	private boolean reachedBottom =false;
	public PullToMoreScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public PullToMoreScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	public PullToMoreScrollView(Context context) {
		super(context);
		
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The end is reached when the height plus the top offset covers the scroll range. With
		// height 800 and range 2000, t = 1200 triggers the call.
		if( getHeight()+t >= computeVerticalScrollRange()){
			if(!reachedBottom){
				reachedBottom =true;
				if(listener != null){
					listener.onReachBottom();
				}
			}
		}else{
			reachedBottom = false;
		}
	}
	public void setListener(PullToMoreListener listener) {
		this.listener = listener;
	}
	
	
	/**
	 * Returns the flag from the last scroll change, which can differ from isAtBottom after the
	 * content changes.
	 */
	public boolean isReachedBottom() {
		System.out.println("ScrollY:"+getScrollY());
		System.out.println("Bottom:" + getBottom());
		System.out.println("Height:"+getHeight());
		return reachedBottom;
	}
	
	public boolean isAtTop(){
		return getScrollY()==0;
	}

	/** Whether the end of the content shows (always, for content shorter than the view). */
	public boolean isAtBottom() {
		return getHeight() + getScrollY() >= computeVerticalScrollRange();
	}
	
	public interface PullToMoreListener{
		void onReachBottom();
	}
}
