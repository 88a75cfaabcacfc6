/*
 * Lists Content items as rows with a title, prefixed by an audio or article icon, and a
 * last-update line. Each row's two text views are cached in a SubscriptionViewHolder tag, and
 * every bind sets the icon explicitly, so a recycled row never keeps the previous one.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Content;

import java.util.List;

public class SubscriptionAdapter extends BaseAdapter {

    private Context context;
    private List<Content> contents;

    public SubscriptionAdapter(Context context, List<Content> contents) {
        this.context = context;
        this.contents = contents;
    }

    /**
     * Only swaps the reference; notifyDataSetChanged must follow for the rows to change.
     */
    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Content content = contents.get(position);
        SubscriptionViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subscription, null);
            viewHolder = new SubscriptionViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_title_tv);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_time_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SubscriptionViewHolder) convertView.getTag();
        }

        // The last_update_time_str resource is used as a format pattern that receives the update
        // time; a pattern of "Updated %s" with time "10:30" would produce "Updated 10:30".
        String timeText = String.format(context.getString(R.string.last_update_time_str),
                content.getUpdateTime());
        viewHolder.time.setText(timeText);
        viewHolder.title.setText(content.getTitle());
        // A getIsMp3 of exactly 1 puts the small radio flag on the title's left and any other
        // value the article flag; the three zeros leave the top, right and bottom without
        // drawables.
        if (content.getIsMp3() == 1) {
            viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fm_flag_small, 0, 0, 0);
        } else {
            viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.article_flag_small, 0, 0, 0);
        }

        return convertView;
    }

    /**
     * Caches the title and time views so lookups happen only on first inflate.
     */
    static class SubscriptionViewHolder {

        TextView title;

        TextView time;
    }
}
