/*
 * Turns vertical drags into brightness steps, shows them as a column of bars and reports each step
 * to a listener as an increase or decrease. The layout claims every touch and keeps the y position
 * of the last step. Each time the finger moves more than a tenth of the measured height away from
 * it, the level changes by one within 0 to 10, the bars are redrawn and the listener is called.
 * The level passed to the inflating constructor sets the first bars shown.
 */
package com.quararex.starapp.app.rsxapp.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quararex.starapp.app.rsxapp.R;

public class SelectBrightnessLayout extends LinearLayout {

    private int downY;
    /**
     * Pixels a drag must exceed to count as one step; it is set in onMeasure and stays zero until
     * then.
     */
    private int stepThreshold;

    /**
     * Current brightness step, kept between 0 and 10 by the touch handler.
     */
    private int level;
    private BitmapDrawable litDrawable;
    private BitmapDrawable dimDrawable;
    /**
     * Holds the bar views; their child order decides which ones are lit, as updateBars shows.
     */
    private ViewGroup barContainer;
    private OnBrightnessChangeListener listener;
    
    /**
     * Only the constructor below inflates the bar layout and loads the two drawables.
     */
    public SelectBrightnessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectBrightnessLayout(Context context, int level) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_select_brightness, this);
        this.level = level;
        barContainer = (ViewGroup) findViewById(R.id.bar_container);
        
        dimDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.b_1));
        litDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.b_2));
        
        updateBars(this.level);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // One step is a tenth of the height, e.g. 300px gives 30px. The height is the one just
        // measured, so it is known before the first layout.
        stepThreshold = this.getMeasuredHeight() / 10;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = (int) event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // dragging down by one step lowers the level, dragging up raises it
            if(downY < event.getY() && event.getY() - downY > stepThreshold) {
                downY = (int)event.getY();
                // Without a listener the reference point still moves, but the level and the bars
                // stay as they are.
                if(listener != null) {
                    level--;
                    if(level < 0) {
                        level = 0;
                    }
                    updateBars(level);
                    listener.onDecrease();
                }
            } else if(downY > event.getY() && downY - event.getY() > stepThreshold) {
                downY = (int)event.getY();
                if(listener != null) {
                    level++;
                    if(level > 10) {
                        level = 10;
                    }
                    updateBars(level);
                    listener.onIncrease();
                }
            }
            break;
        }
        // Returning true for every action, down included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting means child views never see touches, so the whole area acts as the
        // slider.
        return true;
    }
    
    private void updateBars(int level) {
        if(level < 0) {
            level = 0;
        }
        if(level > 10) {
            level = 10;
        }
        // Example with ten bars and level 3: i = 0, 1 and 2 light children 9, 8 and 7, and
        // children 6 down to 0 get the dim drawable.
        int count = level;
        // bars are lit from the last child upwards
        for(int i = 0; i < barContainer.getChildCount(); i++) {
            if(i < count) {
                barContainer.getChildAt(barContainer.getChildCount() - 1 - i).setBackgroundDrawable(litDrawable);
            } else {
                barContainer.getChildAt(barContainer.getChildCount() - 1 - i).setBackgroundDrawable(dimDrawable);
            }
        }
    }
    
    public interface OnBrightnessChangeListener {
        public void onIncrease();
        
        public void onDecrease();
    }
    
    public void setOnBrightnessChangeListener(OnBrightnessChangeListener listener) {
        this.listener = listener;
    }
}
