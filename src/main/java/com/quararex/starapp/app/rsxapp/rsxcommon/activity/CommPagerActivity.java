/*
 * Abstract screen made of a title bar, an optional tab header, a ViewPager of CommPagerFragment
 * pages and one pull-to-refresh view. Subclasses fill it through four abstract hooks. onCreate
 * inflates comm_layout_vp_and_f and then calls initData before initListeners, because
 * initListeners uses the views that initData looks up. Every page is bound to this activity and to
 * the shared refresh view before the adapter is built. Only page 0 is asked to load at start, and
 * header, page-change and refresh listeners are registered after it. Activity results are routed
 * only to the page currently shown.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.activity;

import android.common.framework.util.StringUtils;
import android.common.framework.widget.ACPullToRefreshView;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.adapter.CommPagerAdapter;
import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.ViewPagerHeader;

import java.util.ArrayList;

/**
 * 标题栏、ViewPager 和下拉刷新组成的通用页面
 * 
 */
public abstract class CommPagerActivity extends BaseFragmentActivity {
	protected TitleBar titleBar;
	/**
	 * Tab strip above the pager, hidden when getHeaderItems gives null or an empty array.
	 */
	ViewPagerHeader pagerHeader;
	ViewPager viewPager;
	CommPagerAdapter pagerAdapter;
	/**
	 * One refresh view shared by all pages, handed to each page through bind.
	 */
	private ACPullToRefreshView refreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_layout_vp_and_f);
		// Must run first: every view field used by initListeners is null until this call.
		initData();
		initListeners();
	}

	@Override
	protected void initData() {
		// Each id must exist in comm_layout_vp_and_f, or the field is null and initListeners
		// fails.
		titleBar = (TitleBar) findViewById(R.id.comm_titlebar);
		pagerHeader = (ViewPagerHeader) findViewById(R.id.comm_vpheader);
		viewPager = (ViewPager) findViewById(R.id.comm_viewpager);
		refreshView = (ACPullToRefreshView) findViewById(R.id.comm_refreshview);
	}

	@Override
	protected void initListeners() {
		// 标题
		if (!StringUtils.isEmpty(this.getTitleText())) {
			// The title is set and shown only when non-empty; otherwise the title bar keeps its
			// layout defaults.
			titleBar.setTitle(this.getTitleText());
			titleBar.setTitleVisibility(View.VISIBLE);
		}
		// 左侧标题
		if (!StringUtils.isEmpty(this.getLeftTitleText())) {
			// The back control is shown only together with a non-empty left title.
			titleBar.setBackVisibility(View.VISIBLE);
			titleBar.setLeftTitle(this.getLeftTitleText());
			titleBar.setLeftTitleVisibility(View.VISIBLE);
		}
		// 头部
		if (this.getHeaderItems() != null && this.getHeaderItems().length != 0) {
			// getHeaderItems is called up to three times here, so it should return the same items
			// on each call.
			pagerHeader.setItems(this.getHeaderItems());
			// Selecting tab 0 matches the pager, which also starts on item 0.
			pagerHeader.setSelected(0);
			pagerHeader.setOnSelectedListener(new HeaderClickListener(this));
		} else {
			// Null and empty header arrays are treated alike.
			pagerHeader.setVisibility(View.GONE);
		}

		// viewpager和fragment数据处理
		ArrayList<CommPagerFragment> fragments = new ArrayList<CommPagerFragment>();
		// getFragments is called once. A null array would fail at items.length, so it must return
		// an array, even an empty one.
		CommPagerFragment[] items = this.getFragments();
		for (int i = 0; i < items.length; i++) {
			// Binding before the adapter is built gives each page the activity and shared refresh
			// view that its progress helpers and loading use.
			items[i].bind(this, refreshView);
			fragments.add(items[i]);
		}
		// Keeps four pages on either side of the current one alive, so switching between nearby
		// pages does not rebuild their fragments.
		viewPager.setOffscreenPageLimit(4);
		pagerAdapter = new CommPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// Only the first page is loaded here, with LoadMode.Init. No other page is asked to load
		// in this method.
		pagerAdapter.getFragment(0).loadData(CommPagerFragment.LoadMode.Init);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		// refreshview
		refreshView.setOnRefreshListener(new RefreshListener(this));
		// The root layout is given to the refresh view as its header parent.
		refreshView.setHeaderParent((ViewGroup) findViewById(R.id.comm_layout_rootview));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results reach only the page shown now, so a page that started another activity must
		// still be current when the result arrives.
		pagerAdapter.getFragment(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
	}

	// ///////////////////////////////////////抽象方法区/////////////////////////////////////////////////
	// 头部选项
	abstract public ViewPagerHeader.ViewPagerHeaderItem[] getHeaderItems();

	// 碎片
	abstract public CommPagerFragment[] getFragments();

	/**
	 * Null or empty leaves the title untouched.
	 */
	abstract public String getTitleText();

	/**
	 * Null or empty leaves the back control and left title untouched.
	 */
	abstract public String getLeftTitleText();
}
