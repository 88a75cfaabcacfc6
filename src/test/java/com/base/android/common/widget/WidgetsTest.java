/*
 * Drives several widgets on an activity that Robolectric builds for each test. The list test
 * counts onLoadMore calls as rows are added and load state changes; the adapter test wraps a plain
 * RecyclerView adapter and checks positions, view types, item count and observer forwarding; the
 * dialog test opens a two-button confirm dialog and tracks ConfirmDialogs.currentDialog; the tag
 * test measures at two widths. Layout work queued on the main looper is run with idle() before
 * each count is read.
 */
package com.base.android.common.widget;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.app.res.AppResourceIds;
import com.base.android.common.widget.dialog.ConfirmDialog;
import com.base.android.common.widget.dialog.ConfirmDialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void scrollMoreListViewAsksOncePerPageWhileThereIsMore() {
		// A one-element array lets the anonymous listener change the count.
		final int[] asked = {0};
		ScrollMoreListView list = new ScrollMoreListView(activity);
		list.setScrollMoreListener(new ScrollMoreListView.OnScrollMoreListener() {
			@Override
			public void onLoadMore() {
				asked[0]++;
			}
		});
		// Attaching the list to the activity lets layout and its scroll callbacks run when the
		// looper idles.
		activity.setContentView(list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new ArrayList<String>(Arrays.asList("a", "b")));
		list.setAdapter(adapter);
		shadowOf(Looper.getMainLooper()).idle();
		// the short list's last row is in view: one request, and no second until the page is in
		assertEquals(1, asked[0]);
		// A row added while a request is pending causes no second call.
		adapter.add("c");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, asked[0]);

		// onLoadMoreComplete allows the next request, so the layout after adding "d" raises the
		// count to 2.
		list.onLoadMoreComplete();
		adapter.add("d");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, asked[0]);

		list.onLoadMoreComplete();
		// With no more data, even a completed load and a new row ask for nothing.
		list.setHasMore(false);
		adapter.add("e");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, asked[0]);
	}

	@Test
	public void headerFooterAdapterPlacesFixedViewsAroundTheRows() {
		final List<String> rows = new ArrayList<String>(Arrays.asList("r0", "r1"));
		RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new RecyclerView.ViewHolder(new View(parent.getContext())) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				holder.itemView.setTag(rows.get(position));
			}

			@Override
			public int getItemCount() {
				return rows.size();
			}
		};
		View header = new View(activity), footer = new View(activity);
		HeaderFooterAdapter wrapper = new HeaderFooterAdapter(inner);
		// The same footer is added twice; the count of 5 is 1 header + 3 rows + 1 footer, so the
		// second add is dropped.
		wrapper.addHeaderView(header);
		wrapper.addFooterView(footer);
		wrapper.addFooterView(footer);
		final int[] changes = {0};
		wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		rows.add("r2");
		// The wrapper forwards the inner adapter's change to its own observers exactly once.
		inner.notifyDataSetChanged();
		assertEquals(1, changes[0]);
		assertEquals(5, wrapper.getItemCount());

		RecyclerView parent = new RecyclerView(activity);
		// Header and footer view types create holders around the very views added, not copies.
		assertSame(header, wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(0)).itemView);
		assertSame(footer, wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(4)).itemView);
		RecyclerView.ViewHolder row = wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(3));
		// Position 3 minus the one header is inner row 2, so the inner adapter binds "r2".
		wrapper.onBindViewHolder(row, 3);
		assertEquals("r2", row.itemView.getTag());

		wrapper.removeFooterView(footer);
		// A single removal takes the footer out, leaving 1 + 3 = 4 items.
		assertEquals(4, wrapper.getItemCount());
	}

	@Test
	public void twoButtonConfirmShowsTheLibraryLayoutAndCancelCloses() {
		// showTwoButtons keeps the open dialog in the static ConfirmDialogs.currentDialog, which
		// the test reads to reach its views.
		ConfirmDialogs.showTwoButtons(activity, "删除?", "删除", null);
		ConfirmDialog dialog = ConfirmDialogs.currentDialog;
		assertTrue(dialog.isShowing());
		Button negative = (Button) dialog.findViewById(AppResourceIds.Id.ui_default_confirm_dialog_negative_button);
		Button middle = (Button) dialog.findViewById(AppResourceIds.Id.ui_default_confirm_dialog_middle_button);
		assertEquals("取消", negative.getText().toString());
		// In the two-button form the middle button is hidden, not merely empty.
		assertEquals(View.GONE, middle.getVisibility());
		negative.performClick();
		// Clicking the negative button both dismisses the dialog and clears the static reference.
		assertNull(ConfirmDialogs.currentDialog);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aSingleLineTagCloudKeepsOneArrowAndEndTextOverMeasures() {
		TagCloudView tags = new TagCloudView(activity);
		tags.setTags(Arrays.asList("诗", "小说", "散文"));
		tags.setSingleLine(true);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		tags.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), height);
		// Measuring a second time at a narrower width must not add another arrow or end text.
		tags.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), height);
		// the three tags, the arrow and the end text
		assertEquals(5, tags.getChildCount());
	}
}
