/*
 * Wraps one content view and turns a downward drag, made while that content is scrolled to its
 * top, into a refresh. onInterceptTouchEvent records where each gesture starts and takes over a
 * mainly vertical downward drag past the touch slop. Before taking over, isViewAtTop checks the
 * content, or the first WebView, ACScrollMoreListView or ACScrollMoreGridView found inside it.
 * onTouchEvent then feeds the pull distance to a thin RefreshHeaderView strip, whose centred bar
 * widens until it spans the full width and becomes ready. The next move starts refreshing and
 * calls the listener, and stopRefresh or a release collapses the strip and removes the hint view
 * from headerParent.
 */
package android.common.framework.widget;

import android.content.Context;
import android.common.framework.res.DimenRes;
import android.common.framework.res.IdRes;
import android.common.framework.res.LayoutRes;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下拉刷新容器，只能包含一个子视图。
 */
public class ACPullToRefreshView extends RelativeLayout {

    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent; onTouchEvent measures every move of the same
     * gesture from these.
     */
    private float touchStartX;
    private float touchStartY;
    /**
     * Downward distance at the last move onTouchEvent accepted. A later move with a smaller
     * distance means the finger went back up.
     */
    private float lastPullDistance;
    /**
     * Equal to touchStartY at ACTION_DOWN; header.pull is given the distance from here, so that
     * distance includes the touch slop.
     */
    private float pullStartY;

    private int touchSlop;

    /**
     * Set once a pull has started a refresh, so onTouchEvent ignores the rest of that gesture;
     * cleared on the next ACTION_DOWN.
     */
    private boolean refreshTriggered = false;
    private RefreshHeaderView header;
    /**
     * Group that holds the hint view while a pull is under way; while it is null, no hint view is
     * shown.
     */
    private ViewGroup headerParent;
    /**
     * Inflated once with no parent; RefreshHeaderView adds it to headerParent and removes it
     * again.
     */
    private View headerView;
    private View contentView;
    /**
     * While false, onInterceptTouchEvent never takes a gesture, so the child gets every event.
     */
    private boolean pullEnabled = true;

    private OnRefreshListener refreshListener;

    public interface OnRefreshListener{
        void onRefresh();
    }

    public ACPullToRefreshView(Context context) {
        super(context);
        init(context);
    }

    public ACPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ACPullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from every constructor, so touchSlop and headerView are ready before any touch arrives.
     */
    private void init(Context context){
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = LayoutInflater.from(context).inflate(LayoutRes.refresh_header,null);
    }

    public void setHeaderParent(ViewGroup parent){
        headerParent = parent;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener){
        refreshListener = onRefreshListener;
    }

    public void setPullEnabled(boolean value){
        pullEnabled = value;
    }

