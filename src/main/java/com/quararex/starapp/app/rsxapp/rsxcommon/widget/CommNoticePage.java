package com.quararex.starapp.app.rsxapp.rsxcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.starapp.app.rsxapp.R;

public class CommNoticePage extends FrameLayout {

	private FrameLayout.LayoutParams noDataParams;
	/**
	 * Maps each child's index to its visibility before it was hidden. -1000 marks an index with no
	 * saved value.
	 */
	private SparseIntArray visibilityStates = new SparseIntArray();
	private TextView noDataView;
	private FrameLayout.LayoutParams noInternetParams;
	CommNoInternetView noInternetView;

	public CommNoticePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		noDataView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.comm_notice_page_no_data, null);
		noDataParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		noInternetView = new CommNoInternetView(getContext());
		noInternetParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void showNoData(String msg) {
		hideChildren();
		noDataView.setText(msg);
		addView(noDataView, noDataParams);
	}

	public void showNoInternet(final OnClickListener retryListener) {
		hideChildren();
		noInternetView.setRetryListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The caller's listener receives the whole no-internet view, not the button.
				retryListener.onClick(noInternetView);
			}
		});

		addView(noInternetView, noInternetParams);
	}

	public void hideNotice() {
		restoreChildren();
	}

	/**
	 * Notice views are removed first so they are not recorded. Each child is saved only once, by
	 * index, so showing a notice again does not overwrite saved visibility with GONE, and children
	 * without an id or sharing one are each hidden and restored.
	 */
	private void hideChildren() {
		removeView(noDataView);
		removeView(noInternetView);
		for (int i = 0; i < getChildCount(); i++) {
			if (visibilityStates.get(i, -1000) == -1000) {
				int vis = getChildAt(i).getVisibility();
				visibilityStates.put(i, vis);
				getChildAt(i).setVisibility(View.GONE);
			}
		}
	}

	private void restoreChildren() {

		removeView(noDataView);
		removeView(noInternetView);
		// With nothing saved, only the notice views are removed.
		if (visibilityStates.size() == 0) {

		} else {
			for (int i = 0; i < getChildCount(); i++) {
				if (visibilityStates.get(i, -1000) != -1000) {
					getChildAt(i).setVisibility(visibilityStates.get(i));
				}
			}
			visibilityStates.clear();
		}
	}
}
