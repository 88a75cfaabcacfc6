/*
 * Shows topic categories in a paged RecyclerView with pull-to-refresh and load-on-scroll. When the
 * activity is created, a restored list is shown at once; an empty list triggers an automatic
 * refresh instead. A refresh asks for page 1. Scrolling near the end asks for page + 1 while
 * hasMore is true. ApiRequest passes each result to onResult2, which clears the list only for a
 * page-1 refresh, appends the new items and sets hasMore against the server total. showCategories
 * then rebuilds or updates the adapters. page, hasMore and categories go into the saved state
 * bundle, and the vertical scroll direction is passed on to an optional LoadStateListener.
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
import com.teldatix.nn.model.request.PageRequest;
import com.teldatix.nn.model.vo.CategoryListResponse;
import com.teldatix.nn.model.vo.TopicCategory;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.TopicCategoryAdapter;
import com.teldatix.nn.ui.view.LoadStateListener;
import com.teldatix.nn.ui.view.PtrRotateHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * Implements ResultCallback because requestTopics passes this fragment to ApiRequest, so server
 * responses arrive in onResult2.
 */
public class TopicListFragment2 extends Fragment implements ResultCallback {


    private RecyclerView recyclerView;
    private PtrFrameLayout refreshLayout;
    private PtrRotateHeader refreshHeader;

    private EndlessScrollListener endlessScrollListener;

    private TopicCategoryAdapter categoryAdapter;
    private HeaderFooterAdapter adapterWrapper;

    /**
     * Page number last reported by the server, not the last one requested. Load-more asks for page
     * + 1, and a refresh resets it by loading page 1.
     */
    private int page = 1;

    /**
     * True while fewer categories are held than the server's total. It gates onLoadMore and
     * decides whether the load-more footer is shown.
     */
    private boolean hasMore;
    /**
     * Set when a pull-to-refresh begins. Only while it is true does a page-1 response replace the
     * list instead of appending to it.
     */
    private boolean refreshing;

    /**
     * Progress footer that is inflated once per view and added to or removed from the wrapper
     * adapter by showCategories.
     */
    private View loadMoreView;

    /**
     * Shared list: TopicCategoryAdapter receives this same object, and onResult2 clears and
     * appends to it before showCategories refreshes the display.
     */
    private ArrayList<TopicCategory> categories;

    /**
     * Optional receiver of scroll direction. Positive dy calls onLoadSuccess and negative dy calls
     * onLoadFailure. It may stay null.
     */
    private LoadStateListener scrollListener;

    public void setScrollListener(LoadStateListener listener) {
        this.scrollListener = listener;
    }


