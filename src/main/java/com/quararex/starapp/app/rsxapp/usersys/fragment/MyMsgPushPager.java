/*
 * Shows the user's push notices as a paged list loaded from the "/msg/notice" endpoint. bind must
 * run first, because it inflates the layout, wires the adapter and the load-more listener, and
 * creates the view that onCreateView later hands back. loadData builds a request from page and
 * pageSize on a background thread. It then posts work to the UI thread: first to stop every
 * progress indicator and show a retry notice on failure, then through onNoticeLoaded to replace or
 * extend the adapter's notices. The loading and page fields are shared between the background run
 * and the UI thread.
 */
package com.quararex.starapp.app.rsxapp.usersys.fragment;

import android.common.framework.exception.RequestException;
import android.common.framework.util.ErrorLogger;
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
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Notice;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.BoardPushsRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.MsgNoticeResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.CommNoticePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息push
 * 
 */

public class MyMsgPushPager extends CommPagerFragment {

    private View contentView;
    ACScrollMoreListView listView;
    CommNoticePage noticePage;
    NoticeAdapter adapter;

    /**
     * Checked only for Init loads. Refresh and LoadMore start a background run whether or not this
     * is set.
     */
    boolean loading = false;
    /**
     * The page to load next, from 1. Refresh resets to 1, and each loaded page moves it on by one.
     */
    int page = 1;
    /**
     * Rows asked for in each request; with a server total of 250, the list fills as 100, 200, then
     * 250 over three loads.
     */
    int pageSize = 100;

