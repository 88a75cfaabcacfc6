/*
 * Shows the user's loved pictures as a grid of square cells, three columns wide, read from the
 * local content database. bind inflates the layout and sizes the grid. loadData runs PicLoadTask
 * on BackgroundExecutor, which builds a response with buildResponse and hands it through
 * showResult to PicResultTask on the UI thread. The loading flag is shared by both threads and
 * keeps a second Init from starting while a load is running.
 */
package com.quararex.starapp.app.rsxapp.usersys.fragment;

import android.common.framework.ACBaseApplication;
import android.common.framework.util.ErrorLogger;
import android.common.framework.util.StringUtils;
import android.common.framework.widget.ACPullToRefreshView;
import android.common.framework.widget.ACScrollMoreGridView;
import android.common.framework.widget.listener.OnLoadMoreListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseFragmentActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.db.ContentDao;
import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Author;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondContentCollectlistResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.CommNoticePage;

import java.util.ArrayList;
import java.util.List;

public class MyLovePicPager extends CommPagerFragment {

    private View rootView;
    ACScrollMoreGridView gridView;
    PicGridAdapter adapter;
    CommNoticePage noticePage;

    /**
     * Opened in bind and used by buildResponse, so loadData must not run before bind.
     */
    private ContentDao contentDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void bind(BaseFragmentActivity activity, ACPullToRefreshView pullToRefreshView) {
        super.bind(activity, pullToRefreshView);
        contentDao = new ContentDao(activity);

        rootView = LayoutInflater.from(activity).inflate(R.layout.usersys_layout_mylove_pic,null);
        gridView = (ACScrollMoreGridView)rootView.findViewById(R.id.usersys_mylovepic_gv);
        int columnCount = 3;
        gridView.setNumColumns(columnCount);
        int paddingSize = activity.getResources().getDimensionPixelSize(R.dimen.usersys_mypic_gv_padding);
        gridView.setPadding(paddingSize, paddingSize, paddingSize, 0);
        gridView.setHorizontalSpacing(paddingSize);
        gridView.setVerticalSpacing(paddingSize);
        // Width left after four gaps (two edges, two between columns), shared by three columns and
        // truncated: screenWidth 1080 and padding 10 give (1080 - 40) / 3 = 346.
        int columnWidth = (activity.screenWidth - paddingSize*(columnCount+1)) / columnCount;
        gridView.setColumnWidth(columnWidth);
        // The adapter gets the same width so that each cell is a square of that side.
        adapter = new PicGridAdapter(columnWidth);
        gridView.setAdapter(adapter);
        gridView.setOnLoadMoreListener(new PicLoadCallback(this));

        noticePage = (CommNoticePage)rootView.findViewById(R.id.usersys_mylovepic_commnoticepage);
    }

    /**
     * Volatile because PicLoadTask sets it on the executor thread and PicResultTask clears it on
     * the UI thread.
     */
    volatile boolean loading = false;
    int page = 1;
    int pageSize = 20;
    @Override
    public void loadData(LoadMode loadMode) {
        // Only Init checks and sets the flag; Refresh and LoadMore always start a new task, even
        // while one is running.
        if (loadMode == LoadMode.Init) {
            if(loading)
                return;
            loading = true;
            showProgress();
        }
        else if (loadMode == LoadMode.Refresh) {
            page = 1;
        }
        // Every mode, LoadMore included, rebuilds the full list from the database on the executor
        // thread.
        BackgroundExecutor.execute(new PicLoadTask(this, loadMode));
    }


    private void showResult(LoadMode loadMode, SecondContentCollectlistResponse response){
        // Called from the executor thread; runOnUiThread moves the adapter and view updates to the
        // main thread.
        getBaseActivity().runOnUiThread(new PicResultTask(this,response,loadMode));
    }

