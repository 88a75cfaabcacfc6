/*
 * Shows one album: its header details (title, description, cover, read and subscriber counts) and
 * a paged list of its articles, with pull-to-refresh, scroll-to-load-more, subscribe and
 * per-article collect toggles. Album and article data both arrive through loadAlbumContent, whose
 * response lands in onResult2; that handler fills the header through showAlbum and merges or
 * appends articles into the shared contents list before refreshContentList pushes it to the
 * adapter. The flags hasMore, isLoading and isPullRefresh, set by the request paths and cleared in
 * onResult2, decide whether the next page is fetched and whether a page is merged at the top or
 * appended. A blank list header reserves the height of the album head, and onScrollChanged slides
 * that head up with the list and reveals the toolbar title once it has scrolled past.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.ToastUtils;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.AlbumContentRequest;
import com.teldatix.nn.model.request.CidListRequest;
import com.teldatix.nn.model.request.CommentActionRequest;
import com.teldatix.nn.model.request.SessionAction;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.AlbumItem;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.ArticleCollectResult;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.RelatedArticleAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.util.ImageOptions;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * article album detail
 */
public class ReadAlbumDetailActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ObservableScrollViewCallbacks,
        ResultCallback {

    /**
     * Intent extra key under which the caller passes the album id read in onCreate.
     */
    public static final String KEY_ALBUM_ID = "key_album_id";

    private TextView titleText;
    private TextView albumNameText;
    private TextView rightText;
    private TextView subscribeText;

    private Album album;
    /**
     * Articles gathered so far; the adapter is given this same list, and onResult2 adds to it in
     * place.
     */
    private List<Content> contents;

    private View noDataLayout;
    private PtrFrameLayout ptrFrame;
    private PtrRotateHeader ptrHeader;
    private View footerView;
    private ObservableListView listView;
    private Toolbar titleToolbar;
    private RelatedArticleAdapter contentAdapter;

    private View titleLine;

    private TextView readNumText;
    private TextView collectNumText;
    private TextView descText;
    private RelativeLayout descLayout;
    private ImageView albumCoverImage;

    /**
     * True while the loaded count is below the server's total; onScroll fetches another page only
     * then.
     */
    private boolean hasMore;
    /**
     * Set when a page request is sent and cleared when its response or failure arrives, so the
     * repeated onScroll calls at the list end send only one request at a time.
     */
    private boolean isLoading;
    /**
     * Marks the in-flight request as a pull refresh so onResult2 merges new items at the top
     * instead of appending.
     */
    private boolean isPullRefresh;

    private String albumId;
    /**
     * Last page number taken from an appended response; onScroll asks for page + 1.
     */
    private int page = 1;

    private float titleTargetY;

    private int headHeight;

    /**
     * Scroll distance after which the album head is hidden behind the toolbar and the toolbar
     * title is shown.
     */
    private int toolbarScrollLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_album_detail);
        albumId = getIntent().getStringExtra(KEY_ALBUM_ID);
        initViews();
        // Posted so autoRefresh runs after the frame is laid out; it fires onRefreshBegin, so the
        // first load goes through the pull-refresh path and page stays at its initial 1.
        ptrFrame.post(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("文章专辑页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("文章专辑页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        noDataLayout = findViewById(R.id.no_data_layout);
        titleToolbar = (Toolbar) findViewById(R.id.title_bar);
        titleText = (TextView) findViewById(R.id.title_bar_title_tv);
        rightText = (TextView) findViewById(R.id.title_bar_right_tv);
        subscribeText = (TextView) findViewById(R.id.has_subscribe_tv);
        readNumText = (TextView) findViewById(R.id.album_read_num_tv);
        collectNumText = (TextView) findViewById(R.id.album_collect_num_tv);
        albumNameText = (TextView) findViewById(R.id.album_name_tv);
        descLayout = (RelativeLayout) findViewById(R.id.album_desc_layout);
        descText = (TextView) findViewById(R.id.album_desc_txt);
        albumCoverImage = (ImageView) findViewById(R.id.album_cover_img);

        subscribeText.setOnClickListener(subscribeClickListener);

        titleLine = findViewById(R.id.title_bar_line);
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        listView = (ObservableListView) findViewById(R.id.list);
        rightText.setOnClickListener(this);
        // A blank header row of this height keeps the first article below the album head, which
        // onScrollChanged moves up by the same scroll distance.
        headHeight = getResources().getDimensionPixelOffset(R.dimen.read_album_detail_head_height);
        View headerView = new View(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headHeight));
        listView.setScrollViewCallbacks(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        listView.addHeaderView(headerView);
        // Posted so the toolbar and album name have been laid out and getY returns their real
        // position before the thresholds are computed.
        titleToolbar.post(new Runnable() {
            @Override
            public void run() {
                computeScrollThresholds();
            }
        });
        footerView = LayoutInflater.from(this).inflate(R.layout.ac_scrollmore_progressbar, null);
        listView.addFooterView(footerView);
        // The footer spinner stays hidden until onScroll requests another page.
        footerView.setVisibility(View.GONE);
        initPullToRefresh();
    }

    private void initPullToRefresh() {
        // header
        ptrHeader = new PtrRotateHeader(this);
        // Pinned content stays in place while only the header is pulled down.
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(ptrHeader);
        ptrFrame.addPtrUIHandler(ptrHeader);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list itself is scrolled to the top, so a downward
                // drag mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Always asks for page 1; the flag set next makes onResult2 merge the result at
                // the top of the current list.
                loadAlbumContent(1);
                isPullRefresh = true;
            }
        });
        // Measuring with zero specs gives the header's wrap-content height before layout, used to
        // keep twice that height open while loading.
        ptrHeader.measure(0, 0);
        int headerHeight = ptrHeader.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);
    }

    private void computeScrollThresholds() {
        titleToolbar.measure(0, 0);
        albumNameText.measure(0, 0);
        int toolbarHeight = titleToolbar.getMeasuredHeight();
        int nameHeight = albumNameText.getMeasuredHeight();
        // Example: a head height of 600 px and a toolbar of 150 px give 450, so the title appears
        // once the list has scrolled 450 px.
        toolbarScrollLimit = headHeight - toolbarHeight;

        // Target Y centres the album name vertically in the toolbar: a name at Y 500 that is 50 px
        // tall, with a 150 px toolbar, gives 500 - 50 = 450.
        titleTargetY = albumNameText.getY() - (toolbarHeight - nameHeight) / 2.0f;

    }

    private void loadAlbumContent(int pageNo) {
        AlbumContentRequest request = new AlbumContentRequest();
        request.setPage(pageNo);
        // Ten articles per page; the response is handled in onResult2 under ApiCodes.GET_SET_INFO.
        request.setNumber(10);
        request.setS_id(albumId);
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.getSetInfo(request);
        isLoading = true;
    }

    /**
     * A null album leaves the head showing whatever was shown before.
     */
    private void showAlbum(Album album) {
        if (album != null) {
            this.album = album;
            albumNameText.setText(this.album.getTitle());
            descText.setText(this.album.getDesc());
            collectNumText.setText(this.album.getCollectSize() + "");
            readNumText.setText(this.album.getReadNum());
            // An isCollect of 0 means the user has not subscribed; any other value shows the
            // subscribed label.
            if (this.album.getIsCollect() == 0) {
                subscribeText.setText(R.string.subscribe);
            } else {
                subscribeText.setText(R.string.had_subscribe);
            }
            titleText.setText(album.getTitle());
            // The description image is used when its URL is longer than one character; otherwise
            // the album's main URL is loaded.
            if (this.album.getDescUrl() != null && this.album.getDescUrl().length() > 1) {
                ImageLoader.getInstance().displayImage(this.album.getDescUrl(), albumCoverImage, ImageOptions.albumCoverOptions, null);
            } else {
                ImageLoader.getInstance().displayImage(this.album.getUrl(), albumCoverImage, ImageOptions.albumCoverOptions, null);
            }
        }
    }

    /**
     * Creates the adapter on the first non-empty list and only refreshes it afterwards; an empty
     * or null list hides the list and shows the no-data layout.
     */
    private void refreshContentList() {
        if (contents != null && contents.size() >= 1) {
            noDataLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (contentAdapter == null) {
                contentAdapter = new RelatedArticleAdapter(this, contents);
                listView.setAdapter(contentAdapter);
            } else {
                contentAdapter.setContents(contents);
                contentAdapter.notifyDataSetChanged();
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        float y = Math.min(titleTargetY, scrollY);
        // moves the album description layout up with the list
        descLayout.setTranslationY(-scrollY);
        if (scrollY >= toolbarScrollLimit) {
            titleLine.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleLine.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The row count includes the blank header and the footer, so this fires when the last row,
        // the footer, comes into view.
        if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore && !isLoading) {
            loadAlbumContent(page + 1);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a header and footer added, the list's adapter maps positions past the header;
        // header and footer rows yield null and are skipped below.
        Content content = (Content) parent.getAdapter().getItem(position);
        if (content!=null) {
            Intent intent = new Intent();
            // Audio items open the multi view and also pass the whole Content object; others pass
            // only the id.
            if (content.getIsMp3()==1) {
                intent.setClass(this, ContentInfoActivity.class);
                intent.putExtra("key_content_id", content.getId());
                intent.putExtra("key_content_type", ContentInfoActivity.TYPE_MULTI);
                intent.putExtra("key_content", content);
            } else {
                intent.setClass(this, ContentInfoActivity.class);
                intent.putExtra("key_content_id", content.getId());
                intent.putExtra("key_content_type", ContentInfoActivity.TYPE_SINGLE);
            }
            startActivityForResult(intent, 10);
        }
    }

    /**
     * Joins the item ids with underscores for one collect-status request; ids 3, 8 and 12 become
     * "3_8_12_" and the substring drops the trailing underscore to give "3_8_12".
     */
    private List<Content> checkContentCollects(final List<Content> items) {
        if (items != null && items.size() >= 1) {
            StringBuffer ids = new StringBuffer();
            for (Content item : items) {
                ids.append(item.getId());
                ids.append("_");
            }
            String joinedIds = ids.substring(0, ids.toString().length() - 1);
            if (SessionState.getInstance().isLoggedIn()) {
                CidListRequest request = new CidListRequest();
                request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                        SessionState.getInstance().getFlags()));
                request.setAimC_ids(joinedIds);
                ApiRequest collectRequest = new ApiRequest(this, new ResultCallback() {
                    @Override
                    public void onResult2(int apiCode, boolean success, Object result) {
                        if (success) {
                            ArticleCollectResult response = (ArticleCollectResult) result;
                            if (response != null && response.getCollects() != null) {
                                for (int i = 0; i < items.size(); i++) {
                                    Content item = items.get(i);

                                }
                            }
                        }
                    }
                });
                collectRequest.isContentCollected(request);
            }

        }
        return null;
    }

    @Override
    public void onResult2(int apiCode, boolean success, Object result) {
        // Every response, whatever its code, dismisses the loading dialog and ends any
        // pull-refresh animation.
        hideLoading();
        ptrFrame.refreshComplete();
        if (success) {
            if (apiCode == ApiCodes.GET_SET_INFO) {
                isLoading = false;
                AlbumItem albumItem = (AlbumItem) result;
                if (albumItem!=null) {
                    showAlbum(albumItem.getAlbum());
                    if (isPullRefresh) {
                        if (contents == null) {
                            contents = albumItem.getList();
                        } else {
                            // Walks the new page from its end and inserts each item not already
                            // present (by equals) at index 0, so new items keep their response
                            // order at the top. Example: contents [C, D] and response [A, B, C]: C
                            // is skipped, B gives [B, C, D], A gives [A, B, C, D].
                            int lastIndex = albumItem.getList().size();
                            for (int i=lastIndex-1;i >= 0;i--) {
                                Content item = albumItem.getList().get(i);
                                if (contents.indexOf(item) == -1) {
                                    contents.add(0, item);
                                }
                            }
                        }
                        isPullRefresh = false;
                    } else {
                        // Only appended pages update the page counter; the merged page-1 result of
                        // a pull refresh leaves it unchanged.
                        page = albumItem.getPage();
                        if (albumItem.getList() != null) {
                            if (contents == null) {
                                contents = albumItem.getList();
                            } else {
                                contents.addAll(albumItem.getList());
                            }
                        }
                    }

                    footerView.setVisibility(View.GONE);
                    // Example: a total of 25 with 20 items loaded keeps hasMore true; after a last
                    // page of 5 the count is 25, so loading stops and the footer is removed from
                    // the list.
                    if (contents != null && contents.size() < albumItem.getTotal()) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                        listView.removeFooterView(footerView);
                    }
                    refreshContentList();
                }
            } else if (apiCode == ApiCodes.SUBSCRIBE_SET) {
                ApiResponse apiResponse = (ApiResponse) result;
                if (apiResponse!=null) {
                    ToastUtils.showToast(this, apiResponse.getMsg());
                    // A state of 1 means the subscribe or unsubscribe succeeded; the local flag
                    // and count are flipped to match, e.g. 7 subscribers become 8 on subscribing.
                    // The server's message is shown either way.
                    if (apiResponse.getState() == 1L) {
                        if (album.getIsCollect() == 0) {
                            album.setIsCollect(1);
                            album.setCollectSize(album.getCollectSize()+1);
                            subscribeText.setText(R.string.had_subscribe);
                        } else {
                            album.setIsCollect(0);
                            album.setCollectSize(album.getCollectSize()-1);
                            subscribeText.setText(R.string.subscribe);
                        }
                        collectNumText.setText(album.getCollectSize() + "");
                    }
                }

            }
        } else {
            // A failed page load clears the flags so the next scroll to the end or pull can try
            // again.
            if (apiCode == ApiCodes.GET_SET_INFO) {
                isLoading = false;
                isPullRefresh = false;
                footerView.setVisibility(View.GONE);
            }
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_tv:
                if (!SessionState.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(this, LoginActivity2.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WriteContentActivity.class);
                    // Passes the loaded album to the writing screen; users who are not logged in
                    // are sent to login instead.
                    intent.putExtra("key_album", album);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Ignored until an album has loaded, since the request type depends on its current subscribe
     * state.
     */
    private View.OnClickListener subscribeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (album!=null) {
                if (!SessionState.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(ReadAlbumDetailActivity.this, LoginActivity2.class);
                    startActivity(intent);
                } else {
                    SessionAction request = new SessionAction();
                    request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                            SessionState.getInstance().getFlags()));
                    request.setS_id(albumId);
                    // Action type 0 asks to subscribe and 1 to unsubscribe; onResult2 flips the
                    // local state only after a successful response.
                    if (album.getIsCollect() == 0) {
                        request.setAction_type(0L);
                    } else {
                        request.setAction_type(1L);
                    }
                    ApiRequest apiRequest = new ApiRequest(ReadAlbumDetailActivity.this, ReadAlbumDetailActivity.this);
                    apiRequest.getSetRecord(request);
                    showLoading();
                }
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws the article rows after returning from any activity, whatever the request or
        // result code.
        contentAdapter.notifyDataSetChanged();

    }

    /**
     * Sends a collect (action 0) or un-collect (action 1) request for one article and, on success,
     * flips its flag, adjusts its count by one and updates the given button's heart icon and
     * number. Nothing happens when the user is not logged in or content is null.
     */
    public void toggleArticleCollect(final TextView button, final Content content) {
        if (SessionState.getInstance().isLoggedIn() && content != null) {
            Logger.log("collect--->>>2>> " + content.getWordCollectNum() + "");
            CommentActionRequest request = new CommentActionRequest();
            request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                    SessionState.getInstance().getFlags()));
            if (content.getIsArticleCollect() == 1) {
                request.setAction_type(1);
            } else {
                request.setAction_type(0);
            }
            request.setC_type(0);
            request.setC_id(content.getId());
            ApiRequest apiRequest = new ApiRequest(this, new ResultCallback() {
                @Override
                public void onResult2(int apiCode, boolean success, Object result) {
                    ReadAlbumDetailActivity.this.hideLoading();
                    if (success) {
                        // The flag still holds its pre-request value here, so 1 means the article
                        // was just removed from the collection.
                        if (content.getIsArticleCollect() == 1) {
                            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart, 0, 0, 0);
                            content.setWordCollectNum(content.getWordCollectNum() - 1);
                            content.setIsArticleCollect(0);
                            button.setText(content.getWordCollectNum() + "");

                        } else {
                            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart_yes, 0, 0, 0);
                            content.setWordCollectNum(content.getWordCollectNum() + 1);
                            content.setIsArticleCollect(1);
                            button.setText(content.getWordCollectNum() + "");
                        }
                    }
                }
            });
            apiRequest.collectContent(request);
            showLoading();
        }
    }
}
