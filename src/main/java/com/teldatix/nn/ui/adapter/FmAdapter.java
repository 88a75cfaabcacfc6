/*
 * Feeds a list of FmItem objects to item_works_fm rows in a list view. getView looks up the item
 * for the position and returns either a freshly inflated row or the reused one, with its holder
 * kept in the view tag.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.FmItem;

import java.util.List;

/**
 * 作品集电台适配
 */
public class FmAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getItem read it directly, so changes to the caller's list
     * show after a refresh.
     */
    private List<FmItem> items;
    private Context context;

    public FmAdapter(Context context, List<FmItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FmItem item = items.get(i);
        FmViewHolder holder = null;

        if (view == null){
            holder = new FmViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_works_fm, null);
            holder.title = (TextView) view.findViewById(R.id.fm_title_tv);
            holder.subtitle = (TextView) view.findViewById(R.id.fm_title_tv);
            view.setTag(holder);
        } else {
            holder = (FmViewHolder) view.getTag();
        }

        return view;
    }

    /**
     * Text views of one row, stored as the row's tag when the row is inflated.
     */
    static class FmViewHolder{
        TextView title;
        TextView subtitle;
    }
}
