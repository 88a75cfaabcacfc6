/*
 * Lists the user's published pieces in a pull-to-refresh, load-more list and lets each be deleted
 * or taken back for editing. bind builds the views and listeners and has to run before loadData.
 * loadData runs PublishLoadTask off the UI thread, and PublishResponseTask applies the page on the
 * UI thread; both share the page counter and the loading flag. A row tap opens the piece's
 * comments. Delete and modify first check getTotonday: a positive value shows a notice dialog
 * instead, otherwise delete goes through a confirm dialog into deleteContent and modify hands the
 * piece to WriteService.unpublish.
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
import com.quararex.starapp.app.rsxapp.rsxcommon.service.CommentService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.WriteService;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.CommNoticePage;
import com.quararex.starapp.app.rsxapp.data.LocalContentStore;

import java.util.ArrayList;
import java.util.List;

public class MyWritePublishPage extends CommPagerFragment implements
		View.OnClickListener {

	/**
	 * Inflated in bind rather than in onCreateView, so bind has to run before the fragment's view
	 * is asked for.
	 */
	private View rootView;
	ACScrollMoreListView listView;
	CommNoticePage noticePage;
	boolean loading = false;
	/**
	 * Next page to request, counting from 1. Init and Refresh reset it, and PublishResponseTask
	 * advances it after each successful load.
	 */
	int page = 1;
	/**
	 * Rows per request; with 10 rows per page, a total of 25 takes three loads, and the last one
	 * returns 5.
	 */
	int pageSize = 10;
	/**
	 * Row last handed to the modify button. It goes back to -1 after every onActivityResult.
	 */
	private int clickedPosition;

	PublishAdapter adapter;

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
		adapter = new PublishAdapter();
		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(new PublishLoadMoreListener(this));
		listView.setOnItemClickListener(new PublishItemClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only cmd 100 is handled here: the returned piece replaces the row at clickedPosition and
		// moves to the top. Any other result changes no row but still clears clickedPosition.
		if (requestCode == 199 && resultCode == Activity.RESULT_OK) {
			Contentall item = (Contentall) data.getSerializableExtra("data");
			if (item != null) {
				int cmd = data.getIntExtra("cmd", -1);
				if (cmd == 100) {
					adapter.moveToTop(clickedPosition, item);
				}
			}
		}
		
		clickedPosition = -1;

	}

	@Override
	public void loadData(LoadMode loadMode) {
		if (loadMode == LoadMode.Init) {
			if (loading) {
				return;
			}
			showProgress();
			page = 1;
		} else if (loadMode == LoadMode.Refresh) {
			page = 1;
		}
		// Cleared only by PublishResponseTask, on success and failure alike.
		loading = true;
		BackgroundExecutor.execute(new PublishLoadTask(this, loadMode));
	}

	private void showResponse(LoadMode loadMode,
			SecondcontentSleflistResponse response) {
		// Hands the result to the UI thread, where the adapter may be changed.
		getBaseActivity().runOnUiThread(
				new PublishResponseTask(this, response, loadMode));
	}

	static class ViewHolder {
		ImageView coverImage;
		TextView titleView;
		TextView numView;
		TextView contentView;
		TextView stateView;
		Button deleteButton, modifyButton;
	}

	class PublishAdapter extends BaseAdapter {

		/**
		 * Backing list. removeItem and moveToTop notify the list themselves; setData and addData
		 * don't, and PublishResponseTask calls notifyDataSetChanged after them.
		 */
		private List<Contentall> items = new ArrayList<Contentall>();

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
		 * A null list is ignored and the current rows stay; an empty list clears them.
		 */
		public void setData(List<Contentall> items) {
			if (items != null) {
				this.items.clear();
				this.items.addAll(items);
			}
		}

		public void addData(List<Contentall> items) {
			if (items != null) {
				this.items.addAll(items);
			}
		}

		/**
		 * Removes the first row equal to item; once no rows are left, the empty notice shows.
		 */
		public void removeItem(Contentall item) {
			items.remove(item);
			notifyDataSetChanged();
			if (items.size() == 0) {
				noticePage.showNoData("你还没有成功发布过故事");
			}
		}
		
		/**
		 * The old row at position goes before the returned item is put first, so position 1 in
		 * [a,b,c] with b2 gives [b2,a,c].
		 */
		public void moveToTop(int position,Contentall item) {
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
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.usersys_listview_mywrite_publish_item, null);
				holder = new ViewHolder();
				holder.coverImage = (ImageView) convertView
						.findViewById(R.id.iv_jpg);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.numView = (TextView) convertView.findViewById(R.id.tv_num);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.stateView = (TextView) convertView
						.findViewById(R.id.tv_state);

				holder.deleteButton = (Button) convertView.findViewById(R.id.del);
				holder.modifyButton = (Button) convertView.findViewById(R.id.modify);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null entry gets its view back without any binding.
			if (items.get(position) == null) {
				return convertView;
			}
			Contentall item = items.get(position);
			holder.titleView.setText(items.get(position).getC_title());
			holder.contentView.setText(items.get(position).getC_desc());

			// 删除
			holder.deleteButton.setOnClickListener(MyWritePublishPage.this);
			holder.deleteButton.setTag(item);

			// 修改
			holder.modifyButton.setOnClickListener(new ModifyClickListener(position));
			holder.modifyButton.setTag(item);

			if (item.getC_jpg() != null
					&& item.getC_jpg().startsWith("http://")) {
				ImageLoader.getInstance().displayImage(item.getC_jpg(),
						holder.coverImage, getBaseActivity().getDisplayOptions());
			} else if (item.getC_jpg() != null
					&& item.getC_jpg().startsWith("assets://")) {
				String[] jpgs = item.getC_jpg().split("&&");
				ImageLoader.getInstance().displayImage(jpgs[0] + ".jpg",
						holder.coverImage, getBaseActivity().getDisplayOptions());
			} else
				ImageLoader.getInstance().displayImage(
						"file://" + item.getC_jpg(), holder.coverImage, getBaseActivity().getDisplayOptions());

			// Only a recommend_state of 0 hides the badge; INVISIBLE keeps its space.
			if (item.getRecommend_state() == 0) {
				holder.stateView.setText("没被推荐");
				 holder.stateView.setVisibility(View.INVISIBLE);	
			} else {
				holder.stateView.setText("已被推荐");
				holder.stateView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.del) {
			Contentall content = ((Contentall)v.getTag());
			// A positive getTotonday blocks deletion: dialog mode 1 is shown with no listener or
			// item, and nothing is deleted.
			long nextTime = content.getTotonday();
			if(nextTime>0){
				new DeleteConfirmDialog(getActivity(), 1, null).show();
				return;
			}
			
			// The confirm dialog receives this page and the piece. For c_state "3", a second
			// dialog in mode 2 is shown right after it.
			new DeleteConfirmDialog(getActivity(), this, v.getTag()).show();
			if("3".equals(content.getC_state())){
				// 状态为 3 时再弹出一个提示
				new DeleteConfirmDialog(getActivity(), 2, null).show();
			}
		} else if (v.getId() == R.id.ok_btn) {
			// Reached from the confirm dialog; the view with id ok_btn carries the piece as its
			// tag.
			final Contentall item = (Contentall) v.getTag();
			deleteContent(item);
		}

	}

	/**
	 * The branch depends on which ids the piece has: a local id without a server id means a
	 * local-only copy, neither id means there is nothing to delete, and a server id means the
	 * server is asked. Every branch, success or not, removes the row and hides the progress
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
			// Set before the getTotonday check, so even a blocked tap leaves its position here
			// until the next onActivityResult.
			clickedPosition = position;
			Contentall content = ((Contentall)v.getTag());
			long nextTime = content.getTotonday();
			if(nextTime>0){
				new DeleteConfirmDialog(getActivity(), 1, null).show();
				return;
			}
			// Reached only when getTotonday is 0 or less.
			ACBaseApplication.getServiceManager().getService(WriteService.class).unpublish(getBaseActivity(), content);
			if("3".equals(content.getC_state())){
				// 状态为 3 时再弹出一个提示
				new DeleteConfirmDialog(getActivity(), 2, null).show();
			}			
		}
		
		private int position;
		
	}

	/** A tap on a published piece opens its comments. The list's load-more footer is no piece. */
	private static class PublishItemClickListener implements AdapterView.OnItemClickListener {

		private final MyWritePublishPage page;

		PublishItemClickListener(MyWritePublishPage page) {
			this.page = page;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position < page.adapter.getCount()) {
				Contentall item = page.adapter.getItemAt(position);
				// Comments are opened by the piece's server id and title, with ContentSource.Other
				// as the source value.
				ACBaseApplication.getServiceManager().getService(CommentService.class).openComment(
						page.getBaseActivity(), item.getC_id(), CommentService.ContentSource.Other.getValue(), item.getC_title());
			}
		}
	}

	private static class PublishLoadMoreListener implements OnLoadMoreListener {

		private final MyWritePublishPage page;

		PublishLoadMoreListener(MyWritePublishPage page) {
			this.page = page;
		}

		@Override
		public void onLoadMore() {
			page.loadData(LoadMode.LoadMore);
		}
	}

	/**
	 * Asks the server for a page of the user's published pieces (c_state 1, 审核通过) in the
	 * background; a failed request gives a null response.
	 */
	private static class PublishLoadTask implements Runnable {

		private final MyWritePublishPage page;
		private final LoadMode loadMode;

		PublishLoadTask(MyWritePublishPage page, LoadMode loadMode) {
			this.page = page;
			this.loadMode = loadMode;
		}

		@Override
		public void run() {
			page.loading = true;
			// The page number is read when the task runs; the result goes to the UI thread through
			// showResponse.
			page.showResponse(loadMode, OwnPiecesLoader.load(page.getBaseActivity(), page.page, page.pageSize, 1, 0));
		}
	}

	/**
	 * Shows the loaded page: a load more adds its rows, the others replace them. A failed load
	 * offers a retry; no published pieces at all show the empty notice.
	 */
	private static class PublishResponseTask implements Runnable {

		private final MyWritePublishPage page;
		private final SecondcontentSleflistResponse response;
		private final LoadMode loadMode;

		PublishResponseTask(MyWritePublishPage page, SecondcontentSleflistResponse response, LoadMode loadMode) {
			this.page = page;
			this.response = response;
			this.loadMode = loadMode;
		}

		@Override
		public void run() {
			// The loading flag and every progress indicator are cleared before the response is
			// checked, so a failure leaves no spinner running and doesn't block the next Init.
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
			// Needed because setData and addData don't notify the list themselves.
			page.adapter.notifyDataSetChanged();
			// Advanced only after a successful response, so a retry after a failure asks for the
			// same page again.
			page.page++;
			// The load-more footer stays while fewer rows are shown than the server's total: 20 of
			// 25 keeps it, and 25 of 25 removes it.
			page.listView.setHasMore(page.adapter.getCount() < response.getTotal());
			if (page.adapter.getCount() == 0) {
				page.noticePage.showNoData("你还没有成功发布过故事");
			} else {
				page.noticePage.hideNotice();
			}
		}
	}
}
