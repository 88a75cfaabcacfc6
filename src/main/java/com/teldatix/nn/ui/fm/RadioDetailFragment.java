/*
 * Shows one radio album's episodes in a scrolling list with pull-to-refresh, paged loading, a
 * subscribe toggle and playback control, and keeps the title bar in step with the scroll. A
 * pull-to-refresh, started automatically when no contents are held, calls loadPage(1); scrolling
 * to the bottom calls loadPage(page + 1). Both results come back through onResult2, which binds
 * the album, prepends or appends items depending on isPullRefreshing, sets hasMore and calls
 * showContents. showContents rebuilds the adapter and reports the playing index through
 * PlayCallback. Row clicks pause, resume or start playback, and the MusicPlayer listener,
 * registered in onActivityCreated and removed in onDestroyView, redraws the rows on each player
 * state change.
 */
package com.teldatix.nn.ui.fm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.player.MusicPlayer;
import com.base.android.common.player.PlaybackListener;
import com.base.android.common.util.DensityUtil;
import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.ToastUtils;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.MusicPlayerHelper;
import com.teldatix.nn.model.request.AlbumContentRequest;
import com.teldatix.nn.model.request.SessionAction;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.AlbumItem;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.ui.adapter.RadioDetailAdapter;
import com.teldatix.nn.ui.fragment.BaseFragment;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ArticleUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 电台详情
 */
