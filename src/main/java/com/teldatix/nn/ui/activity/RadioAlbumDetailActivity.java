/*
 * Shows one radio album's header and its list of programme contents, loaded 20 at a time for the
 * album id taken from the launching intent. A pull refresh requests page 1 and prepends unseen
 * items, and scrolling to the end requests the next page and appends them. Both kinds of response
 * land in onResult2, which recomputes hasMore from the server total and pushes the list to the
 * adapters through refreshList. The same callback handles the subscribe toggle, flipping the
 * album's collect flag and count. Results returned from other screens copy a matching content's
 * like state into the list.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.DividerItemDecoration;
import com.base.android.common.widget.EndlessScrollListener;
import com.base.android.common.widget.HeaderFooterAdapter;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.AlbumContentRequest;
import com.teldatix.nn.model.request.SessionAction;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.AlbumItem;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.RadioAlbumDetailAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.ui.view.RadioAlbumDetailHeader;
import com.teldatix.nn.util.ArticleUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class RadioAlbumDetailActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    /**
     * Intent extra key for the album id, sent as s_id in every content and subscribe request.
     */
    public static final String ARG_RADIO_ID = "arg_radio_id";
    /**
     * Intent extra key for a play count string that is handed to the header as is, without
     * parsing.
     */
    public static final String ARG_PLAY_NUM = "arg_play_num";

    /**
     * Accumulated contents, shared with the adapter; duplicates are skipped with indexOf, so
     * identity depends on Content.equals.
     */
    private List<Content> contents;
    private ImageButton backButton;
    private TextView rightText;
    private RecyclerView recyclerView;
    private View rootView;
    private String radioId;
    private String playNum;

    private RadioAlbumDetailAdapter contentAdapter;
    private HeaderFooterAdapter wrapperAdapter;

    private RadioAlbumDetailHeader albumHeader;

    private View loadMoreView;
    private EndlessScrollListener scrollListener;
    /**
     * True while fewer contents are held than the server total; it decides whether the load-more
     * footer is shown and whether onLoadMore fires a request.
     */
    private boolean hasMore;
    /**
     * Last page number reported by an append response; refresh responses leave it unchanged, so
     * after the initial refresh it is still 1 and the first scroll load asks for page 2.
     */
    private int page = 1;

    /**
     * Set when a pull refresh begins so onResult2 prepends instead of appends; cleared after
     * prepending or on any failed or empty response.
     */
    private boolean pullRefreshing;

    /* pull to refresh */
    private PtrFrameLayout ptrFrame;
    private PtrRotateHeader ptrHeader;

    /**
     * Latest album from a response, null until the first success; toggleCollect does nothing while
     * it is null.
     */
    private Album album;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_album_detail);
        radioId = getIntent().getStringExtra(ARG_RADIO_ID);
        playNum = getIntent().getStringExtra(ARG_PLAY_NUM);
        contents = new ArrayList<Content>();
        initViews();
        // contents was just created empty, so the first branch runs: autoRefresh is posted to the
        // frame's queue to run after onCreate, and it fires onRefreshBegin, loading page 1 through
        // the refresh path.
        if (contents.size() < 1) {
            ptrFrame.post(new Runnable() {
                @Override
                public void run() {
                    ptrFrame.autoRefresh();
                }
            });
        } else {
            refreshList();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        backButton = (ImageButton) findViewById(R.id.title_bar_back_btn);
        rightText = (TextView) findViewById(R.id.title_bar_right_tv);
        rootView = findViewById(R.id.root_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divide));
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.ac_scrollmore_progressbar, recyclerView, false);
        albumHeader = new RadioAlbumDetailHeader(this);
        // Requests the page after the last one reported, and only while hasMore is true.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    requestPage(page + 1);
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
        backButton.setOnClickListener(this);
        rightText.setOnClickListener(this);

        initPullToRefresh();
    }

    private void initPullToRefresh() {
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        ptrHeader = new PtrRotateHeader(this);
        // Content stays fixed while the header slides down over it.
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(ptrHeader);
        ptrFrame.addPtrUIHandler(ptrHeader);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestPage(1);
                pullRefreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the recycler view, not the content view passed in,
                // is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        // Measured with unspecified specs to get the header's natural height; the header is kept
        // at twice that offset while loading, for example 120 px for a 60 px header.
        ptrHeader.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = ptrHeader.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(height * 2);
    }

    /**
     * Responses return through onResult2, since this activity is passed as the callback.
     */
    private void requestPage(int page) {
        AlbumContentRequest albumContenetRequest = new AlbumContentRequest();
        albumContenetRequest.setPage(page);
        albumContenetRequest.setNumber(20);
        albumContenetRequest.setS_id(radioId);

        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.getSetInfo(albumContenetRequest);
    }

    /**
     * The first call builds the content adapter inside a header/footer wrapper with the album
     * header and, only when hasMore, the load-more footer; later calls remove and re-add the
     * footer so it appears at most once, then hand the list over and notify.
     */
    private void refreshList() {
        if (contents != null) {
            if (contentAdapter == null) {
                contentAdapter = new RadioAlbumDetailAdapter(this, contents);
                wrapperAdapter = new HeaderFooterAdapter(contentAdapter);
                wrapperAdapter.removeFooterView(loadMoreView);
                if (hasMore) {
                    wrapperAdapter.addFooterView(loadMoreView);
                }
                wrapperAdapter.addHeaderView(albumHeader);
                recyclerView.setAdapter(wrapperAdapter);
            } else {
                wrapperAdapter.removeFooterView(loadMoreView);
                if (hasMore) {
                    wrapperAdapter.addFooterView(loadMoreView);
                }
                contentAdapter.setContents(contents);
                wrapperAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A null album leaves the previous album and header untouched.
     */
    private void showAlbum(Album album) {
        if (album != null) {
            this.album = album;
            albumHeader.setData(album);
            albumHeader.setPlayNum(playNum);
        }
    }

    /**
     * Every response, whatever its code, first ends the refresh animation and hides the loading
     * indicator shown by toggleCollect.
     */
    @Override
    public void onResult2(int code, boolean success, Object result) {
        ptrFrame.refreshComplete();
        hideLoading();
        if (code == ApiCodes.ALBUM_CONTENT) {
            // Clearing the flag here makes the next successful response append rather than
            // prepend.
            if (!success || result == null) {
                pullRefreshing = false;
            }
            if (success) {
                AlbumItem vo = (AlbumItem) result;
                if (vo != null) {
                    showAlbum(vo.getAlbum());
                    if (pullRefreshing) {
                        // Iterates backwards and inserts each unseen item at index 0 so new items
                        // keep server order at the top; for a list a, b, c with b already held, c
                        // is inserted and then a, giving a, c, followed by the old items.
                        int start = 0;
                        if (vo.getList() != null) {
                            start = vo.getList().size() - 1;
                            for (int i = start; i >= 0; i--) {
                                Content content = vo.getList().get(i);
                                if (contents.indexOf(content) == -1) {
                                    content.setAlbum(vo.getAlbum());
                                    contents.add(0, content);
                                }
                            }
                        }
                        pullRefreshing = false;
                    } else {
                        Logger.error("isPtr: false vo.getPage():" + vo.getPage());
                        // Only this append path records the page, which onLoadMore uses to compute
                        // the next one.
                        page = vo.getPage();
                        if (vo.getList() != null) {
                            for (int i = 0; i < vo.getList().size(); i++) {
                                Content content = vo.getList().get(i);
                                if (contents.indexOf(content) == -1) {
                                    content.setAlbum(vo.getAlbum());
                                    contents.add(content);
                                }
                            }
                        }

                    }
                    Logger.debug("list.size():" + contents.size());
                    // For example 40 items held against a total of 45 keeps hasMore true and the
                    // footer visible.
                    if (contents.size() < vo.getTotal()) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    Logger.debug("more:" + hasMore);
                    refreshList();
                }
            }
        } else if (code == ApiCodes.COLLECT_ALBUM) {
            if (success) {
                ApiResponse response = (ApiResponse) result;
                if (response != null) {
                    ToastUtils.showToast(this, response.getMsg());

                    // Only a state of 1 changes the local album: collect 0 becomes 1 with the
                    // count raised by one and the label set to subscribed, otherwise it goes back
                    // to 0 with the count lowered by one.
                    if (response.getState() == 1L) {
                        if (album.getIsCollect() == 0) {
                            album.setIsCollect(1);
                            album.setCollectSize(album.getCollectSize() + 1);
                            rightText.setText(R.string.had_subscribe);
                        } else {
                            album.setIsCollect(0);
                            album.setCollectSize(album.getCollectSize() - 1);
                            rightText.setText(R.string.subscribe);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a user who is not logged in to the login screen; otherwise sends a signed action with
     * type 0 when the album is not collected and 1 when it is, and shows loading until onResult2
     * hides it.
     */
    private void toggleCollect() {
        if (album != null) {
            if (!SessionState.getInstance().isLoggedIn()) {
                startActivity(new Intent(this, LoginActivity2.class));
            } else {
                SessionAction action = new SessionAction();
                action.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                        SessionState.getInstance().getFlags()));
                action.setS_id(radioId);
                if (album.getIsCollect() == 0) {
                    action.setAction_type(0L);
                } else {
                    action.setAction_type(1L);
                }
                ApiRequest apiRequest = new ApiRequest(this, this);
                apiRequest.getSetRecord(action);
                showLoading();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                finish();
                break;
            case R.id.title_bar_right_tv:
                toggleCollect();
                break;
        }
    }

    /**
     * Any returning intent carrying a "FmContent" parcel copies its like state onto the equal item
     * in the list; the adapter is notified even when no data came back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Content content = data.getParcelableExtra("FmContent");
            if (content != null) {
                int index = contents.indexOf(content);
                if (index != -1) {
                    contents.get(index).setIsLikeAudio(content.getIsLikeAudio());
                }
            }
        }
        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
        }
    }
}
