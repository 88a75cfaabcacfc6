/*
 * Shows search results for works in a pull-to-refresh list that can load more pages. A pull-down
 * or reload asks for page 1 using the word held by the parent SearchResultTabFragment, and
 * reaching the end of the list asks for the next page. Both kinds of reply arrive in onResult2. It
 * merges them into contents, sets the list's has-more flag from the reply total, forwards the
 * reply to resultListener, and lets updateViews choose between the list, the empty layout and the
 * error layout. The refreshing flag is how onResult2 tells a refresh reply from a load-more reply.
 */
package com.teldatix.nn.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.base.android.common.widget.ScrollMoreListView;
import com.teldatix.nn.R;
import com.teldatix.nn.model.request.SearchRequest;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.SearchResult;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.adapter.SearchFmAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 
 * 功能：内容检索结果Fragment类
 * 
 * 内容指作品
 *
 * @see ScrollMoreListView
 */
public class ContentSearchResultFragment extends BaseSearchResultFragment implements AdapterView.OnItemClickListener, ScrollMoreListView.ScrollMoreListener, ResultCallback {

    private ScrollMoreListView listView;

    private LinearLayout noDataLayout;
    private LinearLayout errorLayout;

    private SearchFmAdapter adapter;

    private PtrFrameLayout ptrLayout;
    private PtrRotateHeader header;
    /**
     * Set when a pull-to-refresh request starts, and cleared by each search reply whether it
     * succeeds, fails or is empty, so that onResult2 treats only the refresh reply as a refresh.
     */
    private boolean refreshing;

    /**
     * 作品列表
     */
    private List<Content> contents;

    /**
     * 当前页码
     */
    private int page = 1;

    private String word;

