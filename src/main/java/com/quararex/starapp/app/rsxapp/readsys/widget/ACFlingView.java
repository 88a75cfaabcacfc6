/*
 * Shows a horizontally swipeable pager made of three inflated copies of one layout: previous,
 * current and next, laid side by side with only the current one on screen. A horizontal drag moves
 * all three together; on release the Scroller either animates a full page turn, when the drag
 * passed a third of the width in an allowed direction, or animates back. computeScroll drives each
 * animation frame by laying the pages out at the scroller's x. When a turn ends it rotates the
 * list so index 1 is again the current page and hands that page to the listener. isSwiping blocks
 * new drags and turns until then.
 */
package com.quararex.starapp.app.rsxapp.readsys.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

public class ACFlingView extends ViewGroup {
    public ACFlingView(Context context) {
        super(context);
        init();
    }

    public ACFlingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ACFlingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * onInit gets the middle page after setup, onPrevious and onNext get the new current page once
     * a turn has finished and the list has rotated, and onDragStart fires when a horizontal drag
     * is taken from the children.
     */
    public interface FlingListener {
        void onInit(View v);

        void onPrevious(View v);

        void onNext(View v);

        void onDragStart();
    }

    /**
     * Next means the pages move left, toward the next page (negative offset); Pre means they move
     * right.
     */
    enum Direction {
        Null,
        Next,
        Pre
    }

    private DisplayMetrics displayMetrics;

    private Direction direction = Direction.Null;
    private FlingListener listener;

    private Scroller scroller;

    // three pages: previous, current, next
    private ArrayList<View> views = new ArrayList<View>();

    /**
     * A third of the page width, set in onLayout; a release farther than this from the down point
     * turns the page.
     */
    private int swipeThreshold;

    private int pageWidth;

    private int pageHeight;

    /**
     * Where the gesture began, recorded on ACTION_DOWN in onInterceptTouchEvent; every drag offset
     * and release distance is measured from it.
     */
    private PointF downPoint = new PointF();

    /**
     * True from the start of a page-turn animation until computeScroll rotates the pages; while
     * set, touches are intercepted and then ignored, and next() does nothing.
     */
    private boolean isSwiping = false;

    /**
     * Cleared once a release commits a turn, so the rest of that gesture is ignored; the next
     * ACTION_DOWN sets it again.
     */
    private boolean touchEnabled = true;

    private boolean allowPrev = true;

    private boolean allowNext = true;

    private void init() {
        scroller = new Scroller(getContext());
        displayMetrics = getContext().getApplicationContext().getResources().getDisplayMetrics();
    }

    public void setup(int resource, FlingListener listener) {
        this.listener = listener;
        // Must run before use: every accessor reads indices 0 to 2, so before this they throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < 3; i++) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            View childView = LayoutInflater.from(getContext()).inflate(resource, null);
            views.add(childView);
            addView(childView, layoutParams);
        }