    /**
     * A scroll of the page's list (null: the page has none): pulling is enabled only while the list
     * shows its first item at the top.
     */
    public void PRAPI_OnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
        // Example: first item at index 0 with its top at -12 disables pulling, and a top of 0
        // enables it. An empty list also enables it.
        setPullEnabled(view == null || view.getChildCount() == 0
                || (firstVisibleItem == 0 && view.getChildAt(0).getTop() >= 0));
    }

    /** Refreshes as a full pull does: the header shows it is refreshing and the listener is told. */
    public void doRefresh(){
        // header is only created in onFinishInflate, so this needs that to have run. Returning
        // while refreshing keeps a second animation task from being scheduled.
        if(header.isRefreshing()){
            return;
        }
        header.startRefreshing();
        if(refreshListener!=null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * collapse removes the hint view. Unless the header is idle or already collapsed, it also
     * cancels the refresh animation and starts the collapse task.
     */
    public void stopRefresh(){
        header.collapse();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The check runs before the header is added, so after this the layout holds exactly two
        // children: the content and the strip.
        if(getChildCount()!=1){
            throw new RuntimeException("ACPullToRefreshView can be only one child");
        }
        contentView = getChildAt(0);
        header = new RefreshHeaderView(getContext());
        // A strip 4 pixels tall across the full width. It is added last, so it draws over the
        // content at the top.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,4);
        addView(header, layoutParams);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!pullEnabled){
            return false;
        }

        switch (ev.getAction()){
            // Each new gesture resets the start points, the last distance and the trigger flag.
            case MotionEvent.ACTION_DOWN:
                touchStartX = ev.getX();
                touchStartY = ev.getY();
                lastPullDistance = 0;
                pullStartY = ev.getY();
                refreshTriggered = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with a slop of 16: dx 5 and dy 20 is more vertical than horizontal and
                // 20 > 16, so the top check runs. dy -20 (an upward drag) never passes.
                if(Math.abs(ev.getX()-touchStartX) < Math.abs(ev.getY()-touchStartY)
                        && ev.getY()-touchStartY>touchSlop){
                    if(isViewAtTop(contentView)){
                        // Returning true sends the rest of the gesture to onTouchEvent, and the
                        // child receives ACTION_CANCEL.
                        return true;
                    }
                }

                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // During a refresh, or after this gesture already triggered one, every event is declined.
        if(header.isRefreshing() || refreshTriggered){
            return false;
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN keeps the rest of the gesture here when no child took it.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling collapses any partial pull; collapse returns early if the
                // header is idle or already collapsed.
                header.collapse();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: the last accepted distance was 80 and this move is at 60, so the finger
                // went back up; the pull collapses and the event is declined.
                if(lastPullDistance>event.getY()-touchStartY){
                    header.collapse();
                    return false;
                }

                if(event.getY()-touchStartY>touchSlop && isViewAtTop(contentView)){
                    // READY was set by an earlier pull call, so the refresh starts on the move
                    // after the bar reaches full width, not on the move that filled it.
                    if(header.isReady()){
                        refreshTriggered = true;
                        header.startRefreshing();
                        if(refreshListener!=null) {
                            refreshListener.onRefresh();
                        }
                    } else{
                        header.pull((int) (event.getY() - pullStartY));
                    }

                    lastPullDistance = event.getY()-touchStartY;
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * The custom lists answer through isAtTop, and a WebView counts as at top at scroll 0 or less.
     * A ViewPager is judged by its current page and any other group by the first scrollable view
     * found inside it. A plain view, or a group with none inside, returns false, so no pull can
     * start.
     */
    protected boolean isViewAtTop(View view){
        if(view instanceof WebView){
            return ((WebView)view).getScrollY()<=0;
        } else if(view instanceof ACScrollMoreListView){
            return ((ACScrollMoreListView)view).isAtTop();
        } else if(view instanceof ACScrollMoreGridView){
            return ((ACScrollMoreGridView)view).isAtTop();
        } else if(view instanceof ViewPager){
            ViewPager viewPager = (ViewPager ) view;
            View child = findScrollableChild(getCurrentPage(viewPager));
            if(child!=null){
                return isViewAtTop(child);
            }

        } else if(view instanceof ViewGroup){
            View child = findScrollableChild((ViewGroup) view);
            if(child!=null){
                return isViewAtTop(child);
            }

        }
        return false;
    }

    /**
     * The pager's child shown now: the one at the pager's scroll offset, as child order need not
     * follow item positions. Null while none is there.
     */
    private View getCurrentPage(ViewPager viewPager){
        // Example: pages are 1080 wide and the second page is shown, so scrollX is 1080 and
        // matches the child whose left is 1080. Mid-swipe at 540 nothing matches, giving null,
        // which findScrollableChild turns into null.
        for(int i=0; i<viewPager.getChildCount(); i++){
            if(viewPager.getChildAt(i).getLeft() == viewPager.getScrollX()){
                return viewPager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first WebView, ACScrollMoreListView or ACScrollMoreGridView, or
     * null if there is none. Inside a ViewPager, only the page shown now is searched.
     */
    private View findScrollableChild(View parentView){
        if(parentView instanceof WebView ||
                parentView instanceof ACScrollMoreListView ||
                parentView instanceof ACScrollMoreGridView){
            return parentView;
        }
        View targetView = null;
        if(parentView instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) parentView;
            for(int i=0; i<viewGroup.getChildCount(); i++){
                // Children are tried in order and the first match stops the search, so a
                // scrollable view earlier in the order hides any later one.
                if(viewGroup.getChildAt(i) instanceof WebView ||
                        viewGroup.getChildAt(i) instanceof ACScrollMoreListView ||
                        viewGroup.getChildAt(i) instanceof ACScrollMoreGridView){
                    targetView = viewGroup.getChildAt(i);
                    break;
                } else if(viewGroup.getChildAt(i) instanceof ViewPager){
                    // Only the pager's current page is searched. With no page lined up, the search
                    // inside it finds nothing and the loop moves on.
                    View child = findScrollableChild(getCurrentPage((ViewPager) viewGroup.getChildAt(i)));
                    if(child!=null){
                        targetView = child;
                        break;
                    }
                } else if(viewGroup.getChildAt(i) instanceof ViewGroup){
                    View child = findScrollableChild(viewGroup.getChildAt(i));
                    if(child!=null){
                        targetView = child;
                        break;
                    }
                }

            }
        }
        return targetView;
    }

    /**
     * Thin strip drawn through an offscreen bitmap. Its state moves from IDLE to PULLING and READY
     * as it is pulled, then to REFRESHING, with COLLAPSED as a further state. Animation tasks run
     * on its own Timer thread, not the UI thread.
     */
    class RefreshHeaderView extends View {

        public static final int STATE_IDLE = 100;
        public static final int STATE_PULLING = 101;
        public static final int STATE_REFRESHING = 102;
        public static final int STATE_COLLAPSED = 103;
        public static final int STATE_READY = 104;

        /**
         * Read by the outer view through isReady and isRefreshing. pull, startRefreshing and
         * collapse decide what to do from it.
         */
        public int state = STATE_IDLE;
        /**
         * Horizontal extent of the green bar, centred on the strip and widened by pull.
         */
        Rect indicatorRect = new Rect();
        private Paint paint = new Paint();
        int width, height;
        /**
         * Offscreen buffer, recreated on each real size change. onDraw paints into it and then
         * copies it to the view.
         */
        private Bitmap bitmap;
        private Canvas canvas;
        /**
         * step moves x right by speed and turns the bubble inactive once x reaches limit. reset
         * starts it at x 0 with speed 1, and each accelerate adds 2 to the speed.
         */
        class Bubble{
            public boolean active;
            public int limit;
            public int speed;
            public int x;
            public int radius;

            public void reset(int limit, int radius){
                this.radius = radius;
                this.active = true;
                this.speed = 1;
                this.x = 0;
                this.limit = limit;
            }

            public void step(){
                x+=speed;
                if(x>=limit){
                    active = false;
                }
            }

            public void accelerate(){
                speed+=2;
            }
        }

        AtomicInteger counter = new AtomicInteger();
        ArrayList<Bubble> bubbles = new ArrayList<>();
        /**
         * One Timer per header; the refresh and collapse tasks are scheduled on it and run on its
         * background thread.
         */
        private Timer timer;
        private TimerTask refreshTask;
        private TimerTask resetTask;
        ArrayList<Bubble> spareBubbles = new ArrayList<>();

        public RefreshHeaderView(Context context) {
            super(context);
            timer = new Timer();

        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // A zero size is skipped, since Bitmap.createBitmap rejects a zero width or height.
            if(w<=0 || h<=0){
                return;
            }
            width = w;
            height= h;
            // The bar starts with zero width at the centre.
            indicatorRect.set(w/2, 0, w/2, h);
            bubbles.clear();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        @Override
        protected void onDraw(Canvas c) {
            // CLEAR wipes the buffer every frame, and SRC then writes the opaque green bar and
            // white circles straight over it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            paint.setARGB(255,2,208,110);
            canvas.drawRect(indicatorRect, paint);
            paint.setColor(Color.WHITE);
            for(int i=0; i<bubbles.size(); i++){
                canvas.drawCircle(bubbles.get(i).x, indicatorRect.height()/2, height, paint);
            }
            // Copies the finished buffer onto the view's canvas at its origin.
            c.drawBitmap(bitmap,0,0,null);
        }

        public boolean isReady(){
            return state == STATE_READY;
        }

        /**
         * Sets the hint text even if the hint view is not attached, then schedules the refresh
         * animation every 17 ms with no initial delay.
         */
        public void startRefreshing(){
            ((TextView)headerView.findViewById(IdRes.refresh_hint)).setText("刷新中...");
            state = STATE_REFRESHING;
            refreshTask = new RefreshAnimTask(this);
            timer.schedule(refreshTask, 0, 17);
        }

        public boolean isRefreshing(){
            return state == STATE_REFRESHING;
        }

        public void pull(int distance){
            // Only IDLE and PULLING respond, so pulls while READY, REFRESHING or COLLAPSED change
            // nothing.
            if(state == STATE_IDLE || state == STATE_PULLING ){
                // On the first pull the hint view is moved into headerParent. It is removed first
                // so it is never added there twice.
                if(state == STATE_IDLE){
                    if(headerParent != null) {
                        headerParent.removeView(headerView);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(DimenRes.refresh_header_height));
                        ((TextView)headerView.findViewById(IdRes.refresh_hint)).setText("下拉刷新");
                        headerParent.addView(headerView, layoutParams);
                    }
                }
                state = STATE_PULLING;
                // Example with width 1080: distance 200 gives left 340 and right 740, a width of
                // 400. Distance 540 gives a width of 1080, which is clamped to 0..1080 and marks
                // the strip READY.
                indicatorRect.left = width/2 - distance;
                indicatorRect.right = width/2 + distance;
                if(indicatorRect.width() >= width){
                    indicatorRect.left = 0;
                    indicatorRect.right = width;
                    state = STATE_READY;
                }
                // postInvalidate may be called from any thread.
                postInvalidate();
            }
        }

        public void collapse(){
            // The hint view is removed even when the header is idle, before the early return.
            if(headerParent != null){
                headerParent.removeView(headerView);
            }

            if(state == STATE_IDLE || state == STATE_COLLAPSED){
                return;
            }

            // Stops the refresh animation so it does not run alongside the collapse.
            if(refreshTask!=null){
                refreshTask.cancel();
            }

            // A wider strip gives a shorter delay, never below 10 ms. Width 15 gives 13 ms; width
            // 1080 gives 0, raised to 10. A strip never pulled open (doRefresh) counts as width 1.
            int delay = 200 / Math.max(1, indicatorRect.width());
            if(delay<10){
                delay = 10;
            }
            // The collapse task runs at once and then repeats every delay ms.
            resetTask = new CollapseTask(this);
            timer.schedule(resetTask, 0, delay);
        }

    }
}
