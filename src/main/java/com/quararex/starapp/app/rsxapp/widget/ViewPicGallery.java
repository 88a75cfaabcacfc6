/*
 * A Gallery whose flings move one item in the drag direction instead of scrolling by speed,
 * because each fling becomes a left or right D-pad key press.
 */
package com.quararex.starapp.app.rsxapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ViewPicGallery extends Gallery {

    private boolean flingEnabled = false;

    public ViewPicGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewPicGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPicGallery(Context context) {
        super(context);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // a fling moves exactly one item, like a D-pad key press
        boolean flingRight = isFlingRight(e1, e2);
        // A finger moving right sends the left key and a left move sends the right key. Velocities
        // are ignored, and since super.onFling is never called, no speed-based scroll runs.
        onKeyDown(flingRight ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }
    
    private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
        // Compares only the x positions of the down and current events, so an equal x counts as a
        // left fling.
        return e2.getX() > e1.getX();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
