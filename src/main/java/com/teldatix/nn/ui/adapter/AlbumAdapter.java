/*
 * Backs a single-choice album grid. Each cell is inflated once, its views are cached in an
 * AlbumHolder stored as the view's tag, and every bind resets title, cover and selection mark,
 * because a recycled cell still shows the previous album. The selection lives only in this adapter
 * as a position, so the activity reads it back through getSelectedPosition.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

/**
 * Grid cells for picking one album: cover, title and a mark on the selected cell. The selection
 * is a position, -1 while nothing is selected.
 */
public class AlbumAdapter extends BaseAdapter {

    private Context context;
    private List<Album> items;
    /**
     * Stays as set when setData swaps the list; for example, 3 with a two-album list marks no
     * cell.
     */
    private int selectedPosition = -1;

    public AlbumAdapter(Context context, List<Album> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * This only replaces the reference, so call notifyDataSetChanged afterwards.
     */
    public void setData(List<Album> items) {
        this.items = items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the value; the mark moves once notifyDataSetChanged redraws the cells.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_album, parent, false);
            holder = new AlbumHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.album_cover_img);
            holder.title = (TextView) convertView.findViewById(R.id.album_title_tv);
            holder.selectedFlag = (ImageView) convertView.findViewById(R.id.select_flag_img);
            convertView.setTag(holder);
        } else {
            holder = (AlbumHolder) convertView.getTag();
        }
        Album album = items.get(position);
        holder.title.setText(album.getTitle());
        ImageLoader.getInstance().displayImage(album.getUrl(), holder.cover, ImageOptions.albumCoverOptions, null);
        // Both branches are needed: a recycled cell that was marked must be cleared.
        holder.selectedFlag.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class AlbumHolder {
        ImageView cover;
        TextView title;
        ImageView selectedFlag;
    }
}
