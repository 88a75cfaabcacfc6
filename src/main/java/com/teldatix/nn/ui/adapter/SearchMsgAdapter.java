/*
 * Feeds a ListView with topic search results: title, info, creator and category for each
 * TopicSummary. It recycles rows through a MsgHolder kept in the convertView tag, so views are
 * looked up only once per inflated row.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.TopicSummary;

import java.util.List;

public class SearchMsgAdapter extends BaseAdapter {

    private Context context;
    private List<TopicSummary> items;
    private String            keyword;

    public SearchMsgAdapter(Context context, List<TopicSummary> items) {
        this.context = context;
        this.items = items;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Replaces the list without notifying the ListView; the caller triggers the refresh.
     */
    public void setItems(List<TopicSummary> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicSummary summary = items.get(position);
        MsgHolder holder = null;
        // A null convertView means a fresh row: inflate it and cache its views in a new holder;
        // otherwise reuse the holder from the tag.
        if(convertView == null){
            holder = new MsgHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_msg, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
            holder.infoText = (TextView) convertView.findViewById(R.id.info_tv);
            holder.authorText = (TextView) convertView.findViewById(R.id.author_tv);
            holder.categoryText = (TextView) convertView.findViewById(R.id.category_tv);

            convertView.setTag(holder);
        }else{
            holder = (MsgHolder)convertView.getTag();
        }

        holder.titleText.setText(summary.getTopicTitle());
        holder.infoText.setText(summary.getTopicInfo());
        // Creator and category go through format strings from resources, so their surrounding
        // wording lives in the string resources; each format string receives one argument.
        holder.authorText.setText(String.format(context.getString(R.string.topic_creator_str), summary.getUserName()));
        holder.categoryText.setText(String.format(context.getString(R.string.from_str), summary.getTopicCategoryName()));
        return convertView;
    }

    static class MsgHolder{
        TextView titleText;
        TextView infoText;
        TextView authorText;
        TextView categoryText;
    }
}
