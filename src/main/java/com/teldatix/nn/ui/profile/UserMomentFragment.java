/*
 * Shows a user's moments as a paged RecyclerView list grouped under day labels. The fragment
 * follows the same flow as the albums list: the user id comes from the arguments, and page 1 is
 * requested when no moments are held. Each response to onResult2 appends its page and updates page
 * and hasMore, and showMoments then creates or refreshes the adapter and the loading footer.
 * MomentAdapter shows the day label on the first row it binds for each creation day and hides it
 * on the others. It draws each row as image plus title or as plain text, depending on whether the
 * moment has an image URL.
 */
package com.teldatix.nn.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.util.DensityUtil;
import com.base.android.common.util.Logger;
import com.base.android.common.widget.DividerItemDecoration;
import com.base.android.common.widget.EndlessScrollListener;
import com.base.android.common.widget.HeaderFooterAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.model.request.MomentListRequest2;
import com.teldatix.nn.model.vo.Moment;
import com.teldatix.nn.model.vo.MomentPage;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.MomentDetailActivity;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.util.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户瞬间
 */
public class UserMomentFragment extends Fragment implements ResultCallback {

	private static final String ARG_USER_ID = "arg_user_id";

	private RecyclerView recyclerView;
	private MomentAdapter momentAdapter;
	/**
	 * Accumulates every page received; the adapter holds this same list.
	 */
	private List<Moment> moments;
	private HeaderFooterAdapter wrapperAdapter;
	/**
	 * Last page number reported by the server, starting at 1.
	 */
	private int page = 1;
	/**
	 * True while fewer moments are held than the server's total; it gates scroll loading and the
	 * footer.
	 */
	private boolean hasMore;
	private String userId;
	private ProgressBar progressBar;
	private View footerView;
	private View noDataView;
	
	public UserMomentFragment() {
	}

