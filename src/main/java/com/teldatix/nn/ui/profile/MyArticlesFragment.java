/*
 * Lists the signed-in user's articles ten at a time in the pull-to-refresh list from
 * PtrListFragment, using its refreshLayout, listView, headerView, page and hasMore fields. The
 * first load is an automatic pull when no articles are held, and further pages come from the
 * list's scroll-more callback through onLoadMore. onResult2 merges each page into articles before
 * refreshAdapter rebinds the list. The inherited hasMore field is set when a pull begins and marks
 * the next successful result as a refresh to prepend; any other success is appended. Tapping an
 * article opens its detail screen unless its state is "0".
 */
package com.teldatix.nn.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.SelfContentRequest;
import com.teldatix.nn.model.vo.BaseItem;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.adapter.ArticleAdapter;
import com.teldatix.nn.ui.fragment.PtrListFragment;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ArticleUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class MyArticlesFragment extends PtrListFragment implements AdapterView.OnItemClickListener, ResultCallback {

    private List<Content> articles;
    private ArticleAdapter adapter;

    public static MyArticlesFragment newInstance() {
        MyArticlesFragment fragment = new MyArticlesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPullToRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("我的文章页");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("我的文章页");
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
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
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
        // With no articles held, the first load runs as an automatic pull, posted to run after
        // this callback. Otherwise the kept list is rebound without a request.
        if (articles == null || articles.size() < 1) {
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

    /**
     * The adapter is created once, and later calls only pass the new list and notify.
     */
    private void refreshAdapter() {
        if (articles != null) {
            if (adapter == null) {
                adapter = new ArticleAdapter(getActivity(), articles);
                listView.setAdapter(adapter);
            } else {
                adapter.setContents(articles);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each request carries a token built by ArticleUtils.buildSignature from the session key and
     * the user id, so it needs a session with a user set. Ten articles are asked for per page.
     */
    private void loadPage(int pageIndex) {
        SelfContentRequest request = new SelfContentRequest();
        request.setNumber(10);
        request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getUser().getUserId()));
        request.setPage(pageIndex);
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        apiRequest.getSelfContentList(request);
    }

    @Override
    public void loadData(LoadType type) {

    }

    /**
     * Reached through the scroll-more listener set in onActivityCreated.
     */
    @Override
    public void onLoadMore() {
        loadPage(page+1);
    }

    @Override
    public void onResult2(int id, boolean success, Object obj) {
        refreshLayout.refreshComplete();
        listView.onLoadMoreComplete();
        // A failure clears the refresh marker, so the next successful result is appended as a
        // page.
        if (!success) hasMore = false;
        if (success && id == ApiCodes.SELF_CONTENT_LIST) {
            BaseItem page = (BaseItem) obj;
            if (page == null)
                return;
            // Refresh case. For a page [X, Y] and articles [Y, Z], the backwards walk skips Y and
            // inserts X at 0, giving [X, Y, Z]. The match relies on Content.equals.
            if (hasMore) {
                if (articles == null || page.getList() == null) {
                    articles = page.getList();
                } else {
                    // prepend the refreshed items that are not in the list yet
                    for (int i = page.getList().size()-1; i>=0; i--) {
                        Content entity = page.getList().get(i);
                        int index = articles.indexOf(entity);
                        if (index == -1) {
                            articles.add(0, entity);
                        }
                    }
                }
                hasMore = false;
            } else {
                // Append case. The field takes the server's page number, because the local
                // variable named page shadows it.
                this.page = page.getPage();
                if (articles == null || page.getList() == null) {
                    articles = page.getList();
                } else {
                    articles.addAll(page.getList());
                }
            }
            // The held count is compared with the server total. For example, 20 of 25 keeps
            // load-more on, while 25 of 25 turns it off.
            if (articles != null && articles.size() < page.getTotal()) {
                listView.setHasMore(true);
            } else {
                listView.setHasMore(false);
            }
            refreshAdapter();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Content entity = (Content) parent.getAdapter().getItem(position);
        // getState is compared as a string. An item in state "0" is not opened, and any other item
        // opens as a single content item by its id.
        if (!entity.getState().equals("0")) {
            Intent intent = new Intent(getActivity(), ContentInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_content_id", entity.getId());
            bundle.putInt("key_content_type", ContentInfoActivity.TYPE_SINGLE);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
