/*
 * Feeds a ListView with audio search results, showing each item's title and a DJ line. Rows are
 * recycled via convertView, with an FmHolder stored in the view tag so findViewById runs only when
 * a row is first inflated.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Content;

import java.util.List;

public class SearchFmAdapter extends BaseAdapter {

    private Context context;
    private List<Content> contents;

    public SearchFmAdapter(Context context, List<Content> contents) {
        this.context = context;
        this.contents = contents;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged; the caller must do that.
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Content content = contents.get(position);
        FmHolder holder = null;
        if(convertView == null){
            // Inflated with no parent, so layout attributes on the row's root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_fm, null);
            holder = new FmHolder();
            holder.flagImage = (ImageView) convertView.findViewById(R.id.audio_flag_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.audio_title_tv);
            holder.djNameText = (TextView) convertView.findViewById(R.id.dj_name_tv);
            convertView.setTag(holder);
        }else{
            holder = (FmHolder)convertView.getTag();
        }

        holder.titleText.setText(content.getTitle());
        // A null or empty DJ name falls back to the null_dj string, so the formatted dj_str line
        // always receives a non-empty name.
        String djname = (content.getDj() != null && content.getDj().length() > 0 ? content.getDj() : context.getString(R.string.null_dj));
        holder.djNameText.setText(String.format(context.getString(R.string.dj_str), djname));
        return convertView;
    }

    static class FmHolder{
        ImageView flagImage;
        TextView  titleText;
        TextView  djNameText;
    }
}
