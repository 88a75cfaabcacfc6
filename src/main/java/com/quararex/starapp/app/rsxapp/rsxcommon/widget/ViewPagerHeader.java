/*
 * Draws a horizontal strip of equal-width tabs, one per ViewPagerHeaderItem, and restyles them to
 * mark one as selected. setItems keeps the item array and builds a child cell per item in the same
 * order, so child i and items[i] describe the same tab. A tap on a cell notifies the
 * OnSelectedListener with its index and then calls setSelected, which recolors every cell and, if
 * the chosen item has a url, reports an analytics event named by it. setSelected can also be
 * called directly, but only after setItems, or it logs an error and returns.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.widget;

import android.common.framework.util.ErrorLogger;
import android.common.framework.util.StringUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.starapp.app.rsxapp.R;

public class ViewPagerHeader extends LinearLayout {

	private static final String TAG = "ViewPagerHeader";
	
	/**
	 * May be null; taps then only restyle the cells.
	 */
	OnSelectedListener listener;
	
	private ViewPagerHeaderItem[] items;
	
	public ViewPagerHeader(Context context) {
		super(context);
		init(getContext());
	}
	
	public ViewPagerHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(getContext());
	}

	private void init(Context context) {
		// 0xffffffff is opaque white, the same value used for unselected indicator backgrounds.
		setBackgroundColor(0xffffffff);
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	public void setOnSelectedListener(OnSelectedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Null or empty input leaves the strip unchanged. Otherwise the earlier cells are replaced. The
	 * array is kept and is later indexed by child position, so children and items must stay in the
	 * same order.
	 */
	public void setItems(ViewPagerHeaderItem...itemParams) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		if (null != itemParams && 0 != itemParams.length) {
			this.items = itemParams;
			removeAllViews();
			
			// The strip itself takes full width and a fixed height from a dimension resource,
			// replacing any layout params it had.
			params.height = getResources().getDimensionPixelSize(R.dimen.comm_viewpager_header_height);
			setLayoutParams(params);

			int i = 0;
			for (ViewPagerHeaderItem p : itemParams) {
				final int index = i++;
				// Inflated without a parent, so its layout params come from the addView call
				// below.
				LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.comm_widget_viewpager_header, null);
				params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// Weight 1 on every cell splits the width evenly, e.g. three items each get a
				// third.
				params.weight = 1;
				ViewPagerHeader.this.addView(ll, params);
				// index is a fresh final per loop pass, so each listener keeps its own position:
				// the third cell always reports 2.
				ll.setOnClickListener(new ItemClickListener(index));
				
				TextView tv = (TextView) ll.findViewById(R.id.comm_viewpager_header_tv_title);
				ImageView iv = (ImageView) ll.findViewById(R.id.comm_viewpager_header_iv_icon);
				tv.setText(p.getTitle());
				// Colors are resource ids resolved through getColor, not ARGB values.
				tv.setTextColor(getResources().getColor(p.getNormalColor()));
				// An icon is drawn only when both normal and selected icons are non-zero;
				// setSelected uses the same test, so a tab with only one icon shows none.
				if (0 != p.getIconRes() && 0 != p.getSelectedIconRes()) {
					tv.setCompoundDrawablesWithIntrinsicBounds(p.getIconRes(), 0, 0, 0);
				}
				// Every cell starts unselected; no tab is highlighted until setSelected runs.
				iv.setBackgroundColor(0xffffffff);
			}
		}
	}
	
	class ItemClickListener implements OnClickListener {

		int index;
		
		ItemClickListener(int index) {
			this.index = index;
		}
		
		@Override
		public void onClick(View v) {
			// The listener is told before the cells are restyled.
			if (null != listener) {
				listener.onItemSelected(index);
			}
			setSelected(index);
		}
		
	}
	
	/** The number of items set, 0 before setItems. */
	public int getItemCount() {
		return items == null ? 0 : items.length;
	}

	public void setSelected(int index) {
		// Covers calls before setItems and indexes outside 0 to length-1; e.g. with 3 items,
		// setSelected(3) logs and changes nothing.
		if (null == items || index < 0 || index >= items.length) {
			ErrorLogger.log(TAG, "setSelected error");
			return;
		}
		
		// Loops over child views and reads items[i] for each, relying on the one-to-one order
		// setItems built.
		for (int i = 0; i < getChildCount(); i++) {
			LinearLayout child = (LinearLayout) this.getChildAt(i);
			
			TextView tv = (TextView) child.findViewById(R.id.comm_viewpager_header_tv_title);
			ImageView iv = (ImageView) child.findViewById(R.id.comm_viewpager_header_iv_icon);
			tv.setTextColor(getResources().getColor(index == i ? items[i].getSelectedColor() : items[i].getNormalColor()));
			if (0 != items[i].getIconRes() && 0 != items[i].getSelectedIconRes()) {
				tv.setCompoundDrawablesWithIntrinsicBounds(index == i ? items[i].getSelectedIconRes() : items[i].getIconRes(), 0, 0, 0);
			}
			// The selected cell's indicator takes its selected color; all others go back to white.
			iv.setBackgroundColor(index == i ? getResources().getColor(items[i].getSelectedColor()) : 0xffffffff);
		}
		// The url serves as the analytics event id; null or empty skips the event.
		if(StringUtils.isNotEmpty(items[index].getUrl()))
            com.umeng.analytics.MobclickAgent.onEvent(getContext(), items[index].getUrl());
	}
	
	/**
	 * Holds one tab's title, icon and color resource ids plus an optional url. Changes made after
	 * setItems reach the cells only through setSelected, which rereads colors, icons and url but
	 * not the title.
	 */
	public static final class ViewPagerHeaderItem {
		private String title;
		
		private int iconRes; // 未选中图标
		private int selectedIconRes; // 选中图标
		
		private int normalColor; // 未选中色
		private int selectedColor; // 选中色
		
		private String url;

		public ViewPagerHeaderItem(String title, int iconRes,
				int selectedIconRes, int normalColor, int selectedColor) {
			super();
			this.title = title;
			this.iconRes = iconRes;
			this.selectedIconRes = selectedIconRes;
			this.normalColor = normalColor;
			this.selectedColor = selectedColor;
		}
		
		  public ViewPagerHeaderItem(String title, int iconRes,
	                int selectedIconRes, int normalColor, int selectedColor, String url) {
	            super();
	            this.title = title;
	            this.iconRes = iconRes;
	            this.selectedIconRes = selectedIconRes;
	            this.normalColor = normalColor;
	            this.selectedColor = selectedColor;
	            this.url = url;
	        }

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getIconRes() {
			return iconRes;
		}

		public void setIconRes(int iconRes) {
			this.iconRes = iconRes;
		}

		public int getSelectedIconRes() {
			return selectedIconRes;
		}

		public void setSelectedIconRes(int selectedIconRes) {
			this.selectedIconRes = selectedIconRes;
		}

		public int getNormalColor() {
			return normalColor;
		}

		public void setNormalColor(int normalColor) {
			this.normalColor = normalColor;
		}

		public int getSelectedColor() {
			return selectedColor;
		}

		public void setSelectedColor(int selectedColor) {
			this.selectedColor = selectedColor;
		}
		
		 public String getUrl() {
	            return url;
	        }

	        public void setUrl(String url) {
	            this.url = url;
	        }
		
	}

	public interface OnSelectedListener {
		/**
		 * pos is the zero-based index of the tapped cell.
		 */
		void onItemSelected(int pos);
	}
	
}
