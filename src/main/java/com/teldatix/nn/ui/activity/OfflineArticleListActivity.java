/*
 * Lists the articles saved for offline reading and lets the user open or delete them. The list is
 * fetched from the local DAO once in onCreate, and refreshList then shows either the empty layout
 * or a RecyclerView backed by ArticleAdapter. The adapter holds the same list object as the
 * activity, so a row deleted by long press leaves both at once, and when the last row goes the
 * adapter calls back into refreshList to show the empty layout. Tapping a row opens
 * OfflineArticleInfoActivity with that row's article id.
 */
package com.teldatix.nn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.image.AsyncImageLoader;
import com.base.android.common.widget.DividerItemDecoration;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.cache.LocalRecordDao;
import com.teldatix.nn.model.vo.Content;

import java.util.ArrayList;
import java.util.List;

public class OfflineArticleListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ArticleAdapter adapter;
    private View emptyView;

    private List<Content> articles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_article_list);

        // Starts as an empty list; loadArticles then replaces it with the DAO result.
        articles = new ArrayList<Content>();

        initViews();
        loadArticles();
        refreshList();
    }

    @Override
    protected void initViews() {
        super.initViews();

        titleBarTitleText.setText(R.string.offline_story);
        emptyView = findViewById(R.id.no_data_layout);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Fixed size tells the RecyclerView that changes to its items do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divide));
    }

    public void loadArticles() {

        articles = LocalRecordDao.getInstance(this).getOfflineArticles();
        Logger.logDebug("list:" + articles.toString());
    }
    private void refreshList() {

        // A null list and an empty list are treated alike. A new adapter is made on each call,
        // wrapping the articles list itself rather than a copy.
        if (articles == null || articles.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            adapter = new ArticleAdapter(this, articles);
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back finishes the activity on key release and reports the key as handled; other keys go
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Binds Content items to rows. The list reference is shared with whoever passed it in, so
     * removals in the delete handler change that caller's list too.
     */
    public static class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {

        private List<Content> articles;
        private Context context;

        public ArticleAdapter(Context context, List<Content> articles) {
            this.articles = articles;
            this.context = context;
        }

        public void setArticles(List<Content> articles) {
            // Only swaps the reference and notifies nothing, so the caller must call a notify
            // method afterwards.
            this.articles = articles;
        }

        @Override
        public ArticleAdapter.ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_article_list, parent,
                    false);
            return new ArticleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ArticleAdapter.ArticleViewHolder holder, int position) {

            Content content = articles.get(position);

            // The row keeps its Content as a tag, so the click handlers, set again on each bind,
            // act on the item now shown even after the view is recycled.
            holder.rootView.setTag(content);
            if (content.getAuthor() != null) {
                holder.authorView.setText("作者：" + content.getAuthor().getUserName());
            } else {
                holder.authorView.setText("");
            }
            holder.titleView.setText(content.getTitle());
            holder.descView.setText(content.getDesc());
            if (content.getAlbum() != null) {
                holder.albumView.setText(content.getAlbum().getTitle());
            } else {
                holder.albumView.setText("");
            }

            // The cover view's tag holds the URL last requested for it, so rebinding with the same
            // URL skips a new load.
            if (holder.coverView.getTag() == null || !holder.coverView.getTag().equals(content.getUrl())) {

                holder.coverView.setTag(content.getUrl());
                final String url = content.getUrl();
                new AsyncImageLoader(context).loadImage(content.getUrl(), new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap, String imageUrl) {
                        // The row may have been reused for another item while the image loaded, so
                        // the bitmap is set only if the tag still matches this URL; the == test
                        // also covers a null URL.
                        if (holder.coverView.getTag() == url || (url != null && url.equals(holder.coverView.getTag()))) {
                            holder.coverView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Content tag = (Content) view.getTag();
                    if (tag != null) {
                        Intent intent = new Intent(view.getContext(), OfflineArticleInfoActivity.class);
                        intent.putExtra(OfflineArticleInfoActivity.ARTICLE_ID_EXTRA, tag.getId());
                        // Starts the activity through the adapter's context, the one passed to the
                        // constructor.
                        context.startActivity(intent);
                    }
                }
            });

            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final Content tag = (Content) view.getTag();

                    ConfirmDialogs.showThreeButtonsKeepCurrent(context, "确定要删除该离线文章？", "确定",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    ConfirmDialogs.currentDialog.dismiss();
                                    // The row is removed from the list only when the DAO reports
                                    // that the delete succeeded; otherwise the list stays as it
                                    // is.
                                    if (LocalRecordDao.getInstance(context).deleteOfflineArticle(tag.getId())) {
                                        articles.remove(tag);
                                        notifyDataSetChanged();
                                        // When the last row goes, refreshList on the owning
                                        // activity switches to the empty layout; the instanceof
                                        // check keeps any other context from being cast.
                                        if (articles.isEmpty() && context instanceof OfflineArticleListActivity) {
                                            ((OfflineArticleListActivity) context).refreshList();
                                        }
                                    }
                                }
                            }, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ConfirmDialogs.currentDialog.dismiss();
                                }
                            });
                    // Returns true, so the long press is reported as consumed.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, which is non-null here because refreshList only builds an
            // adapter for a non-empty list.
            return articles.size();
        }

        /**
         * Holds the row views, found once when the row is created, so binding needs no lookups;
         * rootView is the whole item view.
         */
        static class ArticleViewHolder extends RecyclerView.ViewHolder {

            View rootView;
            ImageView coverView;
            TextView titleView;
            TextView descView;
            TextView authorView;
            TextView albumView;

            public ArticleViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;

                coverView = (ImageView) itemView.findViewById(R.id.cover_img);
                titleView = (TextView) itemView.findViewById(R.id.article_title_tv);
                descView = (TextView) itemView.findViewById(R.id.article_desc_tv);
                authorView = (TextView) itemView.findViewById(R.id.author_name_tv);
                albumView = (TextView) itemView.findViewById(R.id.album_name_tv);
            }
        }
    }

}
