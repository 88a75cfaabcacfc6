/*
 * Loads the user's push messages page by page into CommentMsgAdapter, on creation, on pull-down
 * and on scrolling to the end. loadData sends the request and onResult2 merges the reply; the page
 * and hasMore fields inherited from PtrListFragment carry the paging state between the two. After
 * each successful page, the current time is stored as the message time.
 */
package com.teldatix.nn.ui.fragment;

import android.os.Bundle;

import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.request.MessageListRequest;
import com.teldatix.nn.model.vo.ActivityEvent;
import com.teldatix.nn.model.vo.MessageListResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.CommentMsgAdapter;
import com.teldatix.nn.util.ArticleUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论消息：推送给用户的消息，CommentMsgAdapter 按类型显示；看过即记下消息时间（抽屉的未读数从此算起）
 */
public class CommentMessageFragment extends PtrListFragment implements ResultCallback {

    private List<ActivityEvent> events = new ArrayList<ActivityEvent>();
    private CommentMsgAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter holds the same events list that onResult2 clears and fills, so
        // notifyDataSetChanged is enough to show new rows.
        adapter = new CommentMsgAdapter(getActivity(), events);
        listView.setAdapter(adapter);
        listView.setScrollMoreListener(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        loadData(LoadType.Init);
    }

    @Override
    public void loadData(LoadType type) {
        // Without a login no request is sent, and the pull-down spinner is closed so that it does
        // not keep spinning.
        if (!SessionState.getInstance().isLoggedIn()) {
            refreshLayout.refreshComplete();
            return;
        }
        if (type == LoadType.LoadMore && !hasMore) {
            return;
        }
        MessageListRequest request = new MessageListRequest();
        request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
        // Example: after the server returned page 2, a load-more asks for page 3; any other load
        // asks for page 1.
        request.setPage(type == LoadType.LoadMore ? page + 1 : 1);
        request.setNumber(20);
        new ApiRequest(getActivity(), this).getPushListByUserAndType(request);
    }

    @Override
    public void onResult2(int requestId, boolean isSuccess, Object result) {
        // Both indicators are closed before the checks, so a failed or unrelated reply still ends
        // the loading state.
        refreshLayout.refreshComplete();
        listView.onLoadMoreComplete();
        if (requestId == ApiCodes.PUSH_LIST_BY_USER_TYPE && isSuccess) {
            MessageListResponse response = (MessageListResponse) result;
            if (response != null && response.getList() != null) {
                // A page of 1 or less means a fresh load, so the old rows are dropped before the
                // new ones are added.
                if (response.getPage() <= 1) {
                    events.clear();
                }
                page = response.getPage();
                events.addAll(response.getList());
                // Example: with a total of 45 and 40 rows loaded, hasMore stays true; after the
                // next 5 rows it becomes false.
                hasMore = events.size() < response.getTotal();
                listView.setHasMore(hasMore);
                adapter.notifyDataSetChanged();
                AppPreferences.setMsgTime(getActivity(), System.currentTimeMillis());
            }
        }
    }
}
