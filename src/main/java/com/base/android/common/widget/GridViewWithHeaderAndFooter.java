package com.base.android.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above the cells and footer views below them, each as wide as the
 * grid. An item click gives its listener the position in the adapter given to setAdapter.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final List<View> headers = new ArrayList<View>();
	private final List<View> footers = new ArrayList<View>();
	private ListAdapter originalAdapter;
	private FixedViewsAdapter wrapper;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void addHeaderView(View view) {
		headers.add(view);
		changed();
	}

	public void addFooterView(View view) {
		footers.add(view);
		changed();
	}

	public boolean removeFooterView(View view) {
		boolean removed = footers.remove(view);
		changed();
		return removed;
	}

	/** The adapter given to setAdapter, without the header and footer cells. */
	public ListAdapter getOriginalAdapter() {
		return originalAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		originalAdapter = adapter;
		wrapper = adapter == null ? null : new FixedViewsAdapter(adapter);
		super.setAdapter(wrapper);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// header and footer cells are not enabled, so a click is always on an original cell
		return super.performItemClick(view, position - headers.size() * columns(), id);
	}

	private void changed() {
		if (wrapper != null) {
			wrapper.notifyDataSetChanged();
		}
	}

	private int columns() {
		return Math.max(1, getNumColumns());
	}

	/** A header or footer, stretched over the whole row it starts. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - getListPaddingLeft() - getListPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * Each header and footer takes a whole row: its first cell shows it, the rest stay empty. The
	 * last row of the original cells is filled out with empty cells before the footers.
	 */
	private class FixedViewsAdapter extends BaseAdapter {
		private static final int TYPE_EMPTY = 0;
		private final ListAdapter adapter;

		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};
		private int observers;

		FixedViewsAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver o) {
			super.registerDataSetObserver(o);
			if (observers++ == 0) {
				adapter.registerDataSetObserver(observer);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver o) {
			super.unregisterDataSetObserver(o);
			if (--observers == 0) {
				adapter.unregisterDataSetObserver(observer);
			}
		}

		private int itemCells() {
			int count = adapter.getCount();
			return (count + columns() - 1) / columns() * columns();
		}

		@Override
		public int getCount() {
			return (headers.size() + footers.size()) * columns() + itemCells();
		}

		/** The original position of a cell, or -1 for a header, footer or empty cell. */
		private int originalPosition(int position) {
			int p = position - headers.size() * columns();
			return p >= 0 && p < adapter.getCount() ? p : -1;
		}

		/** The header or footer a cell starts, or null. */
		private View fixedView(int position) {
			int headerCells = headers.size() * columns();
			if (position < headerCells) {
				return position % columns() == 0 ? headers.get(position / columns()) : null;
			}
			int p = position - headerCells - itemCells();
			return p >= 0 && p % columns() == 0 ? footers.get(p / columns()) : null;
		}

		@Override
		public Object getItem(int position) {
			int p = originalPosition(position);
			return p >= 0 ? adapter.getItem(p) : null;
		}

		@Override
		public long getItemId(int position) {
			int p = originalPosition(position);
			return p >= 0 ? adapter.getItemId(p) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int p = originalPosition(position);
			return p >= 0 && adapter.isEnabled(p);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			int p = originalPosition(position);
			if (p >= 0) {
				int type = adapter.getItemViewType(p);
				return type < 0 ? type : type + 1;
			}
			// a header or footer keeps its own holder, never recycled (the grid also asks for the
			// first cell to measure a row, which must not take the header out of the one on screen)
			return fixedView(position) != null ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : TYPE_EMPTY;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int p = originalPosition(position);
			if (p >= 0) {
				return adapter.getView(p, convertView, parent);
			}
			View fixed = fixedView(position);
			if (fixed == null) {
				View empty = convertView != null ? convertView : new View(parent.getContext());
				// as tall as the cell that starts its row: the grid puts the next row under the
				// last cell of this one
				View rowStart = getChildAt(position - position % columns() - getFirstVisiblePosition());
				empty.setMinimumHeight(rowStart != null ? rowStart.getMeasuredHeight() : 0);
				return empty;
			}
			if (fixed.getParent() instanceof FullWidthLayout) {
				return (View) fixed.getParent();
			}
			FullWidthLayout holder = new FullWidthLayout(parent.getContext());
			if (fixed.getParent() instanceof ViewGroup) {
				((ViewGroup) fixed.getParent()).removeView(fixed);
			}
			holder.addView(fixed);
			return holder;
		}
	}
}