        if (this.listener != null) {
            this.listener.onInit(views.get(1));
        }
    }
    
    public View getCurrentView(){
    	return views.get(1);
    }
    
    public void setAllowPrev(boolean allowPrev) {
		this.allowPrev = allowPrev;
	}
	public void setAllowNext(boolean allowNext) {
		this.allowNext = allowNext;
	}
    
    /** Turns to the next page as a fling would, when there is one. */
    public void next() {
        if (allowNext && !isSwiping && scroller.isFinished()) {
            direction = Direction.Next;
            // Animates x from 0 to -pageWidth over 1000 ms, so the next page slides in from the
            // right; computeScroll then rotates the pages and calls onNext as for a drag.
            scroller.startScroll(0, 0, -pageWidth, 0, 1000);
            isSwiping = true;
            postInvalidate();
        }
    }

    public View getPrevView(){
    	return views.get(0);
    }
    
    public View getNextView(){
    	return views.get(2);
    }
    
    public ArrayList<View> getViews(){
    	return views;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a turn animation every touch is taken here so the children never see it, and
        // onTouchEvent then ignores it.
        if (isSwiping) {
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(ev.getX(), ev.getY());
                // A fresh gesture re-enables the dragging that a committed swipe switched off.
                this.touchEnabled = true;
                return false;
            case MotionEvent.ACTION_MOVE:
                // A drag is taken only once it passes the touch slop horizontally and is more
                // horizontal than vertical; otherwise the children keep the events, e.g. for
                // vertical scrolling.
                if (Math.abs(ev.getX() - downPoint.x) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (Math.abs(ev.getX() - downPoint.x) > Math.abs(ev.getY() - downPoint.y)) {
                        // A finger moving right means the previous page and one moving left the
                        // next; a disallowed direction leaves the gesture to the children.
                        if (ev.getX() > downPoint.x && !allowPrev) {
                            return false;
                        }
                        if (ev.getX() < downPoint.x && !allowNext) {
                            return false;
                        }
                        // Stops ancestors from taking the rest of this gesture; released again on
                        // up or cancel.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (this.listener != null) {
                            this.listener.onDragStart();
                        }
                        return true;
                    }
                }

                break;
        }

        // Keeps intercepting while the current page is off its resting position, e.g. during a
        // snap-back.
        return (views.get(1).getLeft() != 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSwiping || !this.touchEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN is needed to receive the move and up events that follow.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves during a snap-back animation are consumed without dragging, so finger and
                // scroller do not both set the layout.
                if (!scroller.isFinished()) {
                    return true;
                }

                // Example with a 1080 px page: a finger 200 px left of the down point gives offset
                // -200 and direction Next, putting current at -200..880, next at 880..1960 and
                // previous at -1280..-200.
                int offset = (int) (event.getX() - downPoint.x);

                direction = offset > 0 ? Direction.Pre : Direction.Next;

                View prevView = this.views.get(0);
                View currentView = this.views.get(1);
                View nextView = this.views.get(2);

                prevView.layout(offset - pageWidth, prevView.getTop(), offset, prevView.getBottom());
                currentView.layout(offset, currentView.getTop(), offset + pageWidth, currentView.getBottom());
                nextView.layout(offset + pageWidth, nextView.getTop(), offset +
                        pageWidth * 2, nextView.getBottom());

                return true;
        }

        // Up, cancel and any other action not matched above reach this settle step.
        int distance = (int) Math.abs(event.getX() - downPoint.x);
        if (distance > this.swipeThreshold
                && (direction != Direction.Next || allowNext) && (direction != Direction.Pre || allowPrev)) {

            if (direction == Direction.Pre) {
                // Scrolls from the current left edge to a full page offset; e.g. page 1080,
                // threshold 360, left at -400 after a 400 px Next drag scrolls from -400 by -680
                // and ends at -1080.
                scroller.startScroll(views.get(1).getLeft(), 0, pageWidth - views.get(1).getLeft(), 0, 1000);
            } else if (direction == Direction.Next) {
                scroller.startScroll(views.get(1).getLeft(), 0, -pageWidth - views.get(1).getLeft(), 0, 1000);
            }
            isSwiping = true;
            this.touchEnabled = false;
            postInvalidate();

        } else {
            // not far enough: scroll back to the current page
            int mvx = Math.abs(views.get(1).getLeft());
            if (direction == Direction.Pre) {
                direction = Direction.Next;
                scroller.startScroll(mvx, 0, -mvx, 0, 300);
                postInvalidate();
            } else if (direction == Direction.Next) {
                direction = Direction.Pre;
                scroller.startScroll(-mvx, 0, mvx, 0, 300);
                postInvalidate();
            }
        }

        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        pageWidth = right - left;
        // Sizes and threshold are taken before the zero check, so a zero-size layout sets them to
        // 0 and places no children.
        this.swipeThreshold = pageWidth / 3;
        pageHeight = bottom - top;

        if (pageWidth <= 0 || pageHeight <= 0) {
            return;
        }

        // Children are placed in this view's own coordinates, from 0, whatever its place in its parent.
        for (int i = 0; i < views.size(); i++) {
            if (i == 0) {
                views.get(i).layout(-pageWidth, 0, 0, pageHeight);
            } else if (i == 1) {
                views.get(i).layout(0, 0, pageWidth, pageHeight);
            } else if (i == 2) {
                // Index 2 starts at the right edge, just off screen, as index 0 ends at the left
                // edge.
                views.get(i).layout(pageWidth, 0, pageWidth * 2, pageHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        // Children get this view's own specs, so each page measures to the same space as the
        // pager.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                return specSize;
        }
        // UNSPECIFIED gives 0, so the pager needs an exact or bounded size from its parent.
        return 0;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                return specSize;
        }
        return 0;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Ends the animation once within 10 dp of the target, e.g. 30 px at density 3;
            // abortAnimation jumps to the final x, which the layout below then uses.
            if (Math.abs(scroller.getCurrX() - scroller.getFinalX()) <= 10 * displayMetrics.density) {
                scroller.abortAnimation();
            }

            View prevView = this.views.get(0);
            View currentView = this.views.get(1);
            View nextView = this.views.get(2);

            prevView.layout(scroller.getCurrX() - pageWidth, prevView.getTop(), scroller.getCurrX(), prevView.getBottom());
            currentView.layout(scroller.getCurrX(), currentView.getTop(), scroller.getCurrX() + pageWidth, currentView.getBottom());
            nextView.layout(scroller.getCurrX() + pageWidth, nextView.getTop(), scroller.getCurrX() + pageWidth * 2, nextView.getBottom());

            // Requests another frame; the first call after the scroller finishes takes the else
            // branch.
            postInvalidate();
        } else {
            if (isSwiping) {
                // rotate the pages so the new current page sits at index 1
                if (direction == Direction.Pre) {
                    // After a Pre turn the old previous page is current, so the last page moves to
                    // the front and becomes the new previous.
                    View lastView = views.get(2);
                    views.remove(2);
                    views.add(0, lastView);
                    if (this.listener != null) {
                        this.listener.onPrevious(views.get(1));
                    }
                } else if (direction == Direction.Next) {
                    // After a Next turn the first page goes to the end, leaving the old next page
                    // at index 1.
                    View firstView = views.get(0);
                    views.remove(0);
                    views.add(firstView);
                    if (this.listener != null) {
                        this.listener.onNext(views.get(1));
                    }
                }
                direction = Direction.Null;
                isSwiping = false;
            }
        }

    }

}
