/*
 * Lists the user's messages from the server in pages of 100 and opens the matching screen when one
 * is tapped. bind inflates the list and wires the load-more and item-click listeners. loadData
 * starts MsgLoadTask on BackgroundExecutor, which sends the page number, page size and token, then
 * passes the response, or null on failure, to MsgResultTask on the UI thread. The page counter and
 * the loading flag are shared by these tasks, and the counter moves only when a result arrives.
 * The open methods build H5 request configs from relative page URLs and hand them to services
 * fetched from the application.
 */
package com.quararex.starapp.app.rsxapp.usersys.fragment;

import android.common.framework.ACBaseApplication;
import android.common.framework.exception.RequestException;
import android.common.framework.util.ErrorLogger;
import android.common.framework.util.StringUtils;
import android.common.framework.widget.ACPullToRefreshView;
import android.common.framework.widget.ACScrollMoreListView;
import android.common.framework.widget.listener.OnLoadMoreListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseFragmentActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Author;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Push;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.BoardPushsRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.BoardPushsResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.ChatService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.CommentService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.CommNoticePage;
import com.quararex.starapp.app.rsxapp.usersys.activity.OpenTopic2Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MyMsgCheckPager extends CommPagerFragment {

    private View rootView;
    ACScrollMoreListView listView;
    CommNoticePage noticePage;

    MsgAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void bind(BaseFragmentActivity activity, ACPullToRefreshView pullToRefreshView) {
        super.bind(activity, pullToRefreshView);
        rootView = LayoutInflater.from(activity).inflate(R.layout.usersys_activity_mymsg, null);
        listView = (ACScrollMoreListView) rootView.findViewById(R.id.usersys_mymsg_lv);
        noticePage = (CommNoticePage) rootView.findViewById(R.id.usersys_mymsg_commnoticepage);
        adapter = new MsgAdapter();
        listView.setAdapter(adapter);
        // MsgItemClickListener is the load-more listener here, and MsgItemListener handles taps on
        // rows.
        listView.setOnLoadMoreListener(new MsgItemClickListener(this));
        listView.setOnItemClickListener(new MsgItemListener(this));
    }

    private void markRead(String cmt_id) {
        CommentService commentService = ACBaseApplication.getInstance().getService(CommentService.class);
        // Passes the comment id to CommentService with the Other source value and "0" as the last
        // argument.
        commentService.openComment(getBaseActivity(), cmt_id, CommentService.ContentSource.Other.getValue(), "0");
    }

    final void openAlbum(String c_id) {
        ChatService chatService = ACBaseApplication.getInstance().getService(ChatService.class);
        chatService.openChat(getBaseActivity(), c_id, null);
    }


    final void openFaq() {
        H5Service h5Service = ACBaseApplication.getInstance().getService(H5Service.class);
        H5Service.H5Request ajaxCallbackConfig = new H5Service.H5Request.Builder("checking-faq.html").build();
        h5Service.openH5(getBaseActivity(), ajaxCallbackConfig, H5Service.H5Mode.webview, false);
    }

    private void openActivityDetail(int w_id) {
        H5Service h5Service = ACBaseApplication.getInstance().getService(H5Service.class);
        // For w_id 12 the URL is activity-detail.html?r_id=12; it opens in openalbumpage mode with
        // its own back icon.
        H5Service.H5Request ajaxCallbackConfig = new H5Service.H5Request.Builder("activity-detail.html?r_id=" + w_id)
            .setTitlebarActionBack(R.drawable.join_pic_action_btn_back_off).build();
        h5Service.openH5(getBaseActivity(), ajaxCallbackConfig, H5Service.H5Mode.openalbumpage, false);
    }

    private void openTopic(int topicId, String name) {
        // The name is appended as given, without encoding: topic 7 named abc gives
        // topic-detail.html?r_id=7&mod_id=3&title=abc.
        String url = "topic-detail.html?r_id=" + topicId + "&mod_id=3&title=" + name;
        H5Service.H5Request ajaxCallbackConfig = new H5Service.H5Request.Builder(url)
            .setTitlebarActionBack(R.drawable.usersys_mywrite_action_btn_back).build();
        Intent intent = new Intent(getActivity(), OpenTopic2Activity.class);
        // OpenTopic2Activity gets the whole config as a JSON string, plus the topic id and name as
        // separate extras.
        intent.putExtra("webviewconfig", JSON.toJSONString(ajaxCallbackConfig));
        intent.putExtra("r_id", topicId);
        intent.putExtra("r_name", name);
        getActivity().startActivity(intent);
    }

    private void openComment(String c_id, String name) {
        // Uri.encode escapes the title: c_id 42 and name "a b" give
        // comment.html?params=1&c_id=42&title=a%20b&show_title=1.
        String url = "comment.html?params=1&c_id=" + c_id + "&title=" + Uri.encode(name) + "&show_title=1";
        H5Service.H5Request ajaxCallbackConfig = new H5Service.H5Request.Builder(url).build();
        H5Service h5Service = ACBaseApplication.getInstance().getService(H5Service.class);
        h5Service.openH5(getBaseActivity(), ajaxCallbackConfig, H5Service.H5Mode.comment, false);
    }

    final void openCommentShortcut(String c_id) {
        // Unlike openComment this sends no title, adds s_from=1 and passes true as the last flag
        // to openH5.
        String url = "comment.html?params=1&c_id=" + c_id + "&s_from=1";
        H5Service.H5Request ajaxCallbackConfig = new H5Service.H5Request.Builder(url).build();
        H5Service h5Service = ACBaseApplication.getInstance().getService(H5Service.class);
        h5Service.openH5(getBaseActivity(), ajaxCallbackConfig, H5Service.H5Mode.comment, true);
    }

    private void followUser(Push item) {
        Author author = new Author();
        try {
            // The icon URL arrives URL-encoded and is decoded as UTF-8; Java always supports
            // UTF-8, so the empty catch is there only because the checked exception must be
            // handled.
            author.setU_icon(URLDecoder.decode(item.getUser().getU_icon(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
        }
        // The Author passed to AccountService gets only id, name, size and the decoded icon.
        author.setU_id(item.getUser().getU_id());
        author.setU_name(item.getUser().getU_name());
        author.setU_size(item.getUser().getU_size());
        AccountService accountService = ACBaseApplication.getInstance().getService(AccountService.class);
        accountService.openAuthor(getBaseActivity(), author);
    }

    class MsgAdapter extends BaseAdapter {

        private List<Push> items = new ArrayList<Push>();

        @Override
        public Object getItem(int position) {
            return getPush(position);
        }

        /**
         * A null page adds nothing and leaves the list as it was.
         */
        public void appendItems(List<Push> items) {
            if (items == null)
                return;
            this.items.addAll(items);
        }

        public void setItems(List<Push> items) {
            // Cleared before the null check, so a null list empties the adapter, unlike the
            // picture grid's setItems.
            this.items.clear();
            if (items == null)
                return;
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public Push getPush(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            // New rows are inflated once and keep their child views in a ViewHolder tag, so
            // recycled rows skip the lookups.
            if (view == null) {
                view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.usersys_listview_mymsg_item, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.usersys_mymsg_lv_tv_title);
                holder.infoView = (TextView) view.findViewById(R.id.usersys_mymsg_lv_tv_info);
                holder.timeView = (TextView) view.findViewById(R.id.usersys_mymsg_lv_tv_time);
                holder.iconView = (ImageView) view.findViewById(R.id.usersys_mymsg_lv_iv_icon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.titleView.setText(items.get(position).getTitle());
            // Visibility is set in both branches because a recycled row may still carry the other
            // state from its previous item.
            if (StringUtils.isEmpty(items.get(position).getMsg()))
                holder.infoView.setVisibility(View.GONE);
            else {
                holder.infoView.setVisibility(View.VISIBLE);
                holder.infoView.setText(items.get(position).getMsg());
            }
            // The icon shows only for c_type 1 with a non-empty image; c_type 1 without an image
            // hides it, as every other type does.
            if (items.get(position).getC_type() == 1 && StringUtils.isNotEmpty(items.get(position).getC_image())) {
                holder.iconView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(items.get(position).getC_image(), holder.iconView, getBaseActivity().getDisplayOptions());
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
            holder.timeView.setText(items.get(position).getLasttime());
            return view;
        }
    }

    /**
     * Written by loadData and MsgResultTask on the UI thread and by MsgLoadTask on the executor
     * thread.
     */
    boolean loading = false;
    /**
     * 1-based number of the next page to request; MsgResultTask moves it on after each successful
     * load.
     */
    int page = 1;
    int pageSize = 100;

    @Override
    public void loadData(LoadMode loadMode) {
        // Only Init is skipped while a load runs; Refresh and LoadMore always start a task.
        if (loadMode == LoadMode.Init) {
            if (loading)
                return;
            showProgress();
        } else if (loadMode == LoadMode.Refresh) {
            // Refresh restarts from page 1, and its result replaces the list.
            page = 1;
        }
        // Set before the task starts, so a quick second Init sees it and returns.
        loading = true;
        BackgroundExecutor.execute(new MsgLoadTask(this, loadMode));
    }

    static class ViewHolder {
        TextView titleView;
        TextView infoView;
        TextView timeView;
        ImageView iconView;
    }

    private void showResult(LoadMode loadMode, BoardPushsResponse response) {
        getBaseActivity().runOnUiThread(new MsgResultTask(this, response, loadMode));
    }

    /** Loads the next page once the list shows its end. */
    private static class MsgItemClickListener implements OnLoadMoreListener {

        private final MyMsgCheckPager page;

        MsgItemClickListener(MyMsgCheckPager page) {
            this.page = page;
        }

        @Override
        public void onLoadMore() {
            page.loadData(LoadMode.LoadMore);
        }
    }

    /**
     * A tapped message opens what it tells of, as a pushed one does: a follow (no piece) the
     * follower's page, c_type 0 the piece's comments, any other its album.
     */
    private static class MsgItemListener implements AdapterView.OnItemClickListener {

        private final MyMsgCheckPager page;

        MsgItemListener(MyMsgCheckPager page) {
            this.page = page;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores a tap at a position the adapter has no item for.
            if (position >= page.adapter.getCount()) {
                return;
            }
            Push item = page.adapter.getPush(position);
            if (StringUtils.isEmpty(item.getC_id())) {
                page.followUser(item);
            } else if (item.getC_type() == 0) {
                page.openComment(item.getC_id(), item.getTitle());
            } else {
                page.openAlbum(item.getC_id());
            }
        }
    }

    /** Asks the server for a page of the user's messages in the background; a failed request gives null. */
    private static class MsgLoadTask implements Runnable {

        private final MyMsgCheckPager page;
        private final LoadMode loadMode;

        MsgLoadTask(MyMsgCheckPager page, LoadMode loadMode) {
            this.page = page;
            this.loadMode = loadMode;
        }

        @Override
        public void run() {
            page.loading = true;
            BoardPushsRequest req = new BoardPushsRequest();
            req.setNo(page.page);
            req.setNumber(page.pageSize);
            // The token goes into the request body and again as a call argument, next to the user
            // id.
            req.setMd5_token(page.getBaseActivity().getRsxService().getMd5Token());
            BoardPushsResponse response = null;
            try {
                response = page.getBaseActivity().getRsxCommonModule().execute(page.getBaseActivity().getRsxService().getUserId(),
                        page.getBaseActivity().getRsxService().getMd5Token(), req);
            } catch (RequestException e) {
                ErrorLogger.log(e);
            }
            page.showResult(loadMode, response);
        }
    }

    /**
     * Shows the loaded page: a load more adds its messages, the others replace them. A failed load
     * offers a retry; no messages at all show the empty notice.
     */
    private static class MsgResultTask implements Runnable {

        private final MyMsgCheckPager page;
        private final BoardPushsResponse response;
        private final LoadMode loadMode;

        MsgResultTask(MyMsgCheckPager page, BoardPushsResponse response, LoadMode loadMode) {
            this.page = page;
            this.response = response;
            this.loadMode = loadMode;
        }

        @Override
        public void run() {
            page.loading = false;
            page.hideProgress();
            page.refreshView.stopRefresh();
            page.listView.finishLoading();
            // The page counter is not advanced on failure, so the retry, an Init, asks for the
            // same page again.
            if (response == null) {
                page.noticePage.showNoInternet(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        page.loadData(LoadMode.Init);
                    }
                });
                return;
            }
            if (loadMode == LoadMode.LoadMore) {
                page.adapter.appendItems(response.getPushs());
            } else {
                page.adapter.setItems(response.getPushs());
            }
            page.adapter.notifyDataSetChanged();
            // Advanced after every success in any mode: a Refresh loads page 1 and leaves 2 for
            // the next load more.
            page.page++;
            // More remain while fewer items are shown than the server's total: with a total of
            // 250, counts of 100 and 200 keep loading open and 250 closes it.
            page.listView.setHasMore(page.adapter.getCount() < response.getTotal());
            if (page.adapter.getCount() == 0) {
                page.noticePage.showNoData("你还没有收到消息");
            } else {
                page.noticePage.hideNotice();
            }
        }
    }
}
