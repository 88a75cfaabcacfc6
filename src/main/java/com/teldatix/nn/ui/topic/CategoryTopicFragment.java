/*
 * Shows a pull-to-refresh, endlessly scrolling list of topics for one category id, fetched ten at
 * a time, and passes each loaded page's category to an optional listener. A pull, or the automatic
 * first refresh, calls loadPage(1). Nearing the end of the list calls loadPage(page + 1) while
 * hasMore holds. Both answer through onResult2, which replaces or extends topics, recomputes page
 * and hasMore, and then calls updateAdapter. updateAdapter pushes the list into a
 * HeaderFooterAdapter whose footer spinner shows only while more topics remain. The type argument
 * chooses which of two category endpoints is called, and both send the same paging values and
 * category id.
 */
package com.teldatix.nn.ui.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.android.common.widget.DividerItemDecoration;
import com.base.android.common.widget.EndlessScrollListener;
import com.base.android.common.widget.HeaderFooterAdapter;
import com.melnykov.fab.FloatingActionButton;
import com.teldatix.nn.R;
import com.teldatix.nn.model.request.CategoryTopicParams;
import com.teldatix.nn.model.vo.CategoryTopicPage;
import com.teldatix.nn.model.vo.Topic;
import com.teldatix.nn.model.vo.TopicCategory;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.TopicRecyclerAdapter;
import com.teldatix.nn.ui.view.LoadStateListener;
import com.teldatix.nn.ui.view.PtrRotateHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class CategoryTopicFragment extends Fragment implements ResultCallback {

    /**
     * 分类下
     */
    public static final int TYPE_HOT = 0;
    /**
     * TYPE_CATEGORY makes loadPage call getTopicCategoryListNew, while TYPE_HOT makes it call
     * getTopicCategoryList.
     */
    public static final int TYPE_CATEGORY = 1;
    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_CATEGORY_ID = "arg_category_id";
    private PtrFrameLayout ptrFrame;
    private PtrRotateHeader header;
    private RecyclerView recyclerView;
    /**
     * Set when a pull refresh starts. While it is set, the next successful page-1 result clears
     * topics instead of appending to them, and then it goes back to false.
     */
    private boolean refreshing;
    /**
     * True while fewer topics are held than the server's reported total. This lets onLoadMore
     * fetch again and keeps the footer spinner shown.
     */
    private boolean hasMore;
    /**
     * Read from the arguments in onCreate. A value other than the two TYPE constants makes
     * loadPage send no request.
     */
    public int type;
    /**
     * Null until the first successful result, when it takes the page's own list object. Later
     * pages are appended to that same list.
     */
    private List<Topic> topics;
    private TopicRecyclerAdapter adapter;
    private HeaderFooterAdapter wrapperAdapter;
    private CategoryListener categoryListener;
    /**
     * Zero when the arguments carry no id, because getLong defaults to 0.
     */
    private long categoryId;
    /**
     * Number of the last page the server returned, so the next scroll load asks for page + 1.
     */
    private int page = 1;
    private View progressView;
    private EndlessScrollListener endlessScrollListener;
    /**
     * Receives onLoadSuccess on downward scrolls and onLoadFailure on upward scrolls from the
     * listener added in onCreateView.
     */
    private LoadStateListener scrollListener;

    public void setCategoryListener(CategoryListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    public void setScrollListener(LoadStateListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Both values go into the arguments Bundle, which the framework keeps across recreation, and
     * onCreate reads them back.
     */
    public static CategoryTopicFragment newInstance(long categoryId, int type) {
        CategoryTopicFragment fragment = new CategoryTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        bundle.putLong(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0, which equals TYPE_HOT.
        if (getArguments() != null) {
            this.type = getArguments().getInt(ARG_TYPE);
            categoryId = getArguments().getLong(ARG_CATEGORY_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_topic_list, container, false);
        this.ptrFrame = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divide));
        // The spinner view is inflated once and reused as the list footer; updateAdapter adds or
        // removes this same instance.
        progressView = LayoutInflater.from(getActivity()).inflate(R.layout.ac_scrollmore_progressbar, recyclerView, false);
        // Called as scrolling nears the end of the list. Nothing is requested once hasMore is
        // false, for example after 25 of 25 topics are held.
        endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadPage(page + 1);
                }
            }
        };
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy (moving toward later items) calls onLoadSuccess, a negative dy
                // calls onLoadFailure, and a zero dy calls neither.
                if (dy > 0 && scrollListener != null) {
                    scrollListener.onLoadSuccess();
                } else if (dy < 0 && scrollListener != null) {
                    scrollListener.onLoadFailure();
                }
            }
        });
        recyclerView.addOnScrollListener(endlessScrollListener);
        setupRefreshHeader();
        setupFab();
        return view;
    }

    private void setupFab() {
        // The button belongs to the host activity's layout, not to this fragment's. That layout
        // must contain topic_category_fab, or the next line fails on a null reference.
        FloatingActionButton fab = (FloatingActionButton) this.getActivity().findViewById(R.id.topic_category_fab);
        fab.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If topics are already in memory, the list is rebound without a network call. Otherwise
        // autoRefresh is posted on the frame to run 100 ms later, and it starts the same page-1
        // load that a manual pull does.
        if (topics == null || topics.size() < 1) {
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrame.autoRefresh();
                }
            }, 100);
        } else {
            updateAdapter();
        }
    }

    private void setupRefreshHeader() {
        header = new PtrRotateHeader(getActivity());
        // Pinning keeps the list in place while the header slides over it.
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 is requested, and refreshing marks that its result should replace the
                // current list.
                loadPage(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks recyclerView rather than the content view passed in, so a pull only
                // starts when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        // Measuring with 0 specs (UNSPECIFIED, size 0) gives the header's natural height before
        // layout. The frame then keeps twice that offset while loading, so a 60 px header is held
        // at 120 px.
        header.measure(0, 0);
        int headerHeight = header.getMeasuredHeight();

        ptrFrame.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);
    }

    private void updateAdapter() {
        if (topics != null) {
            // A new adapter pair is built on the first load, or when the RecyclerView has no
            // adapter, as with a fresh view from onCreateView. Otherwise the existing pair is
            // updated in place.
            if (adapter == null || recyclerView.getAdapter() == null) {
                adapter = new TopicRecyclerAdapter(getActivity(), topics);
                wrapperAdapter = new HeaderFooterAdapter(adapter);
                // The footer is removed first and re-added only when hasMore is true, so its
                // presence follows the latest value of hasMore.
                wrapperAdapter.removeFooterView(progressView);
                if (hasMore) {
                    wrapperAdapter.addFooterView(progressView);
                }
                recyclerView.setAdapter(wrapperAdapter);
            } else {
                wrapperAdapter.removeFooterView(progressView);
                if (hasMore) {
                    wrapperAdapter.addFooterView(progressView);
                }
                adapter.setTopics(topics);
                wrapperAdapter.notifyDataChanged();
            }
        }
    }

    public void loadPage(int page) {
        if (type == TYPE_HOT) {
            CategoryTopicParams params = new CategoryTopicParams();
            params.setNumber(10);
            params.setPage(page);
            params.setCate_id(categoryId);
            new ApiRequest(getActivity(), this).getTopicCategoryList(params);
        } else if (type == TYPE_CATEGORY) {
            CategoryTopicParams params = new CategoryTopicParams();
            params.setNumber(10);
            params.setPage(page);
            params.setCate_id(categoryId);
            new ApiRequest(getActivity(), this).getTopicCategoryListNew(params);
        }
    }

    @Override
    public void onResult2(int apiCode, boolean result, Object obj) {
        // The refresh header is closed on every callback, including failures and codes this
        // fragment ignores.
        ptrFrame.refreshComplete();
        if ((apiCode == ApiCodes.TOPIC_CATEGORY_LIST || apiCode == ApiCodes.TOPIC_CATEGORY_LIST_NEW) && result) {
            CategoryTopicPage topicPage = (CategoryTopicPage) obj;
            if (topicPage != null) {
                // The listener hears the category from every successful page, not only from the
                // first.
                if (categoryListener != null) {
                    categoryListener.onCategoryLoaded(topicPage.getCategory());
                }
                if (refreshing && topicPage.getPage() == 1) {
                    // A failed result leaves refreshing set, so the next successful page 1 still
                    // replaces the list.
                    if (topics != null) {
                        topics.clear();
                        endlessScrollListener.resetState();
                    }
                    refreshing = false;
                }
                // page follows the page number the server reports, not the one that was requested.
                page = topicPage.getPage();
                if (topics == null) {
                    topics = topicPage.getList();
                } else {
                    if (topicPage.getList() != null) {
                        topics.addAll(topicPage.getList());
                    }
                }
                // With a total of 25: page 1 leaves 10 topics, so hasMore is true; page 2 leaves
                // 20; page 3 leaves 25, so hasMore turns false, the footer is dropped and
                // onLoadMore stops requesting.
                if (topics != null && topics.size() < topicPage.getTotal()) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                updateAdapter();
            }
        }
    }

    /**
     * Implemented by the host to learn the category of the listed topics. It must be set before a
     * load completes to receive that load's call.
     */
    public interface CategoryListener {
        void onCategoryLoaded(TopicCategory category);
    }
}
