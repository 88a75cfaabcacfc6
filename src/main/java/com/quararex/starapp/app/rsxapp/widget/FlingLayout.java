/*
 * Reports at most one left or right swipe per touch gesture to an optional listener, while
 * children still get taps and vertical moves. On every ACTION_DOWN, onInterceptTouchEvent records
 * the down point and clears the flinged flag. It takes over the gesture once a move goes past the
 * touch slop horizontally but stays within it vertically. The remaining moves then reach
 * onTouchEvent, which compares the current x with the recorded down x and fires a single callback
 * until the next down clears the flag.
 */
package com.quararex.starapp.app.rsxapp.widget;

import android.common.framework.util.ErrorLogger;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class FlingLayout extends LinearLayout {
    
    private static final String TAG = "FlingLayout";
    
    private float downX;
    private float downY;
    /**
     * System touch slop in pixels, scaled for the screen density; both axes in the intercept test
     * are measured against it.
     */
    private int touchSlop;

    private OnFlingListener listener;
    /**
     * Set once a direction has been reported, and cleared only by the next ACTION_DOWN seen in
     * onInterceptTouchEvent.
     */
    private boolean flinged = false;
    
    public interface OnFlingListener {
        void onFlingLeft();
        
        void onFlingRight();
    }
    
    public FlingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    public FlingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlingLayout(Context context) {
        super(context);
        init();
    }
    
    public void setOnFlingListener(OnFlingListener listener) {
        this.listener = listener;
    }
    
    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = true;
        switch(event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // only one fling is reported per gesture
            if(!flinged) {
                // Any x not greater than the down x, an equal one included, counts as a left
                // fling: with a down at x=100, a move to x=115 reports right and one to x=100
                // reports left.
                if(event.getX() > downX) {
                    flinged = true;
                    ErrorLogger.log(TAG, "onFlingRight");
                    if(listener != null) {
                        listener.onFlingRight();
                    }
                } else {
                    flinged = true;
                    ErrorLogger.log(TAG, "onFlingLeft");
                    if(listener != null) {
                        listener.onFlingLeft();
                    }
                }
            }
            break;
        // Down, up and other actions go to the LinearLayout handling, while moves are always
        // consumed here.
        default:
            consume = super.onTouchEvent(event);
        }
        return consume;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            flinged = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // intercept horizontal drags beyond the touch slop
            if(Math.abs(event.getX() - downX) > touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                intercept = true;
            }
            break;
        default:
            break;
        }
        return intercept;
    }
}
