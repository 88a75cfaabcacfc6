/*
 * Shows the articles of one story category, chosen by the id passed to newInstance, as a
 * pull-to-refresh list that loads ten items per page and appends more as the user scrolls. A pull
 * or the first auto-refresh asks for page 1, and the scroll listener asks for the page after the
 * last one received while hasMore holds. onResult2 merges each response into the shared articles
 * list, and showArticles then updates or builds the adapter. The articles, page and hasMore are
 * saved and restored across recreation. Rows tint already read articles, and opening one goes
 * through startActivityForResult so that returning redraws the rows with their new read state.
 */
package com.teldatix.nn.ui.story;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.DividerItemDecoration;
import com.base.android.common.widget.EndlessScrollListener;
import com.base.android.common.widget.HeaderFooterAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.cache.LocalRecordDao;
import com.teldatix.nn.model.request.ContentListRequest;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.BaseItem;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ImageOptions;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ArticleListFragment extends Fragment implements ResultCallback {

    /**
     * Argument key for the category id; newInstance writes it and onCreate reads it.
     */
    private static final String ARG_CATEGORY_ID = "arg_category_id";

    /**
     * Category whose articles are listed; it stays 0 when the fragment has no arguments.
     */
    private long categoryId;
    private PtrFrameLayout refreshLayout;
    private PtrRotateHeader header;
    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private EndlessScrollListener loadMoreListener;

    private View loadMoreView;

    private ArticleAdapter articleAdapter;

    private HeaderFooterAdapter wrapperAdapter;

    /**
     * List shared by reference with ArticleAdapter; it may be replaced by the restored list in
     * onActivityCreated.
     */
    private ArrayList<Content> articles;

    /**
     * True while fewer articles are loaded than the server's total; it gates load-more and the
     * progress footer.
     */
    private boolean hasMore;

    /**
     * Page number taken from the last successful response, so load-more requests one past what
     * actually arrived.
     */
    private int page = 1;

    /**
     * Marks a pending pull-to-refresh so the next page-1 response replaces the list rather than
     * appending to it.
     */
    private boolean refreshing;

    public static ArticleListFragment newInstance(long categoryId) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are set by newInstance; a fragment created another way keeps categoryId at
        // 0.
        if (getArguments() != null) {
            categoryId = getArguments().getLong(ARG_CATEGORY_ID);
        }
        articles = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category_article_list, container, false);
        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);
        errorLayout = (LinearLayout) view.findViewById(R.id.connect_error_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Draws the divide drawable between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divide));
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.ac_scrollmore_progressbar, recyclerView, false);
        // Fires when scrolling nears the end; nothing is requested once hasMore is false.
        loadMoreListener = new EndlessScrollListener(layoutManager) {

            @Override
            public void onLoadMore() {
                Logger.debug("onLoadMore-------" + hasMore);
                if (hasMore) {
                    requestPage(page + 1);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        initPtr();
        return view;
    }

    /**
     * 初始化下拉刷新,基于RecyclerView
     */
    private void initPtr() {
        header = new PtrRotateHeader(getActivity());
        refreshLayout.setPinContent(true);
        // Content stays put while the header is pulled, and the header closes one second after
        // refreshComplete.
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // Every pull restarts at page 1 and flags refreshing so the response replaces the old
        // list.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestPage(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
                // Tests the RecyclerView rather than the passed content view, so a pull only
                // refreshes when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, headerView);
            }
        });

        // Measuring with spec 0, which is UNSPECIFIED, yields the header's natural height; the
        // header is held at twice that while loading, for example 100px for a 50px header.
        header.measure(0, 0);
        int measuredHeight = header.getMeasuredHeight();
        refreshLayout.setOffsetToKeepHeaderWhileLoading(measuredHeight * 2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // The parcelable list may be absent and come back null, which the check below handles.
            articles = savedInstanceState.getParcelableArrayList("contents");
            hasMore = (Boolean) savedInstanceState.getSerializable("hasMore");
            page = savedInstanceState.getInt("page");
        }

        // Empty or missing data starts the refresh animation, which in turn requests page 1; post
        // runs it after the view is attached. Restored data is shown without a request.
        if (articles == null || articles.size() < 1) {
            //请求数据
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            });
        } else {
            showArticles();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view gets a new wrapper adapter and footer from showArticles.
        wrapperAdapter = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Content items are stored as parcelables; these keys must match the ones read back in
        // onActivityCreated.
        outState.putParcelableArrayList("contents", articles);
        outState.putSerializable("hasMore", hasMore);
        outState.putInt("page", page);
    }

    /**
     * Shows the list when it holds at least one article, otherwise the error layout. The wrapper
     * adapter is built once for each view; later calls reuse it.
     */
    private void showArticles() {

        // A successful but empty result also lands in the error branch, because the list is only
        // shown when it holds at least one article.
        if (articles != null && articles.size() >= 1) {
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (wrapperAdapter == null) {
                articleAdapter = new ArticleAdapter(this, articles);
                wrapperAdapter = new HeaderFooterAdapter(articleAdapter);

                // Removing the footer before the hasMore check keeps at most one progress footer
                // and drops it once the last page is in.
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

                // The adapter is handed the current list, which after a restore is a different
                // object from the one it was built with.
                articleAdapter.setArticles(articles);
                wrapperAdapter.notifyDataSetChanged();
            }
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void requestPage(int pageNumber) {
        ContentListRequest request = new ContentListRequest();
        // Ten items per page for this category; the reply reaches onResult2 with code
        // CATEGORY_CONTENT_LIST.
        request.setNumber(10);
        request.setPage(pageNumber);
        request.setC_id(categoryId);
        ApiRequest apiRq = new ApiRequest(getActivity(), this);
        apiRq.getCategoryContentList(request);
    }

    @Override
    public void onResult2(int code, boolean success, Object data) {

        // Stops the refresh indicator for every response before checking which request it belongs
        // to.
        refreshLayout.refreshComplete();

        if (code == ApiCodes.CATEGORY_CONTENT_LIST) {
            if (success) {
                BaseItem response = (BaseItem) data;
                if (response != null) {
                    // Only a refresh's page-1 reply clears the list and resets the scroll
                    // listener; any other reply appends.
                    if (refreshing && response.getPage() == 1) {
                        articles.clear();
                        loadMoreListener.resetState();
                        refreshing = false;
                    }
                    page = response.getPage();
                    if (response.getList() != null) {
                        // Items are appended as received, with no duplicate check.
                        articles.addAll(response.getList());
                    }

                    // Example: with a total of 23 and ten items per page, 10 and then 20 loaded
                    // keep hasMore true, and 23 loaded sets it false.
                    if (articles.size() < response.getTotal()) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    showArticles();
                }
            } else {
                // A failure hides the list only when nothing is loaded on page 1; later failures
                // keep what is already shown.
                if (page == 1 && (articles == null || articles.isEmpty())) {
                    errorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Binds Content items to article rows; it keeps the fragment so that a click starts the detail
     * screen for a result delivered back to that fragment.
     */
    public static class ArticleAdapter extends RecyclerView.Adapter {

        private List<Content> articles;

        private Fragment fragment;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindArticle((ArticleViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public ArticleAdapter(Fragment fragment, List<Content> articles) {
            this.articles = articles;
            this.fragment = fragment;
        }

        /**
         * Swaps the list reference only; callers notify the wrapping adapter afterwards.
         */
        public void setArticles(List<Content> articles) {
            this.articles = articles;
        }

        public ArticleViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_article_list, parent, false);
            return new ArticleViewHolder(view);
        }

        public void bindArticle(ArticleViewHolder holder, int position) {
            Content content = articles.get(position);
            // Stores the item on the row so the click listener reads whatever content the row
            // currently holds.
            holder.rootView.setTag(content);

            // Without an author the name is blanked and the sign flag hidden, so a recycled row
            // does not keep the previous item's author.
            if (content.getAuthor() != null) {
                holder.authorText.setText(content.getAuthor().getUserName());
                // Only an isSign value of exactly 1 shows the sign flag; any other value hides it.
                if (content.getAuthor().getIsSign() == 1) {
                    holder.signFlag.setVisibility(View.VISIBLE);
                } else {
                    holder.signFlag.setVisibility(View.GONE);
                }
            } else {
                holder.authorText.setText("");
                holder.signFlag.setVisibility(View.GONE);
            }

            holder.titleText.setText(content.getTitle());
            holder.descText.setText(content.getDesc());
            holder.readNumText.setText(content.getReadNum());
            // The cover view's tag holds the URL it last loaded, and the image is requested only
            // when that URL differs, so rebinding the same item does not reload it.
            if (holder.coverImage.getTag() == null || !holder.coverImage.getTag().equals(content.getUrl())) {
                ImageLoader.getInstance().displayImage(content.getUrl(), holder.coverImage, ImageOptions.albumCoverOptions);
                holder.coverImage.setTag(content.getUrl());
            }

            // Colors are set in both branches because holders are recycled; an article that
            // LocalRecordDao records as read gets the read color on its title, author and read
            // count.
            if (LocalRecordDao.getInstance(holder.rootView.getContext()).isArticleRead(content.getId())) {
                holder.titleText.setTextColor(holder.titleText.getResources().getColor(R.color.has_read_article_title_color));
                holder.authorText.setTextColor(holder.titleText.getResources().getColor(R.color.has_read_article_title_color));
                holder.readNumText.setTextColor(holder.titleText.getResources().getColor(R.color.has_read_article_title_color));
            } else {
                holder.titleText.setTextColor(holder.titleText.getResources().getColor(R.color.default_text_color));
                holder.authorText.setTextColor(holder.titleText.getResources().getColor(R.color.default_text_color));
                holder.readNumText.setTextColor(holder.titleText.getResources().getColor(R.color.default_text_color));
            }
            // A new listener is attached on every bind; it reads the content from the row's tag.
            holder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Content c = (Content) v.getTag();
                    MobclickAgent.onEvent(v.getContext(), "rsx3_category_article_list_to_article_info");
                    if (c != null) {
                        Intent intent = new Intent(v.getContext(), ContentInfoActivity.class);
                        intent.putExtra("key_content_type", ContentInfoActivity.TYPE_SINGLE);
                        intent.putExtra("key_content_id", c.getId());
                        // Request code 10 goes through the fragment so the result lands in this
                        // fragment's onActivityResult.
                        fragment.startActivityForResult(intent, 10);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }

        static class ArticleViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            ImageView coverImage;
            TextView titleText;
            TextView descText;
            TextView authorText;
            TextView readNumText;
            ImageView signFlag;

            public ArticleViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                coverImage = (ImageView) itemView.findViewById(R.id.cover_img);
                titleText = (TextView) itemView.findViewById(R.id.article_title_tv);
                descText = (TextView) itemView.findViewById(R.id.article_desc_tv);
                authorText = (TextView) itemView.findViewById(R.id.author_name_tv);
                readNumText = (TextView) itemView.findViewById(R.id.read_num_tv);
                signFlag = (ImageView) itemView.findViewById(R.id.sign_flag_img);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Rebinds every row so that an article just opened is recolored once LocalRecordDao
        // reports it as read; any request or result code triggers this.
        articleAdapter.notifyDataSetChanged();
    }
}
