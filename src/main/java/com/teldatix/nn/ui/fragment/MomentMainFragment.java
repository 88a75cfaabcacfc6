/*
 * A fragment that shows a pull-to-refresh, endlessly scrolling list of moments, fetched ten at a
 * time, with a floating button to write one and a like toggle on each item. loadPage sends a list
 * request with the fragment as callback; onResult2 merges the returned page into the shared
 * moments list, recomputes hasMore and calls updateList to switch between the list, empty and
 * error views. The loading and refreshing flags decide whether a response is put at the front
 * (pull-to-refresh) or appended (next page). Likes go through onLikeClick, which remembers
 * currentMoment so the like response can flip that item.
 */
package com.teldatix.nn.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.android.common.widget.ToastUtils;
import com.melnykov.fab.FloatingActionButton;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.MomentListRequest;
import com.teldatix.nn.model.request.NoteOpRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Moment;
import com.teldatix.nn.model.vo.MomentPage;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.ui.activity.MomentDetailActivity;
import com.teldatix.nn.ui.activity.WriteMomentActivity;
import com.teldatix.nn.ui.adapter.MomentAdapter3;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class MomentMainFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResultCallback, MomentAdapter3.LikeClickListener {

    /**
     * Request codes that onActivityResult uses to tell the write-moment result apart from the
     * login result.
     */
    public static final int REQUEST_WRITE_MOMENT = 100;

    public static final int REQUEST_LOGIN = 101;

    FloatingActionButton fab;

    private LinearLayout noDataLayout;

    private LinearLayout connectErrorLayout;

    /**
     * Page number of the last appended page, as reported by the server; a refresh requests page 1
     * but leaves this unchanged.
     */
    private int page = 1;

    private ArrayList<Moment> moments;

    private MomentAdapter3 adapter;

    private View loadMoreView;

    /**
     * True while the list holds fewer moments than the server total; onScroll loads the next page
     * only while it is set.
     */
    private boolean hasMore;

    /**
     * Set when any list request is sent and cleared on its response, so scrolling cannot start a
     * second page request while one is pending.
     */
    private boolean loading;

    private PtrFrameLayout ptrFrame;

    private PtrRotateHeader ptrHeader;

    private ListView listView;

    /**
     * Marks the next list response as coming from pull-to-refresh, so its items are merged at the
     * front instead of appended.
     */
    private boolean refreshing;

    /**
     * The item whose like request is in flight; the like response flips its state and count.
     */
    private Moment currentMoment;

    public static MomentMainFragment newInstance() {
        MomentMainFragment fragment = new MomentMainFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so the list outlives view recreation and is only
        // replaced when a saved state is restored.
        moments = new ArrayList<Moment>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moment_main2, container, false);
        fab = (FloatingActionButton) view.findViewById(R.id.moment_fab);
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        connectErrorLayout = (LinearLayout) view.findViewById(R.id.connect_error_layout);

        ptrFrame = (PtrFrameLayout) view.findViewById(R.id.fragment_moment_page_ptr_frame);
        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);

        fab.setOnClickListener(clickListener);
        // The button library receives this fragment as a scroll listener and forwards scroll
        // events, which is how onScroll gets called, since the list view itself gets no scroll
        // listener here.
        fab.attachToListView(listView, null, this);

        initPullToRefresh();

        return view;
    }

    private void initPullToRefresh() {
        ptrHeader = new PtrRotateHeader(getActivity());
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(ptrHeader);
        ptrFrame.addPtrUIHandler(ptrHeader);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always fetches page 1; its items are merged at the top of the existing
                // list rather than replacing it.
                loadPage(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // checks the list view itself instead of the passed content view
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        // Measuring with unspecified specs gives the header's natural height before layout; the
        // frame keeps the header visible at twice that height while loading.
        ptrHeader.measure(0, 0);
        int ptrHeaderHeight = ptrHeader.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(ptrHeaderHeight * 2);

        // The footer is added before any adapter is set, and stays hidden until onScroll starts a
        // next-page load.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.ac_scrollmore_progressbar, null);
        listView.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the page number, the list and the hasMore flag written by onSaveInstanceState.
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page");
            moments = (ArrayList<Moment>) savedInstanceState.getSerializable("momentsList");
            hasMore = savedInstanceState.getBoolean("hasMore");
        }

        // If moments are already held, they are shown at once; otherwise an automatic refresh is
        // posted with a 100 ms delay instead of being run inside this callback.
        if (moments.size() > 0) {
            updateList();
        } else {
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrame.autoRefresh();
                }
            }, 100);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("page", page);
        // The list is stored as a serializable extra, so every Moment it holds must be
        // serializable for saving to succeed.
        outState.putSerializable("momentsList", moments);
        outState.putBoolean("hasMore", hasMore);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking, ended in onPause with the same page name.
        MobclickAgent.onPageStart("瞬间首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("瞬间首页");
    }

    /**
     * Requests one page of ten moments; the response arrives in onResult2 under the list response
     * code.
     */
    private void loadPage(int pageNumber) {
        MomentListRequest request = new MomentListRequest();
        request.setPage(pageNumber);
        request.setNumber(10);
        new ApiRequest(getActivity(), this).getBbsNoteList(request);
        loading = true;
    }

    /**
     * An empty list switches to the no-data view only while page is 1; the adapter is created on
     * the first non-empty update and given the current list on later ones.
     */
    private void updateList() {
        if (moments == null || moments.size() == 0) {
            if (page == 1) {
                if (moments == null || moments.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    connectErrorLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
            connectErrorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new MomentAdapter3(getActivity(), moments);
                listView.setAdapter(adapter);
                adapter.setOnLikeClickListener(this);
            } else {
                adapter.setItems(moments);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResult2(int responseCode, boolean success, Object data) {
        // Called for every response, including like responses, so any running refresh animation
        // stops.
        ptrFrame.refreshComplete();
        // If the fragment is no longer attached, the response is dropped without touching state or
        // views.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideLoading();
        } else {
            return;
        }
        if (responseCode == ApiCodes.BBS_NOTE_LIST) {
            loading = false;
            if (success) {
                MomentPage resultPage = (MomentPage) data;
                if (resultPage != null) {
                    // Walks the new page from last to first, putting each item at the front and
                    // moving duplicates (by equals) up; e.g. held [C, D] plus page [A, B, C] gives
                    // [C, D], then [B, C, D], then [A, B, C, D], keeping the page's order at the
                    // top.
                    if (refreshing) {
                        if (resultPage.getList() != null) {
                            for (int i = resultPage.getList().size() - 1; i >= 0; i--) {
                                Moment moment = resultPage.getList().get(i);
                                if (moments.indexOf(moment) == -1) {
                                    moments.add(0, moment);
                                } else {
                                    moments.remove(moments.indexOf(moment));
                                    moments.add(0, moment);
                                }
                            }
                        }
                        refreshing = false;
                    } else {
                        // Appends the page in order, skipping items already held.
                        page = resultPage.getPage();
                        if (resultPage.getList() != null) {
                            for (int i = 0; i < resultPage.getList().size(); i++) {
                                Moment moment = resultPage.getList().get(i);
                                if (moments.indexOf(moment) == -1) {
                                    moments.add(moment);
                                }
                            }
                        }
                    }

                    loadMoreView.setVisibility(View.GONE);

                    // With a total of 25, holding 20 leaves hasMore true; holding 25 sets it
                    // false.
                    if (moments != null && moments.size() < resultPage.getTotal()) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }

                    updateList();
                } else {
                    // A null page still clears refreshing, so the next response is not mistaken
                    // for a refresh.
                    refreshing = false;
                }
            } else {
                refreshing = false;
                // On failure the error view replaces the list only when page is 1 and nothing is
                // held; otherwise the existing items stay visible.
                if (page == 1) {
                    if (moments == null || moments.size() == 0) {
                        noDataLayout.setVisibility(View.GONE);
                        connectErrorLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (responseCode == ApiCodes.BBS_GOOD) {
            if (success) {
                ApiResponse apiResponse = (ApiResponse) data;
                if (apiResponse != null) {
                    ToastUtils.showToast(getActivity(), apiResponse.getMsg());
                    // The local toggle is applied only when the response state is 1; e.g. isGood 1
                    // with goodSize 5 becomes isGood 0 with goodSize 4.
                    if (apiResponse.getState() == 1) {
                        if (currentMoment.getIsGood() == 1) {
                            currentMoment.setIsGood(0);
                            currentMoment.setGoodSize(currentMoment.getGoodSize() - 1);
                        } else {
                            currentMoment.setIsGood(1);
                            currentMoment.setGoodSize(currentMoment.getGoodSize() + 1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * The floating button opens the editor when logged in, otherwise the login screen; both
     * results come back through onActivityResult.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(v.getContext(), "rsx3_moment_main_create");
            if (SessionState.getInstance().isLoggedIn()) {
                Intent intent = new Intent(getActivity(), WriteMomentActivity.class);
                startActivityForResult(intent, REQUEST_WRITE_MOMENT);
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity2.class);
                startActivityForResult(intent, REQUEST_LOGIN);
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The total count includes the footer row, e.g. first 5 + visible 6 == total 11 (ten items
        // and the footer) starts a load of page + 1.
        if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore && !loading) {
            loadMoreView.setVisibility(View.VISIBLE);
            loadPage(page + 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Once a footer is added, the parent's adapter wraps the list adapter, and tapping the
        // footer yields a null item, which is ignored here.
        Moment moment = (Moment) parent.getAdapter().getItem(position);
        if (moment == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), MomentDetailActivity.class);
        intent.putExtra("key_moment_id", moment.getId());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE_MOMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // After a moment is written, a refresh pulls page 1 so it appears at the top.
                ptrFrame.autoRefresh();
            }
        } else if (requestCode == REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                // After login the list is cleared and page reset so the refresh rebuilds it under
                // the new session.
                moments.clear();
                page = 1;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                ptrFrame.autoRefresh();
            }
        }
    }

    @Override
    public void onLikeClick(View view) {
        // A like tap without a session opens the login screen instead of sending a request.
        if (SessionState.getInstance().isLoggedIn() == false) {
            startActivityForResult(new Intent(getActivity(), LoginActivity2.class), REQUEST_LOGIN);
        } else {
            // The tapped view's tag must hold its Moment for this cast to work.
            currentMoment = (Moment) view.getTag();
            NoteOpRequest request = new NoteOpRequest();
            request.setN_id(currentMoment.getId());
            // Action type 1 is sent when the item is already liked and 0 otherwise; the local
            // state flips only after the response.
            if (currentMoment.getIsGood() == 1) {
                request.setAction_type(1);
            } else {
                request.setAction_type(0);
            }
            request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
            new ApiRequest(getActivity(), this).bbsGood(request);
            ((BaseActivity) getActivity()).showLoading();
        }
    }
}
