/*
 * Shows up to four topic thumbnails in one horizontal row, hidden until data arrives. The first
 * three are plain cropped image views. The fourth is an inflated overlay view that also shows the
 * total image count, and any further images are not shown.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.TopicImage;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

public class TopicImageContainer extends LinearLayout {

	private List<TopicImage> images;

	private int itemWidth;
	private int itemHeight;

	public TopicImageContainer(Context context) {
		super(context);
		initView();
	}

	public TopicImageContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.HORIZONTAL);
		setVisibility(View.GONE);
		setPadding(0, DensityUtil.dpToPx(getContext(), 10.0F), 0, 0);

		// Four items share the screen width less 45dp, and each item's height is 0.833 of its
		// width. For example, a 1080px screen with 45dp as 135px gives 945 / 4 = 236 wide and 196
		// high.
		itemWidth = (ScreenConfig.getInstance().displayWidth - DensityUtil.dpToPx(getContext(), 45.0F)) / 4;
		itemHeight = (int) (itemWidth * 0.833);

	}

	/**
	 * A null list hides the row. A non-null list, even an empty one, makes it visible and rebuilds
	 * the children.
	 */
	public void setData(List<TopicImage> data) {
		this.images = data;
		if (data == null) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			removeAllViews();
			for (int i = 0; i < images.size(); i++) {
				if (i < 3) {
					TopicImage image = images.get(i);
					addView(createImageView(image));
				} else if (i == 3) {
					TopicImage image = images.get(i);
					View container = createOverflowView(image, images.size());
					addView(container);
					// The overflow view's size is set after addView, because the view inflated
					// without a root has no layout params until addView supplies defaults.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
					params.width = itemWidth;
					params.height = itemHeight;
					container.setLayoutParams(params);
					break;
				}
			}
		}

	}

	private ImageView createImageView(TopicImage image) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
		// Each plain image keeps a 6dp gap on its right.
		params.rightMargin = DensityUtil.dpToPx(getContext(), 6.0F);
		imageView.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(image.getIconUrl(), imageView, ImageOptions.defaultCoverOptions, null);
		return imageView;
	}

	private View createOverflowView(TopicImage image, int total) {
		View container = LayoutInflater.from(getContext()).inflate(R.layout.view_topic_image4, null, false);
		FrameLayout itemView = (FrameLayout) container.findViewById(R.id.image_container);
		ImageView imageView = (ImageView) container.findViewById(R.id.topic_image);
		TextView numTxt = (TextView) container.findViewById(R.id.num_txt);
		ImageLoader.getInstance().displayImage(image.getIconUrl(), imageView, ImageOptions.defaultCoverOptions, null);
		// The label shows the full list size, not the number of images left over.
		numTxt.setText(total + "张");
		return itemView;
	}
}
