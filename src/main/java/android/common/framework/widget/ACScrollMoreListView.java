/*
 * ListView that adds a load-more footer at construction and sends its scroll events to a
 * ListScrollListener built with this view, sharing the package-private loading, hasMore and
 * loadMoreListener fields. The footer's static size and progress drawable are read in
 * createFooter, so they must be set before any instance is built. ACPullToRefreshView asks isAtTop
 * whether a pull may start.
 */
package android.common.framework.widget;

import android.common.framework.res.IdRes;
import android.common.framework.res.LayoutRes;
import android.common.framework.widget.listener.OnLoadMoreListener;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

public class ACScrollMoreListView extends ListView {
    View footerView;
    boolean loading = false;
    boolean hasMore = true;
    private static int footerWidth;
    private static int footerHeight;
    private static int footerProgressDrawableId;
    private ProgressBar footerProgress;
    OnLoadMoreListener loadMoreListener;

    public ACScrollMoreListView(Context context) {
        super(context);
        initView();
    }

    public ACScrollMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ACScrollMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public static void setFooterProgressDrawable(int id){
        footerProgressDrawableId = id;
    }

    public static void setFooterSize(int width, int height){
        footerWidth = width;
        footerHeight = height;
    }

    private void initView(){
        // The footer is added at construction, before any adapter is set.
        addFooterView(createFooter());
        setOnScrollListener(new ListScrollListener(this));
    }

    private View createFooter() {
        footerView = LayoutInflater.from(getContext()).inflate(LayoutRes.load_more_footer, null);
        footerProgress = (ProgressBar) footerView.findViewById(IdRes.load_more_progress);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(footerWidth, footerHeight);
        footerProgress.setLayoutParams(layoutParams);
        footerProgress.setIndeterminateDrawable(getContext().getResources().getDrawable(footerProgressDrawableId));
        footerView.setVisibility(View.GONE);
        return footerView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener){
        loadMoreListener = listener;
    }

    /**
     * Clears loading so another load can start, and hides the footer.
     */
    public void finishLoading(){
        footerView.setVisibility(View.GONE);
        loading = false;
    }

    public void setHasMore(boolean hasMore){
        // With more to load the footer stays hidden and its progress is made visible; with none
        // left the footer shows without progress.
        if(hasMore){
            footerProgress.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.GONE);
        } else {
            footerProgress.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
        }
        this.hasMore = hasMore;
    }

    /** The page just shown, of pageCount pages of pageSize rows: more are loaded while pages remain. */
    public void setPageInfo(int page, int pageSize, int pageCount){
        // Example: page 2 of 5 keeps hasMore true, and page 5 of 5 sets it false. pageSize does
        // not affect the result.
        setHasMore(page < pageCount);
    }

    public boolean isAtTop(){
        // An empty list counts as at top. Otherwise the first row must be visible with its top at
        // or below 0, so a top of -3 returns false.
        return getChildCount() == 0 || (getFirstVisiblePosition()==0 && getChildAt(0).getTop()>=0);
    }
}
