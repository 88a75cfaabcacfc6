/*
 * Shows one picture with its comment count, identified by the cid and rid intent extras. onCreate
 * binds views and listeners, then calls initViews, which fetches the content info and passes the
 * response to showContentInfo. That method stores the content and starts the image load. Favorite,
 * download and report all work on that stored content or id. The @Background and @UiThread methods
 * only change threads when called through the ViewSinglePictureActivity_ subclass.
 */
package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.app.Activity;
import android.common.framework.ACBaseApplication;
import android.common.framework.config.FrameworkConfig;
import android.common.framework.exception.ServiceException;
import android.common.framework.util.ErrorLogger;
import android.common.framework.util.StringUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.quararex.starapp.app.rsxapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quararex.starapp.app.rsxapp.picsys.helper.PictureHelper;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SecondContentInfoRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SecondcontentReportRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondContentInfoResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondcontentReportResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.ChatService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.SaveDataService;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.CommMultiTouchImageView;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.ZoomConfig;

@EActivity
public class ViewSinglePictureActivity extends ViewPicBaseActivity {
	/**
	 * Intent extra keys; rid is parsed as an integer in initViews and passed as the image receiver
	 * in onActivityResult.
	 */
	public static final String EXTRA_CID = "cid";
	public static final String EXTRA_RID = "rid";

	TitleBar titleBar;
	CommMultiTouchImageView imageView;
	TextView nameText, contentText;
	ProgressBar progressBar;
	PictureHelper zoomHelper;
	String contentId;
	private String resourceId;
	private TextView commentText;
	private DisplayImageOptions pictureOptions;
	private Contentall content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picsys_activity_single_view_pic);
		contentId = getIntent().getStringExtra(EXTRA_CID);
		resourceId = getIntent().getStringExtra(EXTRA_RID);
		// Loading, empty-URI and failed images all show the same black drawable; RGB_565 uses 2
		// bytes per pixel instead of 4.
		pictureOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.black)
				.showImageForEmptyUri(R.drawable.black).showImageOnFail(R.drawable.black).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Zoom bounds are 80% of screen width and 30% of screen height, e.g. 864 by 576 on a 1080
		// by 1920 screen.
		zoomHelper = new PictureHelper(new ZoomConfig.Builder(this,
				screenWidth * 0.80f, screenHeight * 0.30f));
		// initData must run first because initListeners uses the titleBar, commentText and
		// imageView it looks up.
		initData();
		initListeners();
		initViews();
	}
	@Override
	protected void initData() {
		titleBar = (TitleBar) findViewById(R.id.tb_single_view_pic);
		imageView = (CommMultiTouchImageView) findViewById(R.id.iv_g_pic);
		contentText = (TextView) findViewById(R.id.tv_g_content);
		nameText = (TextView) findViewById(R.id.tv_g_name);
		progressBar = (ProgressBar) findViewById(R.id.pb_g_progress);
		View titleBarCusView = LayoutInflater.from(this).inflate(R.layout.picsys_activity_single_view_pic_tb_cus, null);
		commentText = (TextView) titleBarCusView.findViewById(R.id.tv_comment);
		titleBar.addCustomViewWithPadding(titleBarCusView, 0);
	}

	@Override
	protected void initListeners() {
		titleBar.setBackVisibility(View.VISIBLE);
		// Only one picture is shown, so the position label is fixed.
		titleBar.setLeftTitle("1/1");
		titleBar.setActionIcon(R.drawable.join_pic_action_btn_back_off);
		titleBar.setActionClickListener(new SinglePictureBackListener(this));
		// Placeholder count until showContentInfo replaces it with the loaded value.
		commentText.setText("0");
		commentText.setOnClickListener(new SinglePictureCommentClickListener(this));
		imageView.setOnClickListener(new SinglePictureImageClickListener(this));

	}

	@Override
	@Background
	protected void initViews() {
		SecondContentInfoResponse response = null;
		try {
			SecondContentInfoRequest request = new SecondContentInfoRequest();
			request.setC_id(contentId);
			// A missing or empty rid becomes 0; a non-numeric value throws NumberFormatException,
			// which the ServiceException catch does not handle.
			request.setR_id(StringUtils.isEmpty(resourceId) ? 0 : Integer.parseInt(resourceId));
			response = getRsxCommonModule().getSecondContentInfo(FrameworkConfig.getInstance()
					.getBaseUrl(), getRsxService().getUserId(), request.getPath(), request);
		} catch (ServiceException e) {
			ErrorLogger.log(e);
		}
		// Called even after a caught ServiceException, with response still null.
		showContentInfo(response);
	}

	@UiThread
	void showContentInfo(SecondContentInfoResponse response) {
		// A null, failed or empty response leaves content unset and the count at 0.
		if (response != null && response.isSuccess()
				&& response.getContent() != null) {
			// Stored for later favorite, download and report calls; until this runs, download
			// returns early.
			content = response.getContent();
			commentText.setText(response.getContent().getC_size()+"");
			loadPicture(response.getContent());
		}
	}

	private void loadPicture(Contentall content) {
		ImageLoader.getInstance().displayImage(content.getC_jpg(), imageView,
				pictureOptions, new SinglePictureLoadingListener(this, content));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 1 with RESULT_OK sends the returned img_data string through ChatService,
		// using resourceId as the target.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			ACBaseApplication.getServiceManager()
					.getService(ChatService.class).sendImage(this, resourceId, data.getStringExtra("img_data"));
		}
	}

	@Override
	public void favorite() {
		// Any exception, including one thrown when content has not loaded yet, is logged, and then
		// no toast is shown.
		try {
			content.setIslove(1);
			TBContent tbContent = content.convertToSimpleLocalData();
			Intent intent = new Intent(this, SaveDataService.class);
			intent.putExtra("cmd", SaveDataService.CMD_COLLECT);
			intent.putExtra("data", tbContent);
			startService(intent);
			showShortToast("收藏成功");
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	@Override
	@Background
	public void download() {
		// Does nothing until showContentInfo has stored the content.
		if (content == null) {
			return;
		}
		// The listener is handed this activity, so it can act on the screen when the download
		// finishes.
		showLoading();
		ImageLoader.getInstance().loadImage(content.getC_jpg(), new SinglePictureDownloadListener(this));
	}

	@Override
	@Background
	public void report() {
		// The loading indicator stays up until showReportResult calls hideProgress, on either a
		// success or a failure path.
		showLoading();
		SecondcontentReportRequest request = new SecondcontentReportRequest();
		request.setMd5_token(getRsxService().getMd5Token());
		request.setC_id(Integer.parseInt(contentId));
		SecondcontentReportResponse response = null;
		try {
			response= getRsxCommonModule().reportSecondContent(
					FrameworkConfig.getInstance().getBaseUrl(),
					getRsxService().getUserId(),request);
		} catch (ServiceException e) {
			ErrorLogger.log(e);
		}
		// A null response here means the service call failed and was logged.
		showReportResult(response);
	}
	@UiThread
	void showReportResult(SecondcontentReportResponse response){
		hideProgress();
		// Shows the server's message if any response arrived, even one without success; otherwise
		// a generic error string.
		if(response!=null){
			showShortToast(response.getMsg());
		}else{
			showShortToast(getString(R.string.comm_error));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, so each page start is matched by an end.
		com.umeng.analytics.MobclickAgent.onPageStart("图片详情（单张）");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("图片详情（单张）");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

}
