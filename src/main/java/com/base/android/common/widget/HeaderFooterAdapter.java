/*
 * Presents the header views, then the wrapped adapter's rows, then the footer views as one list. A
 * position below headers.size() is a header, and a position at or past headers.size() plus the
 * wrapped count is a footer. Anything between goes to the wrapped adapter, shifted down by the
 * header count. Header and footer views get view types the first time getItemViewType sees them,
 * and onCreateViewHolder maps a type back to its view through viewTypes. Because of that, a fixed
 * view's type must be asked for before its holder is created.
 */
package com.base.android.common.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a RecyclerView adapter with header views above its rows and footer views below. Changes
 * the wrapped adapter announces are passed on, shifted past the headers.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/** Header and footer views get view types from here down, one per view, never reused. */
	private static final int FIXED_VIEW_TYPE_BASE = Integer.MIN_VALUE / 2;

	private final RecyclerView.Adapter adapter;
	private final List<View> headers = new ArrayList<View>();
	private final List<View> footers = new ArrayList<View>();
	/**
	 * Filled lazily and never cleared, so a removed footer keeps its type and the map's size only
	 * grows, one entry per distinct view.
	 */
	private final Map<View, Integer> viewTypes = new HashMap<View, Integer>();

	public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
		this.adapter = adapter;
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				// The wrapped adapter counts from 0, so its row 0 sits after the headers: with two
				// headers, a change at 0 is reported at 2.
				notifyItemRangeChanged(positionStart + headers.size(), itemCount);
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				notifyItemRangeInserted(positionStart + headers.size(), itemCount);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				// A move is reported as a full change rather than as a shifted move.
				notifyDataSetChanged();
			}
		});
	}

	public void addHeaderView(View view) {
		// The same view is not added twice; contains compares with equals.
		if (!headers.contains(view)) {
			headers.add(view);
			notifyDataSetChanged();
		}
	}

	public void addFooterView(View view) {
		if (!footers.contains(view)) {
			footers.add(view);
			notifyDataSetChanged();
		}
	}

	public void removeFooterView(View view) {
		if (footers.remove(view)) {
			notifyDataSetChanged();
		}
	}

	public void notifyDataChanged() {
		notifyDataSetChanged();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return headers.size() + adapter.getItemCount() + footers.size();
	}

	private View fixedViewAt(int position) {
		if (position < headers.size()) {
			return headers.get(position);
		}
		// Example: 2 headers and 5 rows put position 8 at footer 8 - 2 - 5 = 1, the second footer;
		// a negative result means a wrapped row, so null.
		int footer = position - headers.size() - adapter.getItemCount();
		return footer >= 0 ? footers.get(footer) : null;
	}

	@Override
	public int getItemViewType(int position) {
		View fixed = fixedViewAt(position);
		if (fixed == null) {
			return adapter.getItemViewType(position - headers.size());
		}
		Integer type = viewTypes.get(fixed);
		if (type == null) {
			// Each new view takes the next free type below the base, because the map has grown by
			// one per earlier view: the first gets the base, the second base - 1.
			type = FIXED_VIEW_TYPE_BASE - viewTypes.size();
			viewTypes.put(fixed, type);
		}
		return type;
	}

	@Override
	@SuppressWarnings("unchecked")
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		for (Map.Entry<View, Integer> e : viewTypes.entrySet()) {
			if (e.getValue() == viewType) {
				View view = e.getKey();
				// A view can have only one parent, so it is detached from any earlier parent
				// before it is put in a new holder.
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				if (view.getLayoutParams() == null) {
					view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				// ViewHolder is abstract, so an empty anonymous subclass wraps the view.
				return new RecyclerView.ViewHolder(view) {
				};
			}
		}
		return adapter.onCreateViewHolder(parent, viewType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Header and footer views are not bound; their content is whatever the caller set on them.
		if (fixedViewAt(position) == null) {
			adapter.onBindViewHolder(holder, position - headers.size());
		}
	}
}
