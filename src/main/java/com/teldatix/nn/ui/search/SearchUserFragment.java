/*
 * Lists the users matching the parent's search word, 20 per request. A pull-to-refresh fetches
 * page 1 and scrolling to the end loads later pages; a tap opens the author's home page. Both
 * gestures go through loadPage to ApiRequest, and the answer arrives in onResult2. There it is
 * first passed to the parent's listener for the tab counts, then merged: the refreshing flag picks
 * prepend-without-duplicates over append. updateViews then shows the list, empty or error view.
 */
package com.teldatix.nn.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.base.android.common.widget.ScrollMoreListView;
import com.teldatix.nn.R;
import com.teldatix.nn.model.request.SearchRequest;
import com.teldatix.nn.model.vo.SearchResult;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.UserAdapter;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.ui.view.PtrRotateHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 搜索用户列表Fragment
 */
public class SearchUserFragment extends BaseSearchResultFragment
        implements AdapterView.OnItemClickListener, ScrollMoreListView.ScrollMoreListener, ResultCallback {

    private String word;
    /**
     * Page number from the last load-more answer; onLoadMore asks for the next one, reload resets
     * it to 1, and refreshes leave it unchanged.
     */
    private int page = 1;

    private ScrollMoreListView listView;
    private UserAdapter adapter;
    /**
     * Null until a successful answer. Whenever either side is null it is replaced by the
     * response's list, so it may stay null after a reply without users.
     */
    private List<UserInfo> users;
    private PtrFrameLayout refreshLayout;
    private PtrRotateHeader refreshHeader;
    /**
     * Set when a pull refresh starts, so onResult2 merges new users at the top instead of
     * appending them.
     */
    private boolean refreshing;
    private LinearLayout noDataLayout;
    private LinearLayout errorLayout;

    public static SearchUserFragment newInstance() {
        SearchUserFragment fragment = new SearchUserFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SearchUserFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            word = getArguments().getString(SearchResultTabFragment.ARG_WORD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result_list,
                container, false);
        listView = (ScrollMoreListView) view.findViewById(R.id.list_view);
        refreshLayout = (PtrFrameLayout) view
                .findViewById(R.id.fragment_ptr_frame);
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        errorLayout = (LinearLayout) view.findViewById(R.id.connect_error_layout);
        listView.setScrollMoreListener(this);
        listView.setOnItemClickListener(this);
        // When only the view is rebuilt while the fragment lives on, the kept adapter is
        // reattached so loaded rows reappear without a fetch.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        initRefresh();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a fragment with no rows starts a refresh; posting defers it until after this
        // lifecycle call returns.
        if (users == null || users.size() < 1) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            });
        } else {
            updateViews();
        }
    }

    private void initRefresh() {
        refreshHeader = new PtrRotateHeader(getActivity());
        refreshLayout.setPinContent(true);
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPage(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Pulling is allowed only while the list itself can be pulled down, that is,
                // scrolled to its top.
                return PtrDefaultHandler
                        .checkContentCanBePulledDown(frame, listView, header);
            }
        });
        // The header is measured without constraints so its height is known before layout. The
        // keep-header offset is twice that height, for example 120 px for a 60 px header.
        refreshHeader.measure(MeasureSpec.UNSPECIFIED,
                MeasureSpec.UNSPECIFIED);
        int headerHeight = refreshHeader.getMeasuredHeight();
        refreshLayout.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);
    }

    /**
     * Clears in place because the adapter holds this same list. adapter is null while only an
     * empty list has come. The refetch goes through onRefreshBegin as a refresh.
     */
    @Override
    public void reload() {
        // Resetting page lets updateViews and the failure branch treat the next answer as a first
        // page.
        page = 1;
        if (users != null && adapter != null) {
            users.clear();
            adapter.notifyDataSetChanged();
        }
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            });
        }
    }

    /**
     * Takes the word from the parent, so this fragment must sit inside a SearchResultTabFragment.
     * s_type 2 is the value this tab sends, against 0 for the work tab.
     */
    private void loadPage(int pageNo) {
        SearchResultTabFragment topFragment = (SearchResultTabFragment) this.getParentFragment();
        SearchRequest request = new SearchRequest();
        request.setWord(topFragment.word);
        request.setNumber(20);
        request.setPage(pageNo);
        request.setS_type(2);
        new ApiRequest(getActivity(), this).search(request);
    }

    /**
     * The no-data view shows when users is null or empty.
     */
    private void updateViews() {
        // The inner check only adds page == 1, so on a later page an empty list leaves the views
        // as they were.
        if (users == null || users.size() == 0) {
            if (page == 1 && (users == null || users.size() == 0)) {
                noDataLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The adapter is built on the first non-empty list; afterwards the current list is
            // handed over again and redrawn.
            if (adapter == null) {
                adapter = new UserAdapter(getActivity(), users);
                listView.setAdapter(adapter);
            } else {
                adapter.setUsers(users);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResult2(int code, boolean success, Object result) {
        // Runs before any check, so the header closes on every answer, failed or not.
        refreshLayout.refreshComplete();
        if (code == ApiCodes.SEARCH) {
            if (success) {
                SearchResult searchResult = (SearchResult) result;
                if (searchResult != null) {
                    // Every non-null answer goes to the parent, load-more pages included; the
                    // parent only takes counts from page 1.
                    if (resultListener != null) {
                        resultListener.onResult(searchResult);
                    }
                    //下拉刷新，更新最新数据
                    if (refreshing) {
                        if (users != null && searchResult.getUsers() != null) {
                            // Walking backwards and inserting at index 0 keeps the server's order
                            // at the top and skips users already present by equals. Example:
                            // existing [C], answer [A, B, C]: C is skipped, B goes in front, then
                            // A, giving [A, B, C].
                            for (int i = searchResult.getUsers().size() - 1; i >= 0; i--) {
                                UserInfo userInfo = searchResult.getUsers().get(i);
                                if (users.indexOf(userInfo) == -1) {
                                    users.add(0, userInfo);
                                }
                            }
                        } else {
                            // If either list is null, the answer's list replaces the current one,
                            // which may leave users null.
                            this.users = searchResult.getUsers();
                        }
                        refreshing = false;
                    } else {
                        //加载更多，追加分页数据
                        page = searchResult.getPage();
                        // page was just set from the answer, so onLoadMore next asks for the one
                        // after it; the new users are appended.
                        if (users != null && searchResult.getUsers() != null) {
                            users.addAll(searchResult.getUsers());
                        } else {
                            this.users = searchResult.getUsers();
                        }
                    }
                    listView.onLoadMoreComplete();
                    // No more pages once users reaches the reported total or is null. Example:
                    // total 45 with 40 shown keeps loading on; after 45 it stops.
                    if (users == null || users.size() >= searchResult.getTotal()) {
                        listView.setHasMore(false);
                    } else {
                        listView.setHasMore(true);
                    }
                    updateViews();
                }
            } else {
                // On failure both loading states end. The error view replaces everything only if
                // page 1 never yielded a list; otherwise the current rows stay.
                listView.onLoadMoreComplete();
                refreshing = false;
                if (page == 1 && users == null) {
                    noDataLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // The item comes from the view's adapter; a null item makes the tap do nothing.
        UserInfo user = (UserInfo) adapterView.getAdapter()
                .getItem(position);
        if (user != null) {
            Intent intent = new Intent(getActivity(), AuthorHomeActivity.class);
            intent.putExtra("key_user_id", user.getUserId());
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        loadPage(page + 1);
    }
}
