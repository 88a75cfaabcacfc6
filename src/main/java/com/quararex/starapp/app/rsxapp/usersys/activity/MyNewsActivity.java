/*
 * Shows a paged list of Usernews items for the logged-in account, with pull-to-refresh, load-more
 * paging, and a per-row button that sends an unfollow request and drops that row on success.
 * loadNews and unfollowUser are marked @Background and do the network calls, then hand their
 * responses to the @UiThread methods showNews and onUnfollowResult, which update the views. The
 * generated subclass does the thread switching. The page counter is shared state: Refresh resets
 * it and showNews advances it. onCreate must find the views in initData before initListeners wires
 * the adapter and listeners to them.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.common.framework.ACBaseApplication;
import android.common.framework.exception.FrameworkException;
import android.common.framework.util.ErrorLogger;
import android.common.framework.widget.ACPullToRefreshView;
import android.common.framework.widget.ACScrollMoreListView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Usernews;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SeconduserNewsRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SeconduserUnattentionRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SeconduserUnattentionResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SeconduserNewsResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.CommNoticePage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@EActivity
public class MyNewsActivity extends BaseActivity {
	/**
	 * Init shows the loading view, Refresh restarts from page 1, and LoadMore appends to the list
	 * instead of replacing it.
	 */
	protected enum LoadType {
		Init, Refresh, LoadMore
	};

	/**
	 * This is the next page number to request. It starts at 1 and returns to 1 on Refresh, and
	 * showNews raises it only after a non-empty page arrives; after Init fills page 1, it is 2, so
	 * LoadMore asks for page 2.
	 */
	private int page = 1;
	private int pageSize = 20;

	private CommNoticePage noticePage;
	private ACScrollMoreListView listView;
	private NewsAdapter adapter;
	private ACPullToRefreshView refreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usersys_activity_mynews);
		// initListeners dereferences listView and refreshView, so this order must hold or it fails
		// on null views.
		initData();
		initListeners();
		// In the generated subclass this returns at once and the request runs on a background
		// executor.
		loadNews(LoadType.Init);
	}

	@Override
	protected void initData() {
		listView = (ACScrollMoreListView) findViewById(R.id.usersys_mynews_lv);
		refreshView = (ACPullToRefreshView) findViewById(R.id.usersys_mynews_refreshview);
		noticePage = (CommNoticePage) findViewById(R.id.usersys_mynews_commnoticepage);
	}

	@Override
	protected void initListeners() {
		adapter = new NewsAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnLoadMoreListener(new LoadMoreListener2(this));
		refreshView.setHeaderParent((ViewGroup) findViewById(R.id.usersys_mynews_rootview));
		refreshView.setOnRefreshListener(new RefreshListener(this));
	}

	@Background
	protected void loadNews(LoadType loadType) {
		// LoadMore changes nothing here and requests whatever page the last successful showNews
		// left in the counter.
		if (loadType == LoadType.Init) {
			showLoading();
		} else if (loadType == LoadType.Refresh) {
			page = 1;
		}

		SeconduserNewsResponse response = null;
		AccountService service = getRsxService();
		// Without a service or a login, no request is sent; a locally built response with
		// datastate "1" goes to showNews instead.
		if (service != null && service.isLoggedIn()) {
			SeconduserNewsRequest request = new SeconduserNewsRequest();
			request.setMd5_token(service.getMd5Token());
			request.setNo(page);
			request.setNumber(pageSize);

			try {
				response = getRsxCommonModule().getSeconduserNews(
						ACBaseApplication.getInstance(), service.getUserId(), request);
			} catch (FrameworkException e) {
				response = new SeconduserNewsResponse();
				response.setException(e);
				ErrorLogger.log(e);
			}
		} else {
			response = new SeconduserNewsResponse();
			response.setDatastate("1");
		}

		// In the generated subclass this is posted to the main thread, because it touches views.
		showNews(loadType, response);
	}

	@UiThread
	void showNews(LoadType loadType, SeconduserNewsResponse response) {

		// All loading indicators are cleared first, whatever the outcome, so a failed load never
		// leaves a spinner or footer running.
		hideProgress();

		listView.finishLoading();
		refreshView.stopRefresh();

		try {
			if (response != null && response.isSuccess()) {
				if (response.getUsernewslist() != null
						&& response.getUsernewslist().size() > 0) {
					// An empty page leaves the counter unchanged, so the next LoadMore asks for
					// the same page again.
					page++;
				}
				// A total of 0 shows the no-data notice and leaves the adapter's current rows in
				// place.
				if (response.getTotal() == 0) {
					noticePage.showNoData("你关注的作者还没有更新状态");
				} else {
					noticePage.hideNotice();
					// setNews ignores a null or empty list, so a replace with no rows keeps the
					// old rows.
					if (loadType == LoadType.Init || loadType == LoadType.Refresh) {
						listView.setHasMore(true);
						adapter.setNews(response.getUsernewslist());
					} else if (loadType == LoadType.LoadMore) {
						adapter.appendNews(response.getUsernewslist());
					}
				}
				// Load-more turns off once the adapter holds at least total rows. With total 45
				// and pageSize 20, the counts after each page are 20, 40 and 45, so it stops after
				// the third page; with total 0 it stops at once.
				if (adapter.getCount() >= response.getTotal()){
					listView.setHasMore(false);
				}
				adapter.notifyDataSetChanged();
			} else if (response != null && response.isNetWorkUnavailable()) {
				// The retry task carries the same loadType, so a retry repeats the same kind of
				// load.
				noticePage.showNoInternet(new RetryLoadTask(this, loadType));
			} else {
				showShortToast(getString(R.string.system_error));
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

	}

	@Background
	void unfollowUser(Usernews usernews) {
		showProgress("请稍候...");
		SeconduserUnattentionRequest request = new SeconduserUnattentionRequest();
		// The unfollow target is the news item's u_id, sent as a string.
		request.setA_id(String.valueOf(usernews.getU_id()));
		request.setMd5_token(getRsxService().getMd5Token());

		SeconduserUnattentionResponse response = null;

		try {
			response = getRsxCommonModule().seconduserUnattention(ACBaseApplication.getInstance(),
					getRsxService().getUserId(), request);
		} catch (FrameworkException exception) {

			// On failure the response stays null, which onUnfollowResult reports with a generic
			// failure toast.
			ErrorLogger.log(exception);
		}

		onUnfollowResult(response, usernews);

	}

	@UiThread
	void onUnfollowResult(SeconduserUnattentionResponse response,
			Usernews usernews) {
		try {
			if (response != null) {
				showShortToast(response.getMsg());
				// The server message is always shown, but the row is removed only when isSuccess
				// holds and state is exactly 1.
				if (response.isSuccess() && response.getState() == 1L) {
					adapter.removeNews(usernews);
					adapter.notifyDataSetChanged();
				}
			} else {
				showShortToast("操作失败");
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		// This sits outside the try, so the progress view is hidden even when a step above throws
		// and is logged.
		hideProgress();
	}

	/**
	 * Backs the list with one ArrayList that is changed only from the UI-thread methods, each
	 * followed by notifyDataSetChanged.
	 */
	final class NewsAdapter extends BaseAdapter {
		ArrayList<Usernews> news = new ArrayList<Usernews>();

		@Override
		public Object getItem(int position) {
			return getNews(position);
		}

		public void appendNews(ArrayList<Usernews> list) {
			if (list != null && list.size() > 0) {
				this.news.addAll(list);
			}
		}

		public void setNews(ArrayList<Usernews> list) {
			if (list != null && list.size() > 0) {
				this.news.clear();
				this.news.addAll(list);
			}
		}

		public void removeNews(Usernews news) {
			// ArrayList.remove drops the first element equal to the argument and does nothing if
			// there is none.
			this.news.remove(news);
		}

		@Override
		public int getCount() {
			return news.size();
		}

		public Usernews getNews(int position) {
			return news.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids shift after a removal and are not stable.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is inflated and its child views looked up only once; recycled rows get the
			// cached holder back from the view tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyNewsActivity.this).inflate(
						R.layout.usersys_listview_mynews_item, null);
				viewHolder = new ViewHolder();
				viewHolder.headIcon = (ImageView) convertView
						.findViewById(R.id.usersys_mynews_lv_iv_head);
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.usersys_mynews_lv_tv_title);
				viewHolder.timeView = (TextView) convertView
						.findViewById(R.id.usersys_mynews_lv_tv_time);
				viewHolder.focusButton = (Button) convertView
						.findViewById(R.id.usersys_mynews_lv_btn_focus);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(
					news.get(position).getU_icon(), viewHolder.headIcon,
					MyNewsActivity.this.getDisplayOptions());

			viewHolder.titleView.setText(news.get(position).getMsg());
			viewHolder.timeView.setText(news.get(position).getCreatetime());
			// A new listener is bound on every call with the current position, so a recycled row
			// never keeps a stale position.
			viewHolder.focusButton
					.setOnClickListener(new FocusClickListener(this, position));

			return convertView;
		}
	}

	static final class ViewHolder {
		ImageView headIcon;
		TextView titleView;
		TextView timeView;
		Button focusButton;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so analytics pairs the
		// start and end.
		MobclickAgent.onPageStart("动态页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("动态页");
		MobclickAgent.onPause(this);
	}

}
