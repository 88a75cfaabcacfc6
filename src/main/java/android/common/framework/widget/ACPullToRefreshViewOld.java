/*
 * Pull-to-refresh layout whose first child is an inflated header, holding an arrow, a progress bar
 * and status and time texts, followed by a ListView at index 1. At first layout the header is
 * hidden by a top margin equal to minus its height. While the list is at its top, touches on it
 * move the margin by half the drag, and the state switches between pull-down and
 * release-to-refresh once the margin passes 0. Releasing in release-to-refresh runs RefreshTask,
 * which slides the header to margin 0 and calls the listener. completeRefresh stores the current
 * time under a per-key preference and runs ResetTask, which hides the header again and returns to
 * idle.
 */
package android.common.framework.widget;

import android.common.framework.util.ErrorLogger;
import android.common.framework.res.IdRes;
import android.common.framework.res.LayoutRes;
import android.common.framework.res.StringRes;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ACPullToRefreshViewOld extends LinearLayout implements android.view.View.OnTouchListener {

    /**
     * Static and shared by every instance. The constructor reads it, so setProgressDrawable must
     * be called before any instance is built.
     */
    private static int progressDrawableId;

    public static final int STATE_PULL_DOWN = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_IDLE = 3;
    /**
     * Pixels the top margin moves per animation frame; the tasks sleep 10 ms between frames.
     */
    public static final int MINUS_SCROLL_STEP = -20;

    public static final long ONE_MINUTE_MS = 1000L * 60;
    public static final long ONE_HOUR_MS = ONE_MINUTE_MS * 60;
    public static final long ONE_DAY_MS = ONE_HOUR_MS * 24;
    /**
     * A month is counted as 30 days and a year as 12 such months, or 360 days. For example 45 days
     * shows as 1 month.
     */
    public static final long ONE_MONTH_MS = ONE_DAY_MS * 30;
    public static final long ONE_YEAR_MS = ONE_MONTH_MS * 12;

    /**
     * The preference key is this prefix plus updateKeyId, so keyId 3 reads and writes
     * "updated_at3", and no key set gives "updated_at-1".
     */
    private static final String UPDATED_AT_KEY = "updated_at";

    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView statusText, timeText;
    private ListView listView;
    private View headerView;
    /**
     * Minus the header's height; a top margin at or below it means the header is fully hidden.
     */
    private int headerHiddenTopMargin;
    private int state = STATE_IDLE;
    /**
     * State when the header was last updated; updateHeaderView does nothing while state still
     * equals it.
     */
    private int lastState = state;
    private int updateKeyId = -1;
    private long lastUpdateTime;
    private OnRefreshListener refreshListener;
    private int touchSlop;
    private float startRawY;
    private boolean initialized;
    /**
     * Recomputed at the start of every touch on the list.
     */
    private boolean atTop;
    private android.view.ViewGroup.MarginLayoutParams headerLayoutParams;
    private SharedPreferences prefs;

    public static interface OnRefreshListener {
        public void onRefresh();
    }

    public static void setProgressDrawable(int id) {
        progressDrawableId = id;
    }

    /**
     * refreshTimeText runs here before setOnRefreshListener, so it reads the key for updateKeyId
     * -1.
     */
    public ACPullToRefreshViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        headerView = LayoutInflater.from(context).inflate(LayoutRes.pull_to_refresh_header, null, true);
        progressBar = (ProgressBar) headerView.findViewById(IdRes.progress_bar);
        progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(progressDrawableId));
        arrowImage = (ImageView) headerView.findViewById(IdRes.arrow);
        statusText = (TextView) headerView.findViewById(IdRes.description);
        timeText = (TextView) headerView.findViewById(IdRes.updated_at);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshTimeText();
        setOrientation(LinearLayout.VERTICAL);
        // The header goes in at index 0, so the ListView from the layout becomes child 1.
        addView(headerView, 0);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once, at the first layout that changed the bounds, when the header's height is
        // known. Child 1 must be a ListView, as it is cast to one.
        if(changed && !initialized){
            headerHiddenTopMargin = -headerView.getHeight();
            headerLayoutParams = (android.view.ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
            headerLayoutParams.topMargin = headerHiddenTopMargin;
            listView = (ListView) getChildAt(1);
            // The list's touches come here first; returning true consumes them, so the list does
            // not scroll.
            listView.setOnTouchListener(this);
            initialized = true;
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        // atTop is refreshed first. Reaching the top part-way through a drag restarts startRawY,
        // so the pull is measured from there.
        updateTouchState(event);
        if(atTop) {
            switch(event.getAction()) {
            // Any other action is grouped with release and also ends the pull.
            case MotionEvent.ACTION_DOWN:
                startRawY = event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                // Only a release in release-to-refresh starts a refresh. A release while pulling
                // down slides the header away, and when idle nothing happens.
                if(state == ACPullToRefreshViewOld.STATE_RELEASE_TO_REFRESH) {
                    state = ACPullToRefreshViewOld.STATE_REFRESHING;
                    handled = true;
                    new RefreshTask().execute(new Void[0]);
                } else
                if(state == ACPullToRefreshViewOld.STATE_PULL_DOWN)
                    new ResetTask().execute(new Void[0]);
                break;

            case MotionEvent.ACTION_MOVE:
                int delta = (int)(event.getRawY() - startRawY);
                // By operator precedence this reads (delta <= 0 and header hidden) or delta <
                // touchSlop. Any drag under the slop, including one moving back up, returns and
                // leaves the event to the list.
                if(delta <= 0 && headerLayoutParams.topMargin <= headerHiddenTopMargin || delta < touchSlop) {
                    return handled;
                }
                if(state != ACPullToRefreshViewOld.STATE_REFRESHING) {
                    // The state comes from the margin before this move's update, so it lags one
                    // move behind. Example: with a hidden margin of -150, a delta of 320 sets the
                    // margin to 10, and the next move reports release-to-refresh.
                    if(headerLayoutParams.topMargin > 0)
                        state = ACPullToRefreshViewOld.STATE_RELEASE_TO_REFRESH;
                    else
                        state = ACPullToRefreshViewOld.STATE_PULL_DOWN;
                    // The header follows half the drag. Example: a header 150 tall with a delta of
                    // 200 gives a margin of -50.
                    headerLayoutParams.topMargin = delta / 2 + headerHiddenTopMargin;
                    headerView.setLayoutParams(headerLayoutParams);
                }
                break;
            }
            // While pulling, the list's pressed state and focus are cleared so no item stays
            // highlighted, and the event is consumed.
            if(state == ACPullToRefreshViewOld.STATE_PULL_DOWN || state == ACPullToRefreshViewOld.STATE_RELEASE_TO_REFRESH) {
                updateHeaderView();
                listView.setPressed(false);
                listView.setFocusable(false);
                listView.setFocusableInTouchMode(false);
                lastState = state;
                handled = true;
            }
        }
        return handled;
    }

    /**
     * keyId keeps a separate last-updated time for each list that shares the preferences.
     */
    public void setOnRefreshListener(OnRefreshListener listener, int keyId) {
        refreshListener = listener;
        updateKeyId = keyId;
    }

    public void completeRefresh() {
        // The state becomes idle when the reset animation finishes, so no pull starts meanwhile.
        state = STATE_REFRESHING;
        // commit writes the time at once, before the reset animation starts.
        prefs.edit().putLong(UPDATED_AT_KEY+updateKeyId, System.currentTimeMillis()).commit();
        new ResetTask().execute(new Void[0]);
    }

    private void updateTouchState(MotionEvent event) {
        // An empty list has no first child and counts as at top.
        View view = listView.getChildAt(0);
        if(view != null) {
            if(listView.getFirstVisiblePosition() == 0 && view.getTop() == 0) {
                if(!atTop)
                    startRawY = event.getRawY();
                atTop = true;
            } else {
                // Once the list scrolls away from the top, the header snaps straight back to
                // hidden.
                if(headerLayoutParams.topMargin != headerHiddenTopMargin) {
                    headerLayoutParams.topMargin = headerHiddenTopMargin;
                    headerView.setLayoutParams(headerLayoutParams);
                }
                atTop = false;
            }
        } else
        {
            atTop = true;
        }
    }

    private void updateHeaderView() {
        // The header changes only on a state change, so the arrow rotates once per transition and
        // not on every move.
        if(lastState == state) {
            return;
        } else if(state == STATE_PULL_DOWN) {
            statusText.setText(getResources().getString(StringRes.pull_to_refresh));
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            rotateArrow();
        } else if(state == STATE_RELEASE_TO_REFRESH) {
            statusText.setText(getResources().getString(StringRes.release_to_refresh));
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            rotateArrow();
        } else if(state == STATE_REFRESHING) {
            statusText.setText(getResources().getString(StringRes.refreshing));
            progressBar.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
        }
        refreshTimeText();
    }

    private void rotateArrow() {
        float fromDegrees = 0.0F;
        float toDegrees = 0.0F;
        float pivotX = (float)arrowImage.getWidth() / 2.0F;
        float pivotY = (float)arrowImage.getHeight() / 2.0F;
        // Pull-down turns the arrow from 180 to 360 degrees and release-to-refresh from 0 to 180.
        // fillAfter keeps the final angle after the 100 ms animation.
        if(state == STATE_PULL_DOWN) {
            fromDegrees = 180F;
            toDegrees = 360F;
        } else
        if(state == STATE_RELEASE_TO_REFRESH) {
            fromDegrees = 0.0F;
            toDegrees = 180F;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
        rotateAnimation.setDuration(100L);
        rotateAnimation.setFillAfter(true);
        arrowImage.startAnimation(rotateAnimation);
    }

    private void refreshTimeText() {
        // -1 marks a time that was never saved. A negative delta means the clock now reads earlier
        // than the saved time.
        lastUpdateTime = prefs.getLong(UPDATED_AT_KEY + updateKeyId, -1L);
        long timeDelta = System.currentTimeMillis() - lastUpdateTime;
        String text;
        if(lastUpdateTime == -1L)
            text = getResources().getString(StringRes.not_updated_yet);
        else
        if(timeDelta < 0L)
            text = getResources().getString(StringRes.time_error);
        else
        if(timeDelta < ONE_MINUTE_MS)
            text = getResources().getString(StringRes.updated_just_now);
        else
        if(timeDelta < ONE_HOUR_MS) {
            // Integer division rounds down: 150000 ms gives 2 minutes, inserted as "2分钟" into the
            // updated_at format string.
            String minutes = (new StringBuilder(String.valueOf(timeDelta / ONE_MINUTE_MS))).append("分钟").toString();
            text = String.format(getResources().getString(StringRes.updated_at), new Object[] {
                minutes
            });
        } else if(timeDelta < ONE_DAY_MS) {
            String hours = (new StringBuilder(String.valueOf(timeDelta / ONE_HOUR_MS))).append("小时").toString();
            text = String.format(getResources().getString(StringRes.updated_at), new Object[] {

                hours
            });
        } else if(timeDelta < ONE_MONTH_MS) {
            String days = (new StringBuilder(String.valueOf(timeDelta / ONE_DAY_MS))).append("天").toString();
            text = String.format(getResources().getString(StringRes.updated_at), new Object[] {

                days
            });
        } else if(timeDelta < ONE_YEAR_MS) {
            String months = (new StringBuilder(String.valueOf(timeDelta / ONE_MONTH_MS))).append("个月").toString();
            text = String.format(getResources().getString(StringRes.updated_at), new Object[] {

                months
            });
        } else {
            String years = (new StringBuilder(String.valueOf(timeDelta / ONE_YEAR_MS))).append("年").toString();
            text = String.format(getResources().getString(StringRes.updated_at), new Object[] {

                years
            });
        }
        timeText.setText(text);
    }

    /**
     * An interruption is printed and only cuts that frame's sleep short.
     */
    private void sleepMillis(int millis) {
        try {
            Thread.sleep(millis);
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides the header from its current margin up to hidden in 20-pixel steps every 10 ms on a
     * worker thread. Each step is published to the UI thread, and onPostExecute applies the final
     * margin and sets the state to idle.
     */
    class ResetTask extends AsyncTask<Void, Integer, Integer> {


        @Override
        protected Integer doInBackground(Void... params) {
            return scrollHeaderUp();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateHeaderMargin(values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onResetFinished(result);
        }

        protected Integer scrollHeaderUp(Void... params) {
            int margin = 0;
            try {
                margin = headerLayoutParams.topMargin;
                do {
                    // Example with a start of 10 and a hidden margin of -150: 10, -10 and so on
                    // down to -130 are published. -150 is not above -150, so the loop ends with
                    // the hidden margin, which onResetFinished applies.
                    if(margin + MINUS_SCROLL_STEP > headerHiddenTopMargin) {
                        margin += ACPullToRefreshViewOld.MINUS_SCROLL_STEP;
                        publishProgress(new Integer[] {
                            Integer.valueOf(margin)
                        });
                        sleepMillis(10);
                    } else {
                        margin = headerHiddenTopMargin;
                        break;
                    }
                } while(true);
            } catch(Exception ex) {
                ErrorLogger.log(ex);
            }
            // If an exception ends the loop early, the margin reached so far becomes the final
            // one.
            return margin;
        }

        protected void updateHeaderMargin(Integer topMargin[]) {
            try {
                headerLayoutParams.topMargin = topMargin[0].intValue();
                headerView.setLayoutParams(headerLayoutParams);
            } catch(Exception ex) {
                ErrorLogger.log(ex);
            }
        }

        protected void onResetFinished(Integer result) {
            try {
                headerLayoutParams.topMargin = result.intValue();
                headerView.setLayoutParams(headerLayoutParams);
                state = STATE_IDLE;
            } catch(Exception ex) {
                ErrorLogger.log(ex);
            }
        }

        ResetTask() {
            super();
        }
    }

    /**
     * Slides the header from its pulled margin down to 0 in 20-pixel steps every 10 ms, then calls
     * the refresh listener.
     */
    class RefreshTask extends AsyncTask<Void, Integer, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            return slideHeaderToRefresh();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateHeaderPosition(values);
        }

        protected Void slideHeaderToRefresh(Void... params) {
            int topMargin = headerLayoutParams.topMargin;
            do {
                // Example with a start of 55: 35 and 15 are published, then 15 - 20 is not above
                // 0, so 0 is published and the listener is called.
                if(topMargin + MINUS_SCROLL_STEP > 0) {
                    topMargin += ACPullToRefreshViewOld.MINUS_SCROLL_STEP;
                    publishProgress(new Integer[] {
                        Integer.valueOf(topMargin)
                    });
                    sleepMillis(10);
                } else {
                    // The state is set and the listener is called on the task's worker thread, not
                    // the UI thread.
                    state = STATE_REFRESHING;
                    publishProgress(new Integer[] {
                        Integer.valueOf(0)
                    });
                    if(refreshListener != null)
                        refreshListener.onRefresh();
                    return null;
                }
            } while(true);
        }

        protected void updateHeaderPosition(Integer currentMargin[]) {
            // Runs on the UI thread for each step, so the header shows its refreshing look while
            // it slides.
            updateHeaderView();
            headerLayoutParams.topMargin = currentMargin[0].intValue();
            headerView.setLayoutParams(headerLayoutParams);
        }

        RefreshTask() {
            super();
        }
    }
}
