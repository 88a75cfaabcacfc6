/*
 * Lists the works matching the parent's search word, 20 per request with search type 0, and opens
 * a work's detail screen on tap. Pull-to-refresh fetches page 1, and scrolling to the end fetches
 * the page after the last one received; both answers come back through ApiRequest to onResult2.
 * There each non-null answer is reported to the parent's listener. It is then merged by the
 * refreshing flag: new works go to the top without duplicates, or load-more pages are appended.
 * updateViews then chooses the list, empty or error view.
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

import com.base.android.common.util.Logger;
import com.base.android.common.widget.ScrollMoreListView;
import com.teldatix.nn.R;
import com.teldatix.nn.model.request.SearchRequest;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.SearchResult;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.SearchArticleAdapter;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.view.PtrRotateHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 搜索作品列表Fragment
 */
public class SearchWorkFragment extends BaseSearchResultFragment implements
        AdapterView.OnItemClickListener, ScrollMoreListView.ScrollMoreListener, ResultCallback {

    /**
     * Last page number reported by a load-more answer; it starts at 1, reload resets it, and
     * refreshes leave it unchanged.
     */
    private int page = 1;

    private ScrollMoreListView listView;
    private SearchArticleAdapter adapter;
    /**
     * Null until the first successful answer; updateViews builds the adapter from this list.
     */
    private List<Content> works;
    private PtrFrameLayout refreshLayout;
    private PtrRotateHeader refreshHeader;
    /**
     * True from onRefreshBegin until the next answer, success or failure; it tells onResult2 to
     * merge at the top rather than append.
     */
    private boolean refreshing;
    private LinearLayout noDataLayout;
    private LinearLayout errorLayout;

    public static SearchWorkFragment newInstance() {
        Logger.info("SearchWorksFragment  newInstance-----");
        SearchWorkFragment fragment = new SearchWorkFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SearchWorkFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("SearchWorksFragment  onCreate-----");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug("SearchWorksFragment  onCreateView-----");
        View view = inflater.inflate(R.layout.fragment_search_result_list,
                container, false);
        listView = (ScrollMoreListView) view.findViewById(R.id.list_view);
        refreshLayout = (PtrFrameLayout) view
                .findViewById(R.id.fragment_ptr_frame);
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        errorLayout = (LinearLayout) view.findViewById(R.id.connect_error_layout);
        listView.setScrollMoreListener(this);
        listView.setOnItemClickListener(this);
        // Reattaches the kept adapter when only the view was rebuilt, so loaded works show at
        // once.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        initRefresh();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info("SearchWorksFragment  onActivityCreated-----");
        // Only an empty fragment starts a refresh; posting defers it until after this lifecycle
        // call returns.
        if (works == null || works.size() < 1) {
            Logger.info("SearchWorksFragment  onActivityCreated-----1222");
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
                Logger.debug("SearchWorksFragment  init-----onRefreshBegin");
                loadPage(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // A pull is allowed only when the list can be pulled down, meaning it is scrolled
                // to the top.
                return PtrDefaultHandler
                        .checkContentCanBePulledDown(frame, listView, header);
            }
        });
        // Measuring with no constraints gives the header's natural height before layout. The
        // loading offset is double that, so 50 px gives 100 px.
        refreshHeader.measure(MeasureSpec.UNSPECIFIED,
                MeasureSpec.UNSPECIFIED);
        int headerHeight = refreshHeader.getMeasuredHeight();
        refreshLayout.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);
    }

    /**
     * Empties the list in place because the adapter shares it. adapter is null while only an
     * empty list has come. The new fetch then comes back as a refresh.
     */
    @Override
    public void reload() {
        Logger.info("SearchWorksFragment  clean-----");
        // Back to page 1, so the next answer counts as a first page in updateViews and in the
        // failure branch.
        page = 1;
        if (works != null && adapter != null) {
            works.clear();
            adapter.notifyDataSetChanged();
        }
        if (refreshLayout != null) {
            Logger.info("SearchWorksFragment  clean-----12222");
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            });
        }
    }

    /**
     * The cast requires a SearchResultTabFragment as parent. The word is read from it on each
     * call, so a changed word also applies to the next page. s_type 0 is this tab's value, where
     * the user tab sends 2.
     */
    private void loadPage(int pageNo) {
        SearchResultTabFragment topFragment = (SearchResultTabFragment) this.getParentFragment();
        SearchRequest request = new SearchRequest();
        request.setWord(topFragment.word);
        request.setNumber(20);
        request.setPage(pageNo);
        request.setS_type(0);
        new ApiRequest(getActivity(), this).search(request);
    }

    /**
     * The no-data view appears when works is null or empty.
     */
    private void updateViews() {
        // On a later page an empty list changes nothing; only on page 1 does the empty view show.
        if (works == null || works.size() == 0) {
            if (page == 1 && (works == null || works.size() == 0)) {
                noDataLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The first non-empty list creates the adapter; later, the current list is handed over
            // again and redrawn.
            if (adapter == null) {
                adapter = new SearchArticleAdapter(getActivity(), works);
                listView.setAdapter(adapter);
            } else {
                adapter.setContents(works);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResult2(int code, boolean success, Object result) {
        refreshLayout.refreshComplete();
        if (code == ApiCodes.SEARCH) {
            if (success) {
                SearchResult searchResult = (SearchResult) result;
                // Skipped when the fragment is no longer attached to an activity, since
                // updateViews would build an adapter from getActivity.
                if (searchResult != null && getActivity() != null) {
                    if (resultListener != null) {
                        resultListener.onResult(searchResult);
                    }
                    //下拉刷新，更新最新数据
                    if (refreshing) {
                        if (works != null && searchResult.getWords() != null) {
                            // Back-to-front insertion at index 0 keeps the server order at the top
                            // and skips works already in the list by equals. Example: existing [X,
                            // Y], answer [W, X]: X is skipped and W goes first, giving [W, X, Y].
                            for (int i = searchResult.getWords().size() - 1; i >= 0; i--) {
                                Content article = searchResult.getWords().get(i);
                                if (works.indexOf(article) == -1) {
                                    works.add(0, article);
                                }
                            }
                        } else {
                            // A null list on either side makes the answer's list replace the
                            // current one, possibly with null.
                            this.works = searchResult.getWords();
                        }
                        refreshing = false;
                    } else {
                        //加载更多，追加分页数据
                        page = searchResult.getPage();
                        // page was just set from the answer; new works go after the existing ones.
                        if (works != null && searchResult.getWords() != null) {
                            works.addAll(searchResult.getWords());
                        } else {
                            this.works = searchResult.getWords();
                        }
                    }
                    // The load-more spinner stops on every success. More pages remain only while
                    // works is non-null and shorter than the total: 20 of 35 keeps loading on, 35
                    // of 35 stops.
                    listView.onLoadMoreComplete();
                    // 判断是否有多页
                    if (works != null && works.size() < searchResult.getTotal()) {
                        // 还有数据可以加载
                        listView.setHasMore(true);
                    } else {
                        listView.setHasMore(false);
                    }
                    updateViews();
                }
            } else {
                // A failure ends both loading states. The error view takes over only when page 1
                // has never produced a list; otherwise the works already shown stay.
                listView.onLoadMoreComplete();
                refreshing = false;
                if (page == 1 && works == null) {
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
        // A null item makes the tap do nothing.
        Content article = (Content) adapterView.getAdapter()
                .getItem(position);
        if (article != null) {
            Intent intent = new Intent(getActivity(), ContentInfoActivity.class);
            Bundle bundle = new Bundle();
            // The detail screen gets the content id and TYPE_SINGLE as its type.
            bundle.putString("key_content_id", article.getId());
            bundle.putInt("key_content_type", ContentInfoActivity.TYPE_SINGLE);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        loadPage(page + 1);
    }
}
