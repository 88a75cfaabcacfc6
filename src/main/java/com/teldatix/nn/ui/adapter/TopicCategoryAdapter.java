/*
 * Binds TopicCategory items into RecyclerView rows that show an icon, a name and two counts
 * formatted into string resources. Binding stores the category as the item view's tag. The click
 * listener, set once in CategoryViewHolder, reads that tag to open TopicCategoryDetailActivity
 * with the category under key_topic_category.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.TopicCategory;
import com.teldatix.nn.ui.activity.TopicCategoryDetailActivity;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

public class TopicCategoryAdapter extends RecyclerView.Adapter<TopicCategoryAdapter.CategoryViewHolder> {

    private List<TopicCategory> categories;
    private Context context;

    public TopicCategoryAdapter(Context context, List<TopicCategory> categories) {
        this.categories = categories;
        this.context = context;
        // Calls categories.size(), so a null list fails here in the constructor.
        Logger.i("list-----TopicCategoryListAdapter--" + categories.size());
    }

    public void setCategories(List<TopicCategory> categories) {
        // No notify here, so callers must refresh the RecyclerView themselves.
        this.categories = categories;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row's layout params and
        // leaves attaching the row to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_topic_category_list, viewGroup, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int pos) {
        TopicCategory category = categories.get(pos);
        if (category != null) {
            // The icon loads asynchronously into the row's ImageView with the shared
            // defaultCoverOptions.
            ImageLoader.getInstance().displayImage(category.getIcon(), categoryViewHolder.categoryImage, ImageOptions.defaultCoverOptions, null);
            categoryViewHolder.titleTv.setText(category.getName());
            // The two format strings take the topic count and the participation count, in that
            // order.
            categoryViewHolder.topicNumTv.setText(String.format(context.getString(R.string.topic_num_str),
                    category.getSize()));
            categoryViewHolder.participationNumTv.setText(String.format(context.getString(R.string.participation_num_str),
                    category.getParticipationNum()));
            // A null category skips this line as well, so a recycled row keeps the tag and views
            // of the category it showed before.
            categoryViewHolder.itemView.setTag(category);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView categoryImage;
        TextView titleTv;
        TextView topicNumTv;
        TextView participationNumTv;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryImage = (ImageView) itemView.findViewById(R.id.image);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            topicNumTv = (TextView) itemView.findViewById(R.id.topic_num_tv);
            participationNumTv = (TextView) itemView.findViewById(R.id.participation_num_tv);
            // Set once per holder; reading the tag at click time gives the category bound most
            // recently.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicCategory category = (TopicCategory)v.getTag();
                    if (category != null) {
                        Intent intent = new Intent(v.getContext(), TopicCategoryDetailActivity.class);
                        intent.putExtra("key_topic_category", category);
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
