/*
 * Shows the pictures of one recommendation in a swipeable pager. The pager starts from a
 * RecommendInfoResponse passed as JSON in the intent and then grows page by page from the server.
 * onCreate parses the extra, works out the first page to request, builds the pager through
 * initData and bindData, and starts fetchRecommend. Each page that arrives with items is appended
 * and the next one is requested, until a page comes back empty. currentIndex is shared between the
 * activity and PictureAdapter: showPage sets it one-based, and toggleLike and onRecommendLoaded
 * read it back. Back navigation returns the updated contents as JSON.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.app.Activity;
import android.common.framework.ACBaseApplication;
import android.common.framework.exception.ApiException;
import android.common.framework.util.ErrorLogger;
import android.common.framework.util.StringUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.h5sys.activity.WebExternViewActivity;
import com.quararex.starapp.app.rsxapp.picsys.activity.ViewPicBaseActivity;
import com.quararex.starapp.app.rsxapp.picsys.helper.PictureHelper;
import com.quararex.starapp.app.rsxapp.rsxcommon.helper.ShareHelper;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.RecommendInfoRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SecondcontentReportRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.RecommendInfoResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondcontentReportResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.ChatService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.SaveDataService;
import com.quararex.starapp.app.rsxapp.rsxcommon.util.AppConfig;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.ZoomConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

@EActivity
public class ViewPictureActivity extends ViewPicBaseActivity implements
		ShareHelper.ShareListener {
	private ViewPager viewPager;
	private TextView indexText;
	private TextView countText;
	private TextView joinText;
	private TextView commentButton;
	/**
	 * Parsed to an int for every page request, so it must be numeric.
	 */
	private String recommendId;
	/**
	 * Total picture count of the recommendation, shown as-is in countText; it does not change when
	 * pages load.
	 */
	private int picCount;
	/**
	 * Holds the zero-based start position from the intent until bindData runs; after that showPage
	 * keeps it one-based, so the shown page is currentIndex - 1.
	 */
	int currentIndex;
	PictureAdapter adapter;
	private DisplayImageOptions pictureOptions;
	/**
	 * Number of items per page request; also the divisor when working out which page follows the
	 * contents the intent already carried.
	 */
	private int pageSize;
	/**
	 * Page number sent with the next request; it advances only after a page arrives with items.
	 */
	private int nextPage;
	private String recommendJson;
	private RecommendInfoResponse recommendResponse;
	private TextView likeText;// 点赞
	ViewGroup bottomBar;
	PictureHelper picHelper;
	UMSocialService shareService;// 分享
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pic);
		recommendJson = getIntent().getStringExtra("recommendinforesponse");
		recommendResponse = JSON.parseObject(recommendJson,
				RecommendInfoResponse.class);
		recommendId = recommendResponse.getRecommend().getR_id();
		picCount = recommendResponse.getRecommend().getR_size();// 当前推荐下总图片数量
		currentIndex = getIntent().getIntExtra("pic_index", 0);
		// 一次请求图片数量
		pageSize = getIntent().getIntExtra("pic_number", 18);
		// When the recommendation carries its own contents, paging restarts at 1 and the first
		// response replaces what bindData showed. Otherwise paging continues after the pages
		// already held: 40 items with pageSize 18 gives ceil(2.22) = 3, so nextPage is 4, and no
		// contents gives 1.
		if (recommendResponse.getRecommend().getContents() != null
				&& recommendResponse.getRecommend().getContents().size() > 0) {
			nextPage = 1;// 有可能有数据
		} else {
			// 没从第二请求的数据，总size除以每页size
			int pages = recommendResponse.getContents() == null ? 0
					: (int) Math.ceil(recommendResponse
					.getContents().size() / (double) pageSize);
			nextPage = pages + 1;
		}
		pictureOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		picHelper = new PictureHelper(new ZoomConfig.Builder(this, screenWidth * 0.8f,
				screenHeight * 0.3f));
		// initData must run before bindData, which uses the views it looks up.
		initData();
		bindData(recommendResponse);
		// The flag matches the branch that chose nextPage, so a restart at page 1 clears the
		// adapter before adding the first page.
		fetchRecommend(recommendResponse.getRecommend().getContents() != null
				&& recommendResponse.getRecommend().getContents().size() > 0);

	}

	/**
	 * Copies the adapter's list, which holds every loaded page and any like changes, into the
	 * response and sets it as the result under "STR". When the response has no contents list, no
	 * list is copied but the result is still set.
	 */
	private void returnResult() {
		Intent data = new Intent();
		if (recommendResponse.getContents() != null) {
			recommendResponse.getContents().clear();
			recommendResponse.getContents().addAll(adapter.getContents());
		}
		data.putExtra("STR", JSON.toJSONString(recommendResponse));
		setResult(Activity.RESULT_OK, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// refreshView hides this bar when it opens comments; it is shown again when this activity
		// resumes.
		bottomBar.setVisibility(View.VISIBLE);
		MobclickAgent.onPageStart("图片详情（可滑动）");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("图片详情（可滑动）");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initData() {
		viewPager = (ViewPager) findViewById(R.id.vp_view_pic);
		indexText = (TextView) findViewById(R.id.tv_pic_index);
		countText = (TextView) findViewById(R.id.tv_pic_count);
		joinText = (TextView) findViewById(R.id.tv_join);
		commentButton = (TextView) findViewById(R.id.comment_button);
		bottomBar = (ViewGroup) findViewById(R.id.tb_view_pic);
		likeText = (TextView) findViewById(R.id.btn_favorite);
	}

	/**
	 * Fills the adapter from the response's own contents when present, otherwise from the
	 * recommendation's, then moves to the start page. The page-change listener is attached after
	 * setCurrentItem, so the initial jump skips onPageSelected and showPage is called directly.
	 * Example: pic_index 3 selects item 3, and showPage(3) leaves currentIndex at 4, shown as "4".
	 */
	protected void bindData(RecommendInfoResponse recommendResponse) {

		likeText.setOnClickListener(new FavoriteClickListener(this));// 点赞
		findViewById(R.id.layout_back).setOnClickListener(
				new BackClickListener2(this));
		commentButton.setOnClickListener(new CommentClickListener(this));
		joinText.setOnClickListener(new ReportClickListener(this));
		adapter = new PictureAdapter();
		viewPager.setAdapter(adapter);
		if (recommendResponse.getContents() != null
				&& recommendResponse.getContents().size() > 0)// 优先展示第二请求
		{
			adapter.addContents(recommendResponse.getContents());
		} else {
			adapter.addContents(recommendResponse.getRecommend().getContents());
		}
		adapter.notifyDataSetChanged();
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(adapter);
		// With items present, both branches end in showPage on the zero-based start page. showPage
		// throws when the adapter holds fewer items than that position needs.
		if (adapter.getCount() == 0) {
			// Nothing to show yet; the value 1 makes onRecommendLoaded show item 0 once the first
			// page arrives.
			currentIndex = 1;
		} else if (currentIndex == 0) {
			currentIndex = currentIndex + 1;
			if (adapter.getCount() > 0) {
				// showPage below replaces this text with the c_collot count.
				likeText.setText(adapter.getContent(0).getC_size() + "");
			}
			adapter.showPage(currentIndex - 1);
		} else {
			adapter.showPage(currentIndex);
		}

		countText.setText(String.valueOf(picCount));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 1 with RESULT_OK sends the "img_data" extra as an image through ChatService
		// to this recommendation's id.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			ChatService chatService = ACBaseApplication
					.getServiceManager().getService(ChatService.class);
			chatService.sendImage(this, recommendId,
					data.getStringExtra("img_data"));
		}
	}

	/**
	 * Runs off the main thread through the subclass. Any exception from the call is logged and
	 * passed on as a null response, which onRecommendLoaded treats as a failure. The id parse sits
	 * outside the try, so a non-numeric id throws from here.
	 */
	@Background
	protected void fetchRecommend(boolean isRefresh) {
		RecommendInfoResponse response = null;
		RecommendInfoRequest request = new RecommendInfoRequest();
		request.setR_id(Integer.parseInt(recommendId));
		request.setNo(nextPage);
		request.setNumber(pageSize);
		try {
			response = getRsxCommonModule().fetchRecommendInfo(
					getRsxService().getMd5Token(),
					getRsxService().getUserId(), request);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		onRecommendLoaded(response, isRefresh);
	}

	/**
	 * A null or unsuccessful response requests the same page again with the same flag, without a
	 * limit or delay. A page with items is appended, after clearing first when isRefresh is set;
	 * then nextPage advances and the next page is requested as an append. An empty page ends the
	 * chain. Example: from nextPage 1, an 18-item page moves it to 2 and asks for page 2.
	 */
	@UiThread
	void onRecommendLoaded(RecommendInfoResponse response, boolean isRefresh) {
		if (response == null || !response.isSuccess()) {
			fetchRecommend(isRefresh);
			return;
		}

		if (response.getContents() != null && response.getContents().size() > 0) {
			if (isRefresh) {
				adapter.clear();
			}
			adapter.addContents(response.getContents());
			adapter.notifyDataSetChanged();
			nextPage++;// 加载下一页
			fetchRecommend(false);
			// Re-shows the current page so the index and like state match the refreshed list; this
			// is skipped while that page is not yet loaded.
			if (currentIndex - 1 < adapter.getCount()) {
				adapter.showPage(currentIndex - 1);
			}
		}
	}

	/**
	 * Reports the item under the pager by its c_id, parsed as a long. An ApiException is logged
	 * and becomes a null response, which onReportResult turns into the retry-later toast.
	 */
	@Override
	@Background
	public void report() {
		showLoading();
		SecondcontentReportRequest request = new SecondcontentReportRequest();
		request.setMd5_token(getRsxService().getMd5Token());
		request.setC_id(Long.parseLong(adapter.getContent(
				viewPager.getCurrentItem()).getC_id()));
		SecondcontentReportResponse response = null;
		try {
			response = getRsxCommonModule().reportContent(
					getRsxService().getMd5Token(),
					getRsxService().getUserId(), request);
		} catch (ApiException e) {
			ErrorLogger.logError(e);
		}
		onReportResult(response);
	}

	@UiThread
	void onReportResult(SecondcontentReportResponse response) {
		// Ends the loading state that report started, then toasts the server's message.
		hideProgress();
		if (response != null) {
			showShortToast(response.getMsg());
		} else {
			showShortToast(getString(R.string.label_retry_later));
		}

	}

	/**
	 * Pager over pre-inflated pages: views and contents are parallel lists with one inflated view
	 * per content at the same index, and getCount reads the view list. Each view stays tied to its
	 * position and is added again when the page comes back into range. The adapter also listens to
	 * page changes, so swipes update the labels.
	 */
	class PictureAdapter extends PagerAdapter implements
			ViewPager.OnPageChangeListener {
		private List<View> views;
		ArrayList<ContentSimple> contents = new ArrayList<ContentSimple>();

		PictureAdapter() {
			views = new ArrayList<View>();
		}

		public ArrayList<ContentSimple> getContents() {

			return contents;
		}

		/**
		 * A null list adds nothing. Both lists grow by the same count, which keeps their indexes
		 * aligned.
		 */
		public void addContents(ArrayList<ContentSimple> mContents) {
			if (mContents != null) {
				for (int i = 0; i < mContents.size(); i++) {
					View view = LayoutInflater.from(ViewPictureActivity.this)
							.inflate(R.layout.gallery_viewpic_item, null);
					views.add(view);
				}
				contents.addAll(mContents);
			}
		}

		public void clear() {
			contents.clear();
			views.clear();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity decides the match.
			return view == object;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			ImageView imageView = (ImageView) view
					.findViewById(R.id.iv_picture);
			TextView tv_answer = (TextView) view
					.findViewById(R.id.tv_answer_content);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			imageView.setImageBitmap(null);
			imageView.setOnLongClickListener(null);
			tv_answer.setText("");
			tv_content.setText("");
			container.removeView(view);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		public ContentSimple getContent(int index) {
			return contents.get(index);
		}

		/**
		 * Adds the stored view for this position and starts an asynchronous image load from the
		 * item's c_jpg; PictureLoadListener receives the progress bar, the texts and the position.
		 * Any exception in this block is swallowed, and the view is still returned.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final View view = views.get(position);
			try {
				ViewPager viewPager = (ViewPager) container;
				viewPager.addView(view);
				final TextView tv_answer = (TextView) view
						.findViewById(R.id.tv_answer_content);
				final TextView tv_content = (TextView) view
						.findViewById(R.id.tv_content);
				final ImageView imageView = (ImageView) view
						.findViewById(R.id.iv_picture);
				imageView.setOnClickListener(new LikeClickListener(this));
				ProgressBar progressBar = (ProgressBar) view
						.findViewById(R.id.progressBar);
				tv_answer.setText("");
				tv_content.setText("");

				ImageLoader.getInstance().displayImage(
						contents.get(position).getC_jpg(), imageView,
						pictureOptions,
						new PictureLoadListener(this, progressBar, tv_answer,
								position, tv_content, imageView));
			} catch (Exception e) {

			}
			return view;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the index label, like count and icon in step with swipes.
			showPage(position);
		}

		/**
		 * 点赞
		 */
		public void toggleLike() {
			// Acts on the shown page, currentIndex - 1. Flips islove between 0 and 1 and moves the
			// c_collot count by one: "5" becomes "6" on a like, and an unlike from "0" stays "0"
			// because -1 is floored. The page is then redrawn and the item is sent to
			// SaveDataService with CMD_COLLECT. A non-numeric c_collot throws.
			ContentSimple content;
			content = contents.get(currentIndex - 1);
			content.setIslove(content.getIslove() == 0 ? 1 : 0);
			if (content.getIslove() == 1) {
				content.setC_collot(String.valueOf(Integer.parseInt(content
						.getC_collot()) + 1));
				showShortToast("喜欢成功！");
			} else {
				int likeint = Integer.parseInt(content.getC_collot()) - 1;
				content.setC_collot(String.valueOf(likeint >= 0 ? likeint : 0));
				showShortToast("已取消喜欢");
			}
			showPage(currentIndex - 1);
			TBContent tbContent = content.convertToSimpleLocalData();
			Intent intent = new Intent(ViewPictureActivity.this,
					SaveDataService.class);
			intent.putExtra("cmd", SaveDataService.CMD_COLLECT);
			intent.putExtra("data", tbContent);
			startService(intent);
		}

		/**
		 * Sets currentIndex to position + 1, so page 0 reads "1". The like text comes from
		 * c_collot, and the icon follows islove. A position outside the loaded items throws, which
		 * is why onRecommendLoaded checks the count before calling.
		 */
		public void showPage(int position) {
			currentIndex = position + 1;
			indexText.setText(String.valueOf(currentIndex));
			// 喜欢数量
			likeText.setText(String.valueOf(adapter.getContent(position)
					.getC_collot()));
			int like;
			if (contents.get(position).getIslove() == 1) {
				like = R.drawable.btn_like_selected;
			} else {
				like = R.drawable.btn_like_unselected;
			}
			ErrorLogger.logDebug("", "mIndex:" + currentIndex);
			likeText.setCompoundDrawablesWithIntrinsicBounds(like, 0, 0, 0);
		}
	}

	/**
	 * Loads the current item's full image and hands it to ShareImageCallback; it runs off the main
	 * thread through the subclass.
	 */
	@Override
	@Background
	public void download() {
		showLoading();
		ImageLoader.getInstance().loadImage(
				adapter.getContent(viewPager.getCurrentItem()).getC_jpg(),
				new ShareImageCallback(this));

	}

	@Override
	public void onBackPressed() {
		// The result must be set before super finishes the activity.
		returnResult();
		super.onBackPressed();
	}

	/**
	 * Marks the current item liked and stores it through SaveDataService; unlike toggleLike, it
	 * leaves c_collot and the like icon as they are.
	 */
	@Override
	public void favorite() {
		adapter.getContent(viewPager.getCurrentItem()).setIslove(1);
		TBContent content = adapter.getContent(viewPager.getCurrentItem())
				.convertToSimpleLocalData();
		Intent intent = new Intent(this, SaveDataService.class);
		intent.putExtra("cmd", SaveDataService.CMD_COLLECT);
		intent.putExtra("data", content);
		startService(intent);
		showShortToast("收藏成功");
	}

	/**
	 * Hides the bottom bar (onResume shows it again) and opens CommentActivity on the H5 page for
	 * the current item: a c_id of "77" gives "comment.html?c_id=77".
	 */
	@Override
	public void refreshView() {
		bottomBar.setVisibility(View.GONE);
		String exConfig = "comment.html?c_id="
				+ adapter.getContent(viewPager.getCurrentItem()).getC_id();
		H5Service.H5Request request = new H5Service.H5Request.Builder(exConfig).build();
		Intent intent = new Intent(this, CommentActivity.class);
		intent.putExtra("alpha", true);
		intent.putExtra("webviewconfig", JSON.toJSONString(request));
		startActivity(intent);
	}

	@Override
	public void onShareStart() {
	}

	/**
	 * Builds the share callback address with "?uid=" and the user id. It opens that address in
	 * WebExternViewActivity only for status 200 and only when StringUtils.isUrl accepts the
	 * string.
	 */
	@Override
	public void onShareComplete(SHARE_MEDIA platform, int stCode,
			SocializeEntity entity) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(AppConfig.getShareCallbackUrl(this));
		buffer.append("?uid=");
		buffer.append(getRsxService().getUserId());
		if (200 == stCode && StringUtils.isUrl(buffer.toString())) {
			H5Service.H5Request request = new H5Service.H5Request.Builder(buffer.toString())
					.build();
			Intent intent = new Intent(this, WebExternViewActivity.class);
			intent.putExtra("webviewconfig", JSON.toJSONString(request));
			startActivity(intent);
		}
	}

}
