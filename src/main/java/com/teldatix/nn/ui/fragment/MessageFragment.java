/*
 * Lists the user's private-letter conversations through EmailMsgAdapter, loading them page by page
 * on creation, on pull-down and on scrolling to the end. A tap on a row opens ChatListActivity for
 * that conversation. loadData builds a signed request, onResult2 merges the reply into talks, and
 * the inherited page and hasMore fields carry the paging state between the two calls. A successful
 * page also records the current time as the talk time in AppPreferences.
 */
package com.teldatix.nn.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.request.MessageListRequest2;
import com.teldatix.nn.model.vo.MessageListResponse2;
import com.teldatix.nn.model.vo.MessageTalk;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.ChatListActivity;
import com.teldatix.nn.ui.adapter.EmailMsgAdapter;
import com.teldatix.nn.util.ArticleUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：the user's private-letter conversations, as PrivateLetterActivity lists them; a tap opens
 * the chat.
 */
public class MessageFragment extends PtrListFragment implements AdapterView.OnItemClickListener, ResultCallback {

    private List<MessageTalk> talks = new ArrayList<MessageTalk>();
    private EmailMsgAdapter adapter;

    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        // An empty arguments bundle is set, so getArguments returns a bundle rather than null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter shares the talks list, so the changes made in onResult2 show after
        // notifyDataSetChanged.
        adapter = new EmailMsgAdapter(getActivity(), talks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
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
        // No request is made without a login; the spinner is closed so that the pull-down ends.
        if (!SessionState.getInstance().isLoggedIn()) {
            refreshLayout.refreshComplete();
            return;
        }
        // The initial load and a refresh reset page to 1 here; a load-more stops early when the
        // last reply said nothing is left.
        if (type != LoadType.LoadMore) {
            page = 1;
        } else if (!hasMore) {
            return;
        }
        MessageListRequest2 request = new MessageListRequest2();
        // This signature is built from the token and the user id.
        request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getToken(), SessionState.getInstance().getUserId()));
        request.setPage(type == LoadType.LoadMore ? page + 1 : 1);
        request.setNumber(20);
        new ApiRequest(getActivity(), this).getTalkerList(request);
    }

    /**
     * Closes both indicators first, so every reply, failed or not, ends the loading state.
     */
    @Override
    public void onResult2(int requestId, boolean isSuccess, Object result) {
        refreshLayout.refreshComplete();
        listView.onLoadMoreComplete();
        if (requestId == ApiCodes.PRIVATE_LETTERS && isSuccess) {
            MessageListResponse2 response = (MessageListResponse2) result;
            if (response != null && response.getList() != null) {
                // A page of 1 or less replaces the list and later pages are appended. Example:
                // with a total of 30, a first page of 20 leaves hasMore true, and a second page of
                // 10 brings the list to 30 and stops paging.
                if (response.getPage() <= 1) {
                    talks.clear();
                }
                page = response.getPage();
                talks.addAll(response.getList());
                hasMore = talks.size() < response.getTotal();
                listView.setHasMore(hasMore);
                adapter.notifyDataSetChanged();
                AppPreferences.setMsgTalkTime(getActivity(), System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageTalk talk = (MessageTalk) parent.getAdapter().getItem(position);
        // A null item at the tapped position opens nothing.
        if (talk != null) {
            Intent intent = new Intent(getActivity(), ChatListActivity.class);
            // The chat screen receives the other user's id and name, plus the conversation id,
            // under these keys.
            intent.putExtra("key_user_id", talk.getUser().getUserId());
            intent.putExtra("key_user_name", talk.getUser().getUserName());
            intent.putExtra("key_session_id", talk.getId());
            startActivity(intent);
        }
    }
}
