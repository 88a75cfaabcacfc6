/*
 * Shows one author's page: a header with the author's icon, name and count, scaled to the screen
 * width, above a paged list of that author's contents fetched from AppDataManager. onCreate reads
 * an Author from the "author" intent extra, finds the views, fills the header, attaches the list
 * and starts the first loadData. loadData runs off the UI thread and fetches one page. When the
 * user is not logged in, it first overlays liked state from the local ContentDao. It then hands
 * the response to showContents on the UI thread, which appends the items, advances pageNo and
 * stops paging once the total is reached. A follow action in the title bar goes through
 * followAuthor and onFollowResult, split across the same background and UI threads.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.common.framework.ACBaseApplication;
import android.common.framework.exception.FrameworkException;
import android.common.framework.f.ServiceManager;
import android.common.framework.util.ErrorLogger;
import android.common.framework.util.StringUtils;
import android.common.framework.widget.ACScrollMoreListView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.AppDataManager;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.db.ContentDao;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Author;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.ContentAuthorlistRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SeconduserAttentionRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.ContentAuthorlistResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SeconduserAttentionResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The annotation processor generates AuthorActivity_, the class actually started; its overrides
 * move loadData and followAuthor onto a background executor and post showContents and
 * onFollowResult to the main thread.
 */
