/*
 * Builds a vertical list of content rows from a List<Content>. initView only sets the orientation
 * and the cover image options. setData inflates one row per item, fills in its cover, title,
 * description, read count and album name, and appends it to this layout. Each row gets its own
 * listeners for the row itself and, when it has an album, for the album name, chosen by the
 * album's type.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Content;

import java.util.List;

public class OmnibusContentListView extends LinearLayout {
	private List<Content> contents;
	private DisplayImageOptions options;
	public OmnibusContentListView(Context context) {
		super(context);
		initView();
	}
	public OmnibusContentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	
	private void initView() {
		setOrientation(VERTICAL);
		// Article-cover placeholders, cached in memory and on disk, with each image view reset to
		// the placeholder before every load.
		options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_article_cover)
                .showImageForEmptyUri(R.drawable.default_article_cover)
                .showImageOnFail(R.drawable.default_article_cover)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(300))
                .build();
	}
	
	public void setData(List<Content> contents) {
		this.contents = contents;
		// A null list or a list of one item adds no rows. Rows are appended without
		// removeAllViews, so each call adds to the rows already present; for five items, indices 1
		// to 4 give four new rows.
		if(contents == null || contents.size() <= 1) {
			return;
		}
		// the first item is shown elsewhere, so the list starts at index 1
		for(int i = 1; i < contents.size();i++) {
			Content content = contents.get(i);
			// Inflated with a null parent, so addView gives the row this vertical layout's default
			// params: matching parent width and wrapping its height.
			View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_omnibus_content, null);
			ImageView coverImg = (ImageView) contentView.findViewById(R.id.oc_cover_img);
			TextView titleTv = (TextView) contentView.findViewById(R.id.oc_article_title_tv);
			TextView descTv = (TextView) contentView.findViewById(R.id.oc_article_desc_tv);
			TextView readNumTv = (TextView) contentView.findViewById(R.id.oc_read_num_tv);
			TextView albumNameTv = (TextView) contentView.findViewById(R.id.oc_album_name_tv);
			ImageLoader.getInstance().displayImage(content.getUrl(), coverImg, options, null);
			
			titleTv.setText(content.getTitle());
			descTv.setText(content.getDesc());
			readNumTv.setText(String.format(getResources().getString(R.string.read_num_str), content.getReadNum()));
			if(content.getAlbum() != null) {
				albumNameTv.setText(content.getAlbum().getTitle());
				albumNameTv.setTag(content.getAlbum().getType());
				// Type 1 gets the article flag and the article album listener, and any other type
				// gets the FM flag and listener. Without an album, the name text, icon and
				// listener stay as inflated.
				if(content.getAlbum().getType() == 1) {
					albumNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.article_flag_small, 0, 0, 0);
					albumNameTv.setOnClickListener(new ArticleAlbumClickListener(this, content));
				}else {
					albumNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fm_flag_small, 0, 0, 0);
					albumNameTv.setOnClickListener(new FmAlbumClickListener(this, content));
				}
			}
			contentView.setOnClickListener(new ContentClickListener(this, content));
			addView(contentView);
		}
	}
}
