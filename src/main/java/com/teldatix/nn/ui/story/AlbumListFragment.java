/*
 * Shows a pull-to-refresh, endlessly scrolling list of story albums fetched ten at a time from the
 * V4 set-list API, with an Album24hView as the list's first row. A pull or the initial
 * auto-refresh requests page 1, and scrolling near the end requests the next page while hasMore is
 * set. Every response arrives in onResult2, which merges albums into one shared list, recomputes
 * hasMore and calls showAlbums. The album list, page number and hasMore survive recreation through
 * the saved instance state, while the wrapper adapter is rebuilt for each new view. Tapping an
 * album opens its detail screen with the album id.
 */
package com.teldatix.nn.ui.story;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.EndlessScrollListener;
import com.base.android.common.widget.HeaderFooterAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.model.request.PageRequest;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.AlbumListResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;
import com.teldatix.nn.ui.fragment.BaseFragment;
import com.teldatix.nn.ui.view.Album24hView;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ImageOptions;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事专辑Fragment
 */
public class AlbumListFragment extends BaseFragment implements ResultCallback {

    private PtrFrameLayout refreshLayout;
    private PtrRotateHeader header;
    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private Album24hView albumHeaderView;
    LinearLayoutManager layoutManager;

    private EndlessScrollListener loadMoreListener;

    private View loadMoreView;

    private AlbumAdapter albumAdapter;

    private HeaderFooterAdapter wrapperAdapter;

    /**
     * Backing list shared by reference with AlbumAdapter; it is created in onCreate and replaced
     * by the saved copy on restore.
     */
    private ArrayList<Album> albums;

    /**
     * True while the loaded count is below the server total minus one; it gates both the load-more
     * request and the progress footer.
     */
    private boolean hasMore;

    /**
     * Last page number the server reported rather than the last one requested, so load-more asks
     * for one past what actually arrived.
     */
    private int page = 1;

    /**
     * Set when a pull-to-refresh starts so the next page-1 response replaces the list instead of
     * appending to it; cleared once that happens.
     */
    private boolean refreshing;