    /**
     * The argument bundle is attached empty. No state comes in through arguments.
     */
    public static TopicListFragment2 newInstance() {
        TopicListFragment2 fragment = new TopicListFragment2();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so onActivityCreated can test its size on a fresh start. A saved bundle
        // replaces it there.
        categories = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view
        // itself.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_topic_list,
                container, false);
        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptr_frame);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divide));
        // Inflated against recyclerView only to get fitting layout params. It is not attached
        // until showCategories adds it as a footer.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(
                R.layout.ac_scrollmore_progressbar, recyclerView, false);
        endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Without this check, reaching the end after the last page would request a page
                // beyond the total.
                if (hasMore) {
                    requestTopics(page + 1);
                }
            }
        };

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Both checks include the null test, so without a listener scrolling only moves
                // the list. A dy of 0 calls neither method.
                if (dy > 0 && scrollListener != null) {
                    scrollListener.onLoadSuccess();
                } else if (dy < 0 && scrollListener != null) {
                    scrollListener.onLoadFailure();
                }
            }
        });

        // Both scroll listeners stay registered side by side: the first reports direction, the
        // second drives paging.
        recyclerView.addOnScrollListener(endlessScrollListener);
        // Must run after refreshLayout is found above, and initFab after recyclerView is set,
        // since both use those fields.
        initRefresh();
        initFab();
        return rootView;

    }

    private void initFab() {
        // The button belongs to the hosting activity's layout, not to this fragment's view, so
        // that activity must contain R.id.topic_fab. Attaching lets the button react to this
        // list's scrolling.
        FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.topic_fab);
        fab.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page");
            // hasMore was stored with putSerializable, so it comes back as a boxed Boolean through
            // getSerializable. The keys must match those written in onSaveInstanceState.
            hasMore = (boolean) savedInstanceState.getSerializable("hasMore");
            categories = (ArrayList<TopicCategory>) savedInstanceState.getSerializable("categorys");
        }
        // With an empty list, refreshLayout.autoRefresh() is posted 100 ms later. A restored
        // non-empty list is shown without any request.
        if (categories.size() < 1) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }

            }, 100);
        } else {
            showCategories();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys and types here must match what onActivityCreated reads, including the "categorys"
        // spelling.
        outState.putSerializable("categorys", categories);
        outState.putInt("page", page);
        outState.putSerializable("hasMore", hasMore);
    }

    private void initRefresh() {
        refreshHeader = new PtrRotateHeader(getActivity());
        // Pinning keeps the list in place while the header is pulled over it.
        refreshLayout.setPinContent(true);
        refreshLayout.setHeaderView(refreshHeader);
        // Registering the header as a UI handler is what delivers the reset, begin, complete and
        // position callbacks to PtrRotateHeader.
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Always requests page 1. refreshing then tells onResult2 to discard the old list
                // rather than append to it.
                requestTopics(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted only when recyclerView cannot scroll further up, so dragging
                // down mid-list scrolls the list instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        // Measuring with 0, 0 (an unspecified spec for both axes) gives the header's natural
        // height before layout. The header is then held at twice that height while loading; a 60
        // px header is kept at 120 px.
        refreshHeader.measure(0, 0);
        int headerHeight = refreshHeader.getMeasuredHeight();
        refreshLayout.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);
    }

    /**
     * The first call for each view creates both adapters and attaches them. Later calls reuse them
     * and notify a full change. The footer is re-added only when hasMore is true.
     */
    private void showCategories() {
        if (categories != null) {
            // After a new view is created, recyclerView is a new instance with no adapter, so the
            // inequality holds and the adapters are rebuilt even though categoryAdapter already
            // exists.
            if (categoryAdapter == null || recyclerView.getAdapter() != adapterWrapper) {
                categoryAdapter = new TopicCategoryAdapter(getActivity(), categories);
                adapterWrapper = new HeaderFooterAdapter(categoryAdapter);
                // Removing before the optional add keeps the footer in step with hasMore in both
                // branches.
                adapterWrapper.removeFooterView(loadMoreView);
                if (hasMore) {
                    adapterWrapper.addFooterView(loadMoreView);
                }

                recyclerView.setAdapter(adapterWrapper);
            } else {
                adapterWrapper.removeFooterView(loadMoreView);
                if (hasMore) {
                    adapterWrapper.addFooterView(loadMoreView);
                }
                // Hands over the same list object, then notifies the wrapper so header and footer
                // positions are recomputed together with the items.
                categoryAdapter.setCategories(categories);
                adapterWrapper.notifyDataSetChanged();
            }

        }
    }

    private void requestTopics(int page) {
        PageRequest request = new PageRequest();
        // Ten categories per page. This sets how many items each load-more adds.
        request.setNumber(10);
        request.setPage(page);
        // A new ApiRequest is created for each call, with this fragment as the callback.
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        apiRequest.getTopicCategorys(request);

    }

    @Override
    public void onResult2(int id, boolean success, Object result) {
        // Called for every result, including failures and other ids, so the refresh header always
        // stops spinning.
        refreshLayout.refreshComplete();
        if (id == ApiCodes.TOPIC_CATEGORYS && success) {
            CategoryListResponse response = (CategoryListResponse) result;
            // A page-1 result that did not come from a refresh is appended like any other page.
            // resetState lets the endless listener fire again from the top of the new list.
            if (refreshing && response.getPage() == 1) {
                if (categories != null) {
                    categories.clear();
                    endlessScrollListener.resetState();
                }
                refreshing = false;
            }
            page = response.getPage();
            if (response.getList() != null) {
                // A null list adds nothing, but page and hasMore are still updated from the
                // response.
                categories.addAll(response.getList());
            }
            // With a total of 25, ten per page gives 20 items after page 2, so 20 < 25 keeps
            // hasMore true. Page 3 brings 5 more, 25 is not below 25, and hasMore turns false.
            if (categories != null && categories.size() < response.getTotal()) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            showCategories();
        }
    }

}
