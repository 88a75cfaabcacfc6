/*
 * Vertical layout that holds an inflated GridView filling the space left over and a load-more
 * footer below it. The grid setters pass straight through to the GridView. Scroll events go to a
 * GridScrollListener built with this view, which shares the package-private loading, hasMore,
 * scrollState and loadMoreListener fields. The footer size and progress drawable are static and
 * read in createFooter, so they must be set before any instance is built.
 */
package android.common.framework.widget;

import android.common.framework.res.IdRes;
import android.common.framework.res.LayoutRes;
import android.common.framework.widget.listener.OnLoadMoreListener;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

public class ACScrollMoreGridView extends LinearLayout {
    private GridView gridView;
    View footerView;
    boolean loading = false;
    boolean hasMore = true;
    /**
     * Starts at 0, which equals SCROLL_STATE_IDLE, until something assigns it.
     */
    int scrollState;
    private static int footerWidth;
    private static int footerHeight;
    private static int footerProgressDrawableId;
    private ProgressBar footerProgress;
    OnLoadMoreListener loadMoreListener;

    public ACScrollMoreGridView(Context context) {
        super(context);
        initView();
    }

    public ACScrollMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        setOrientation(LinearLayout.VERTICAL);
        gridView = (GridView) LayoutInflater.from(getContext()).inflate(LayoutRes.scroll_more_grid, null);
        // Weight 1 lets the grid take whatever height the footer leaves.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        gridView.setOnScrollListener(new GridScrollListener(this));
        addView(gridView, layoutParams);
        addView(createFooter());
    }

    private View createFooter() {
        footerView = LayoutInflater.from(getContext()).inflate(LayoutRes.load_more_footer, null);
        footerProgress = (ProgressBar) footerView.findViewById(IdRes.load_more_progress);
        // The static size applies to the progress bar inside the footer, not to the footer itself.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(footerWidth, footerHeight);
        footerProgress.setLayoutParams(layoutParams);
        footerProgress.setIndeterminateDrawable(getContext().getResources().getDrawable(footerProgressDrawableId));
        // The footer starts hidden; setHasMore(false) shows it.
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
        // With more to load the footer stays hidden and its progress is made visible for later;
        // with none left the footer shows without progress.
        if(hasMore){
            footerProgress.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.GONE);
        } else {
            footerProgress.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
        }
        this.hasMore = hasMore;
    }

    public void setColumnWidth(int value){
        gridView.setColumnWidth(value);
    }

    public void setNumColumns(int value){
        gridView.setNumColumns(value);
    }

    public void setHorizontalSpacing(int value){
        gridView.setHorizontalSpacing(value);
    }

    public void setVerticalSpacing(int value){
        gridView.setVerticalSpacing(value);
    }

    public void setAdapter(ListAdapter adapter){
        gridView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        gridView.setOnItemClickListener(listener);
    }

    public boolean isAtTop(){
        // An empty grid counts as at top. Otherwise the scroll state must be idle, the first item must
        // be visible and the first child must not sit above the top edge.
        return gridView.getChildCount() == 0 || (scrollState==GridView.OnScrollListener.SCROLL_STATE_IDLE && gridView.getFirstVisiblePosition()==0 && gridView.getChildAt(0).getTop()>=0);
    }
}