	public static UserMomentFragment newInstance(String userId) {
		UserMomentFragment f = new UserMomentFragment();
		Bundle bundle = new Bundle();
		bundle.putString(ARG_USER_ID, userId);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		moments = new ArrayList<Moment>();
		if (getArguments() != null) {
			userId = getArguments().getString(ARG_USER_ID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_author_info_list, container, false);

		noDataView = v.findViewById(R.id.no_data_vew);
		recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divide));
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ac_scrollmore_progressbar, recyclerView, false);

		recyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
			@Override
			public void onLoadMore() {
				// Loads the page after the last one received, only while more items remain.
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
		// With no moments held, page 1 is loaded behind the spinner; otherwise the held list is
		// rebound after the view was rebuilt.
		if (moments == null || moments.size() < 1) {
			loadPage(page);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			momentAdapter = new MomentAdapter(getActivity(), moments);
			wrapperAdapter = new HeaderFooterAdapter(momentAdapter);
			recyclerView.setAdapter(wrapperAdapter);
		}
	}

	private void showMoments() {
		recyclerView.setVisibility(View.VISIBLE);
		if (moments.size() < 1) {
			noDataView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.GONE);
		}
		if (wrapperAdapter == null) {
			momentAdapter = new MomentAdapter(getActivity(), moments);
			wrapperAdapter = new HeaderFooterAdapter(momentAdapter);
			wrapperAdapter.removeFooterView(footerView);
			if (hasMore) {
				wrapperAdapter.addFooterView(footerView);
			}
			recyclerView.setAdapter(wrapperAdapter);
		} else {
			// Removing the footer and adding it back only when hasMore is true keeps the footer
			// matched to the latest hasMore value.
			wrapperAdapter.removeFooterView(footerView);
			if (hasMore) {
				wrapperAdapter.addFooterView(footerView);
			}
			momentAdapter.setMoments(moments);
			wrapperAdapter.notifyDataChanged();
		}
	}

	/**
	 * Requests ten moments for the given page of this user; the page field is updated only from
	 * the response.
	 */
	private void loadPage(int page) {
		MomentListRequest2 request = new MomentListRequest2();
		request.setPage(page);
		request.setNumber(10);
		request.setAimu_id(userId);
		new ApiRequest(getActivity(), this).getMyBbsList(request);
	}

	@Override
	public void onResult2(int apiCode, boolean ok, Object data) {
		// The spinner is hidden on every callback, including failures and other API codes.
		progressBar.setVisibility(View.GONE);
		if (apiCode == ApiCodes.MOMENT_LIST) {
			if (ok) {
				MomentPage response = (MomentPage) data;
				if (response != null) {
					this.page = response.getPage();
					if (response.getList() != null) {
						moments.addAll(response.getList());
					}

					// With a total of 12, the first page of ten leaves hasMore true, and the
					// second page, bringing the count to 12, sets it false.
					if (moments.size() < response.getTotal()) {
						hasMore = true;
					} else {
						hasMore = false;
					}
					
					showMoments();
				}
			}
		}
	}

	public static class MomentAdapter extends RecyclerView.Adapter<MomentAdapter.MomentViewHolder> {

		private Context context;
		private List<Moment> moments;

		/**
		 * Day strings of rows bound with a visible label, appended on each such bind.
		 */
		private List<String> daysShown;
		/**
		 * Maps each creation day to the position of the first row bound with that day, which is
		 * the row that carries the day label.
		 */
		private HashMap<String, Integer> dayPositions;

		public MomentAdapter(Context context, List<Moment> moments) {
			this.context = context;
			this.moments = moments;
			Logger.debug("瞬间--size:" + moments.size());
			this.daysShown = new ArrayList<String>();
			this.dayPositions = new HashMap<String, Integer>();
		}

		/**
		 * Replaces the list reference only; the wrapping adapter must be notified afterwards.
		 */
		public void setMoments(List<Moment> moments) {
			this.moments = moments;
		}

		@Override
		public int getItemCount() {
			return moments.size();
		}

		@Override
		public MomentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createMomentViewHolder(parent, viewType);
		}

		public MomentViewHolder createMomentViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_moment_item, parent, false);
			return new MomentViewHolder(v);
		}

		@Override
		public void onBindViewHolder(MomentViewHolder viewHolder, int position) {
			bindMomentViewHolder(viewHolder, position);
		}

		public void bindMomentViewHolder(MomentViewHolder holder, int position) {
			Moment moment = moments.get(position);
			holder.rootView.setTag(moment);
			// The label shows when the day has no recorded row yet or this row is the recorded
			// one; the Integer is unboxed, so the check compares values. If rows 3, 4 and 5 share
			// a day and row 3 is bound first, it records position 3 and shows the label, while
			// rows 4 and 5 hide theirs.
			if (dayPositions.get(moment.getCreateDay()) == null || dayPositions.get(moment.getCreateDay()) == position) {
				// Label rows get 8dp top padding and the others get none, so rows of the same day
				// sit close together.
				holder.itemRoot.setPadding(DensityUtil.dipToPx(context, 15), DensityUtil.dipToPx(context, 8), DensityUtil.dipToPx(context, 10),
						DensityUtil.dipToPx(context, 5));
				daysShown.add(moment.getCreateDay());
				dayPositions.put(moment.getCreateDay(), position);

				holder.timeText.setVisibility(View.VISIBLE);
				String dateStr = ArticleUtils.formatDayLabel(moment.getCreateDay());
				holder.timeText.setText(ArticleUtils.formatDayLabel(moment.getCreateDay()));
				// A label containing a line break is drawn as two lines: its first two characters
				// bold at 20dp, the rest at 11sp, aligned top-left. This needs the label to have
				// at least two characters.
				if (dateStr.indexOf("\n") != -1) {
					holder.timeText.getPaint().setFakeBoldText(false);
					holder.timeText.setTextSize(11);
					SpannableString span = new SpannableString(dateStr);
					span.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					// AbsoluteSizeSpan with a plain int takes pixels, hence the dp conversion.
					span.setSpan(new AbsoluteSizeSpan(DensityUtil.dipToPx(context, 20)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.timeText.setText(span);
					holder.timeText.setGravity(Gravity.TOP|Gravity.LEFT);
				} else {
					// A single-line label is reset to 16sp fake bold and centred vertically, which
					// undoes any two-line style a recycled holder carries.
					holder.timeText.setGravity(Gravity.CENTER_VERTICAL);
					holder.timeText.setTextSize(16);
					holder.timeText.getPaint().setFakeBoldText(true);
				}
			} else {
				// INVISIBLE, unlike GONE, keeps the label's space, so rows under one day stay
				// aligned with the labelled row.
				holder.timeText.setVisibility(View.INVISIBLE);
				holder.timeText.setText(moment.getCreateDay());
				holder.itemRoot.setPadding(DensityUtil.dipToPx(context, 15), DensityUtil.dipToPx(context, 0), DensityUtil.dipToPx(context, 10), DensityUtil.dipToPx(context, 5));
			}
			if (moment.getImgUrl() != null && moment.getImgUrl().length() > 0) {
				holder.singleText.setVisibility(View.GONE);
				holder.momentLayout.setVisibility(View.VISIBLE);
				holder.momentText.setText(moment.getTitle());
				// The image view's tag remembers the URL last requested for it, so rebinding the
				// same URL into a recycled holder skips a new load.
				if (holder.momentImage.getTag() == null || !holder.momentImage.getTag().equals(moment.getImgUrl())) {
					ImageLoader.getInstance().displayImage(moment.getImgUrl(), holder.momentImage, ImageOptions.smallCoverOptions, null);
					holder.momentImage.setTag(moment.getImgUrl());
				}
			} else { // 纯文本
				holder.singleText.setVisibility(View.VISIBLE);
				holder.momentLayout.setVisibility(View.GONE);
				holder.singleText.setText(moment.getTitle());
			}
		}

		public static class MomentViewHolder extends RecyclerView.ViewHolder {
			View rootView;
			TextView timeText;
			TextView singleText;
			LinearLayout momentLayout;
			TextView deleteText;
			ImageView momentImage;
			TextView momentText;
			RelativeLayout itemRoot;

			public MomentViewHolder(View rootView) {
				super(rootView);
				this.rootView = rootView;
				itemRoot = (RelativeLayout) rootView.findViewById(R.id.item_root);
				timeText = (TextView) rootView.findViewById(R.id.time_txt);
				singleText = (TextView) rootView.findViewById(R.id.single_text);
				momentLayout = (LinearLayout) rootView.findViewById(R.id.moment_layout);
				momentImage = (ImageView) rootView.findViewById(R.id.moment_img);
				momentText = (TextView) rootView.findViewById(R.id.moment_txt);
				deleteText = (TextView) rootView.findViewById(R.id.delete_tv);
				// This list offers no deletion, so the delete control is hidden for every row.
				deleteText.setVisibility(View.GONE);
				rootView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Moment moment = (Moment) v.getTag();
						// A row that has not been bound yet has no tag and ignores the click.
						if (moment != null) {
							Intent intent = new Intent(v.getContext(), MomentDetailActivity.class);
							intent.putExtra("key_moment_id", moment.getId());
							v.getContext().startActivity(intent);
						}
					}
				});
			}
		}
	}
}
