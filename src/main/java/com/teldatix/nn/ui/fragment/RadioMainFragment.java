/*
 * Shows the radio home screen: a grid of albums under a header with hot albums and a banner,
 * pull-to-refresh, page-by-page loading as the user scrolls, and a title-bar icon that follows the
 * music player's state. Page and banner requests go out through ApiRequest with this fragment as
 * the callback. Their answers come back in onResult2, told apart by interface id. The lists, page
 * number and hasMore are saved with the instance state, so a recreated fragment redraws without
 * asking the server again. The loading and refreshing flags coordinate the pull, the scroll
 * trigger and the result handler.
 */
package com.teldatix.nn.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.android.common.player.MusicPlayer;
import com.base.android.common.player.PlaybackListener;
import com.base.android.common.util.DensityUtil;
import com.base.android.common.widget.GridViewWithHeaderAndFooter;
import com.teldatix.nn.R;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.request.FmPageRequest;
import com.teldatix.nn.model.vo.AdAction;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.AppSystemList;
import com.teldatix.nn.model.vo.FmIndex;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.RadioAlbumDetailActivity;
import com.teldatix.nn.ui.adapter.RadioAlbumAdapter;
import com.teldatix.nn.ui.search.MainTitleFragment;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.ui.view.RadioMainHeadView;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 电台首页界面
 */
public class RadioMainFragment extends MainTitleFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PlaybackListener, ResultCallback {
    private PtrFrameLayout ptrFrame;
    private PtrRotateHeader ptrHeader;
    private LinearLayout noDataLayout;
    private LinearLayout connectErrorLayout;

    private ImageView playImage;
    private RadioMainHeadView headView;
    private GridViewWithHeaderAndFooter gridView;
    private RadioAlbumAdapter adapter;

    /**
     * Data behind the header and the grid; created in onCreate and replaced by the saved copies
     * when the fragment is restored.
     */
    private ArrayList<AdAction> banners;
    private ArrayList<Album> albumList;
    private ArrayList<Album> hotList;

    /**
     * True while the server reports more albums than the grid holds; onScroll only loads further
     * pages while it is set.
     */
    private boolean hasMore;

    /**
     * Last page number the server returned; the next scroll load asks for page + 1.
     */
    private int page = 1;

    private View footerView;

    private boolean loading;//加载更多的时候防止重复请求

    /**
     * Set by a pull-to-refresh so that the next successful page result replaces both lists instead
     * of appending to them.
     */
    private boolean refreshing;