public class RadioDetailFragment extends BaseFragment implements android.view.View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PlaybackListener,
        ObservableScrollViewCallbacks, ResultCallback {

    /**
     * Bundle key for the radio id that newInstance stores and onCreate reads back.
     */
    public static final String ARG_RADIO = "arg_radio";
    /**
     * Bundle key for the playing index; newInstance never sets it, so onCreate gets the Bundle
     * default of 0 unless a caller adds it, while updatePlayingContent reads it from its own
     * argument.
     */
    public static final String ARG_PLAY_POSITION = "arg_play_position";

    private FrameLayout rootView;

    private Toolbar toolbar;
    private ImageButton backButton;
    private TextView subscribeText;// 订阅按钮
    private View titleBarLine;

    private ObservableListView listView;

    private PtrFrameLayout ptrFrame;
    private PtrRotateHeader ptrHeader;
    private LinearLayout descLayout; // 电台简介布局
    private TextView nameText; // 电台名字
    private View dividerLine;
    private TextView descText; // 电台描述

    // 数据
    private RadioDetailAdapter adapter;
    /**
     * Last album bound by bindAlbum, which the subscribe click and its result toggle in place.
     */
    private Album album;
    /**
     * Episode list shared with the adapter and handed to PlayCallback; it stays null until the
     * first successful load, and onActivityCreated uses that to choose between refreshing and just
     * redisplaying.
     */
    private List<Content> contents;
    public PlayCallback playCallback;
    private Content currentContent;// 当前正在播放的
    /**
     * Index into contents, not a list row, because onItemClick removes the header offset before
     * using it.
     */
    private int playPosition;
    private String radioId;

    /**
     * Page number last reported by the server; the next scroll load asks for page + 1.
     */
    private int page = 1;
    private boolean hasMore;
    /**
     * True from loadPage until a GET_SET_INFO result arrives, so onScroll does not fire a second
     * request for the same page.
     */
    private boolean loading;

    // 分页
    private View footerView;
    /**
     * First visible row saved when a request starts; showContents restores it after swapping in a
     * new adapter so the list does not jump back to the top.
     */
    private int savedFirstVisible;

    private int headerHeight;
    /**
     * Distance the name text moves up before it sits centred in the toolbar, set once by
     * computeTitleOffset.
     */
    private float titleOffset;

    /**
     * Set when a pull-to-refresh starts; onResult2 reads it to prepend new items instead of
     * appending a page, then clears it.
     */
    private boolean isPullRefreshing;// 是否正在刷新

    // Static Method
    public static RadioDetailFragment newInstance(String id) {
        // Only the radio id is put in the arguments.
        RadioDetailFragment fragment = new RadioDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_RADIO, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            radioId = (String) getArguments().get(ARG_RADIO);
            playPosition = getArguments().getInt(ARG_PLAY_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio_detail, container, false);
        rootView = (FrameLayout) view.findViewById(R.id.radio_detail_root_view);

        toolbar = (Toolbar) view.findViewById(R.id.radio_detail_toolbar);
        backButton = (ImageButton) view.findViewById(R.id.radio_detail_title_bar_back_btn);
        subscribeText = (TextView) view.findViewById(R.id.radio_detail_title_bar_right_tv);
        ptrFrame = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);
        titleBarLine = view.findViewById(R.id.radio_detail_title_bar_line);

        descLayout = (LinearLayout) view.findViewById(R.id.radio_desc_layout);
        listView = (ObservableListView) view.findViewById(R.id.list_view);

        nameText = (TextView) view.findViewById(R.id.radio_name_tv);
        dividerLine = view.findViewById(R.id.divide_double_line);
        descText = (TextView) view.findViewById(R.id.radio_desc_txt);

        listView = (ObservableListView) view.findViewById(R.id.list_view);

        subscribeText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        // Posted so the toolbar and name text have been laid out; getY in computeTitleOffset gives
        // a real position only after layout.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                computeTitleOffset();
            }
        });
        // The footer and the header spacer are both added here, before showContents first sets an
        // adapter.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ac_scrollmore_progressbar, null);
        listView.addFooterView(footerView);
        // Hidden until onScroll reaches the bottom while more pages exist.
        footerView.setVisibility(View.GONE);

        initListHeader();
        initPullToRefresh();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroyView, so player callbacks stop once the views
        // are gone.
        MusicPlayer.getInstance().addListener(this);

        // Fields outlive a destroyed view, so on recreation any loaded contents are shown again
        // without a network call.
        if (contents == null) {
          // Posted so the pull frame is laid out before it animates its automatic refresh, which
          // goes through onRefreshBegin and loadPage(1).
          ptrFrame.post(new Runnable() {
              @Override
              public void run() {
                  ptrFrame.autoRefresh();
              }
          });
        } else {
            showContents();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end events are paired in onResume and onPause under the same page name.
        com.umeng.analytics.MobclickAgent.onPageStart("电台详情页");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("电台详情页");
    }

    @Override
    public void onDestroyView() {
        MusicPlayer.getInstance().removeListener(this);
        super.onDestroyView();
    }

    private void initListHeader() {
        // A blank spacer row whose height is the header dimension, so the first episode starts
        // below the header area; it also counts in getHeaderViewsCount, which onItemClick
        // subtracts.
        headerHeight = getResources().getDimensionPixelOffset(R.dimen.radio_detail_head_height);
        View header = new View(getActivity());
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
        listView.setScrollViewCallbacks(this);
        listView.addHeaderView(header);
    }

    private void computeTitleOffset() {
        // measure(0, 0) passes UNSPECIFIED specs, giving natural heights; for example nameY 200,
        // toolbar 56 and name 24 give 200 - (56 - 24) / 2 = 184.
        toolbar.measure(0, 0);
        nameText.measure(0, 0);
        int toolbarHeight = toolbar.getMeasuredHeight();
        float nameY = nameText.getY();
        int nameHeight = nameText.getMeasuredHeight();
        titleOffset = (nameY - (toolbarHeight - nameHeight) / 2.0f);
    }

    private void initPullToRefresh() {
        // header's view
        ptrHeader = new PtrRotateHeader(getActivity());
        // Pinning keeps the list in place while only the header is pulled down.
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(ptrHeader);
        ptrFrame.addPtrUIHandler(ptrHeader);

        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPage(1);
                isPullRefreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View contentView, View headerView) {
                // Refresh is allowed only when the list itself can no longer scroll up, that is
                // when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, headerView);
            }
        });

        // While loading, the header is held at twice its measured height, for example 60px gives
        // 120px.
        ptrHeader.measure(0, 0);
        int headerHeight = ptrHeader.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);
    }

    private void loadPage(int pageNo) {
        AlbumContentRequest request = new AlbumContentRequest();
        request.setPage(pageNo);
        // Pages hold 10 items; the server's total decides in onResult2 whether more are fetched.
        request.setNumber(10);
        request.setS_id(radioId);

        ApiRequest req = new ApiRequest(getActivity(), this);
        req.getSetInfo(request);

        // Cleared in onResult2 when the GET_SET_INFO result comes back.
        loading = true;

        if (listView != null) {
            savedFirstVisible = listView.getFirstVisiblePosition();
        }
    }

    private void bindAlbum(Album album) {
        // A null album leaves the views and the stored album unchanged.
        if (album != null) {
            rootView.setVisibility(View.VISIBLE);
            this.album = album;
            nameText.setText(this.album.getTitle());
            descText.setText(album.getDesc());

            // isCollect 1 shows the already-subscribed label; any other value shows the subscribe
            // label.
            if (album.getIsCollect() == 1) {
                subscribeText.setText(R.string.had_subscribe);
            } else {
                subscribeText.setText(R.string.subscribe);
            }
            // The divider is sized to the name's natural width plus 16dp; a 300px name at density
            // 2 gives 300 + 32 = 332px.
            nameText.measure(0, 0);
            int measuredWidth = nameText.getMeasuredWidth();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dividerLine.getLayoutParams();
            layoutParams.width = measuredWidth + DensityUtil.dip2px(getActivity(), 16.0F);
            dividerLine.setLayoutParams(layoutParams);
        }
    }

    private void showContents() {
        Logger.debug(">>>>>>>>RadioDetailFragment.showData>>>>>>>>>>");
        if (contents != null) {
            // Once every item is loaded the footer is removed so no spinner row remains at the
            // end.
            if (!hasMore) {
                listView.removeFooterView(footerView);// 没有更多数据去掉底部
            }

            // A fresh adapter is built from the same shared list on each call, then the saved row
            // is selected again.
            adapter = new RadioDetailAdapter(getActivity(), contents);
            listView.setAdapter(adapter);
            listView.setSelection(savedFirstVisible);

            // Picks the first item whose mp3 path equals the player's current URL; if none
            // matches, playPosition keeps its earlier value.
            for (int i = 0; i < contents.size(); i++) {
                Content content = contents.get(i);
                if (StringUtils.equals(content.getMp3Path(), MusicPlayer.getInstance().currentUrl)) {
                    playPosition = i;
                    break;
                }
            }
            // The host is told the playing index every time the list is shown, even if it did not
            // change.
            if (playCallback != null) {
                playCallback.onPlayingChanged(playPosition, contents);
            }
        }
    }

    /**
     * Clears the playing flag at the old index, marks the item at the index from args, then
     * rebinds the album and redraws the list; it does nothing until contents are loaded.
     */
    public void updatePlayingContent(Bundle args) {
        if (args != null && contents != null) {
            contents.get(playPosition).setIsPlaying(false);
            playPosition = args.getInt(ARG_PLAY_POSITION);
            currentContent = contents.get(playPosition);
            currentContent.setIsPlaying(true);

            bindAlbum(album);
            showContents();
        }
    }

    @Override
    public void onResult2(int what, boolean isSucess, Object vo) {
        // The loading overlay and the refresh header are closed for every result, subscribe
        // results included.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideLoading();
        }
        ptrFrame.refreshComplete();

        if (what == ApiCodes.GET_SET_INFO) {
            loading = false;
        }
        if (isSucess) {
            if (what == ApiCodes.GET_SET_INFO) {
                loading = false;
                AlbumItem albumItem = (AlbumItem) vo;
                if (albumItem != null) {
                    bindAlbum(albumItem.getAlbum());

                    // A refresh walks the server list from its end and inserts each item not
                    // already held at index 0, so new items end up on top in server order. With
                    // contents [C, D] and result [A, B, C]: C is skipped, B gives [B, C, D], A
                    // gives [A, B, C, D]. Matching uses Content's indexOf, so duplicates depend on
                    // its equals.
                    if (isPullRefreshing) {
                        if (contents == null) {
                            contents = albumItem.getList();
                        } else if (albumItem.getList() != null) {
                            for (int i = albumItem.getList().size() - 1; i >= 0; i--) {
                                Content content = albumItem.getList().get(i);
                                if (contents.indexOf(content) == -1) {
                                    contents.add(0, content);
                                }
                            }
                        }
                        isPullRefreshing = false;
                    } else {
                        Logger.e("isPtr: " + false + " vo.getPage():" + albumItem.getPage());
                        // A scroll load takes the page number from the response and appends its
                        // items to the held list.
                        page = albumItem.getPage();
                        if (albumItem.getList() != null) {
                            if (contents == null) {
                                contents = albumItem.getList();
                            } else {
                                contents.addAll(albumItem.getList());
                            }
                        }
                    }

                    // More pages exist while the held count is below the server total; with total
                    // 25, 20 held gives true, while 25 held gives false and removes the footer.
                    if (contents != null && contents.size() < albumItem.getTotal()) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                        listView.removeFooterView(footerView);
                    }
                    Logger.info("more:" + hasMore);

                    showContents();
                }
            } else if (what == ApiCodes.GET_SET_RECORD) {
                // 订阅
                ApiResponse response = (ApiResponse) vo;
                if (response != null) {
                    ToastUtils.showToast(getActivity(), response.getMsg());
                    // Only a state of 1 flips the subscribed flag, adjusts the collect count by
                    // one and swaps the label; the message is shown whatever the state.
                    if (response.getState() == 1l) {
                        if (album.getIsCollect() == 0) {
                            album.setIsCollect(1);
                            album.setCollectSize(album.getCollectSize() + 1);
                            subscribeText.setText(R.string.had_subscribe);
                        } else {
                            album.setIsCollect(0);
                            album.setCollectSize(album.getCollectSize() - 1);
                            subscribeText.setText(R.string.subscribe);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

        // The name rises with the scroll until titleOffset and then stays, with the title bar line
        // shown once it stops. With titleOffset 184: scrollY 100 moves the name up 100 and hides
        // the line; scrollY 300 moves it up 184, shows the line and moves the description up the
        // full 300.
        float maxTitleScroll = titleOffset;
        float titleScroll = Math.min(maxTitleScroll, scrollY);
        if (titleScroll == maxTitleScroll) {
            titleBarLine.setVisibility(View.VISIBLE);
        } else {
            titleBarLine.setVisibility(View.GONE);
        }
        nameText.setTranslationY(-titleScroll);
        descLayout.setTranslationY(-scrollY);
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_detail_title_bar_back_btn:
                // The back button closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.radio_detail_title_bar_right_tv:
                onSubscribeClicked();
                break;
        }
    }

    private void onSubscribeClicked() {
        if (album != null) {
            // Without a login the login screen opens and no request is sent; the user must tap
            // again afterwards.
            if (!SessionState.getInstance().isLoggedIn()) {
                Intent intent = new Intent(getActivity(), LoginActivity2.class);
                startActivity(intent);
            } else {
                SessionAction request = new SessionAction();
                // The request is signed with a token built from the session key and flags.
                String sign = ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState
                        .getInstance().getFlags());
                request.setMd5_token(sign);
                request.setS_id(radioId);

                // Action type 0 is sent while not subscribed and 1 while subscribed, so each tap
                // asks for the opposite of the current state.
                if (album.getIsCollect() == 0) {
                    request.setAction_type(0l);
                } else {
                    request.setAction_type(1l);
                }
                ApiRequest req = new ApiRequest(getActivity(), this);
                // The answer arrives in onResult2 under GET_SET_RECORD, which updates the album
                // and label.
                req.getSetRecord(request);
                ((BaseActivity) getActivity()).showLoading();
            }
        }
    }

    private void playContent(int position) {
        // Items without a non-empty mp3 path are not played; a toast is shown instead and
        // playPosition stays as it was.
        if (contents.get(position) != null && contents.get(position).getMp3Path() != null
                && contents.get(position).getMp3Path().length() >= 1) {

            // The old index is cleared before playPosition moves, so only one item is flagged as
            // playing.
            contents.get(playPosition).setIsPlaying(false);
            playPosition = position;
            currentContent = contents.get(playPosition);
            currentContent.setIsPlaying(true);

            // Playback starts only when the player is not already on this URL, so tapping the item
            // that is playing does not restart it.
            if (!MusicPlayerHelper.isPlayingUrl(currentContent.getMp3Path())) {
                MusicPlayerHelper.playContent(currentContent);
            }
            Logger.debug("RadioDetailFragment---playFM  position:" + position);

            if (playCallback != null) {
                playCallback.onPlayingChanged(playPosition, contents);
            }
            // Redraws rows so the playing flag change is visible.
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(getActivity(), R.string.null_audio_url);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position from the list includes the header spacer.
        Logger.e("onItemClick---position:" + position);
        // 减去listview的HeaderView
        position = position - listView.getHeaderViewsCount();

        // Clicks on the header spacer or the footer fall outside the range and are ignored.
        if (position >= 0 && contents != null && position < contents.size()) {
            Content content = contents.get(position);

            // For the item already loaded in the player, a tap resumes a paused item or pauses a
            // playing one; in any other player state only the rows are redrawn.
            boolean isCurrentMusic = MusicPlayer.getInstance().isCurrentUrl(content.getMp3Path());
            if (isCurrentMusic) {
                if (MusicPlayer.state == MusicPlayer.PlayerState.PAUSE) {
                    MusicPlayerHelper.restartPlayback(content.getTitle(), content.getMp3Path());
                } else if (MusicPlayer.state == MusicPlayer.PlayerState.PLAYING) {
                    MusicPlayerHelper.pausePlayback();
                } else if (MusicPlayer.state == MusicPlayer.PlayerState.READY) {
                }
                adapter.notifyDataSetChanged();
            } else {
                // Any other item goes through playContent, which checks its audio path.
                playContent(position);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row, the footer included, is visible. The loading flag keeps
        // repeated scroll events from requesting the same page again, and it is cleared when a
        // page result arrives.
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && hasMore && !loading) {
            // 滑动到最底部
            footerView.setVisibility(View.VISIBLE);
            // The footer becomes visible here and is removed later by onResult2 once hasMore turns
            // false.
            loadPage(page + 1);
        }
    }

    /**
     * The host registers here to be told which index is playing whenever the list is shown or
     * playback moves.
     */
    public void setPlayCallback(PlayCallback callback) {
        this.playCallback = callback;
    }

    @Override
    public void onStateChanged(MusicPlayer.PlayerState state) {
        // The adapter is null until the first list is shown, so state changes before then are
        // ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProgress(int current, int duration) {
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    // Listener
    public static interface PlayCallback {
        /**
         * Receives an index into the list and the live list itself, not a copy.
         */
        void onPlayingChanged(int position, List<Content> contents);
    }

}
