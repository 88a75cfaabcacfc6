/*
 * Lists the user's drafts in a pull-to-refresh, load-more list and lets each be edited or deleted.
 * bind inflates the views and wires the adapter and listeners, and it has to run before loadData.
 * loadData starts DraftLoadTask on a background thread, which fetches one page and hands it
 * through showResponse to DraftResponseTask on the UI thread; these steps share the page counter
 * and the loading flag. An edit starts from a row's modify button or a row tap, both of which
 * record clickedPosition, and onActivityResult then applies the returned draft to that row. A
 * delete goes through a confirm dialog into deleteContent.
 */
package com.quararex.starapp.app.rsxapp.usersys.widget;

import android.app.Activity;
import android.common.framework.ACBaseApplication;
import android.common.framework.exception.RequestException;
import android.common.framework.util.ErrorLogger;
import android.common.framework.util.StringUtils;
import android.common.framework.widget.ACPullToRefreshView;
import android.common.framework.widget.ACScrollMoreListView;
import android.common.framework.widget.listener.OnLoadMoreListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseFragmentActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.ContentDelRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.ContentDelResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondcontentSleflistResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.WriteService;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.CommNoticePage;
import com.quararex.starapp.app.rsxapp.data.LocalContentStore;

import java.util.ArrayList;

