/*
 * Builds the top section of the reading home screen: the view inflates view_read_main_header into
 * itself and fills its grid container with album cards. Both constructors call initViews, which
 * prepares the shared cover-image options and finds gridLayout, so setHotAlbum works only after
 * construction. setHotAlbum rebuilds the grid as rows of two cards for at most six albums. Each
 * card shows the album's title, description, collect count and read count, and ImageLoader loads
 * its cover.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.util.DensityUtil;
import com.base.android.common.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Album;

import java.util.List;

/**
 * 阅读首页顶部
 */
public class ReadMainHeadView extends LinearLayout {
	/**
	 * Shared by every cover load: the default album cover is shown while loading, for an empty URI
	 * and on failure, and bitmaps are cached in memory and on disk as RGB_565 with a 300 ms
	 * fade-in.
	 */
	private DisplayImageOptions imageOptions;
	private List<Album> albums;
	private LinearLayout gridLayout;

	public ReadMainHeadView(Context context) {
		super(context);
		initViews();
	}

	public ReadMainHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_album_cover)
				.showImageForEmptyUri(R.drawable.default_album_cover)
				.showImageOnFail(R.drawable.default_album_cover).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		LayoutInflater.from(getContext()).inflate(
				R.layout.view_read_main_header, this);
		// The cast requires the header layout to hold a LinearLayout with this id, and setHotAlbum
		// adds its rows here.
		gridLayout = (LinearLayout) findViewById(R.id.hot_read_grid_layout);
	}

	/**
	 * 阅读首页热门专辑推荐数据填充
	 */
	public void setHotAlbum(List<Album> albums) {
		// A null list leaves the current cards untouched, while an empty list clears the grid and
		// adds no rows.
		if (albums != null) {
			DisplayMetrics dm = new DisplayMetrics();
			dm = getContext().getResources().getDisplayMetrics();
			Logger.debug("densityDpi:" + dm.densityDpi);
			Logger.debug("density:" + dm.density);
			Logger.debug("dm.densityDpi/160:" + (float) dm.densityDpi / 160);
			Logger.debug("widthPixels:" + dm.widthPixels);
			Logger.debug("heightPixels:" + dm.heightPixels);

			// Each card gets half of the screen width left after 36dp is taken off. For example,
			// on a 1080 px screen where 36dp is 108 px, width = (1080 - 108) / 2 = 486.
			int width = (dm.widthPixels - DensityUtil.dip2px(
					getContext(), 36f)) / 2;

			// Clearing first makes a repeated call replace the cards instead of appending to them.
			gridLayout.removeAllViews();
			for (int i = 0; i < albums.size(); i++) {
				// Indices 0 to 5 pass, so three rows of two cards hold at most six albums.
				if (i > 5) {
					break;
				}
				// A row starts only at an even index and takes albums j = i and i + 1. With five
				// albums, the last row holds one card.
				if (i % 2 == 0) {
					LinearLayout ll = new LinearLayout(getContext());
					for (int j = i; j < i + 2; j++) {
						if (j < albums.size()) {
							final Album album = albums.get(j);
							View v = LayoutInflater.from(getContext()).inflate(
									R.layout.item_album_grid, null);// 每个区域的布局
							TextView titleText = (TextView) v
									.findViewById(R.id.item_title_text);
							ImageView coverImgView = (ImageView) v
									.findViewById(R.id.item_img);
							TextView collectNumText = (TextView) v
									.findViewById(R.id.item_collect_num_tv);
							TextView mReadNum = (TextView) v
									.findViewById(R.id.item_read_num_tv);
							TextView descText = (TextView) v
									.findViewById(R.id.item_desc_text);

							v.setTag(album);
							titleText.setText(album.getTitle());
							descText.setText(album.getDesc());
							collectNumText.setText(album.getCollectSize() + "");
							mReadNum.setText(album.getReadNum());

							v.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});

							ImageLoader.getInstance().displayImage(album.getUrl(), coverImgView,
									imageOptions, null);

							// The cast requires the cover's parent in item_album_grid to be a
							// LinearLayout.
							LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) coverImgView
									.getLayoutParams();
							// The 18dp covers the 9dp left and right margins, so with width 486
							// and 18dp as 54 px the image is 432 px wide and (int) 302.4 = 302 px
							// high.
							imageLp.width = width
									- DensityUtil.dip2px(getContext(), 18f);
							imageLp.height = (int) (imageLp.width * 0.7);
							imageLp.leftMargin = DensityUtil.dip2px(
									getContext(), 9f);
							imageLp.rightMargin = DensityUtil.dip2px(
									getContext(), 9f);
							imageLp.topMargin = DensityUtil.dip2px(
									getContext(), 8f);
							coverImgView.setLayoutParams(imageLp);

							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									width, LinearLayout.LayoutParams.WRAP_CONTENT);
							// Left-column cards get a right margin and right-column cards a left
							// margin, giving a 12dp gap between the two cards.
							if (j % 2 == 0) {
								lp.rightMargin = DensityUtil.dip2px(
										getContext(), 6f);
							} else {
								lp.leftMargin = DensityUtil.dip2px(
										getContext(), 6f);
							}

							ll.addView(v, lp);
						}
					}

					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Each row is centred and spaced 12dp below the previous one.
					llp.gravity = Gravity.CENTER_HORIZONTAL;
					llp.topMargin = DensityUtil.dip2px(getContext(), 12f);
					gridLayout.addView(ll, llp);
				}
			}
		}
	}
}
