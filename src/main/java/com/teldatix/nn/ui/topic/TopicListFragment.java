/*
 * A pull on the frame, or the automatic first refresh, calls loadPage(1), and the endless scroll
 * listener calls loadPage(page + 1) while hasMore holds. Each response goes to onResult2, which
 * clears topics for a refreshed first page or appends to them, recomputes page and hasMore from
 * the server's numbers, and calls updateAdapter. updateAdapter binds topics to a TopicAdapter
 * wrapped in a HeaderFooterAdapter whose footer spinner follows hasMore. It rebuilds that pair
 * whenever the RecyclerView is not showing the current wrapper. onSaveInstanceState and
 * onActivityCreated let a recreated fragment rebind the topics it held instead of fetching them
 * again.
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
import com.teldatix.nn.model.request.PageRequest;
import com.teldatix.nn.model.vo.CategoryTopicPage;
import com.teldatix.nn.model.vo.Topic;
import com.teldatix.nn.model.vo.TopicPage;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.TopicAdapter;
import com.teldatix.nn.ui.view.LoadStateListener;
import com.teldatix.nn.ui.view.PtrRotateHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * Topic list with two modes, fetched 10 per page. TYPE_NEW uses getTopicNewList, and TYPE_CATEGORY
 * uses getTopicCategoryListNew for categoryId. Only TOPIC_NEW_LIST and TOPIC_CATEGORY_LIST_NEW
 * results are handled, and the list state survives recreation through onSaveInstanceState.
 */
public class TopicListFragment extends Fragment implements ResultCallback {

    /**
     * TYPE_NEW is 0, which is also the type read when the arguments hold none.
     */
    private static final int TYPE_NEW = 0;
    private static final int TYPE_CATEGORY = 1;


    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_CATEGORY_ID = "arg_category_id";
    private PtrFrameLayout ptrFrame;
    private PtrRotateHeader header;
    private RecyclerView recyclerView;
    /**
     * True from the start of a pull refresh until a successful page-1 result has cleared the list.
     */
    private boolean refreshing;
    /**
     * True while the held topics number fewer than the server's total. It controls both onLoadMore
     * and the footer spinner.
     */
    private boolean hasMore;
    public int type;
    /**
     * Created empty in onCreate and extended in place by each result. It is replaced by the saved
     * list when the fragment is recreated.
     */
    private ArrayList<Topic> topics;
    private TopicAdapter adapter;
    private HeaderFooterAdapter wrapperAdapter;
    private long categoryId;
    /**
     * Last page number the server returned; the endless listener requests the page after it.
     */
    private int page = 1;
    private View progressView;
    private EndlessScrollListener endlessScrollListener;
    private LoadStateListener scrollListener;