@EActivity
public class AuthorActivity extends BaseActivity {
	/** 每页请求条数 */
	private int pageSize = 10;
	/** 第几页 */
	private int pageNo = 1;
	/** 显示数据适配器 */
	private AuthorAdapter adapter;
	/** 数据服务 */
	private AppDataManager contentService;
	/** 列表 */
	private ACScrollMoreListView listView;
	/** 用户所有信息 */
	private Author author;
	// ----------------------------------header------------------------------
	private View headerView;
	/**
	 * These header views belong to headerView, not the activity layout, so initData looks them up
	 * on headerView and initListeners fills them.
	 */
	private ImageView headImage;
	private TextView nameView;
	private TextView countView;
	// ----------------------------------------------------------------------
	private DisplayImageOptions headDisplayOptions;
	/**
	 * Local content store, read in loadData to overlay liked state when the user is not logged in.
	 */
	private com.quararex.starapp.app.rsxapp.rsxcommon.db.ContentDao contentDbHelper;
	//视图
	private TitleBar titleBar;
	UMSocialService shareService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usersys_activity_author);	
		// Every later step dereferences author, so a missing or wrongly typed extra ends the
		// screen with RESULT_CANCELED before any view setup.
		if (getIntent()==null || getIntent().getSerializableExtra("author")==null || !(getIntent().getSerializableExtra("author") instanceof Author)) {
			showShortToast(getString(R.string.system_error));
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		author = (Author) getIntent().getSerializableExtra("author");
		// default_head is shown while loading, for an empty URI and on failure; loaded icons are
		// cached in memory and on disk.
		headDisplayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).build();
		contentService = ACBaseApplication.getServiceManager()
				.getService(ServiceManager.class)
				.getService(AppDataManager.class);
		adapter = new AuthorAdapter();
		contentDbHelper = new ContentDao(this);
		
		// Order matters: initData must find the views before initListeners uses them, and the list
		// must have its adapter before loadData's result reaches showContents.
		initData();
		initListeners();
		
		loadData(false);
	}

	/**
	 * Only locates views; the header is inflated without a parent so it can later be added to the
	 * list with addHeaderView.
	 */
	@Override
	protected void initData() {
		// 初始化ListView
		listView = (ACScrollMoreListView) findViewById(R.id.lv_author);
		// 初始化 headerView
		headerView = LayoutInflater.from(this).inflate(R.layout.usersys_layout_author_header, null);
		headImage = (ImageView) headerView.findViewById(R.id.iv_head);
		nameView = (TextView) headerView.findViewById(R.id.tv_name);
		countView = (TextView) headerView.findViewById(R.id.tv_count);
		titleBar = (TitleBar) findViewById(R.id.tb_author);
	}

	/**
	 * Besides wiring listeners, fills the header and sizes it to the screen: every size below is
	 * multiplied by times, the screen width over the natural pixel width of usersys_my_top_back.
	 */
	@Override
	protected void initListeners() {
		// 加载headerView数据
		titleBar.setLeftTitle(author.getU_name());
		
		ImageLoader.getInstance().displayImage(author.getU_icon(), headImage,
				headDisplayOptions);
		// Concatenating with "" gives the text "null" for a null name instead of passing null to
		// setText.
		nameView.setText("" + author.getU_name());
		countView.setText(String.format(getString(R.string.author_count), author.getU_size()));

		// 加载数据
		listView.setOnLoadMoreListener(new LoadMoreListener(this));

		// The header is added before setAdapter, since older Android versions accept header views
		// only before an adapter is set.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener2(this));
		// 作者头部图片
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true; //不生成位图，只获取尺寸信息
		opts.inScaled = false;
		// With inJustDecodeBounds no bitmap is allocated, and inScaled false makes outWidth the
		// resource's raw pixel width rather than a density-scaled one.
		BitmapFactory.decodeResource(getResources(),R.drawable.usersys_my_top_back, opts);
		int width = opts.outWidth;
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int windowWidth = dm.widthPixels;
		
		// Example: a 720-pixel-wide background on a 1080-pixel screen gives times = 1.5; the float
		// cast keeps the fraction that integer division would drop.
		float times = (float)windowWidth / width;
		
		ImageView backImageView = (ImageView) headerView.findViewById(R.id.usersys_iv_back);
		InputStream inputStream = getResources().openRawResource(R.drawable.usersys_my_top_back);  
	    // decodeStream without options applies no density scaling, which matches the raw width
	    // measured above, so the scaled bitmap spans exactly the screen width.
	    Bitmap originalBitmap = BitmapFactory.decodeStream(inputStream);
	    try {
	    	inputStream.close();
	    } catch (IOException e) {
	    	ErrorLogger.log(e);
	    }
	    // Both sides are scaled by the same factor, keeping the aspect ratio: 720x400 at 1.5
	    // becomes 1080x600.
	    Bitmap destBitmap=Bitmap.createScaledBitmap(originalBitmap, (int)(originalBitmap.getWidth()* times), (int)(originalBitmap.getHeight()* times), true);
	    
	    RelativeLayout.LayoutParams backImageParams = (RelativeLayout.LayoutParams) backImageView.getLayoutParams();
	    backImageParams.height = destBitmap.getHeight();
	    backImageView.setLayoutParams(backImageParams);
	    backImageView.setImageBitmap(destBitmap);
	    
	    RelativeLayout headLayout = (RelativeLayout) headerView.findViewById(R.id.usersys_layout_my_top_head);
	    RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
	    // The head frame and its top margin are scaled by the same factor as the background so
	    // they keep their place on it: at times 1.5 they become 306x306 with an 85-pixel margin.
	    int target_width = 204;
		int target_height = 204;
		headParams.width = (int)(target_width * times);
		headParams.height = (int)(target_height * times);
		headParams.topMargin = (int)(57 * times);
		headLayout.setLayoutParams(headParams);
		
		// 顶部背景图
	    RelativeLayout topLayout = (RelativeLayout) headerView.findViewById(R.id.usersys_layout_my_top);
	    // Giving the container the scaled bitmap height makes it match the background exactly.
	    LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
	    topParams.height = destBitmap.getHeight();
	    topLayout.setLayoutParams(topParams);
	}
	
	/**
	 * more is false only for the first load from onCreate, the one case that shows the loading
	 * indicator.
	 */
	@Background
	protected void loadData(boolean more) {
		if (!more) {
			showLoading();
		}

		ContentAuthorlistRequest request = new ContentAuthorlistRequest();
		// This parse sits outside the try, so a non-numeric u_id throws here and never reaches
		// showContents.
		request.setA_id(Integer.parseInt(author.getU_id()));
		request.setNo(pageNo);
		request.setNumber(pageSize);
		ContentAuthorlistResponse response = null;
		try {
			response = contentService.getContentAuthorlist(
					getRsxService().getMd5Token(), getRsxService()
							.getUserId(), request);
		
		// Only for users who are not logged in are the server items overlaid with liked state
		// stored locally for the current user id.
		if(!getRsxService().isLoggedIn()){
			//用户未登录，查询本地数据库
			List<TBContent> content = contentDbHelper.queryByUser(getRsxService().getUserId(), "0");
			// Merges only when both lists are non-empty. Items are matched by c_id, and an item
			// changes only when its islove differs from the stored isLoved.
			if(content!=null && content.size()>0 && response != null && response.getContents()!=null && response.getContents().size()>0){
				for(ContentSimple item:response.getContents()){
					for(TBContent dbContent:content){
						if(StringUtils.isSame(item.getC_id(), dbContent.getC_id())){
							// Example: the server gives islove 0 and c_collot "5", and the local
							// row has isLoved 1, so the count becomes "6" and islove becomes 1;
							// the reverse case gives "4". The count is clamped at 0, and break
							// stops after the first row that changes the item.
							if(item.getIslove() != dbContent.getIsLoved()){
								//判断收藏
								if(dbContent.getIsLoved()==1){
									//如果本条被收藏，则收藏数+1
									item.setC_collot((Integer.valueOf(item.getC_collot())+1)+"");
								}else{
									//如果取消收藏，则收藏数-1
									item.setC_collot((Integer.valueOf(item.getC_collot())-1)+"");
								}
								//收藏数不能为负数
								if (Integer.valueOf(item.getC_collot()) < 0) {
									item.setC_collot("0");
								}
								item.setIslove(dbContent.getIsLoved());
								break;
							}
						}
					}
				}
			}
			
		}
		
		} catch (FrameworkException e) {
			ErrorLogger.log(e);
		} catch (Exception e) {
			// A non-numeric c_collot lands here; response is already assigned, so showContents
			// still receives it with the items merged so far.
			ErrorLogger.log(e);
		}
		// Reached after a failure too, so the loading UI is always dismissed; showContents ignores
		// a null response.
		showContents(response);
	}
	
	@UiThread
	void showContents(ContentAuthorlistResponse response){
		hideProgress();
		// Runs before the success check so the load-more state is reset even after a failed page.
		listView.finishLoading();

		if (response != null && response.isSuccess()) {
			//根据第一条内容的作者信息判断是否已关注
			if (response.getContents()!=null && response.getContents().size()>0) {
				// Follow state is taken from the author embedded in the first item, so an empty
				// page leaves the button unchanged; only the not-followed state gets a click
				// listener.
				if (response.getContents().get(0).getAuthor().getIsAttention()==0) {
					titleBar.setActionTextWithIcon("关注", R.drawable.author_add_attention);
					titleBar.setActionClickListener(new FollowClickListener(this));
				}else {
					titleBar.setActionTextWithIcon("已关注", R.drawable.author_already_attention);
				}
			}
			// pageNo advances only on success, so the next load-more after a failure asks for the
			// same page again.
			pageNo++;

			adapter.addItems(response.getContents());
			adapter.notifyDataSetChanged();
			
			// With a total of 23 and a page size of 10, the count goes 10, 20, 23, and paging
			// stops after the third page.
			if (adapter.getCount() >= response.getTotal()) {
				listView.setHasMore(false);
			}
		}
	}

	// 关注作者
	@Background
	void followAuthor() {
		showProgress("请稍候...");
		
		SeconduserAttentionRequest request = new SeconduserAttentionRequest();
		// Sent as the string u_id, unlike loadData, which parses it to an int.
		request.setA_id(author.getU_id());
		request.setMd5_token(getRsxService().getMd5Token());
		
		SeconduserAttentionResponse response = null;
		try {
			response = getRsxCommonModule().followUser(
					getRsxService().getMd5Token(), getRsxService().getUserId(), request);
		} catch (FrameworkException e) {
			ErrorLogger.log(e);
		}
		// A FrameworkException leaves response null, which onFollowResult reports as a failure.
		onFollowResult(response);
	}
	
	@UiThread
	void onFollowResult(SeconduserAttentionResponse response){
		hideProgress();
		if (response != null) {
			// Only success with state 1 switches the button to followed and removes its listener
			// so it cannot be tapped again; the server message is shown in every non-null case.
			if (response.isSuccess() && response.getState()==1L) {
				titleBar.setActionTextWithIcon("已关注", R.drawable.author_already_attention);
				titleBar.setActionClickListener(null);
			}
			showShortToast(response.getMsg());
		}else {
			showShortToast("操作失败");
		}
	}
	
	/**
	 * 显示数据适配器
	 */
	class AuthorAdapter extends BaseAdapter {
		/**
		 * Holds every loaded page in arrival order; it is never cleared, so positions keep growing
		 * across loads.
		 */
		List<ContentSimple> items = new ArrayList<ContentSimple>();

		/**
		 * A null page is ignored, so the count stays as it was.
		 */
		public void addItems(List<ContentSimple> contents) {
			if (contents != null) {
				items.addAll(contents);
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return itemAt(position);
		}

		public ContentSimple itemAt(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a view is inflated only when none is supplied, and its child
			// views are cached in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(AuthorActivity.this)
						.inflate(R.layout.usersys_listview_author_item, null);
				holder = new ViewHolder();

				holder.image = (ImageView) convertView.findViewById(R.id.iv_jpg);

				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.likeView = (TextView) convertView
						.findViewById(R.id.tv_like);
				holder.commentView = (TextView) convertView
						.findViewById(R.id.tv_comment);

				holder.shareView = (TextView) convertView.findViewById(R.id.tv_share);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null entry returns the view unchanged, so a recycled view keeps the previous row's
			// contents.
			if (items.get(position) == null) {
				return convertView;
			}

			//设置数据
			holder.titleView.setText(items.get(position).getC_title());
            holder.contentView.setText(items.get(position).getC_desc()); 
            holder.likeView.setText(items.get(position).getC_collot());  
            holder.shareView.setText("" + items.get(position).getC_share());
    		// The like icon follows islove, which loadData may have overwritten from the local
    		// store.
    		holder.likeView.setCompoundDrawablesWithIntrinsicBounds(items.get(position).getIslove()==1?R.drawable.author_like_on:R.drawable.author_like_off, 0, 0, 0);
    		holder.commentView.setText("" + items.get(position).getC_size());

    		ImageLoader.getInstance().displayImage(items.get(position).getC_image(), holder.image,
    				getDisplayOptions());

			// New listeners are bound on every call because a recycled view's old listeners would
			// carry another row's position.
			holder.commentView.setOnClickListener(new CommentClickListener(this,position));
			
			holder.likeView.setOnClickListener(new LikeClickListener(this, position));

			holder.shareView.setOnClickListener(new ShareClickListener2(this, position));
	
			return convertView;
		}

		class ViewHolder {
			ImageView image;
			TextView titleView;
			TextView contentView;
			TextView likeView;
			TextView commentView;
			TextView shareView;
		}

	}
	
	@Override
	public void onBackPressed() {
		// Backing out reports RESULT_OK, in contrast to the RESULT_CANCELED returned when the
		// author extra is invalid.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is opened here and closed in onPause, so each visible period is counted
		// once.
		MobclickAgent.onPageStart("作者主页");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("作者主页");
		MobclickAgent.onPause(this);
	}
}
