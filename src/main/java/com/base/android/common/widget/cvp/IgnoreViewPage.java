/*
 * A ViewPager that declines to intercept a gesture whose down event lands inside any registered
 * view, so that view keeps the touch stream; other events use the normal ViewPager interception.
 */
package com.base.android.common.widget.cvp;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class IgnoreViewPage extends ViewPager {
	
	private List<View> ignoredViews = new ArrayList<>();
	
	public IgnoreViewPage(Context context) {
		super(context);
	}

	public IgnoreViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 添加忽略View
	 */
	public void addIgnoredView(View view){
		// A view is listed once, so one remove call clears it.
		if (!ignoredViews.contains(view)) {
			ignoredViews.add(view);
		}
	}
	
	/**
	 * 删除忽略View
	 */
	public void removeIgnoredView(View view){
		ignoredViews.remove(view);
	}
	
	/**
	 * 清除所有忽略View
	 */
	public void clearIgnoredViews(){
		ignoredViews.clear();
	}
	
	/**
	 * 判断是否属于忽略视图
	 */
	private boolean isInIgnoredView(MotionEvent ev){
        // getHitRect gives bounds in the parent's coordinates, compared here with the event's
        // coordinates in this pager.
        Rect rect = new Rect();
        for (View view : ignoredViews) {
        	view.getHitRect(rect);
        	if (rect.contains((int)ev.getX(),(int)ev.getY())) {
				return true;
			}
		}
        return false;
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		 switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            // If the down event is not in an ignored view, control falls through to the
	            // default branch.
	            if (isInIgnoredView(ev)){
	                return false;
	            }
	        default:
	            return super.onInterceptTouchEvent(ev);
	     }
	}
}