    /**
     * Returns the view made in bind, so it is null if bind has not been called yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView;
    }

    @Override
    public void bind(BaseFragmentActivity baseActivity, ACPullToRefreshView pullToRefreshView) {
        super.bind(baseActivity, pullToRefreshView);

        // Inflated without a parent so it can be returned later from onCreateView.
        contentView = LayoutInflater.from(baseActivity).inflate(R.layout.usersys_activity_mymsg, null);

        listView = (ACScrollMoreListView) contentView.findViewById(R.id.usersys_mymsg_lv);
        noticePage = (CommNoticePage) contentView.findViewById(R.id.usersys_mymsg_commnoticepage);

        adapter = new NoticeAdapter();

        listView.setAdapter(adapter);
        // Reaching the end of the list requests a LoadMore load, which adds to the current notices
        // rather than replacing them.
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadData(LoadMode.LoadMore);
            }
        });
    }

    @Override
    public void loadData(final LoadMode loadMode) {
        if (loadMode == LoadMode.Init) {
            if (loading)
                return;
            loading = true;
            showProgress();
        } else if (loadMode == LoadMode.Refresh) {
            // Refresh starts over from the first page; the old rows are replaced when its result
            // arrives.
            page = 1;
        }
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Set again here, so a Refresh or LoadMore run also marks a load as running until
                // the UI callback clears it.
                loading = true;
                BoardPushsRequest req = new BoardPushsRequest();
                req.setNo(page);
                req.setNumber(pageSize);
                req.setMd5_token(getBaseActivity().getRsxService().getMd5Token());
                MsgNoticeResponse response = null;
                try {
                    // A RequestException is logged and leaves response null, which below counts
                    // the same as no answer.
                    response = getBaseActivity().getRsxCommonModule().call("/msg/notice", req, MsgNoticeResponse.class);
                } catch (RequestException e) {
                    ErrorLogger.log(e);
                }
                final boolean failed = response == null;
                // Posted before onNoticeLoaded posts its own runnable, so on the UI thread the
                // spinner, pull-to-refresh and load-more footer are stopped before the list
                // changes.
                getBaseActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loading = false;
                        hideProgress();
                        refreshView.stopRefresh();
                        listView.finishLoading();
                        // On failure the current rows stay, and the no-connection notice retries
                        // as an Init load, which keeps the current page number.
                        if (failed) {
                            noticePage.showNoInternet(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    loadData(LoadMode.Init);
                                }
                            });
                        }
                    }
                });
                // Only a successful response reaches onNoticeLoaded, so page advances only after
                // data has arrived.
                if (response != null) {
                    onNoticeLoaded(loadMode, response);
                }
            }
        });
    }

    /**
     * Applies a response on the UI thread. Init and Refresh replace the notices and switch between
     * the list and the empty notice, LoadMore appends, and every mode then advances page by one.
     */
    private void onNoticeLoaded(final LoadMode loadMode, final MsgNoticeResponse response) {

        getBaseActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                switch (loadMode) {
                    case Init:
                        adapter.replaceNotices(response.getNotices_push());
                        // With no notices, the list is hidden and the notice page shows the empty
                        // message instead.
                        if (adapter.getCount() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            noticePage.setVisibility(View.GONE);
                            // Load-more stays on while fewer rows are shown than the server total.
                            listView.setHasMore(adapter.getCount() < response.getTotal_push());
                            noticePage.hideNotice();
                        } else {
                            listView.setVisibility(View.GONE);
                            noticePage.setVisibility(View.VISIBLE);
                            noticePage.showNoData("你还没有推送消息");
                        }
                        break;
                    case Refresh:
                        adapter.replaceNotices(response.getNotices_push());
                        if (adapter.getCount() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            noticePage.setVisibility(View.GONE);
                            listView.setHasMore(adapter.getCount() < response.getTotal_push());
                            noticePage.hideNotice();
                        } else {
                            listView.setVisibility(View.GONE);
                            noticePage.setVisibility(View.VISIBLE);
                            noticePage.showNoData("你还没有推送消息");
                        }
                        break;
                    // LoadMore leaves the visibility of the list and the notice page unchanged; it
                    // only appends rows and updates the load-more flag.
                    case LoadMore:
                        adapter.appendNotices(response.getNotices_push());
                        listView.setHasMore(adapter.getCount() < response.getTotal_push());
                        break;
                    default:
                        break;
                }
                adapter.notifyDataSetChanged();
                // Advanced for every successful mode; after a Refresh loads page 1, this makes the
                // next LoadMore ask for page 2.
                page++;
            }
        });

    }

    /**
     * Keeps a row's title and time views in the row's tag, so recycled rows skip findViewById.
     */
    static class NoticeViewHolder {

        TextView titleView, timeView;

    }

    class NoticeAdapter extends BaseAdapter {

        private List<Notice> notices = new ArrayList<Notice>();

        /**
         * A null list adds nothing; duplicates are kept, since no check compares notices.
         */
        public void appendNotices(List<Notice> notice) {
            if (notice != null)
                notices.addAll(notice);
        }

        /**
         * Clears first, so a null list leaves the adapter empty rather than keeping the old
         * notices.
         */
        public void replaceNotices(List<Notice> notices) {
            this.notices.clear();
            if (notices != null)
                this.notices.addAll(notices);
        }

        @Override
        public int getCount() {
            return notices.size();
        }

        public Notice getNotice(int position) {
            return notices.get(position);
        }

        @Override
        public Object getItem(int position) {

            return getNotice(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not follow a notice across a replace.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NoticeViewHolder viewHolder;
            // A new row is inflated only when the list offers none to recycle; recycled rows bring
            // their holder in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getBaseActivity()).inflate(
                        R.layout.usersys_listview_mymsg_item, null);
                viewHolder = new NoticeViewHolder();

                viewHolder.titleView = (TextView) convertView.findViewById(R.id.usersys_mymsg_lv_tv_title);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.usersys_mymsg_lv_tv_time);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (NoticeViewHolder) convertView.getTag();
            }

            viewHolder.titleView.setText(notices.get(position).getMsg());
            viewHolder.timeView.setText(notices.get(position).getCreatetime());

            return convertView;
        }

    }

}