    public static AlbumListFragment newInstance() {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albums = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category_article_list, container, false);
        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);
        errorLayout = (LinearLayout) view.findViewById(R.id.connect_error_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        albumHeaderView = new Album24hView(getContext());
        // Cleared for every new view so showAlbums builds a fresh wrapper adapter bound to this
        // RecyclerView and this header instance.
        wrapperAdapter = null;

        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.ac_scrollmore_progressbar, recyclerView, false);

        // The listener calls onLoadMore when scrolling nears the end; once hasMore is false the
        // call does nothing, so no page past the last is requested.
        loadMoreListener = new EndlessScrollListener(layoutManager) {

            @Override
            public void onLoadMore() {
                Logger.info("StoryAlbumFragment---onLoadMore-----");
                if (hasMore) {
                    requestPage(page + 1);
                }

            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        initPtr();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the list and paging state written by onSaveInstanceState; hasMore was stored as
        // a serializable Boolean and is unboxed here.
        if (savedInstanceState != null) {
            albums = (ArrayList<Album>) savedInstanceState.get("Albums");
            hasMore = (Boolean) savedInstanceState.getSerializable("hasMore");
            page = savedInstanceState.getInt("page");
        }

        // With nothing loaded, this starts the refresh animation, which calls onRefreshBegin and
        // so requests page 1; posting defers it until the view is attached. Restored data is shown
        // without any request.
        if (albums.size() < 1) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            });
        } else {
            showAlbums();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ArrayList is Serializable, so the whole album list is stored; these keys must match the
        // ones read in onActivityCreated.
        outState.putSerializable("Albums", albums);
        outState.putInt("page", page);
        outState.putSerializable("hasMore", hasMore);

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("故事专辑页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("故事专辑页");
    }

    /**
     * 初始化下拉刷新,基于RecyclerView
     */
    private void initPtr() {
        header = new PtrRotateHeader(getActivity());
        // Content stays fixed while the header is pulled, and the header closes one second after
        // refreshComplete.
        refreshLayout.setPinContent(true);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // Every pull starts over at page 1 and flags refreshing so that the response clears the
        // old list.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestPage(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
                // Tests the RecyclerView itself, so a pull only starts a refresh when the list is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, headerView);
            }
        });

        // A measure spec of 0 means UNSPECIFIED and yields the header's natural height; the header
        // is held at twice that offset while loading, for example 120px for a 60px header.
        header.measure(0, 0);
        int measuredHeight = header.getMeasuredHeight();
        refreshLayout.setOffsetToKeepHeaderWhileLoading(measuredHeight * 2);
    }

    private void showAlbums() {
        if (albums != null) {
            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            // On the first display after a view is created, the album adapter is wrapped with the
            // header view and, if more pages exist, the progress footer.
            if (wrapperAdapter == null) {
                albumAdapter = new AlbumAdapter(getContext(), this.albums);
                wrapperAdapter = new HeaderFooterAdapter(albumAdapter);

                wrapperAdapter.addHeaderView(albumHeaderView); //顶部显示
                // The footer is removed before the hasMore check, so it is shown at most once and
                // disappears after the last page has arrived.
                wrapperAdapter.removeFooterView(loadMoreView);
                if (hasMore) {
                    wrapperAdapter.addFooterView(loadMoreView);
                }

                recyclerView.setAdapter(wrapperAdapter);
            } else {
                wrapperAdapter.removeFooterView(loadMoreView);
                if (hasMore) {
                    wrapperAdapter.addFooterView(loadMoreView);
                }
                // Hands the adapter the current list, which may be a different object after a
                // restore, then redraws the header, items and footer together.
                albumAdapter.setAlbums(this.albums);
                wrapperAdapter.notifyDataSetChanged(); // 通知刷新
            }
        }
    }

    private void requestPage(int pageNumber) {
        PageRequest pageRequest = new PageRequest();
        // Ten albums per page; the reply reaches onResult2 with code V4_SET_LIST.
        pageRequest.setNumber(10);
        pageRequest.setPage(pageNumber);
        ApiRequest apiRq = new ApiRequest(getContext(), this);
        apiRq.getV4SetList(pageRequest);
    }

    @Override
    public void onResult2(int code, boolean success, Object data) {
        // Stops the pull-to-refresh indicator for every response, successful or not, before
        // checking which request it answers.
        refreshLayout.refreshComplete();
        if (code == ApiCodes.V4_SET_LIST) {
            if (success) {
                AlbumListResponse response = (AlbumListResponse) data;
                if (response != null) {
                    // Only the page-1 reply to a pull-to-refresh clears the list and resets the
                    // scroll listener's paging state; a page-1 reply without the flag appends.
                    if (refreshing && response.getPage() == 1) {
                        albums.clear();
                        loadMoreListener.resetState();
                        refreshing = false;
                    }
                    page = response.getPage();
                    if (response.getList() != null) {
                        for (Album album : response.getList()) {
                            // Skips null entries, albums already in the list as judged by
                            // Album.equals, and the album whose id is "603".
                            if (album != null && albums.indexOf(album) == -1 && !album.getId().equals("603"))
                                albums.add(album);
                        }
                    }

                    // Example: a total of 25 gives a limit of 24, so hasMore stays true with 20
                    // albums loaded and becomes false once 24 are loaded.
                    if (albums.size() < response.getTotal() - 1) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }

                    showAlbums();
                }
            } else {
                // On failure the error layout replaces the list only when nothing has loaded yet;
                // a failed later page leaves the loaded albums visible.
                if (page == 1 && albums.isEmpty()) {
                    errorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Binds each album to a row that shows its story count and cover; the header and footer are
     * added around it by HeaderFooterAdapter.
     */
    static class AlbumAdapter extends RecyclerView.Adapter {

        private Context context;

        private List<Album> albums;

        public AlbumAdapter(Context context, List<Album> albums) {
            this.context = context;
            this.albums = albums;
        }

        /**
         * Replaces the reference only; the caller must notify the wrapping adapter for the change
         * to show.
         */
        public void setAlbums(List<Album> albums) {
            this.albums = albums;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAlbum((AlbumViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public AlbumViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story_album_list, parent, false);
            return new AlbumViewHolder(view);
        }

        public void bindAlbum(AlbumViewHolder holder, int position) {
            Album album = albums.get(position);
            // The album is stored as the row's tag so that the click listener, created once per
            // holder, finds whichever album is currently bound.
            holder.itemView.setTag(album);
            // Formats the album's size into the album_story_num_str resource string.
            holder.storyNumText.setText(String.format(context.getString(R.string.album_story_num_str), album.getSize()));
            ImageLoader.getInstance().displayImage(album.getDescUrl(), holder.coverImage, ImageOptions.albumCoverOptions);
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        static class AlbumViewHolder extends RecyclerView.ViewHolder {
            ImageView coverImage;
            TextView storyNumText;

            public AlbumViewHolder(View view) {
                super(view);
                coverImage = (ImageView) view.findViewById(R.id.cover_img);
                storyNumText = (TextView) view.findViewById(R.id.story_num_txt);
                // One listener per holder, set at creation; it reads the album from the tag, so it
                // stays correct after the row is recycled.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Album album = (Album) v.getTag();
                        Intent intent = new Intent(v.getContext(), ReadAlbumDetailActivity.class);
                        intent.putExtra("key_album_id", album.getId());
                        v.getContext().startActivity(intent);
                    }
                });
            }
        }
    }
}