public class MyWriteDraftPage extends CommPagerFragment implements
		View.OnClickListener {

	/**
	 * Inflated in bind rather than in onCreateView, so bind has to run before the fragment's view
	 * is asked for; onCreateView only hands this view back.
	 */
	private View rootView;
	ACScrollMoreListView listView;
	CommNoticePage noticePage;
	boolean loading = false;
	/**
	 * Next page to request, counting from 1. Init and Refresh reset it, and DraftResponseTask
	 * advances it after each successful load.
	 */
	int page = 1;
	/**
	 * Rows per request; with 100 rows per page, a total of 130 drafts takes two loads.
	 */
	int pageSize = 100;
	/**
	 * Row whose draft is being edited. The modify button or a row tap sets it, and it goes back to
	 * -1 after every onActivityResult.
	 */
	int clickedPosition;

	DraftAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return rootView;
	}

	@Override
	public void bind(BaseFragmentActivity activity,
			ACPullToRefreshView pullToRefreshView) {
		super.bind(activity, pullToRefreshView);
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.usersys_mywrite_page, null);
		listView = (ACScrollMoreListView) rootView
				.findViewById(R.id.usersys_mywrite_lv);
		noticePage = (CommNoticePage) rootView
				.findViewById(R.id.usersys_mywrite_commnoticepage);
		adapter = new DraftAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DraftItemClickListener(this));
		listView.setOnLoadMoreListener(new DraftLoadMoreListener(this));
	}

	@Override
	public void loadData(LoadMode loadMode) {

		// A second Init while a load is running is dropped. Init and Refresh restart at page 1. Any
		// other mode keeps the current page so the next page is appended.
		if (loadMode == LoadMode.Init) {
			if (loading) {
				return;
			}
			page = 1;
			showProgress();
		} else if (loadMode == LoadMode.Refresh) {
			page = 1;
		}
		// Set here on the calling thread and cleared only by DraftResponseTask, which runs on both
		// success and failure.
		loading = true;
		BackgroundExecutor.execute(new DraftLoadTask(this, loadMode));
	}

	private void showResponse(LoadMode loadMode,
			SecondcontentSleflistResponse response) {
		// The load runs off the UI thread, so the adapter and views change only through this post.
		getBaseActivity().runOnUiThread(
				new DraftResponseTask(this, response, loadMode));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with another request code, or one that is not OK, changes no row but still
		// clears clickedPosition below.
		if (requestCode == 199 && resultCode == Activity.RESULT_OK) {
			Contentall item = (Contentall) data.getSerializableExtra("data");
			if (item != null) {
				// cmd 101 drops the edited row, 100 puts the returned draft at the top in place of
				// the edited row, and 102 adds it as a new top row; any other value, including the
				// -1 default, changes nothing.
				int cmd = data.getIntExtra("cmd", -1);
				if (cmd == 101) {
					adapter.removeAt(clickedPosition);
				} else if (cmd == 100) {
					adapter.moveToTop(clickedPosition, item);
				} else if (cmd == 102) {
					adapter.insertItem(item);
				}
			}
		}
		clickedPosition = -1;
	}

	static class ViewHolder {
		TextView timeView;
		TextView titleView, descView;
		ImageView imageView;
		TextView stateView;
		Button deleteButton, modifyButton;
	}

	class DraftAdapter extends BaseAdapter {

		/**
		 * Backing list; every method below that changes it ends with notifyDataSetChanged so the
		 * list redraws.
		 */
		private ArrayList<Contentall> items = new ArrayList<Contentall>();

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		public Contentall getItemAt(int position) {
			return items.get(position);
		}

		/**
		 * Replaces all rows; a null or empty list leaves the adapter empty.
		 */
		public void setData(ArrayList<Contentall> data) {
			items.clear();
			if (data != null && data.size() > 0) {
				items.addAll(data);
			}
			notifyDataSetChanged();
		}

		public void addData(ArrayList<Contentall> data) {
			if (data != null && data.size() > 0) {
				items.addAll(data);
			}
			notifyDataSetChanged();
		}

		public void insertItem(Contentall newItem) {
			if (newItem != null) {
				items.add(0, newItem);
				notifyDataSetChanged();
				if (items.size() > 0)
					noticePage.hideNotice();
			}
		}

		/**
		 * Used for cmd 101 with clickedPosition; the empty notice appears once the last row is
		 * gone.
		 */
		public void removeAt(int position) {
			items.remove(position);
			notifyDataSetChanged();
			if (items.size() == 0) {
				noticePage.showNoData("你的草稿箱都空啦，继续创作吧");
			}
		}

		/**
		 * Removes the first row equal to item, using List.remove(Object). If nothing matches, the
		 * list stays as it was, but the empty check still runs.
		 */
		public void removeItem(Contentall item) {
			items.remove(item);
			notifyDataSetChanged();
			if (items.size() == 0) {
				noticePage.showNoData("你的草稿箱都空啦，继续创作吧");
			}
		}

		/**
		 * The old row is removed before the item is added at 0, so position 2 in [a,b,c] with item
		 * c2 gives [c2,a,b].
		 */
		public void moveToTop(int position, Contentall item) {
			if (item != null) {
				items.remove(position);
				items.add(0, item);
				notifyDataSetChanged();
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the ViewHolder kept in its tag, which saves the findViewById
			// lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.usersys_listview_mywrite_draft_item, null);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_image);
				holder.descView = (TextView) convertView
						.findViewById(R.id.tv_desc);
				holder.stateView = (TextView) convertView
						.findViewById(R.id.tv_state);
				holder.deleteButton = (Button) convertView.findViewById(R.id.del);
				holder.modifyButton = (Button) convertView.findViewById(R.id.modify);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Contentall item = items.get(position);
			holder.titleView.setText(item.getC_title());
			holder.descView.setText(item.getC_desc());

			// 删除
			holder.deleteButton.setOnClickListener(MyWriteDraftPage.this);
			// The row's draft rides on the button as its tag; onClick reads it back to build the
			// confirm dialog.
			holder.deleteButton.setTag(item);

			// 修改
			holder.modifyButton.setOnClickListener(new ModifyClickListener(position));
			holder.modifyButton.setTag(item);
			
			if (item.getC_jpg() != null
					&& item.getC_jpg().startsWith("http://")) {
				ImageLoader.getInstance().displayImage(item.getC_jpg(),
						holder.imageView);
			} else if (item.getC_jpg() != null
					&& item.getC_jpg().startsWith("assets://")) {
				String[] jpgs = item.getC_jpg().split("&&");
				ImageLoader.getInstance().displayImage(jpgs[0] + ".jpg",
						holder.imageView);
			} else
				ImageLoader.getInstance().displayImage(
						"file://" + item.getC_jpg(), holder.imageView);

			// Only a return_state of 0 hides the badge; INVISIBLE keeps its space so the rows line
			// up.
			if (item.getReturn_state() == 0) {
				holder.stateView.setText("没被退回");
				holder.stateView.setVisibility(View.INVISIBLE);
			} else {
				holder.stateView.setText("被退回");
				holder.stateView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		// The delete button only opens a confirm dialog, with this page as listener and the draft
		// as tag. The delete itself happens when a view with id ok_btn reports back carrying that
		// draft as its tag.
		if (v.getId() == R.id.del) {
			new DeleteConfirmDialog(getActivity(), this, v.getTag()).show();
		} else if (v.getId() == R.id.ok_btn) {
			final Contentall item = (Contentall) v.getTag();
			deleteContent(item);
		}
	}

	/**
	 * The branch depends on which ids the draft has: a local id without a server id means a
	 * local-only draft, neither id means there is nothing to delete, and a server id means the
	 * server is asked. Whatever the outcome, every branch removes the row and hides the progress
	 * through removeItem.
	 */
	void deleteContent(final Contentall item) {
		getBaseActivity().showProgress("正在删除");
		if (!StringUtils.isEmpty(item.getLocal_id())
				&& StringUtils.isEmpty(item.getC_id())) {
			// 只在本地新建、尚未上传
			boolean del = LocalContentStore.delete(getBaseActivity(),
					item.getLocal_id());
			if (del) {
				getBaseActivity()
						.showShortToast(getString(R.string.write_del_success));
				removeItem(item);
			} else {
				getBaseActivity().showShortToast(
						getString(R.string.write_del_error));
				removeItem(item);
			}
		} else if (StringUtils.isEmpty(item.getLocal_id())
				&& StringUtils.isEmpty(item.getC_id())) {
			// 既无本地记录也无服务器 id
			getBaseActivity()
					.showShortToast(getString(R.string.write_del_success));
			removeItem(item);
		} else {

			// The local copy is deleted before the server call, whatever the server answers.
			LocalContentStore.delete(getBaseActivity(), item.getLocal_id());
			// 已上传到服务器，请求服务器删除
			final ContentDelRequest req = new ContentDelRequest();
			req.setC_id(item.getC_id());
			req.setMd5_token(getBaseActivity().getRsxService().getMd5Token());
			// The request runs off the UI thread. A RequestException is logged and leaves response
			// null, which takes the failure branch below.
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					ContentDelResponse response = null;
					try {
						response = getBaseActivity()
								.getRsxCommonModule()
								.execute(getBaseActivity().getRsxService().getUserId(),
										getBaseActivity().getRsxService().getMd5Token(),
										req);
					} catch (RequestException e) {
						ErrorLogger.log(e);
					}
					final ContentDelResponse result = response;
					// Toasts and list changes have to run on the UI thread.
					getBaseActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (result != null && result.isSuccess()) {
								getBaseActivity().showShortToast(result.getMsg());
								if (result.getState() == 1) {
									removeItem(item);
								} else {
									removeItem(item);
								}
							} else {
								getBaseActivity().showShortToast(
										getString(R.string.write_del_error));
								removeItem(item);
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Every delete path ends here, so this closes the progress that deleteContent opened.
	 */
	void removeItem(Contentall item) {
		hideProgress();
		adapter.removeItem(item);
	}
	
	private class ModifyClickListener implements View.OnClickListener{

		public ModifyClickListener(int pos){
			this.position = pos;
		}
		
		@Override
		public void onClick(View v) {
			// Stored for onActivityResult, which applies the edit result at this index.
			clickedPosition = position;
			Contentall item =  (Contentall) v.getTag();
			ACBaseApplication.getServiceManager().getService(WriteService.class).editDraft(getBaseActivity(), item);
		}
		
		private int position;
		
	}

	/**
	 * A tap on a draft opens it in the writing screen, as its modify button does. The list's
	 * load-more footer is no draft.
	 */
	private static class DraftItemClickListener implements AdapterView.OnItemClickListener {

		private final MyWriteDraftPage page;

		DraftItemClickListener(MyWriteDraftPage page) {
			this.page = page;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position < page.adapter.getCount()) {
				// Recorded the same way as the modify button's position, so onActivityResult acts
				// on this row.
				page.clickedPosition = position;
				ACBaseApplication.getServiceManager().getService(WriteService.class)
						.editDraft(page.getBaseActivity(), page.adapter.getItemAt(position));
			}
		}
	}

	private static class DraftLoadMoreListener implements OnLoadMoreListener {

		private final MyWriteDraftPage page;

		DraftLoadMoreListener(MyWriteDraftPage page) {
			this.page = page;
		}

		@Override
		public void onLoadMore() {
			page.loadData(LoadMode.LoadMore);
		}
	}

	/**
	 * Asks the server for a page of the user's drafts (c_state 3, 正在续写) in the background; a
	 * failed request gives a null response.
	 */
	private static class DraftLoadTask implements Runnable {

		private final MyWriteDraftPage page;
		private final LoadMode loadMode;

		DraftLoadTask(MyWriteDraftPage page, LoadMode loadMode) {
			this.page = page;
			this.loadMode = loadMode;
		}

		@Override
		public void run() {
			page.loading = true;
			// The page number and page size are read when the task runs, not when loadData queued
			// it; the result goes to the UI thread through showResponse.
			page.showResponse(loadMode, OwnPiecesLoader.load(page.getBaseActivity(), page.page, page.pageSize, 3, 0));
		}
	}

	/**
	 * Shows the loaded page: a load more adds its rows, the others replace them. A failed load
	 * offers a retry; no drafts at all show the empty notice.
	 */
	private static class DraftResponseTask implements Runnable {

		private final MyWriteDraftPage page;
		private final SecondcontentSleflistResponse response;
		private final LoadMode loadMode;

		DraftResponseTask(MyWriteDraftPage page, SecondcontentSleflistResponse response, LoadMode loadMode) {
			this.page = page;
			this.response = response;
			this.loadMode = loadMode;
		}

		@Override
		public void run() {
			// The loading flag and every progress indicator are cleared before the response is
			// checked. A failed load therefore leaves no spinner running and doesn't block the
			// next Init.
			page.loading = false;
			page.hideProgress();
			page.refreshView.stopRefresh();
			page.listView.finishLoading();
			if (response == null) {
				page.noticePage.showNoInternet(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						page.loadData(LoadMode.Init);
					}
				});
				return;
			}
			if (loadMode == LoadMode.LoadMore) {
				page.adapter.addData(response.getContents());
			} else {
				page.adapter.setData(response.getContents());
			}
			// Advanced only after a successful response, so a retry after a failure asks for the
			// same page again.
			page.page++;
			// The load-more footer stays while fewer rows are shown than the server's total: 100
			// of 130 keeps it, and after the next page 130 of 130 removes it.
			page.listView.setHasMore(page.adapter.getCount() < response.getTotal());
			if (page.adapter.getCount() == 0) {
				page.noticePage.showNoData("你的草稿箱都空啦，继续创作吧");
			} else {
				page.noticePage.hideNotice();
			}
		}
	}
}
