/*
 * Shows a user's albums as a paged RecyclerView list that grows as the user scrolls. newInstance
 * puts the user id into the arguments, onCreate reads it and creates the album list, and
 * onCreateView wires the list, its divider and an endless-scroll listener. onActivityCreated
 * either requests page 1 with the progress bar shown or, when albums are already held, rebinds
 * them. Each response reaches onResult2, which appends the page, stores the server's page number,
 * recomputes hasMore and calls showSubscriptions to build or refresh the adapter and its loading
 * footer.
 */
package com.teldatix.nn.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.android.common.widget.DividerItemDecoration;
import com.base.android.common.widget.EndlessScrollListener;
import com.base.android.common.widget.HeaderFooterAdapter;
import com.teldatix.nn.R;
import com.teldatix.nn.model.request.SubscriptionListRequest;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.SubscriptionListResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.RadioAlbumDetailActivity;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户专辑
 */
public class SubscriptionFragment2 extends Fragment implements ResultCallback {

	private RecyclerView recyclerView;
	private static final String ARG_USER_ID = "arg_user_id";
	private SubscriptionAdapter subscriptionAdapter;
	/**
	 * Every page received is appended here, and the adapter holds this same list, so the albums
	 * stay while the fragment instance lives even if its view is rebuilt.
	 */
	private List<Album> subscriptions;
	private HeaderFooterAdapter wrapperAdapter;
	/**
	 * Last page number reported by the server, starting at 1; the next scroll load asks for page +
	 * 1.
	 */
	private int page = 1;
	/**
	 * True while fewer albums are held than the server's total; it gates both scroll loading and
	 * the footer.
	 */
	private boolean hasMore;
	private String userId;
	private ProgressBar progressBar;
	/**
	 * Progress row shown under the list only while hasMore is true.
	 */
	private View footerView;
	private View noDataView;

	public SubscriptionFragment2() {
	}

