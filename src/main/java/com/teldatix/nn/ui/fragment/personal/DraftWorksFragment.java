/*
 * Lists the user's drafts (action 4) ten at a time, with a rotating pull-down header,
 * scroll-to-load-more, and a tap that opens a draft in WriteContentActivity. loadData records in
 * refreshing whether the reply should replace or extend drafts. onResult2 reads that flag together
 * with the server's page number. The adapter is created on the first reply that carries a list and
 * is only handed the current list after that. Returning from the editor starts a fresh pull-down
 * load.
 */
package com.teldatix.nn.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.PageRequest2;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.ContentPage;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.WriteContentActivity;
import com.teldatix.nn.ui.adapter.ArticleStatusAdapter;
import com.teldatix.nn.ui.fragment.PtrListFragment;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ArticleUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 我的作品页的草稿tab：自己的草稿（同草稿箱，action 4）分页列出，下拉刷新、滚动加载更多，点开继续编辑
 */
public class DraftWorksFragment extends PtrListFragment implements AdapterView.OnItemClickListener, ResultCallback {

    /**
     * Request code that identifies a return from the editor in onActivityResult.
     */
    private static final int REQUEST_EDIT = 10;

    /**
     * Null until the first reply that carries a list; a refresh replaces it and a load-more
     * appends to it.
     */
    private List<Content> drafts;
    private ArticleStatusAdapter adapter;
    /**
     * Set by loadData and read by onResult2 when the matching reply arrives.
     */
    private boolean refreshing;

    public static DraftWorksFragment newInstance() {
        DraftWorksFragment fragment = new DraftWorksFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerView = new PtrRotateHeader(getActivity());
        // Pinning the content keeps the list in place while the header is pulled down.
        refreshLayout.setPinContent(true);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.addPtrUIHandler(headerView);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(LoadType.Refresh);
            }
        });
        listView.setScrollMoreListener(this);
        listView.setOnItemClickListener(this);
        // Posted, so the automatic refresh starts on a later pass of the message loop once the
        // view is in place; it fires onRefreshBegin and therefore the first load.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void loadData(LoadType type) {
        // 刷新取第1页并替换列表，加载更多取服务器给的页码的下一页
        refreshing = type != LoadType.LoadMore;
        PageRequest2 params = new PageRequest2();
        // Example: if the server last reported page 2, a load-more asks for page 3 with 10 drafts
        // per page.
        params.setPage(refreshing ? 1 : page + 1);
        params.setNumber(10);
        params.setAction(4);
        params.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                SessionState.getInstance().getFlags()));
        new ApiRequest(getActivity(), this).getV3SelfContentList(params);
    }

    @Override
    public void onLoadMore() {
        loadData(LoadType.LoadMore);
    }

    @Override
    public void onResult2(int apiCode, boolean success, Object result) {
        refreshLayout.refreshComplete();
        listView.onLoadMoreComplete();
        if (apiCode != ApiCodes.V3_SELF_CONTENT_LIST || !success || result == null) {
            return;
        }
        ContentPage contentPage = (ContentPage) result;
        // The server's page number is taken as it is, so the next load-more continues from it.
        page = contentPage.getPage();
        // A null drafts list is treated like a refresh, so the first page that carries a list
        // starts the list even on a load-more.
        if (refreshing || drafts == null) {
            drafts = contentPage.getList();
        } else if (contentPage.getList() != null) {
            drafts.addAll(contentPage.getList());
        }
        // Example: 20 drafts loaded out of a total of 25 keeps load-more on; a null drafts list
        // turns it off.
        listView.setHasMore(drafts != null && drafts.size() < contentPage.getTotal());
        if (drafts == null) {
            return;
        }
        // The first time, the adapter is created and set on the list; after that, the same adapter
        // is given the list reference, which a refresh replaces.
        if (adapter == null) {
            adapter = new ArticleStatusAdapter(getActivity(), drafts);
            listView.setAdapter(adapter);
        } else {
            adapter.setContents(drafts);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Content content = (Content) parent.getAdapter().getItem(position);
        if (content != null) {
            Intent intent = new Intent(getActivity(), WriteContentActivity.class);
            intent.putExtra("key_article_id", content.getId());
            startActivityForResult(intent, REQUEST_EDIT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑页回来后草稿可能已发布或修改，重新从第1页取
        if (requestCode == REQUEST_EDIT) {
            refreshLayout.autoRefresh();
        }
    }
}
