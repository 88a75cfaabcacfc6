/*
 * Base for fragments whose layout contains the shared title bar. onViewCreated finds the title bar
 * views by id, makes the avatar open or close the activity's navigation drawer, and hides the
 * search button. The avatar shows the logged-in user's picture and is refreshed both in onResume
 * and through refresh. The layout must contain the avatar and search button ids, because they are
 * used with no null check.
 */
package com.teldatix.nn.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.ui.activity.SearchActivity;
import com.teldatix.nn.util.ImageOptions;

/**
 * 
 * 功能：顶部公用Fragment类
 * 
 * Fragment父类，用于在不同的Fragment设置“标题”及“右侧按钮”等标题栏的内容
 */
public abstract class MainTitleFragment extends Fragment {

	protected ImageButton searchButton;

	protected TextView titleText;

	protected TextView titleRightText;
	
	protected CircleImageView avatarImage;

	protected LinearLayout titleMiddleContainer;

	protected LinearLayout titleRightContainer;

	protected DrawerLayout drawerLayout;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		avatarImage = (CircleImageView) view.findViewById(R.id.avatar_img);
		titleMiddleContainer = (LinearLayout) view.findViewById(R.id.title_middle_container);
		titleText = (TextView) view.findViewById(R.id.title_tv);
		titleRightContainer = (LinearLayout) view.findViewById(R.id.title_right_container);
		titleRightText = (TextView) view.findViewById(R.id.title_right_tv);
		searchButton = (ImageButton) view.findViewById(R.id.search_btn);
		// The drawer layout belongs to the activity, not to this view, and may be missing; the
		// avatar click then does nothing beyond logging its event.
		drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
		avatarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs an analytics event on each click, then toggles the drawer.
				com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "rsx3_home_top_avatar");
				View drawer = getActivity().findViewById(R.id.navigation_drawer);
				if (drawerLayout != null && drawer != null) {
					if (drawerLayout.isDrawerOpen(drawer)) {
						drawerLayout.closeDrawer(drawer);
					} else {
						drawerLayout.openDrawer(drawer);
					}
				}
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				com.umeng.analytics.MobclickAgent.onEvent(getContext(), "rsx3_recommend_search");
				// Opens SearchActivity and logs an analytics event. The button starts hidden, so a
				// subclass has to show it for this to run.
				Intent it = new Intent(getActivity(), SearchActivity.class);
				getActivity().startActivity(it);
			}
		});
		searchButton.setVisibility(View.GONE);
	}

	public void setMiddleView(View view) {
		// Replaces whatever is in the middle of the title bar, and needs onViewCreated to have run
		// first.
		titleMiddleContainer.removeAllViews();
		titleMiddleContainer.addView(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshAvatar();
	}

	/**
	 * Called by the bottom tab when its hidden fragment is shown again (a hidden fragment gets no
	 * onResume), so a login or logout made meanwhile shows in the title bar.
	 */
	public void refresh() {
		refreshAvatar();
	}

	public void refreshAvatar() {
		if (avatarImage != null) {
			// The avatar's tag holds the URL last loaded, so the image is fetched again only when
			// the user's avatar URL changes. When logged out, the default icon comes back and the
			// tag is cleared, so the next login loads the picture again. When logged in with no
			// user, nothing changes.
			if (SessionState.getInstance().isLoggedIn() && SessionState.getInstance().getUser() != null && !SessionState.getInstance().getUser().getAvatarUrl().equals(avatarImage.getTag())) {
				ImageLoader.getInstance().displayImage(SessionState.getInstance().getUser().getAvatarUrl(), avatarImage, ImageOptions.albumCoverOptions);
				avatarImage.setTag(SessionState.getInstance().getUser().getAvatarUrl());
			} else if (!SessionState.getInstance().isLoggedIn()) {
				avatarImage.setImageResource(R.drawable.ic_title_bar_avatar);
				avatarImage.setTag(null);
			}
		}

	}

}
