/*
 * Shows a fixed strip of three album tiles. initView inflates the layout and registers the view
 * itself as click listener on the "all" text and on the three tile layouts. setData binds the
 * first three albums onto the tiles. Each tile stores its Album as a tag, and onClick reads that
 * tag back to pick which detail screen to open, so a tile tap does nothing until setData has bound
 * it.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.ui.activity.RadioDetailActivity;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;

import java.util.List;

public class OmnibusAlbumView extends RelativeLayout implements View.OnClickListener {
	private TextView allAlbumTv;
	private LinearLayout album1Layout;
	private ImageView album1Img;
	private TextView album1Tv;
	private LinearLayout album2Layout;
	private ImageView album2Img;
	private TextView album2Tv;
	private LinearLayout album3Layout;
	private ImageView album3Img;
	private TextView album3Tv;
	/**
	 * Holds the last list passed to setData, even one too short to be displayed.
	 */
	private List<Album> albums;
	private DisplayImageOptions options;
	public OmnibusAlbumView(Context context) {
		super(context);
		initView();
	}
	public OmnibusAlbumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	private void initView() {
		// Covers are cached in memory only. resetViewBeforeLoading(true) puts each tile back to
		// the placeholder before a new cover loads, so an old cover never shows under a new title.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_album_cover)
				.showImageForEmptyUri(R.drawable.default_album_cover)
				.showImageOnFail(R.drawable.default_album_cover)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(300))
				.build();
		LayoutInflater.from(getContext()).inflate(R.layout.view_omnibus_album, this);
		allAlbumTv = (TextView) findViewById(R.id.oa_all_album_tv);
		album1Layout = (LinearLayout) findViewById(R.id.oa_album1_layout);
		album1Img = (ImageView) findViewById(R.id.oa_album1_img);
		album1Tv = (TextView) findViewById(R.id.oa_album1_tv);
		album2Layout = (LinearLayout) findViewById(R.id.oa_album2_layout);
		album2Img = (ImageView) findViewById(R.id.oa_album2_img);
		album2Tv = (TextView) findViewById(R.id.oa_album2_tv);
		album3Layout = (LinearLayout) findViewById(R.id.oa_album3_layout);
		album3Img = (ImageView) findViewById(R.id.oa_album3_img);
		album3Tv = (TextView) findViewById(R.id.oa_album3_tv);
		allAlbumTv.setOnClickListener(this);
		album1Layout.setOnClickListener(this);
		album2Layout.setOnClickListener(this);
		album3Layout.setOnClickListener(this);
	}
	
	public void setData(List<Album> albums) {
		this.albums = albums;
		// At least three albums are needed. With two or fewer nothing is bound and the tiles keep
		// whatever they showed before, and any albums past the third are ignored.
		if(this.albums == null || this.albums.size() <= 2) {
			return;
		}
		Album album1 = this.albums.get(0);
		Album album2 = this.albums.get(1);
		Album album3 = this.albums.get(2);
		// onClick reads this tag, so it decides which album a tap on the first tile opens.
		album1Layout.setTag(album1);
		album1Tv.setText(album1.getTitle());
		ImageLoader.getInstance().displayImage(album1.getUrl(), album1Img, options, null);
		album2Layout.setTag(album2);
		album2Tv.setText(album2.getTitle());
		ImageLoader.getInstance().displayImage(album2.getUrl(), album2Img, options, null);
		album3Layout.setTag(album3);
		album3Tv.setText(album3.getTitle());
		ImageLoader.getInstance().displayImage(album3.getUrl(), album3Img, options, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oa_album1_layout:
		case R.id.oa_album2_layout:
		case R.id.oa_album3_layout:
			// All three tiles share this branch. The tag written in setData identifies the tapped
			// album, and a null tag means setData has not bound the tiles yet.
			Album album = (Album) v.getTag();
			if(album != null) {
				// Type 1 opens the reading album screen, and every other type value, not only 2,
				// falls through to the radio screen. Both pass the album id under key_album_id.
				if(album.getType() == 1) {
					Intent detailIntent = new Intent(getContext(), ReadAlbumDetailActivity.class);
					detailIntent.putExtra("key_album_id", album.getId());
					getContext().startActivity(detailIntent);
				}else {
					Intent detailIntent = new Intent(getContext(), RadioDetailActivity.class);
					detailIntent.putExtra("key_album_id", album.getId());
					getContext().startActivity(detailIntent);
				}
			}
			break;
		}
	}
}
