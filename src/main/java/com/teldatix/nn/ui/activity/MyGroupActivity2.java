/*
 * Shows two topic lists, created and joined, as swipeable pages kept in step with a two-button
 * radio group. Checking a button moves the pager, and selecting a page checks the matching button.
 * Both listeners use hard-coded indices (created at 0, joined at 1) that depend on the fragment
 * order built in createFragments.
 */
package com.teldatix.nn.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.teldatix.nn.R;
import com.teldatix.nn.ui.adapter.FragmentListPagerAdapter;
import com.teldatix.nn.ui.topiclist.CreatedTopicsFragment;
import com.teldatix.nn.ui.topiclist.JoinedTopicsFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyGroupActivity2 extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private FragmentListPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_group2);

		// Called after setContentView so that the findViewById lookups can find the inflated
		// layout's views.
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(this);

		viewPager = (ViewPager) findViewById(R.id.view_page);
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(),
				createFragments());
		viewPager.setAdapter(pagerAdapter);

		titleBarTitleText.setText(R.string.my_group);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Swiping checks the matching button, which calls onCheckedChanged and asks for
				// the page that is already showing; tapping a button moves the page, and this then
				// checks the button that is already checked.
				if (position == 1) {
					radioGroup.check(R.id.my_join_btn);
				} else if (position == 0) {
					radioGroup.check(R.id.my_create_btn);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking; paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 创建fragment
	 */
	private List<Fragment> createFragments() {
		// The list order sets the page indices used by both listeners, so reordering these adds
		// means changing those indices too.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(CreatedTopicsFragment.newInstance());
		fragments.add(JoinedTopicsFragment.newInstance());
		return fragments;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id is ignored and leaves the page unchanged.
		switch (checkedId) {
		case R.id.my_create_btn:
			viewPager.setCurrentItem(0);
			break;
		case R.id.my_join_btn:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
}
