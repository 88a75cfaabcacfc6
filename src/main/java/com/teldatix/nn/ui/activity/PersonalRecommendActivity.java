/*
 * Shows a two-column grid of recommended content fetched with ApiRequest.getYouLove, and puts a
 * refresh button in the title bar that asks for another batch. The response arrives in onResult2.
 * That method hides the loading indicator and, for a successful YOU_LOVE result, stores the list.
 * It then builds the adapter on the first load or swaps the new list into the existing one. Each
 * bound item view carries its Content as a tag, so the holder's click listener can open
 * ContentInfoActivity with that content's id.
 */
package com.teldatix.nn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.ContentListResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

public class PersonalRecommendActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    private RecyclerView recyclerView;
    private TextView refreshButton;
    /**
     * Latest list from a successful YOU_LOVE response; it stays null until one arrives, and
     * showArticles does nothing while it is null.
     */
    private List<Content> contents;
    /**
     * Created on the first non-null list and reused afterwards, so later loads only replace its
     * data.
     */
    private ArticleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_recommend);
        initViews();
        loadRecommendations();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Inflated without a parent, so the layout parameters on its root are not used; addView
        // below gives it the container's defaults.
        View titleBtn = LayoutInflater.from(this).inflate(R.layout.view_title_bar_button, null,
                false);
        LinearLayout titleBarRightLayout = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        refreshButton = (TextView) titleBtn.findViewById(R.id.title_bar_right_btn);
        refreshButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refreh_recommend_article, 0, 0, 0);
        refreshButton.setText(R.string.next_groups);
        refreshButton.setCompoundDrawablePadding(DensityUtil.dip2px(this, 4.0F));
        refreshButton.setOnClickListener(this);
        // Clearing first leaves the refresh button as the only view on the right side of the title
        // bar.
        titleBarRightLayout.removeAllViews();
        titleBarRightLayout.addView(titleBtn);
        titleBarTitleText.setText(R.string.guess_you_like);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two spans per row, and each item takes one span, giving two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void loadRecommendations() {
        // This activity is the callback, so the result comes back through onResult2, which hides
        // the loading indicator shown next whatever the request code or outcome.
        new ApiRequest(this, this).getYouLove();
        showLoading();
    }

    @Override
    public void onResult2(int requestCode, boolean result, Object obj) {
        hideLoading();
        // Other request codes and failed results leave the stored list and the grid unchanged.
        if (requestCode == ApiCodes.YOU_LOVE) {
            if (result) {
                ContentListResponse response = (ContentListResponse) obj;
                // If this list is null, showArticles leaves the grid as it was.
                contents = response.getContents();
                showArticles();
            }
        }
    }

    private void showArticles() {
        if (contents != null) {
            if (adapter == null) {
                adapter = new ArticleAdapter(this, contents);
                recyclerView.setAdapter(adapter);
            } else {
                // The whole list is replaced, so every item is rebound rather than tracking
                // individual changes.
                adapter.setContents(contents);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Registered on the refresh button, so each tap sends a new request and shows the loading
        // indicator again.
        loadRecommendations();
    }

    static class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {

        private List<Content> contents;
        private Context context;

        public ArticleAdapter(Context context, List<Content> contents) {
            this.contents = contents;
            this.context = context;
        }

        /**
         * Only swaps the reference; the caller must then call notifyDataSetChanged, as
         * showArticles does.
         */
        private void setContents(List<Content> contents) {
            this.contents = contents;
        }

        @Override
        public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_personal_recommend_article, parent, false));
        }

        @Override
        public void onBindViewHolder(ArticleViewHolder holder, int position) {
            Content content = contents.get(position);
            holder.titleText.setText(content.getTitle());
            holder.descText.setText(content.getDesc());
            holder.playNumText.setText(content.getReadNum());
            // The cover's tag holds the URL it last loaded, so a recycled holder already showing
            // the same image skips reloading it, while an absent or different tag starts a new
            // load.
            if (holder.coverImage.getTag() == null || !holder.coverImage.getTag().equals(content.getUrl())) {
                ImageLoader.getInstance().displayImage(content.getUrl(), holder.coverImage, ImageOptions.smallCoverOptions, null);
                holder.coverImage.setTag(content.getUrl());
            }
            // The bound Content is kept on the item view for the click listener set up in
            // ArticleViewHolder.
            holder.itemView.setTag(content);
        }

        @Override
        public int getItemCount() {
            // The adapter is only built and updated with non-null lists, so this size is always
            // available.
            return contents.size();
        }

        static class ArticleViewHolder extends RecyclerView.ViewHolder {

            ImageView coverImage;
            TextView playNumText;
            TextView titleText;
            TextView descText;

            public ArticleViewHolder(final View itemView) {
                super(itemView);
                coverImage = (ImageView) itemView.findViewById(R.id.item_img);
                playNumText = (TextView) itemView.findViewById(R.id.play_num_tv);
                titleText = (TextView) itemView.findViewById(R.id.article_title_tv);
                descText = (TextView) itemView.findViewById(R.id.article_desc_tv);
                // One listener per holder reads the Content from the tag at click time, so it
                // follows whichever item the recycled view was last bound to.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Content content = (Content) v.getTag();
                        // A view that has not been bound yet has no tag, so the click is ignored.
                        if (content != null) {
                            Intent intent = new Intent(itemView.getContext(), ContentInfoActivity.class);
                            intent.putExtra("key_content_id", content.getId());
                            itemView.getContext().startActivity(intent);
                        }
                    }
                });
            }
        }
    }

}