    public static RadioMainFragment newInstance() {
        RadioMainFragment radioMainFragment = new RadioMainFragment();
        Bundle args = new Bundle();
        radioMainFragment.setArguments(args);
        return radioMainFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        banners = new ArrayList<>();
        albumList = new ArrayList<>();
        hotList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio_main2, container, false);
        ptrFrame = (PtrFrameLayout) view.findViewById(R.id.fragment_radio_page_ptr_frame);
        gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.radio_grid_view);
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        connectErrorLayout = (LinearLayout) view.findViewById(R.id.connect_error_layout);

        // The header scrolls with the grid and is given the hot albums and the banners.
        headView = new RadioMainHeadView(getActivity());
        gridView.addHeaderView(headView);

        // Footer progress view, shown while a further page is being fetched and hidden again by
        // refreshView and by a successful page result.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ac_scrollmore_progressbar, null);
        gridView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        gridView.setOnScrollListener(this);
        gridView.setOnItemClickListener(this);

        // The banner in the grid's header pages sideways: a sideways drag must not start a pull.
        ptrFrame.disableWhenHorizontalMove(true);
        initPtr();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces whatever the base title bar put on the right with the play-state icon; the 8 dp
        // margin is converted to pixels for this screen's density.
        titleRightContainer.removeAllViews();
        playImage = new ImageView(getContext());
        playImage.setBackgroundResource(R.drawable.anim_audio_play1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 8f);
        titleRightContainer.addView(playImage, layoutParams);
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the content stored under the saved FM id; with no id stored, the tap does
                // nothing.
                String fmId = AppPreferences.getFmId(getContext());
                if (fmId != null)
                    ContentInfoActivity.start(getActivity(), fmId);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end are paired across onResume and onPause, so time spent on
        // this screen is measured.
        MobclickAgent.onPageStart("电台首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("电台首页");
    }

    private void initPtr() {
        ptrHeader = new PtrRotateHeader(getActivity());
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(ptrHeader);
        ptrFrame.addPtrUIHandler(ptrHeader);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // A pull reloads page 1 and the banner; refreshing then tells onResult2 to clear
                // the old lists when the page arrives.
                requestPage(1);
                loadData();
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the grid rather than the frame's content view, because the grid is what
                // scrolls; a pull can only start when the grid is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, gridView, header);
            }
        });
        // Measuring with unspecified specs gives the header's natural height before layout; while
        // loading, the frame stays pulled down by twice that height.
        ptrHeader.measure(0, 0);
        int headerHeight = ptrHeader.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroy, so the player stops calling back once the
        // fragment is destroyed.
        MusicPlayer.getInstance().addListener(this);
        if (savedInstanceState != null) {
            banners = savedInstanceState.getParcelableArrayList("banners");
            hotList = (ArrayList<Album>) savedInstanceState.getSerializable("hotList");
            albumList = (ArrayList<Album>) savedInstanceState.getSerializable("list");
            page = savedInstanceState.getInt("page");
            hasMore = savedInstanceState.getBoolean("hasMore");
        }

        titleText.setText(R.string.radio);

        // When nothing is cached, the autoRefresh is posted so that it runs once the frame is laid
        // out, and it starts the pull handler's page 1 request; the banner request goes out
        // straight away.
        if (albumList.size() < 1) {
            ptrFrame.post(new Runnable() {
                @Override
                public void run() {
                    ptrFrame.autoRefresh();
                }
            });
            loadData();
        } else {
            // Restored data is redrawn without any network request.
            headView.setData(hotList);
            refreshView();
            updateBanner();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MusicPlayer.getInstance().removeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("banners", banners);
        outState.putSerializable("hotList", hotList);
        outState.putSerializable("list", albumList);
        outState.putInt("page", page);
        outState.putBoolean("hasMore", hasMore);
    }

    private void loadData() {
        new ApiRequest(getActivity(), this).getFmBanner();
    }

    private void requestPage(int page) {
        FmPageRequest fmPageRequest = new FmPageRequest();
        fmPageRequest.setPage(page);
        // Pages hold 9 albums. loading is set as soon as the request goes out, so onScroll does
        // not fire a second request for the same page.
        fmPageRequest.setNumber(9);
        new ApiRequest(getActivity(), this).getFmPage(fmPageRequest);
        loading = true;
    }

    private void refreshView() {
        if (albumList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            connectErrorLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            connectErrorLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // The adapter is created on the first non-empty draw; later calls hand it the current
            // list and notify it, which keeps the grid's scroll position instead of resetting it
            // with a new adapter.
            adapter = (RadioAlbumAdapter) gridView.getOriginalAdapter();
            if (adapter == null) {
                adapter = new RadioAlbumAdapter(getActivity(), albumList);
                gridView.setAdapter(adapter);
            } else {
                adapter.setAlbums(albumList);
                adapter.notifyDataSetChanged();
            }
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult2(int interfaceId, boolean succeed, Object data) {
        // Every page response, successful or not, clears loading, so a failed page is retried on the
        // next scroll to the bottom.
        if (interfaceId == ApiCodes.FM_INDEX) {
            // The pull spinner and the loading guard are released on both success and failure.
            ptrFrame.refreshComplete();
            loading = false;
            if (succeed) {
                FmIndex fmIndex = (FmIndex) data;
                footerView.setVisibility(View.GONE);
                if (fmIndex != null) {
                    // Only the first result after a pull clears the lists, so the page 1 reply
                    // replaces the data while later pages append to it.
                    if (refreshing) {
                        albumList.clear();
                        hotList.clear();
                        refreshing = false;//下拉刷新，把原有数据刷新掉
                    }
                    page = fmIndex.getPage();
                    if (fmIndex.getHotAlbums() != null && fmIndex.getHotAlbums().getList() != null)
                        hotList.addAll(fmIndex.getHotAlbums().getList());
                    if (fmIndex.getOtherList() != null) {
                        albumList.addAll(fmIndex.getOtherList());
                    }
                    headView.setData(hotList);
                    // Example: with a total of 20 and 9 albums per page, the grid holds 18 after
                    // two pages and 18 < 20 keeps hasMore true; page 3 adds 2, and because 20 is
                    // not below 20 paging stops.
                    if (albumList.size() < fmIndex.getTotal())
                        hasMore = true;
                    else
                        hasMore = false;
                    refreshView();
                }
            } else if (page == 1 && (albumList == null || albumList.isEmpty())) {
                noDataLayout.setVisibility(View.GONE);
                connectErrorLayout.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
        } else if (interfaceId == ApiCodes.FM_BANNER) {
            if (succeed) {
                AppSystemList appSystemList = (AppSystemList) data;
                // A null list keeps the previous banners; in either case the header is updated
                // from banners.
                if (appSystemList.getList() != null) {
                    banners.clear();
                    banners.addAll(appSystemList.getList());
                }
                updateBanner();
            } else {
                headView.setBanner(null);
            }
        }
    }

    /**
     * Hands the banners to the header, or null when there are none, so the header never receives
     * an empty list.
     */
    private void updateBanner() {
        if (banners != null && banners.size() > 0) {
            headView.setBanner(banners);
        } else {
            headView.setBanner(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(getContext(), "rsx3_radio_more_item");
        // Uses the adapter stored by refreshView; a null item opens nothing.
        Album album = (Album) adapter.getItem(position);
        if (album != null) {
            Intent intent = new Intent(getActivity(), RadioAlbumDetailActivity.class);
            // The detail screen receives the album's id and its play count as extras.
            intent.putExtra("arg_radio_id", album.getId());
            intent.putExtra("arg_play_num", album.getPlayNum());
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page when the end comes into view. For example, firstVisibleItem 12 plus
        // visibleItemCount 6 equals totalItemCount 18, so page + 1 is requested if hasMore is true
        // and no request is pending.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount && hasMore && !loading) {
            footerView.setVisibility(View.VISIBLE);
            requestPage(page + 1);
        }
    }

    @Override
    public void onStateChanged(MusicPlayer.PlayerState state) {
        // While playing, the icon's background becomes the animated drawable and is started; in
        // any other state it goes back to the still frame.
        if (state == MusicPlayer.PlayerState.PLAYING) {
            playImage.setBackgroundResource(R.drawable.audio_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) playImage.getBackground();
            animationDrawable.start();
        } else {
            playImage.setBackgroundResource(R.drawable.anim_audio_play1);
        }
    }

    /**
     * Progress, completion and buffering are not shown on this screen.
     */
    @Override
    public void onProgress(int progress, int duration) {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }
}