    public static ContentSearchResultFragment newInstance() {
        ContentSearchResultFragment fragment = new ContentSearchResultFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ContentSearchResultFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            word = getArguments().getString("arg_word");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result_list, container, false);
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        errorLayout = (LinearLayout) view.findViewById(R.id.connect_error_layout);
        listView = (ScrollMoreListView) view.findViewById(R.id.list_view);
        ptrLayout = (PtrFrameLayout) view.findViewById(R.id.fragment_ptr_frame);
        listView.setScrollMoreListener(this);
        listView.setOnItemClickListener(this);
        // If this same instance kept an adapter from an earlier view, it is attached again so the
        // old rows appear at once.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        initPtr();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With nothing loaded yet, a refresh is started, and the post runs it on a later turn of
        // the UI thread once the view is set up. Otherwise the kept results are shown again with
        // no new request.
        if (contents == null || contents.size() < 1) {
            ptrLayout.post(new Runnable() {
                @Override
                public void run() {
                    ptrLayout.autoRefresh();
                }
            });
        } else {
            updateViews();
        }
    }

    private void initPtr() {
        header = new PtrRotateHeader(getActivity());
        // The list stays still while the header is pulled down. A refresh keeps the header for at
        // least 1000 ms, and closing the header takes 1000 ms.
        ptrLayout.setPinContent(true);
        ptrLayout.setLoadingMinTime(1000);
        ptrLayout.setDurationToCloseHeader(1000);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshing is set just after the request is sent, and onResult2 reads it to
                // handle the reply as a refresh.
                requestPage(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check looks at the list itself, so a pull starts a refresh only when the
                // list is scrolled to its top.
                return checkContentCanBePulledDown(frame, listView, header);
            }
        });
        // Measuring with no size limits gives the header's natural height. While loading, the
        // header is held at twice that height, for example 120 px for a 60 px header.
        header.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int headerHeight = header.getMeasuredHeight();
        ptrLayout.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);
    }

    @Override
    public void reload() {
        // Going back to page 1 and emptying the list in place means the refresh merge in onResult2
        // starts from an empty list, so the reply fills it in reply order.
        page = 1;
        if (contents != null && adapter != null) {
            contents.clear();
            adapter.notifyDataSetChanged();
        }
        // ptrLayout is null until onCreateView has run; in that case onActivityCreated starts the
        // first refresh instead.
        if (ptrLayout != null) {
            ptrLayout.post(new Runnable() {
                @Override
                public void run() {
                    ptrLayout.autoRefresh();
                }
            });
        }
    }

    private void requestPage(int page) {
        // This fragment must sit inside a SearchResultTabFragment, or the cast fails. The word comes
        // from the parent at request time. Pages hold 20 items; s_type is 1 here and 3 in the
        // topic list.
        SearchResultTabFragment fragment = (SearchResultTabFragment) getParentFragment();
        SearchRequest request = new SearchRequest();
        request.setWord(fragment.word);
        request.setNumber(20);
        request.setPage(page);
        request.setS_type(1);
        new ApiRequest(getActivity(), this).search(request);
    }

    private void updateViews() {
        // A null or empty list means the reply had no items; on page 1 the empty layout is shown,
        // while on later pages the views stay as they are.
        if (contents == null || contents.size() == 0) {
            if (page == 1 && (contents == null || contents.size() == 0)) {
                noDataLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
            return;
        }
        noDataLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The adapter is built from the first non-empty result. Later results reach it through
        // setContents, because a reply may have replaced the contents list with a new one.
        if (adapter == null) {
            adapter = new SearchFmAdapter(getActivity(), contents);
            listView.setAdapter(adapter);
        } else {
            adapter.setContents(contents);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult2(int id, boolean successful, Object o) {
        // Ends the refresh animation on every callback, before the reply id is checked.
        ptrLayout.refreshComplete();
        if (id == ApiCodes.SEARCH) {
            if (successful) {
                SearchResult summary = (SearchResult) o;
                if (summary != null) {
                    // Every successful non-null reply goes to the listener, whether it came from a
                    // refresh or from a load-more.
                    if (resultListener != null) {
                        resultListener.onResult(summary);
                    }
                    if (refreshing) {
                        // If nothing is held yet, or the reply has no list, the reply's list is
                        // used as it is. Otherwise the reply is walked from last to first, and
                        // each item not already found by indexOf (which relies on equals) is put
                        // at the front. For example, held [B, C] with reply [A, B] skips B, adds A
                        // and gives [A, B, C], so the reply's order stays at the top.
                        if (contents == null || summary.getFms() == null) {
                            contents = summary.getFms();
                        } else {
                            List<Content> tms = summary.getFms();
                            for (int i = tms.size() - 1; i >= 0; i--) {
                                Content tm = tms.get(i);
                                if (contents.indexOf(tm) == -1) {
                                    contents.add(0, tm);
                                }
                            }
                        }
                        refreshing = false;
                    } else {
                        // The page number is taken from the reply, not from the request, and
                        // onLoadMore asks for the page after it. A refresh reply does not change
                        // page.
                        page = summary.getPage();
                        if (contents == null || summary.getFms() == null) {
                            contents = summary.getFms();
                        } else {
                            contents.addAll(summary.getFms());
                        }
                    }
                    listView.loadMoreComplete();
                    // More pages are offered while fewer rows are held than the reply's total.
                    // With a total of 45, holding 40 rows gives true and holding 45 gives false; a
                    // null list gives false.
                    if (contents != null && contents.size() < summary.getTotal()) {
                        listView.setHasMore(true);
                    } else {
                        listView.setHasMore(false);
                    }
                    updateViews();
                } else {
                    refreshing = false;
                }
            } else {
                // On failure, rows already shown stay on screen. The error layout replaces the
                // list only when page 1 has never loaded anything.
                listView.loadMoreComplete();
                refreshing = false;
                if (page == 1 && contents == null) {
                    noDataLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item is ignored; otherwise the work's id is passed to ContentInfoActivity.start.
        Content content = (Content) parent.getAdapter().getItem(position);
        if (content != null) {
            ContentInfoActivity.start(getActivity(), content.getId());
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one a load-more reply reported. Until such a reply
        // arrives page is 1, so this first asks for page 2.
        requestPage(page + 1);
    }

}
