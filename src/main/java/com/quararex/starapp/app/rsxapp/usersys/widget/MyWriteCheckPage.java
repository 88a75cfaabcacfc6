/*
 * Lists the user's articles awaiting review as a paged list of titles, each marked with a fixed
 * waiting label. bind must run before onCreateView, which returns the view that bind builds.
 * loadData fetches a page through OwnPiecesLoader on a background thread and passes the result to
 * onDraftsLoaded. On the UI thread, that method stops the progress indicators and then either
 * shows a retry notice, replaces or appends rows, or shows an empty message. The loading flag is
 * set before the background run and cleared on the UI thread, so no second load of any mode starts
 * in between.
 */
package com.quararex.starapp.app.rsxapp.usersys.widget;

import android.common.framework.widget.ACPullToRefreshView;
import android.common.framework.widget.ACScrollMoreListView;
import android.common.framework.widget.listener.OnLoadMoreListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseFragmentActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondcontentSleflistResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.CommNoticePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核中文章
 *
 */

public class MyWriteCheckPage extends CommPagerFragment {

    private View contentView;
    ACScrollMoreListView listView;
    CommNoticePage noticePage;
    DraftAdapter adapter;

    boolean loading = false;
    int page = 1;
    /**
     * Ten rows per request; with a total of 25, the list grows as 10, 20 and 25, and load-more
     * turns off at 25.
     */
    int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView;
    }

    @Override
    public void bind(BaseFragmentActivity baseActivity, ACPullToRefreshView pullToRefreshView) {
        super.bind(baseActivity, pullToRefreshView);

        contentView = LayoutInflater.from(baseActivity).
                inflate(R.layout.usersys_mywrite_page, null);

        listView = (ACScrollMoreListView) contentView.findViewById(R.id.usersys_mywrite_lv);
        noticePage = (CommNoticePage) contentView.findViewById(R.id.usersys_mywrite_commnoticepage);

        adapter = new DraftAdapter();

        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadData(LoadMode.LoadMore);
            }
        });
    }

    /**
     * Only Init shows progress. Every mode is skipped while loading. Init and Refresh restart paging at page 1.
     */
    @Override
    public void loadData(final LoadMode loadMode) {
        if (loading)
            return;
        if (loadMode == LoadMode.Init) {
            page = 1;
            showProgress();
        } else if (loadMode == LoadMode.Refresh) {
            page = 1;
        }
        // Set on the calling thread before the background run starts, so a second call made right
        // after is already skipped.
        loading = true;
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // 待审核（c_state 0）的文章
                onDraftsLoaded(loadMode, OwnPiecesLoader.load(getBaseActivity(), page, pageSize, 0, 0));
            }
        });
    }

    private void onDraftsLoaded(final LoadMode loadMode, final SecondcontentSleflistResponse response) {

        getBaseActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loading = false;
                hideProgress();
                refreshView.stopRefresh();
                listView.finishLoading();
                // On failure the rows and page stay as they are, and the retry runs as an Init
                // load, which restarts at page 1.
                if (response == null) {
                    noticePage.showNoInternet(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loadData(LoadMode.Init);
                        }
                    });
                    return;
                }
                // The adapter methods call addAll directly, which throws NullPointerException on
                // null, so a missing contents list becomes an empty one; a Refresh that returns
                // nothing therefore clears the list.
                List<Contentall> contents = response.getContents() == null ? new ArrayList<Contentall>() : response.getContents();
                if (loadMode == LoadMode.LoadMore) {
                    adapter.appendDrafts(contents);
                } else {
                    adapter.replaceDrafts(contents);
                }
                adapter.notifyDataSetChanged();
                // The page advances even when the answer held no rows.
                page++;
                listView.setHasMore(adapter.getCount() < response.getTotal());
                // An empty list shows the no-data message; otherwise any earlier notice is hidden.
                if (adapter.getCount() == 0) {
                    noticePage.showNoData("你没有正在审核的作品");
                } else {
                    noticePage.hideNotice();
                }
            }
        });

    }

    static class DraftViewHolder {

        TextView titleView, summaryView, timeView;

    }

    /**
     * Holds drafts in load order; replaceDrafts clears before adding, appendDrafts adds to the
     * end, and both need a non-null list.
     */
    class DraftAdapter extends BaseAdapter {

        private List<Contentall> drafts = new ArrayList<Contentall>();

        public void replaceDrafts(List<Contentall> notes) {
            this.drafts.clear();
            this.drafts.addAll(notes);
        }

        public void appendDrafts(List<Contentall> notes) {
            this.drafts.addAll(notes);
        }

        @Override
        public int getCount() {
            return drafts.size();
        }

        public Contentall getDraft(int position) {
            return drafts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return getDraft(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DraftViewHolder viewHolder;
            if (convertView == null) {
                // New rows are inflated only when none is offered for reuse; the holder travels in
                // the row's tag.
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.usersys_listview_mywrite_draft_item, null);
                viewHolder = new DraftViewHolder();

                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                // The time label's background is set once, when the row is made, since recycled
                // rows already carry it.
                viewHolder.timeView.setBackgroundColor(getResources().getColor(R.color.my_write_other_time_back));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DraftViewHolder) convertView.getTag();
            }

            viewHolder.titleView.setText(drafts.get(position).getC_title());
            // Every row shows the same waiting label rather than a time from the data.
            viewHolder.timeView.setText("等待审核");

            return convertView;
        }

    }

}
