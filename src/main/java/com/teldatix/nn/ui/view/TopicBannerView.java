/*
 * Shows a looping, auto-scrolling pager of ad banners with an underline page indicator, sized to
 * the screen width. setBannerData wraps the list in a BannerAdapter, whose pages carry their
 * AdAction as the view tag. A page tap passes that action to handleAction, which opens a screen
 * chosen by the action code, and records an analytics event.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.widget.cvp.CircleViewPager;
import com.base.android.common.widget.cvp.LoopPagerAdapter;
import com.base.android.common.widget.cvp.UnderlinePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.AdAction;
import com.teldatix.nn.model.vo.Note;
import com.teldatix.nn.ui.activity.BannerInfoActivity;
import com.teldatix.nn.ui.activity.MomentDetailActivity;
import com.teldatix.nn.ui.activity.RadioDetailActivity;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;
import com.teldatix.nn.ui.activity.TopicInfoActivity;
import com.teldatix.nn.ui.activity.WebActivity;
import com.teldatix.nn.util.ImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TopicBannerView extends FrameLayout {

	private LinearLayout bannerContainer;
	private CircleViewPager circlePager;
	private UnderlinePageIndicator indicator;

	private BannerAdapter adapter;

	public TopicBannerView(Context context) {
		super(context);
		initView();
	}

	public TopicBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_topic_banner, this);

		bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
		circlePager = (CircleViewPager) findViewById(R.id.circle_page);
		indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		indicator.setFades(false);

		// full screen width, height kept at the banner's aspect ratio
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) circlePager.getLayoutParams();
		params.width = ScreenConfig.getInstance().displayWidth;
		// The height is a fixed fraction of the width: a 1080px wide screen gives 1080 ×
		// 0.36056337 ≈ 389.4, truncated to 389.
		params.height = (int) (params.width * 0.36056337F);
		circlePager.setLayoutParams(params);
	}

	/**
	 * A null list keeps the current pages. Otherwise a fresh adapter replaces the old one and auto
	 * scroll starts again.
	 */
	public void setBannerData(List<AdAction> data) {
		if (data != null) {
			adapter = new BannerAdapter(getContext(), data);
			circlePager.setAdapter(adapter);
			indicator.setCircleViewPager(circlePager);
			circlePager.startAutoScroll();
		}
	}

	public void setShowBanner(boolean show) {
		if (show) {
			bannerContainer.setVisibility(View.VISIBLE);
		} else {
			bannerContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Dispatches on the action code string and uses getUrl as the payload. "1" opens the URL with
	 * ACTION_VIEW only if it is non-empty, and "2" passes it as content_id together with the whole
	 * action. "3" and "7" pass it as an album id to different screens. "4" parses it as a long
	 * topic id, which throws NumberFormatException unless it is numeric, and "5" opens it in the
	 * in-app web page. Any other code does nothing.
	 */
	private void handleAction(AdAction action) {
		if (action != null) {
			if (action.getAction().equals("1")) {
				Intent intent = new Intent();

				intent.setAction(Intent.ACTION_VIEW);
				if (action.getUrl() != null && action.getUrl().length() > 0) {
					Uri content_url = Uri.parse(action.getUrl());
					intent.setData(content_url);
					getContext().startActivity(intent);
				}
			} else if (action.getAction().equals("2")) {
				Intent intent = new Intent(getContext(), BannerInfoActivity.class);
				intent.putExtra("content_id", action.getUrl());
				intent.putExtra("action", action);
				getContext().startActivity(intent);
			} else if (action.getAction().equals("3")) {
				Intent intent = new Intent(getContext(), ReadAlbumDetailActivity.class);
				intent.putExtra("key_album_id", action.getUrl());
				getContext().startActivity(intent);
			} else if (action.getAction().equals("4")) {
				Intent intent = new Intent(getContext(), TopicInfoActivity.class);
				intent.putExtra("key_topic_id", Long.valueOf(action.getUrl()));
				getContext().startActivity(intent);
			} else if (action.getAction().equals("5")) {
				Intent intent = new Intent(getContext(), WebActivity.class);
				intent.putExtra("key_url", action.getUrl());
				getContext().startActivity(intent);
			} else if (action.getAction().equals("6")) {
				// Code 6 opens a moment only for a signed-in session and a note of type 1; every
				// other case does nothing.
				Note note = action.getNote();
				if (SessionState.getInstance().isLoggedIn()) {
					if (note != null && note.getType() == 1) {
						Intent intent = new Intent(getContext(), MomentDetailActivity.class);
						intent.putExtra("key_moment_id", action.getUrl());
						getContext().startActivity(intent);
					} else if (note != null && note.getType() == 0) {
					}
				}
			}else if (action.getAction().equals("7")) {
				Intent intent = new Intent(getContext(), RadioDetailActivity.class);
				intent.putExtra("key_album_id", action.getUrl());
				getContext().startActivity(intent);
			}

		}
	}

	/**
	 * Maps the pager's looped positions onto the action list. The real count is the list size
	 * taken when the adapter is built.
	 */
	class BannerAdapter extends LoopPagerAdapter {

		private int count;
		private List<AdAction> actions;
		private Context context;

		public BannerAdapter(Context context, List<AdAction> actions) {
			this.context = context;
			this.actions = actions;
			this.count = actions.size();
		}

		public void setActions(List<AdAction> actions) {
			this.actions = actions;
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public int getRealCount() {
			return count;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Position modulo the real count picks the banner; for example, with 3 banners
			// position 7 shows index 1.
			final AdAction action = actions.get(position % count);

			View contentView = LayoutInflater.from(context).inflate(R.layout.item_recommend_banner, null);
			// The tag lets the click handler read the action from the tapped view instead of
			// capturing it.
			contentView.setTag(action);
			ImageView imageView = (ImageView) contentView.findViewById(R.id.image);
			ImageLoader.getInstance().displayImage(action.getImage(), imageView, ImageOptions.albumCoverOptions);
			contentView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					AdAction action = (AdAction) v.getTag();
					handleAction(action);
					MobclickAgent.onEvent(getContext(), "rsx3_topic_banner");
				}
			});

			container.addView(contentView);
			return contentView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
