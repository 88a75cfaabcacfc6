/*
 * Lists the contents a user has subscribed to, ten per page, fetched as a collect list of type 2
 * for the given user id. onActivityCreated requests a page unless contents already holds items
 * from before the view was recreated. Each GET_COLLECT_LIST result is appended to contents and
 * updates page and hasMore, and then refreshView shows either rows or the empty view. The nested
 * adapter draws each item with an icon chosen by its mp3 flag, and on tap opens
 * ContentInfoActivity in single or multi mode.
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
import com.teldatix.nn.model.request.ContentListRequest2;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.SubscriptionListResult;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.ContentInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionFragment extends Fragment implements ResultCallback {

	private RecyclerView recyclerView;
	private ProgressBar pb;

	private View footerView;
	private static final String USER_ID_KEY = "arg_user_id";
	private String userId;
	private SubscriptionAdapter subscriptionAdapter;
	private HeaderFooterAdapter adapter;
	private View emptyView;
	/**
	 * Last page number the server reported; the scroll listener asks for page + 1.
	 */
	private int page = 1;
	private List<Content> contents;
	/**
	 * True while the accumulated count is below the server's total; it gates both endless
	 * scrolling and the footer spinner.
	 */
	private boolean hasMore;

	public static SubscriptionFragment newInstance(String userId) {
		SubscriptionFragment fragment = new SubscriptionFragment();
		Bundle args = new Bundle();
		args.putString(USER_ID_KEY, userId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate so items survive view recreation; its size in onActivityCreated
		// decides between fetching and rebuilding.
		contents = new ArrayList<>();
		if (getArguments() != null) {
			userId = getArguments().getString(USER_ID_KEY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_author_info_list,
				container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		pb = (ProgressBar) view.findViewById(R.id.progressBar);
		emptyView = view.findViewById(R.id.no_data_vew);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                R.drawable.divide));
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.ac_scrollmore_progressbar, recyclerView, false);
		recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {

			@Override
			public void onLoadMore() {
				// Only asks for another page while hasMore is true, so scrolling past the last
				// page sends no request.
				if (hasMore) {
					loadPage(page + 1);
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// An empty list means a first show, so the page held in the field (1 at start) is
		// requested. Otherwise the adapter is rebuilt around the retained list.
		if (contents.size() < 1) {
			loadPage(page);
			pb.setVisibility(View.VISIBLE);
		} else {
			subscriptionAdapter = new SubscriptionAdapter(getActivity(), contents);
			adapter = new HeaderFooterAdapter(subscriptionAdapter);
			recyclerView.setAdapter(adapter);
		}
	}

	private void refreshView() {
		recyclerView.setVisibility(View.VISIBLE);
		if (contents.size() < 1) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		if (adapter == null) {
			subscriptionAdapter = new SubscriptionAdapter(getActivity(), contents);
			adapter = new HeaderFooterAdapter(subscriptionAdapter);
			// Remove-then-add leaves exactly one footer while hasMore holds and none otherwise.
			adapter.removeFooterView(footerView);
			if (hasMore) {
				adapter.addFooterView(footerView);
			}
			recyclerView.setAdapter(adapter);
		} else {
			adapter.removeFooterView(footerView);
			if (hasMore) {
				adapter.addFooterView(footerView);
			}
			// The adapter was built over this same contents list, so after items were appended in
			// onResult2 the notify call is what makes it redraw.
			subscriptionAdapter.setContents(contents);
			adapter.notifyDataSetChanged();
		}
	}

	private void loadPage(int pageNo) {
		ContentListRequest2 request = new ContentListRequest2();
		request.setC_type(2);
        request.setAimu_id(userId);
        // Ten items per page. The page and total in the response decide whether scrolling fetches
        // more.
        request.setNumber(10);
		request.setPage(pageNo);
		new ApiRequest(getActivity(), this).getCollectList(request);
	}

	@Override
	public void onResult2(int actionId, boolean success, Object data) {
		pb.setVisibility(View.GONE);
		if (actionId == ApiCodes.GET_COLLECT_LIST) {
			if (success) {
				SubscriptionListResult result = (SubscriptionListResult) data;
				if (result != null) {
					// Example: with a total of 25, pages 1 and 2 bring contents to 20, still below
					// 25, so hasMore is true. Page 3 brings 25 and ends loading.
					page = result.getPage();
					if (result.getList() != null) {
						contents.addAll(result.getList());
					}
					if (contents.size() < result.getTotal()) {
						hasMore = true;
					} else {
						hasMore = false;
					}
					refreshView();
				}
			}
		}
	}

	/**
	 * Adapter that reads directly from the list it is given; each row's click handler finds its
	 * item through the view tag set when the row is bound.
	 */
	public static class SubscriptionAdapter extends
			RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder> {

		private List<Content> contents;
		private Context context;

		public SubscriptionAdapter(Context context, List<Content> contents) {
			this.context = context;
			this.contents = contents;
		}

		/**
		 * Private, but callable from the enclosing fragment because Java lets an outer class reach
		 * a nested class's private members.
		 */
		private void setContents(List<Content> contents) {
			this.contents = contents;
		}

		@Override
		public SubscriptionViewHolder onCreateViewHolder(ViewGroup viewGroup,
				int viewType) {
			View rootView = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.item_subscription, viewGroup, false);
			return new SubscriptionViewHolder(rootView);
		}

		@Override
		public void onBindViewHolder(SubscriptionViewHolder holder,
                                          int i) {
			Content c = contents.get(i);
			// The click listener reads this tag, so a row responds to taps only after it has been
			// bound.
			holder.rootView.setTag(c);
			// Fills the item's update time into the last_update_time_str format string.
			String timeStr = String.format(
					context.getString(R.string.last_update_time_str),
					c.getUpdateTime());
			holder.timeView.setText(timeStr);
			holder.titleView.setText(c.getTitle());
			// An isMp3 of 1 shows the audio flag icon; any other value shows the article flag.
			if (c.getIsMp3() == 1) {
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.fm_flag_small, 0, 0, 0);
			} else {
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.article_flag_small, 0, 0, 0);
			}
		}

		@Override
		public int getItemCount() {
			return contents.size();
		}

		public static class SubscriptionViewHolder extends
				RecyclerView.ViewHolder {
			View rootView;
			TextView titleView;
			TextView timeView;

			public SubscriptionViewHolder(View root) {
				super(root);
				this.rootView = root;
				titleView = (TextView) rootView.findViewById(R.id.item_title_tv);
				timeView = (TextView) rootView.findViewById(R.id.item_time_tv);
				root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Content c = (Content) v.getTag();
						// An isMp3 of 0 opens the item in single mode by id. Any other value opens
						// multi mode and also passes the Content object itself, which putExtra
						// accepts only because Content is Serializable or Parcelable.
						if (c.getIsMp3() == 0) {
							Intent intent = new Intent(v.getContext(),
									ContentInfoActivity.class);
							intent.putExtra("key_content_id", c.getId());
							intent.putExtra("key_content_type", ContentInfoActivity.TYPE_SINGLE);
							v.getContext().startActivity(intent);
						} else {
							Intent intent = new Intent(v.getContext(),
									ContentInfoActivity.class);
							intent.putExtra("key_content_id", c.getId());
							intent.putExtra("key_content", c);
							intent.putExtra("key_content_type", ContentInfoActivity.TYPE_MULTI);
							v.getContext().startActivity(intent);
						}

					}
				});
			}
		}
	}
}
