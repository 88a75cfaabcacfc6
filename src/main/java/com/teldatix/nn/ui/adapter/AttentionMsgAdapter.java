/*
 * Shows a list of TalkMessage objects, one R.layout.item_msg_attention row each, with the
 * message's words in the title view and its creation time in the time view. Recycled rows reuse
 * their looked-up views through a ViewHolder kept in the row's tag.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.TalkMessage;

import java.util.List;

public class AttentionMsgAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and must be non-null, since getCount reads its size directly.
     */
    private List<TalkMessage> items;

    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar).resetViewBeforeLoading(false)
            .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300)).build();

    public AttentionMsgAdapter(Context context, List<TalkMessage> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<TalkMessage> items) {
        // Replaces the list reference only. notifyDataSetChanged must follow for the rows to
        // refresh.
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
        // Row ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TalkMessage item = items.get(position);
        ViewHolder viewHolder = null;
        // Only a new row inflates the layout and looks up the two text views; a recycled row
        // supplies them from its tag. Both texts are overwritten below, so no stale values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_attention, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(item.getWord());
        viewHolder.timeView.setText(item.getCreateTime());
        return convertView;
    }


    static class ViewHolder {

        TextView titleView;
        TextView timeView;
    }
}