    public void setScrollListener(LoadStateListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Stores no category id, so onCreate reads categoryId as 0 for this mode.
     */
    public static TopicListFragment newLatestInstance() {
        TopicListFragment fragment = new TopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, TYPE_NEW);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static TopicListFragment newCategoryInstance(long categoryId) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, TYPE_CATEGORY);
        bundle.putLong(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topics = new ArrayList<Topic>();
        if (getArguments() != null) {
            this.type = getArguments().getInt(ARG_TYPE);
            categoryId = getArguments().getLong(ARG_CATEGORY_ID);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_topic_list, container, false);
        this.ptrFrame = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divide));
        // Inflated once per view. updateAdapter adds or removes this same view as the list footer.
        progressView = LayoutInflater.from(getActivity()).inflate(R.layout.ac_scrollmore_progressbar, recyclerView, false);
        // Runs as scrolling nears the list end. It requests only while hasMore is true, so a
        // completed list stays quiet.
        endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadPage(page + 1);
                }
            }
        };
        // Both scroll listeners receive every scroll event: this one drives paging, and the next
        // one reports direction.
        recyclerView.addOnScrollListener(endlessScrollListener);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A downward scroll calls onLoadSuccess, an upward scroll calls onLoadFailure, and
                // a zero dy calls neither.
                if (dy > 0 && scrollListener != null) {
                    scrollListener.onLoadSuccess();
                } else if (dy < 0 && scrollListener != null) {
                    scrollListener.onLoadFailure();
                }
            }
        });
        setupRefreshHeader();
        setupFab();
        return view;
    }

    private void setupFab() {
        // topic_fab must exist in the host activity's layout, because the result is used without a
        // null check.
        FloatingActionButton fab = (FloatingActionButton) this.getActivity().findViewById(R.id.topic_fab);
        fab.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored values replace the type from the arguments and the empty list made in onCreate.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            page = savedInstanceState.getInt("page");
            hasMore = savedInstanceState.getBoolean("hasMore");
            topics = (ArrayList<Topic>) savedInstanceState.getSerializable("topicsList");
        }
        if (topics.size() < 1) {
            // The refresh is posted without a delay, so autoRefresh runs on a later turn of the
            // frame's message queue rather than inside this callback.
            ptrFrame.post(new Runnable() {
                @Override
                public void run() {
                    ptrFrame.autoRefresh();
                }
            });
        } else {
            updateAdapter();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // topics is written as a Serializable, which requires every Topic in it to be
        // serializable.
        outState.putInt("type", type);
        outState.putInt("page", page);
        outState.putBoolean("hasMore", hasMore);
        outState.putSerializable("topicsList", topics);
    }

    private void setupRefreshHeader() {
        header = new PtrRotateHeader(getActivity());
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Requests page 1 and flags that its result should replace the current list.
                loadPage(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        // A 0 measure spec is UNSPECIFIED, so this gives the header's natural height. The frame
        // keeps twice that height while loading, so 40 px becomes 80 px.
        header.measure(0, 0);
        int headerHeight = header.getMeasuredHeight();

        ptrFrame.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);
    }

    private void updateAdapter() {
        if (topics != null) {
            // The identity check catches a RecyclerView from a recreated view, which shows no
            // adapter or a different one, and builds a fresh pair for it.
            if (adapter == null || recyclerView.getAdapter() != wrapperAdapter) {
                adapter = new TopicAdapter(getActivity(), topics);
                wrapperAdapter = new HeaderFooterAdapter(adapter);
                wrapperAdapter.removeFooterView(progressView);
                if (hasMore) {
                    wrapperAdapter.addFooterView(progressView);
                }
                recyclerView.setAdapter(wrapperAdapter);
            } else {
                // The footer is removed before it is conditionally re-added, so the spinner
                // matches the latest hasMore.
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
        if (this.type == TYPE_NEW) {
            PageRequest params = new PageRequest();
            params.setNumber(10);
            params.setPage(page);
            // The new-topics request carries only paging values, with no category.
            new ApiRequest(getActivity(), this).getTopicNewList(params);
        } else if (this.type == TYPE_CATEGORY) {
            CategoryTopicParams params = new CategoryTopicParams();
            params.setNumber(10);
            params.setPage(page);
            params.setCate_id(categoryId);
            new ApiRequest(getActivity(), this).getTopicCategoryListNew(params);
        }
    }

    @Override
    public void onResult2(int apiCode, boolean result, Object obj) {
        // Closes the refresh header for every callback, whatever its code or outcome.
        ptrFrame.refreshComplete();
        if (apiCode == ApiCodes.TOPIC_NEW_LIST) {
            if (result) {
                TopicPage topicPage = (TopicPage) obj;
                // A failed result leaves refreshing set, so the next successful page 1 still
                // replaces the list.
                if (refreshing && topicPage.getPage() == 1) {
                    if (topics != null) {
                        topics.clear();
                        endlessScrollListener.resetState();
                    }
                    refreshing = false;
                }
                page = topicPage.getPage();
                if (topicPage.getList() != null) {
                    topics.addAll(topicPage.getList());
                }
                // topics is assumed non-null here. With a total of 12: page 1 leaves 10 topics, so
                // hasMore is true; page 2 adds 2, giving 12, so hasMore becomes false.
                if (topics.size() < topicPage.getTotal()) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                updateAdapter();
            }
        } else if (apiCode == ApiCodes.TOPIC_CATEGORY_LIST_NEW && result) {
            // Assumes that a successful TOPIC_CATEGORY_LIST_NEW result always carries a
            // CategoryTopicPage.
            CategoryTopicPage topicPage = (CategoryTopicPage) obj;
            if (refreshing && topicPage.getPage() == 1) {
                if (topics != null) {
                    topics.clear();
                    endlessScrollListener.resetState();
                }
                refreshing = false;
            }
            // The page number comes from the server's reply, which is what the next scroll load
            // builds on.
            page = topicPage.getPage();
            if (topicPage.getList() != null) {
                topics.addAll(topicPage.getList());
            }
            // The same count-against-total rule as in the new-topics branch decides whether more
            // pages may be requested.
            if (topics.size() < topicPage.getTotal()) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            updateAdapter();
        }
    }
}
