/*
 * Lists the signed-in user's moments ten at a time inside the pull-to-refresh list from
 * PtrListFragment, using its refreshLayout, listView, headerView, page and hasMore fields. A pull,
 * or the automatic pull when no moments are held, calls loadPage(1), and the list's scroll-more
 * callback calls onLoadMore for page + 1. onResult2 merges each page into moments and rebinds the
 * list through refreshAdapter. Here the inherited hasMore field marks a refresh in progress: the
 * pull sets it and onResult2 reads it to choose prepend over append. The list view's own has-more
 * flag decides whether paging continues.
 */
package com.teldatix.nn.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.base.android.common.util.Logger;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.MomentListRequest2;
import com.teldatix.nn.model.vo.Moment;
import com.teldatix.nn.model.vo.MomentPage;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.MomentDetailActivity;
import com.teldatix.nn.ui.adapter.MomentAdapter2;
import com.teldatix.nn.ui.fragment.PtrListFragment;
import com.teldatix.nn.ui.view.PtrRotateHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MomentsFragment extends PtrListFragment implements AdapterView.OnItemClickListener, ResultCallback {

    public static MomentsFragment newInstance() {
        MomentsFragment fragment = new MomentsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private MomentAdapter2 adapter;
    private List<Moment> moments;

    @Override
    public void loadData(LoadType type) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPullToRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("我的瞬间页");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("我的瞬间页");
    }

    private void initPullToRefresh() {
        headerView = new PtrRotateHeader(getActivity());
        refreshLayout.setPinContent(true);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.addPtrUIHandler(headerView);

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPage(1);
                // Marks the next result as a refresh. onResult2 clears it after merging, or when a
                // request fails.
                hasMore = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // listView is passed in place of the content view, so the pull starts only when
                // the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        headerView.measure(0, 0);
        int height = headerView.getMeasuredHeight();
        refreshLayout.setOffsetToKeepHeaderWhileLoading(height * 2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setScrollMoreListener(this);
        listView.setOnItemClickListener(this);
        // An empty or missing list starts the first load as an automatic pull. A list kept in the
        // field from an earlier view is rebound without a request.
        if (moments == null || moments.size() < 1) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            });
        } else {
            refreshAdapter();
        }
    }

    private List<Moment> createPlaceholderItems() {
        List<Moment> placeholders = new ArrayList<Moment>();
        for (int i=0; i<10; i++) {
            Moment item = new Moment();
            placeholders.add(item);
        }
        return placeholders;
    }

    /**
     * Requests ten moments for the given page, with aimu_id taken from the session flags. The
     * reply comes through onResult2 under MY_BBS_LIST.
     */
    public void loadPage(int pageIndex) {
        MomentListRequest2 request = new MomentListRequest2();
        request.setPage(pageIndex);
        request.setNumber(10);
        request.setAimu_id(SessionState.getInstance().getFlags());
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        apiRequest.getMyBbsList(request);
    }

    /**
     * The adapter is built once and then only given the new list and notified. A null list leaves
     * the view untouched.
     */
    private void refreshAdapter() {
        if (moments != null) {
            if (adapter == null) {
                adapter = new MomentAdapter2(getActivity(), moments);
                listView.setAdapter(adapter);
            } else {
                adapter.setMoments(moments);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadMore() {
        Logger.e("onMore-----");
        loadPage(page+1);
    }


    @Override
    public void onResult2(int id, boolean success, Object obj) {
        // The pull header and the load-more footer are both closed on every result, whatever its
        // id.
        refreshLayout.refreshComplete();
        listView.onLoadMoreComplete();
        // A failure clears the refresh marker, so the next successful result is treated as an
        // appended page.
        if (!success) hasMore = false;


        if (success && id == ApiCodes.MY_BBS_LIST) {
            MomentPage page = (MomentPage) obj;
            if (page == null)
                return;
            // Refresh case. Walking backwards and inserting at 0 keeps the page's order: for a
            // page [A, B, C] and moments [C, D], C is skipped and the list becomes [A, B, C, D].
            // indexOf relies on Moment.equals.
            if (hasMore) {
                if (moments == null || page.getList() == null) {
                    moments = page.getList();
                } else {
                    // prepend the refreshed items that are not in the list yet
                    for (int i = page.getList().size()-1; i>=0; i--) {
                        Moment entity = page.getList().get(i);
                        int index = moments.indexOf(entity);
                        if (index == -1) {
                            moments.add(0, entity);
                        }
                    }
                }
                hasMore = false;
            } else {
                // Append case. this.page takes the server's page number, because the local
                // variable named page shadows the field.
                this.page = page.getPage();
                if (moments == null || page.getList() == null) {
                    moments = page.getList();
                } else {
                    moments.addAll(page.getList());
                }
            }
            Logger.d("total:" + page.getTotal());

            // For example, 30 held against a total of 34 lets the list ask for more, while 34 of
            // 34 stops it.
            if (moments != null && moments.size() < page.getTotal()) {
                listView.setHasMore(true);
            } else {
                listView.setHasMore(false);
            }
            refreshAdapter();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Moment entity = (Moment) parent.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), MomentDetailActivity.class);
        intent.putExtra("key_moment_id", entity.getId());
        startActivity(intent);
    }
}
