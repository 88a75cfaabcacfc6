/*
 * Binds Album objects to grid cells showing a cover, a title, a flag and a play count. Each cell's
 * views are cached in an AlbumViewHolder on first inflate, and every bind reloads the cover
 * through the shared ImageLoader using the options built in the constructor.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Album;

import java.util.List;

public class RadioAlbumAdapter extends BaseAdapter {


	static class AlbumViewHolder {
		RelativeLayout root;

		TextView title;

		ImageView cover;

		TextView readFlag;

		TextView playNum;
	}

	private Context context;
	private List<Album> albums;

	private DisplayImageOptions coverOptions;

	public RadioAlbumAdapter(Context context, List<Album> albums) {
		this.context = context;
		this.albums = albums;
		// Album cover placeholder for loading, an empty URL and failure, with memory and disk
		// caching, RGB_565 bitmaps at 2 bytes per pixel and a 300 ms fade-in.
		this.coverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_album_cover).showImageForEmptyUri(R.drawable.default_album_cover).showImageOnFail(R.drawable.default_album_cover).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	}
	
	/**
	 * Replaces the reference only; call notifyDataSetChanged afterwards to refresh the grid.
	 */
	public void setAlbums(List<Album> albums) {
		this.albums = albums;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder viewHolder;

		final Album album = albums.get(position);
		// A null convertView means a new cell; otherwise the holder comes back from the cell's
		// tag.
		if (convertView == null) {
			viewHolder = new AlbumViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_radio_album_grid, null);
			viewHolder.root = (RelativeLayout) convertView.findViewById(R.id.item_root);
			viewHolder.title = (TextView) convertView.findViewById(R.id.item_title_text);
			viewHolder.cover = (ImageView) convertView.findViewById(R.id.item_img);
			viewHolder.readFlag = (TextView) convertView.findViewById(R.id.had_read_flag_tv);
			viewHolder.playNum = (TextView) convertView.findViewById(R.id.play_num_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AlbumViewHolder) convertView.getTag();
		}

		viewHolder.title.setText(album.getTitle());
		// The cover is requested on every bind, with no check against the URL stored on the
		// previous bind.
		ImageLoader.getInstance().displayImage(album.getUrl(), viewHolder.cover, coverOptions, null);
		viewHolder.cover.setTag(album.getUrl());
		// The readFlag view is shown when getIsCollect is exactly 1 and hidden for any other
		// value, so recycled cells don't keep it.
		if(album.getIsCollect() == 1) {
			viewHolder.readFlag.setVisibility(View.VISIBLE);
		} else {
			viewHolder.readFlag.setVisibility(View.GONE);
		}
		viewHolder.playNum.setText(album.getPlayNum());
		return convertView;
	}

}
