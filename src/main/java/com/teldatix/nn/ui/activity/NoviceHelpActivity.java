/*
 * Shows a swipeable guide of full-screen images, then opens MainActivity. Pages are built once in
 * onCreate from imageIds: every image but the last becomes a cropped ImageView, and the last
 * becomes a layout holding that image plus a start button. The user leaves by the skip text, the
 * start button, or a leftward drag on the last page, which a GestureDetector fed from the pager's
 * touches detects. Each exit starts MainActivity and finishes this activity.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.util.DensityUtil;
import com.base.android.common.widget.cvp.RingIndicator;
import com.teldatix.nn.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手帮助
 */
public class NoviceHelpActivity extends FragmentActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener {

	/**
	 * Array order is page order; the last id also serves as the background of the final page.
	 */
	private int[] imageIds = new int[] { R.drawable.novice1,
			R.drawable.novice2, R.drawable.novice3 };

	private ViewPager viewPager;
	private RingIndicator indicator;
	private FrameLayout frameLayout;
	private TextView skipText;
	private List<View> pages;
	private GestureDetector gestureDetector;

	/**
	 * Shared by the start button on the last page.
	 */
	private View.OnClickListener startMainListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(NoviceHelpActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
		}
	};

	private PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view is its own key, since instantiateItem returns the view itself.
			return view == object;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added; pages are reused, not rebuilt,
			// when revisited.
			container.removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pages.get(position);
			((ViewPager) container).addView(view);
			return view;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_novice_help);

		viewPager = (ViewPager) findViewById(R.id.viewpage);
		indicator = (RingIndicator) findViewById(R.id.indicator);
		skipText = (TextView) findViewById(R.id.skip_tv);
		frameLayout = (FrameLayout) findViewById(R.id.frame_layout);

		// Must run before setAdapter, because getCount reads pages.size().
		pages = createPages(imageIds);
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPage(viewPager);

		gestureDetector = new GestureDetector(this, this);
		// Every touch on the pager is passed to the gesture detector.
		viewPager.setOnTouchListener(this);

		skipText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoviceHelpActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("引导页");
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("引导页");
		MobclickAgent.onPause(this);
	};

	/**
	 * 创建页面
	 */
	private List<View> createPages(int[] ids) {
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < ids.length; i++) {
			// The last index gets createLastPage; with three ids, pages 0 and 1 are plain images
			// and page 2 is the layout. Empty ids give no pages.
			if (i == ids.length - 1) {
				pages.add(createLastPage());
			} else {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageResource(ids[i]);
				pages.add(imageView);
			}
		}
		return pages;
	}

	/**
	 * 创建最后一页，包含立即体验按钮
	 */
	private View createLastPage() {
		RelativeLayout layout = new RelativeLayout(this);
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Uses the same last image the loop would have used, so the final page looks like the
		// others.
		imageView.setImageResource(imageIds[imageIds.length - 1]);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(imageView, imageParams);

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(this, 160.0f),
				DensityUtil.dpToPx(this, 42.0f));
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonParams.bottomMargin = DensityUtil.dpToPx(this, 50.0f);
		TextView button = new TextView(this);
		button.setBackgroundResource(R.drawable.green_side_white_normal_drawable);
		button.setOnClickListener(startMainListener);
		button.setText(R.string.experience_now);
		button.setTextSize(16);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.parseColor("#787878"));
		layout.addView(button, buttonParams);

		return layout;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Its true is what onTouch returns for a down event.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		int index = viewPager.getCurrentItem();
		// distanceX is the previous x minus the current x, so it is positive when the finger moves
		// left; on the last page a move of more than 40 px in one scroll callback opens the main
		// screen.
		if (distanceX > 40 && index == pages.size() - 1) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		// Returns false to report the scroll as not handled by this listener.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result becomes this listener's result.
		return gestureDetector.onTouchEvent(event);
	}
}