    /**
     * Runs on the executor thread. Reads the current user's stored contents with the "1" argument
     * and copies each kept row into a ContentSimple whose Author carries only the name.
     */
    public SecondContentCollectlistResponse buildResponse(){
        AccountService accountService = ACBaseApplication.getInstance().getService(AccountService.class);
        SecondContentCollectlistResponse response = new SecondContentCollectlistResponse();
        ArrayList<ContentSimple> simples = new ArrayList<ContentSimple>();
        try {
            List<TBContent> contents = contentDao.queryContents(accountService.getUserId(), "1");
            for (TBContent c : contents){
                // 只保留没有正文的内容
                if(StringUtils.isEmpty(c.getBookContent())){
                    ContentSimple sc = new ContentSimple();
                    Author u = new Author();
                    u.setU_name(c.getAuthorName());
                    sc.setC_desc(c.getBookDesc());
                    sc.setC_title(c.getBookName());
                    sc.setC_jpg(c.getC_jpg());
                    sc.setIslove(c.getIsLoved());
                    sc.setAuthor(u);
                    sc.setC_collot(c.getC_collot());
                    sc.setC_id(c.getC_id());
                    sc.setC_image(c.getC_image());
                    simples.add(sc);
                }
            }
        } catch (Exception e) {
            // A failure in the query or in a copy is logged, not rethrown; the response then holds
            // the items built so far, possibly none, which the result task shows as the empty
            // notice.
            ErrorLogger.log(e);
        }
        response.setDatastate("1");
        // Total is the number of rows kept: three stored rows, one of which has book content, give
        // a total of 2.
        response.setTotal(simples.size());
        response.setContents(simples);
        return response;
    }

    final class PicGridAdapter extends BaseAdapter{

        /**
         * Owned by the adapter; setItems and addItems copy into it rather than keeping the
         * caller's list.
         */
        private ArrayList<ContentSimple> items = new ArrayList<ContentSimple>();
        private int columnWidth = 0;

        public PicGridAdapter( int columnWidth) {
            this.columnWidth = columnWidth;
        }

        public void setItems(ArrayList<ContentSimple> items) {
            // A null or empty list leaves the current items in place, so an empty result does not
            // clear what the grid shows.
            if(items == null || items.size() <= 0  )
                return;
            this.items.clear();
            this.items.addAll(items);
        }

        public void addItems(ArrayList<ContentSimple> items) {
            if(items == null || items.size() <= 0  )
                return;
            this.items.addAll(items);
        }

        public ArrayList<ContentSimple> getItems(){
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ImageView imageView = null;
            // Only new cells get the square size and crop scaling; recycled cells are reused as
            // ImageViews that already have both.
            if(convertView == null){
                imageView = new ImageView(getBaseActivity());
                AbsListView.LayoutParams p = new AbsListView.LayoutParams(columnWidth, columnWidth);
                imageView.setLayoutParams(p);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            else{
                imageView = (ImageView)convertView;
            }
            // Rebinds the image on every call, so a reused cell shows the picture of its new
            // position.
            ImageLoader.getInstance().displayImage(items.get(position).getC_image(), imageView, getBaseActivity().getDisplayOptions());
            return imageView;
        }
    }

    /** Loads the next page once the grid shows its end. */
    private static class PicLoadCallback implements OnLoadMoreListener {

        private final MyLovePicPager page;

        PicLoadCallback(MyLovePicPager page) {
            this.page = page;
        }

        @Override
        public void onLoadMore() {
            page.loadData(LoadMode.LoadMore);
        }
    }

    /** Reads the collected pictures kept on the device in the background. */
    private static class PicLoadTask implements Runnable {

        private final MyLovePicPager page;
        private final LoadMode loadMode;

        PicLoadTask(MyLovePicPager page, LoadMode loadMode) {
            this.page = page;
            this.loadMode = loadMode;
        }

        @Override
        public void run() {
            // Sets the shared flag again on the executor thread, so it is also true during Refresh
            // and LoadMore runs until the result is shown.
            page.loading = true;
            page.showResult(loadMode, page.buildResponse());
        }
    }

    /**
     * Shows the collected pictures: all of them come at once, so a load more adds none and the grid
     * loads no more; none at all show the empty notice.
     */
    private static class PicResultTask implements Runnable {

        private final MyLovePicPager page;
        private final SecondContentCollectlistResponse response;
        private final LoadMode loadMode;

        PicResultTask(MyLovePicPager page, SecondContentCollectlistResponse response, LoadMode loadMode) {
            this.page = page;
            this.response = response;
            this.loadMode = loadMode;
        }

        @Override
        public void run() {
            // Cleared first so a later Init can start; then every loading indicator is stopped,
            // whatever the mode.
            page.loading = false;
            page.hideProgress();
            page.refreshView.stopRefresh();
            page.gridView.finishLoading();
            // Init and Refresh replace the items; a LoadMore result is dropped, because each load
            // returns the whole list.
            if (loadMode != LoadMode.LoadMore) {
                page.adapter.setItems(response.getContents());
            }
            page.adapter.notifyDataSetChanged();
            page.gridView.setHasMore(false);
            if (page.adapter.getCount() == 0) {
                page.noticePage.showNoData("你还没有喜欢的图片");
            } else {
                page.noticePage.hideNotice();
            }
        }
    }
}