	public static SubscriptionFragment2 newInstance(String userId) {
		SubscriptionFragment2 f = new SubscriptionFragment2();
		Bundle bundle = new Bundle();
		bundle.putString(ARG_USER_ID, userId);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		subscriptions = new ArrayList<Album>();
		if (getArguments() != null) {
			userId = getArguments().getString(ARG_USER_ID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_author_info_list, container, false);
		recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		noDataView = v.findViewById(R.id.no_data_vew);
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divide));
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ac_scrollmore_progressbar, recyclerView, false);
		recyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
			@Override
			public void onLoadMore() {
				// Reaching the end of the list asks for the page after the last one received, but
				// only while the server reported more items.
				if (hasMore) {
					loadPage(page + 1);
				}
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// An empty list means first display, so page 1 is loaded and the spinner stays until
		// onResult2 hides it. A non-empty list means the view was rebuilt, so the held albums are
		// rebound without a request.
		if (subscriptions.size() < 1) {
			loadPage(page);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			subscriptionAdapter = new SubscriptionAdapter(getActivity(), subscriptions);
			wrapperAdapter = new HeaderFooterAdapter(subscriptionAdapter);
			recyclerView.setAdapter(wrapperAdapter);
		}
	}

	private void showSubscriptions() {
		recyclerView.setVisibility(View.VISIBLE);
		if (subscriptions.size() < 1) {
			noDataView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.GONE);
		}
		// The first successful response creates both adapters around the shared list; later
		// responses reuse them and only notify.
		if (wrapperAdapter == null) {
			subscriptionAdapter = new SubscriptionAdapter(getActivity(), subscriptions);
			wrapperAdapter = new HeaderFooterAdapter(subscriptionAdapter);
			// Removing the footer and adding it back only when hasMore is true keeps the footer in
			// line with the latest hasMore value.
			wrapperAdapter.removeFooterView(footerView);
			if (hasMore) {
				wrapperAdapter.addFooterView(footerView);
			}
			recyclerView.setAdapter(wrapperAdapter);
		} else {
			wrapperAdapter.removeFooterView(footerView);
			if (hasMore) {
				wrapperAdapter.addFooterView(footerView);
			}
			subscriptionAdapter.setSubscriptions(subscriptions);
			wrapperAdapter.notifyDataChanged();
		}
	}

	/**
	 * The parameter shadows the page field, which changes only when a response arrives; ten albums
	 * are asked for per page.
	 */
	private void loadPage(int page) {
		SubscriptionListRequest request = new SubscriptionListRequest();
		request.setAimu_id(userId);
		request.setNumber(10);
		request.setPage(page);
		new ApiRequest(getActivity(), this).getRecordList(request);
	}

	@Override
	public void onResult2(int apiCode, boolean ok, Object data) {
		// The spinner is hidden for any callback, including failures and other API codes, which
		// otherwise leave the list untouched.
		progressBar.setVisibility(View.GONE);
		if (apiCode == ApiCodes.SUBSCRIPTION_LIST) {
			if (ok) {
				SubscriptionListResponse response = (SubscriptionListResponse) data;
				if (response != null) {
					this.page = response.getPage();
					if (response.getList() != null) {
						subscriptions.addAll(response.getList());
					}
					// With a total of 25 and pages of ten, hasMore stays true at 10 and 20 albums
					// and turns false at 25. A page with a null list adds nothing to the count.
					if (subscriptions.size() < response.getTotal()) {
						hasMore = true;
					} else {
						hasMore = false;
					}
					showSubscriptions();
				}
			}
		}
	}

	public static class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder> {
		private Context context;
		private List<Album> subscriptions;

		public SubscriptionAdapter(Context context, List<Album> subscriptions) {
			this.context = context;
			this.subscriptions = subscriptions;
		}

		/**
		 * Swaps the list reference only; the caller must notify the wrapping adapter so the rows
		 * redraw.
		 */
		private void setSubscriptions(List<Album> subscriptions) {
			this.subscriptions = subscriptions;
		}

		@Override
		public int getItemCount() {
			return subscriptions.size();
		}

		@Override
		public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createSubscriptionViewHolder(parent, viewType);
		}

		public SubscriptionViewHolder createSubscriptionViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscription, parent, false);
			return new SubscriptionViewHolder(v);
		}

		@Override
		public void onBindViewHolder(SubscriptionViewHolder viewHolder, int position) {
			bindSubscriptionViewHolder(viewHolder, position);
		}

		public void bindSubscriptionViewHolder(SubscriptionViewHolder holder, int position) {
			Album a = subscriptions.get(position);
			// The tag carries the album to the click handler set up in the view holder.
			holder.rootView.setTag(a);
			String time = String.format(context.getString(R.string.last_update_time_str), a.getUpdateTime());
			holder.timeText.setText(time);
			holder.titleText.setText(a.getTitle());
			// Type 2 albums get the FM flag icon; every other type gets the article flag icon.
			if (a.getType() == 2) {
				holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fm_flag_small, 0, 0, 0);
			} else {
				holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.article_flag_small, 0, 0, 0);
			}
		}

		public static class SubscriptionViewHolder extends RecyclerView.ViewHolder {
			View rootView;
			TextView titleText;
			TextView timeText;

			public SubscriptionViewHolder(View rootView) {
				super(rootView);
				this.rootView = rootView;
				titleText = (TextView) rootView.findViewById(R.id.item_title_tv);
				timeText = (TextView) rootView.findViewById(R.id.item_time_tv);
				rootView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Album a = (Album) v.getTag();
						// Type 1 opens the read album screen with the album id; any other type
						// opens the radio album screen with the id and the play count.
						if (a.getType() == 1) {
							Intent intent = new Intent(v.getContext(), ReadAlbumDetailActivity.class);
							intent.putExtra("key_album_id", a.getId());
							v.getContext().startActivity(intent);
						} else {
							Intent intent = new Intent(v.getContext(), RadioAlbumDetailActivity.class);
							intent.putExtra("arg_radio_id", a.getId());
							intent.putExtra("arg_play_num", a.getPlayNum());
							v.getContext().startActivity(intent);
						}
					}
				});
			}
		}

	}
}
