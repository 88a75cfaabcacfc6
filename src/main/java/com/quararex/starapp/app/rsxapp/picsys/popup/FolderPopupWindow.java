/*
 * Shows the picker's albums in a focusable white drop-down list, sized by its Config and built
 * from plain views in code. The Config is shared state: the adapter reads the albums, width and
 * display options from it. A tap writes the chosen bucket id back into it, then dismisses the
 * window and tells the listener, so the next time the list is shown the chosen album is drawn
 * highlighted.
 */
package com.quararex.starapp.app.rsxapp.picsys.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.quararex.starapp.app.rsxapp.picsys.activity.SelectPictureActivity;

import java.util.ArrayList;

/**
 * The picture picker's album list: each album with its cover, name and picture count; a tapped
 * album is handed to the listener and the list closes.
 */
public class FolderPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	/** Told which album was picked. */
	public interface OnFolderSelectListener {
		void onFolderSelected(SelectPictureActivity.Album album);
	}

	/** What the list shows, and its size in pixels. */
	public static class Config {
		public final Context context;
		public final int width;
		public final int height;
		/**
		 * This field is not final, so the albums can be set after the Config is made; the adapter
		 * and the tap handler both read this list directly rather than keeping a copy.
		 */
		public ArrayList<SelectPictureActivity.Album> albums;
		public OnFolderSelectListener listener;
		public DisplayImageOptions displayOptions;
		/**
		 * The bucket id of the album that is drawn highlighted; onItemClick updates it.
		 */
		public long selectedBucketId;

		public Config(Context context, int width, int height) {
			this.context = context;
			this.width = width;
			this.height = height;
		}
	}

	private final Config config;

	public FolderPopupWindow(Config config) {
		// The content is a new ListView of the given size, and true makes the window focusable, so
		// it takes touches and the back key.
		super(new ListView(config.context), config.width, config.height, true);
		this.config = config;
		ListView list = (ListView) getContentView();
		list.setBackgroundColor(Color.WHITE);
		list.setAdapter(new FolderAdapter());
		list.setOnItemClickListener(this);
		// A background drawable is set together with setOutsideTouchable, because a PopupWindow
		// only closes on an outside touch on many platform levels when it has a background.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SelectPictureActivity.Album album = config.albums.get(position);
		// The choice is written back before dismiss and the callback, so a later showing
		// highlights this album.
		config.selectedBucketId = album.getBucketId();
		dismiss();
		if (config.listener != null) {
			config.listener.onFolderSelected(album);
		}
	}

	private final class FolderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return config.albums.size();
		}

		@Override
		public Object getItem(int position) {
			return config.albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SelectPictureActivity.Album album = config.albums.get(position);
			// Every measure comes from the popup width: a 720 px list gives 120 px covers, 15 px
			// row padding and 30 px text padding.
			int size = config.width / 6;
			LinearLayout row = new LinearLayout(config.context);
			row.setPadding(size / 8, size / 8, size / 8, size / 8);
			ImageView cover = new ImageView(config.context);
			cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(cover, new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(config.context);
			name.setTextColor(album.getBucketId() == config.selectedBucketId ? Color.rgb(0x33, 0x88, 0xdd) : Color.DKGRAY);
			name.setPadding(size / 4, size / 4, 0, 0);
			name.setText(album.getName() + " (" + album.getImageCount() + ")");
			row.addView(name);
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(album.getCoverPath()), cover, config.displayOptions);
			return row;
		}
	}
}
