/*
 * Lets the user edit one written entry: a title, a body, an optional picture and a description
 * string, all kept in a Contentall. The entry starts empty, is read from LocalContentStore by
 * "local_id", or is fetched from the server by "c_id". Drafts, publishing, scan binding, the
 * five-minute timer and onPause all write through doSave. doSave sends the entry to the server
 * and, when that fails, keeps a local copy instead. Background methods do the network and file
 * work and pass results to UiThread methods, and the exits here clear shouldAutoSave before
 * finishWithResult returns the entry with a "cmd" number.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.app.AlertDialog;
import android.common.framework.config.AppConfig;
import android.common.framework.exception.RequestException;
import android.common.framework.util.ErrorLogger;
import android.common.framework.util.StringUtils;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.base.android.common.util.Base64Utils;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.data.LocalContentStore;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.ContentDelRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.ContentSubmitRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.ContentWriteContentRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SecondContentInfoRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.ContentDelResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.ContentSubmitResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.ContentWriteContentResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondContentInfoResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.CommentService;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;
import com.quararex.starapp.app.rsxapp.widget.PicturePopupMenu;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 文字写作页
 */
@EActivity
public class WriteActivity extends BaseActivity implements View.OnClickListener,
		Runnable {

	EditText titleEdit;
	EditText contentEdit;
	/**
	 * The entry being edited. doSave copies the views into it and copies server replies back into
	 * it, and onBackPressed compares against it to detect unsaved edits. It stays null until
	 * initViews has run, which is why doSave checks for null.
	 */
	Contentall content;
	public static final String IMAGE_MIME_TYPE = "image/*";
	private TitleBar titleBar;
	private ScrollView contentScroll;
	/**
	 * Set from the boolean "write_type" extra. When true, the title bar has no menu, autoSave does
	 * nothing, and finishEditing and onSaveResult pick the same cmd as for a new entry.
	 */
	boolean isReadOnly = false;
	private String description;
	private String imagePath;
	private String updateTime;// 未修改情况下返回页面时进行提示
	/**
	 * The timer thread runs autoSaveTask. onDestroy cancels the timer so no task fires once the
	 * activity is gone.
	 */
	private Timer autoSaveTimer = new Timer();
	private TimerTask autoSaveTask = new AutoSaveTask(this);
	boolean shouldAutoSave = true;// 是否应该自动保存
	private ImageView pictureView;
	/**
	 * Starts true. initViews clears it when no id was passed or loading failed. On exit it selects
	 * cmd 100 or 101 when true, and 102 or 103 when false.
	 */
	private boolean isNewContent = true;

	/**
	 * Cleared while the first-use guide overlay is shown. onBackPressed ignores the back key while
	 * this is false.
	 */
	boolean canGoBack = true;
	/**
	 * Request codes for the picture flow. They stay apart from codes 0, 1 and 2, which
	 * onActivityResult also handles.
	 */
	private int cameraRequestCode = 11;
	private int albumRequestCode = 12;
	private int cropRequestCode = 13;
	private int selectRequestCode = 14;

	/**
	 * The temp file used for the camera shot or for the album crop output. The crop branch of
	 * onActivityResult reads its path as the new picture.
	 */
	Uri imageUri;

	PicturePopupMenu picturePopup;
	boolean isResumed;

	/**
	 * 5 × 60 × 1000 = 300000 ms. It is used both as the first delay and as the period, so the
	 * first timed save comes five minutes after onCreate.
	 */
	private static final long AUTO_SAVE_PERIOD = 5 * 60 * 1000;

	/**
	 * initData must run first, because initListeners and initViews use the views it looks up. The
	 * timer is scheduled only after the entry loading has started.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write);
		initData();
		initListeners();
		initViews();

		autoSaveTimer.schedule(autoSaveTask, AUTO_SAVE_PERIOD, AUTO_SAVE_PERIOD);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		// Re-enabling auto save here undoes the clearing done in submitContent before it opens the
		// login screen, once this activity comes back to the front.
		shouldAutoSave = true;

		MobclickAgent.onPageStart("写作页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
		// Every pause saves unless an exit path has already cleared the flag. autoSave itself
		// still skips read-only entries.
		if (shouldAutoSave) {
			autoSave();
		}
		MobclickAgent.onPageEnd("写作页");
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onDestroy() {
		// Cancelling first stops the timer thread, so it cannot call autoSave on a destroyed
		// activity.
		autoSaveTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Only looks up views. The listeners and content are set up by the two init methods that
	 * onCreate calls next.
	 */
	@Override
	protected void initData() {

		titleBar = (TitleBar) findViewById(R.id.tb_write);
		titleEdit = (EditText) findViewById(R.id.et_title);
		contentEdit = (EditText) findViewById(R.id.et_content);
		contentScroll = (ScrollView) findViewById(R.id.sv_content);
		pictureView = (ImageView) findViewById(R.id.picture);
	}

	@Override
	protected void initListeners() {
		contentScroll.setVerticalScrollBarEnabled(false);
		contentScroll.setHorizontalScrollBarEnabled(false);

		titleBar.setBackClickListener(new BackClickListener(this));

		// A true "write_type" extra switches the page to read-only. That also changes the icons
		// and hides the menu below.
		isReadOnly = getIntent().getBooleanExtra("write_type", false);
		titleBar.setActionClickListener(new TitleRightListener(this));
		if (isReadOnly) {
			titleBar.setMenuVisibility(View.GONE);
			titleBar.setActionIcon(R.drawable.do_pic_action_btn_back);
		} else {
			titleBar.setActionIcon(R.drawable.write_save_back);
			titleBar.setMenuIcon(R.drawable.do_pic_action_btn_back);
		}
		titleBar.setMenuClickListener(new TitleActionListener(this));

		ImageView titleView = (ImageView) LayoutInflater.from(this).inflate(
				R.layout.widget_write_title_view, null);
		titleView.setOnClickListener(new TitleViewClickListener(this));
		titleBar.addCustomView(titleView);

		// The popup is a third of the screen wide and two sevenths of it high. For example, on a
		// 1080 × 1920 screen it is 360 × 548, since 3840 / 7 truncates to 548.
		PicturePopupMenu.PopupBuilder popupBuilder = new PicturePopupMenu.PopupBuilder(this, screenWidth / 3,
				(screenHeight * 2) / 7, new PopupCallback(this));

		picturePopup = new PicturePopupMenu(popupBuilder);

		pictureView.setOnClickListener(new PictureClickListener(this));
		// The placeholder stays until loadImage shows a picture. loadImage leaves it in place for
		// the default images.
		pictureView.setImageResource(R.drawable.app_write_addpic);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 0 carries a scan result in "result". That text is later sent as c_key by
		// handleScanResult.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				final String scanResult = data.getStringExtra("result");
				final AccountService accountService = getRsxService();
				// Login is requested only when the service exists and reports logged out. A null
				// service goes straight to handleScanResult.
				if (accountService != null && !accountService.isLoggedIn()) {
					accountService.login(this, new ScanCallback(this, scanResult));
				} else {
					handleScanResult(scanResult);
				}
			} else {
				showLongToast("扫描失败，请重试");
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				description = data.getStringExtra("result");
				ErrorLogger.log("", "" + description);
				showLongToast("添加成功");
			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK
					&& data.getStringExtra("img_data") != null) {
				// Code 2 replaces the picture only when "img_data" is present. Otherwise the
				// earlier imagePath stays.
				imagePath = data.getStringExtra("img_data");
				showLongToast("添加成功");
			}
		} else if (requestCode == cameraRequestCode) {
			if (resultCode == RESULT_OK) {
				showProgress("进入剪切");
				// The camera has written to imageUri's file. Fixing its orientation decodes and
				// rewrites that file, so run() does it on a new thread while the progress dialog
				// shows.
				new Thread(this).start();
			}
		} else if (requestCode == albumRequestCode) {
			if (resultCode == RESULT_OK && data != null) {
				cropPickedImage(data);
			}
		} else if (requestCode == cropRequestCode) {
			if (resultCode == RESULT_OK && data != null) {
				// The result is read from imageUri rather than from data, because the crop screen
				// was told to write its output to that file.
				imagePath = imageUri.getPath();
				loadImage();
			}
		} else if (requestCode == selectRequestCode) {
			if (resultCode == RESULT_OK && data != null) {
				// The picture chosen in PictureSelectActivity_ arrives as "localPic" and is shown
				// right away.
				imagePath = data.getStringExtra("localPic");
				loadImage();
			}

		}
	}

	/**
	 * Shows imagePath in pictureView through ImageLoader, choosing the URI form from its prefix.
	 * Default or empty pictures are skipped, so the current image stays.
	 */
	private void loadImage() {
		if (!isDefaultImage()) {
			if (imagePath != null && imagePath.startsWith("http://")) {
				ImageLoader.getInstance().displayImage(imagePath, pictureView);
			} else if (imagePath != null && imagePath.startsWith("assets://")) {
				String[] imgInfo = imagePath.split("&&");
				if (imgInfo.length > 1 && imgInfo[1] != null
						&& !"null".equals(imgInfo[1])) {
					ImageLoader.getInstance().displayImage(imgInfo[1], pictureView);
				} else {
					ImageLoader.getInstance().displayImage(imgInfo[0] + ".jpg", pictureView);
				}
			} else {
				ImageLoader.getInstance().displayImage("file://" + imagePath, pictureView);
			}
		}
	}

	/**
	 * Sends the picked image to the crop screen at a 2:1 ratio and 500 × 250 output. The JPEG is
	 * written to a new temp file instead of being returned in the intent.
	 */
	private void cropPickedImage(Intent data) {
		Uri uri = data.getData();
		File tempImage = createTempImageFile();
		if (tempImage != null && tempImage.exists()) {
			imageUri = Uri.fromFile(tempImage);
		}

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		startActivityForResult(intent, cropRequestCode);
	}

	/**
	 * Chooses the entry source from the intent extras: a blank entry when neither "c_id" nor
	 * "local_id" is given, a local copy when "local_id" is non-empty, and otherwise a server
	 * fetch. It then hands off to showContent.
	 */
	@Background
	@Override
	protected void initViews() {
		if (getIntent().getStringExtra("c_id") == null
				&& getIntent().getStringExtra("local_id") == null) {
			// A blank entry is attached to the "r_id" and "r_name" extras. r_id defaults to 0.
			content = new Contentall();
			content.setR_id(getIntent().getIntExtra("r_id", 0));
			content.setR_title(getIntent().getStringExtra("r_name"));
			isNewContent = false;
		} else {
			showLoading();
			String cid = getIntent().getStringExtra("c_id");
			String localid = getIntent().getStringExtra("local_id");
			if (!StringUtils.isEmpty(localid)) {
				// updateTime keeps the loaded timestamp. finishEditing later compares it with
				// content's timestamp to tell whether any save happened.
				content = LocalContentStore.load(this, localid);
				if (content != null) {
					updateTime = content.getC_update();
					description = content.getC_desc();
					imagePath = content.getC_image();
				}
			} else {
				SecondContentInfoRequest infoRequest = new SecondContentInfoRequest();
				infoRequest.setC_id(cid);
				SecondContentInfoResponse infoResponse = null;
				try {
					infoResponse = getRsxCommonModule()
							.executeWithPath(AppConfig.getInstance().getContext(),
									getRsxService().getMd5Token(),
									infoRequest.getPath(), infoRequest);
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
				if (infoResponse != null && infoResponse.isSuccess()
						&& infoResponse.getContent() != null) {
					content = infoResponse.getContent();
					try {
						// The server sends the body URL-encoded in UTF-8. If decoding throws,
						// updateTime, description and imagePath are not copied.
						content.setC_info(URLDecoder.decode(
								content.getC_info(), "utf-8"));
						updateTime = content.getC_update();
						description = content.getC_desc();
						imagePath = content.getC_image();
					} catch (Exception e) {
						ErrorLogger.logException(e);
					}
				}
			}
			// A failed local load or server fetch falls back to a blank entry with r_id 0.
			if (content == null) {
				content = new Contentall();
				content.setR_id(0);
				isNewContent = false;
			}
		}
		showContent();
	}

	@UiThread
	void showContent() {
		hideProgress();
		if (!StringUtils.isEmpty(content.getR_title())) {
			titleBar.setLeftTitle(String.format(
					getString(R.string.write_left_title), content.getR_title()));
		}
		if (!StringUtils.isEmpty(content.getC_title())) {
			titleEdit.setText(content.getC_title());
		}
		if (!StringUtils.isEmpty(content.getC_info())) {
			contentEdit.setText(content.getC_info());
		}
		// The guide overlay is added on top of android.R.id.content. While it is shown, back
		// presses are ignored.
		if (LocalContentStore.shouldShowGuide(this)) {
			canGoBack = false;
			ViewGroup guideViewGroup = (ViewGroup) LayoutInflater
					.from(this).inflate(R.layout.writesys_write_guide, null);
			ViewGroup mainViewGroup = (ViewGroup) findViewById(android.R.id.content);
			mainViewGroup.addView(guideViewGroup);
			guideViewGroup.setOnClickListener(new GuideDismissListener(this,
					guideViewGroup));
		}
		// When present, c_jpg replaces the c_image value taken in initViews.
		if (!StringUtils.isEmpty(content.getC_jpg())) {
			imagePath = content.getC_jpg();
		}
		loadImage();
	}

	@Background
	void handleScanResult(String result) {
		showProgress("正在加载中");
		ContentWriteContentResponse response = saveWithKey(false, result);
		if (response != null && response.isSuccess()
				&& response.getContent() != null) {
			showLongToast("扫描成功，您现在可用电脑编辑。");
			hideProgress();
			runOnUiThread(new ScanSuccessRunnable(this));
		} else {
			hideProgress();
			showLongToast(getString(R.string.write_save_error));
		}
	}

	@Background
	void submitContent() {
		// When the user is logged out, auto save is turned off before the login screen opens, so
		// the resulting onPause does not save. Nothing is submitted on this call.
		if (!getRsxService().isLoggedIn()) {
			shouldAutoSave = false;
			getRsxService().login(this, new LoginRetryCallback(this));
			return;
		}
		showProgress("正在提交");
		String cid = content.getC_id();
		// The entry is saved first so the server has the current text. A new entry gets its c_id
		// from this reply; otherwise the previous c_id is submitted.
		ContentWriteContentResponse saveResponse = saveWithKey(false, null);
		if (saveResponse != null && saveResponse.isSuccess()
				&& saveResponse.getContent() != null) {
			try {
				cid = saveResponse.getContent().getC_id();
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
		ContentSubmitRequest request = new ContentSubmitRequest();
		request.setMd5_token(getRsxService().getMd5Token());
		request.setC_id(cid);
		ContentSubmitResponse response = null;
		try {
			response = getRsxCommonModule().execute(
					AppConfig.getInstance().getContext(),
					getRsxService().getMd5Token(), request);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		onSubmitResult(response);
	}

	@UiThread
	void onSubmitResult(ContentSubmitResponse response) {
		hideProgress();
		// Publishing counts as done only when the reply reports success and its state is non-zero.
		// On a failed or null reply, the error toast shows unless handleResponseMsg returns true
		// for the message.
		if (response != null && response.isSuccess()
				&& response.getState() != 0) {
			showLongToast("发布成功，邀请好友阅读");
			shouldAutoSave = false;
			if (isNewContent) {
				finishWithResult(101, RESULT_OK);
			} else {
				finishWithResult(103, RESULT_OK);
			}
			// finish() does not end this method, so the published entry is still opened after the
			// result has been set.
			CommentService commentService = getServiceManager()
					.getService(CommentService.class);
			commentService.openContentWithFlag(this, response.getContent().getC_id(),
					CommentService.ContentSource.AuthorList.getValue(), null, 1);
		} else if (response == null
				|| !getRsxService().handleResponseMsg(this, response.getMsg())) {
			showLongToast(getString(R.string.write_publish_error));
		}
	}

	@Background
	void deleteContent() {// 注意已提交删除时先删除本地，再进行删除提交
		showProgress("正在删除");
		if (!StringUtils.isEmpty(content.getLocal_id())
				&& StringUtils.isEmpty(content.getC_id())) {
			// 作为新纪录，仅删除本地文件
			if (LocalContentStore.delete(this, content.getLocal_id())) {
				showShortToast(getString(R.string.write_delete_success));
				onDeleteResult(true);
			} else {
				showShortToast(getString(R.string.write_delete_error));
				onDeleteResult(false);
			}
		} else if (StringUtils.isEmpty(content.getLocal_id())
				&& StringUtils.isEmpty(content.getC_id())) {
			showShortToast(getString(R.string.write_delete_success));
			onDeleteResult(true);
		} else {
			// The local copy is removed before the server request. It stays removed even if the
			// server delete then fails.
			LocalContentStore.delete(this, content.getLocal_id());
			ContentDelRequest request = new ContentDelRequest();
			request.setC_id(content.getC_id());
			request.setMd5_token(getRsxService().getMd5Token());
			ContentDelResponse response = null;
			try {
				response = getRsxCommonModule().execute(
						AppConfig.getInstance().getContext(),
						getRsxService().getMd5Token(), request);
			} catch (RequestException e) {
				ErrorLogger.logException(e);
			}
			if (response == null || !response.isSuccess()) {
				showShortToast(getString(R.string.write_delete_error));
				onDeleteResult(false);
			} else {
				showShortToast(response.getMsg());
				// The server's message is always shown, but only state 1 counts as deleted.
				if (response.getState() == 1) {
					onDeleteResult(true);
				} else {
					onDeleteResult(false);
				}
			}
		}
	}

	@UiThread
	void onDeleteResult(boolean success) {
		hideProgress();
		shouldAutoSave = false;// 删除后不再自动保存
		if (success) {
			if (isNewContent) {
				finishWithResult(101, RESULT_OK);
			} else {
				finishWithResult(103, RESULT_OK);
			}
		} else {
			finishWithResult(101, RESULT_CANCELED);
		}
	}

	@Background
	void saveDraft(boolean needFinish) {
		showLoading();
		ContentWriteContentResponse response = doSave(true, null, false);
		if (needFinish) {
			onSaveResult(response);
		}
	}

	@Background
	void saveAndPublish() {
		showLoading();
		doSave(true, null, true);
	}

	@UiThread
	void onSaveResult(ContentWriteContentResponse response) {
		if (response != null && response.isSuccess()) {
			shouldAutoSave = false;// 手动保存后不再自动保存
			if (isNewContent || isReadOnly) {
				finishWithResult(100, RESULT_OK);
			} else {
				finishWithResult(102, RESULT_OK);
			}
		}
	}

	@Background
	void autoSave() {
		if (!isReadOnly) {
			showShortToast(getString(R.string.write_auto_save));
			saveWithKey(true, null);
		}
	}

	/**
	 * A non-publishing doSave. cKey is null except when binding a scan result.
	 */
	private ContentWriteContentResponse saveWithKey(boolean showToast,
			String cKey) {
		return doSave(showToast, cKey, false);
	}

	/**
	 * Returns 0 if the package lookup fails. The value is sent as the request's version.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		PackageManager manager = this.getPackageManager();
		try {
			versionCode = manager.getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			ErrorLogger.logException(e);
		}
		return versionCode;
	}

	/**
	 * Copies the views into content, sends it to the server, and on success merges the server's
	 * fields back. On failure it stores the entry locally. It returns null only when content is
	 * null or when the request throws and the local save also fails.
	 */
	private ContentWriteContentResponse doSave(boolean showToast,
			String cKey, boolean isPublish) {
		if (content == null) {
			return null;
		}
		content.setC_info(contentEdit.getEditableText().toString());
		content.setC_title(titleEdit.getEditableText().toString());
		content.setC_update(String.valueOf(System.currentTimeMillis()));
		// c_word is the body's character count as a string. For example, a body of "hello" gives
		// "5".
		content.setC_word(content.getC_info() != null ? "" + content.getC_info().length() : "0");
		content.setC_desc(description);
		content.setC_image(imagePath);
		content.setC_state("0");

		ContentWriteContentResponse response = null;
		ContentWriteContentRequest request = new ContentWriteContentRequest();
		request.setMd5_token(getRsxService().getMd5Token());
		request.setC_info(content.getC_info());
		request.setC_title(content.getC_title());
		request.setC_id(content.getC_id());
		request.setR_id(content.getR_id());
		request.setC_desc(content.getC_desc());
		request.setC_type("0");
		request.setC_key(cKey);
		request.setVersion(getVersionCode());
		// Only pictures that do not start with "http" are uploaded. An assets picture sends its
		// number as pic_id, and a local file is sent as Base64 image data.
		if (StringUtils.isNotEmpty(content.getC_image())
				&& !content.getC_image().startsWith("http")) {
			if (content.getC_image().startsWith("assets")) {
				String[] imgInfo = imagePath.split("&&");
				if (imgInfo.length > 1 && imgInfo[1] != null) {
					// This runs only when the value has an "&&" second part. The characters from
					// index 14 of the first part must parse as an int, or parseInt throws here.
					request.setPic_id(Integer.parseInt(imgInfo[0].substring(14)));
				}
			} else {
				// The local file is loaded synchronously through ImageLoader and Base64-encoded.
				// It is named with the current time in milliseconds plus ".jpg".
				request.setJpgname(System.currentTimeMillis() + ".jpg");
				request.setC_jpg(Base64Utils.encode(ImageLoader
						.getInstance()
						.loadImageSync(ImageDownloader.Scheme.FILE.wrap(content.getC_image()))));
			}
		}
		try {
			response = getRsxCommonModule().execute(
					AppConfig.getInstance().getContext(),
					getRsxService().getMd5Token(), request);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		if (response != null && response.isSuccess()
				&& response.getContent() != null) {
			// The server's c_id makes later saves update this entry. imagePath follows the
			// server's c_image so that onBackPressed sees no change.
			content.setC_id(response.getContent().getC_id());
			content.setAuthor(response.getContent().getAuthor());
			content.setC_image(response.getContent().getC_image());
			content.setC_jpg(response.getContent().getC_jpg());
			content.setC_type(response.getContent().getC_type());
			content.setC_desc(response.getContent().getC_desc());
			content.setC_update(response.getContent().getC_update());
			imagePath = response.getContent().getC_image();
			// Once the server holds the entry, its local copy is deleted and local_id is cleared,
			// so deleteContent treats it as a server entry.
			LocalContentStore.delete(this, content.getLocal_id());
			content.setLocal_id(null);
			if (showToast) {
				showShortToast(getResources().getString(R.string.write_save_success));
				if (isPublish) {
					CommentService commentService = getServiceManager()
							.getService(CommentService.class);
					commentService.openContent(this, response.getContent().getC_id(),
							CommentService.ContentSource.AuthorList.getValue(), null);
				}
			}
		} else {
			// When the local save succeeds, a fresh response with datastate "1" is returned. When
			// it fails, the server's failed reply or null is returned unchanged.
			if (LocalContentStore.save(this, content)) {// 写作网络失败时保存到本地
				response = new ContentWriteContentResponse();
				response.setDatastate("1");
				if (showToast) {
					showShortToast(getResources().getString(R.string.write_save_success));
				}
			} else if (showToast) {
				showShortToast("保存失败");
			}
		}
		// Hides the progress dialog on both the success and failure paths.
		hideProgress();
		return response;
	}

	/**
	 * Returns the whole entry under "data" and the action number under "cmd" with the given result
	 * code.
	 */
	public void finishWithResult(int action, int resultCode) {
		Intent i = new Intent();
		i.putExtra("data", content);
		i.putExtra("cmd", action);
		setResult(resultCode, i);

		finish();
	}

	@Override
	public void onBackPressed() {
		if (canGoBack) {
			// When the title, body, description and picture are all empty, the page leaves without
			// saving, using cmd 103 and RESULT_CANCELED.
			if (StringUtils.isEmpty(titleEdit.getEditableText().toString())
					&& StringUtils.isEmpty(contentEdit.getEditableText().toString())
					&& StringUtils.isEmpty(description)
					&& StringUtils.isEmpty(imagePath)) {
				shouldAutoSave = false;
				finishWithResult(103, RESULT_CANCELED);
			} else {
				if (isReadOnly) {
					finishEditing();
				} else {
					// Compares the views with the values from the last load or save. A mismatch in
					// any of the four fields opens the save prompt.
					if (StringUtils.isEqual(content.getC_title(), titleEdit.getEditableText()
							.toString())
							&& StringUtils.isEqual(content.getC_info(), contentEdit.getEditableText().toString())
							&& StringUtils.isEqual(content.getC_desc(), description)
							&& StringUtils.isEqual(content.getC_image(), imagePath)) {
						finishEditing();
					} else {
						// The dialog is not cancelable, so the user must choose one of its two
						// buttons.
						new AlertDialog.Builder(this)
								.setMessage(R.string.write_should_save)
								.setCancelable(false)
								.setPositiveButton(android.R.string.ok,
										new SaveConfirmListener(this))
								.setNegativeButton(android.R.string.cancel,
										new DiscardCancelListener(this))
								.show();
					}
				}
			}
		}
	}

	/**
	 * Picks the cmd from whether a save happened this session, which shows as a changed c_update.
	 * For example, a loaded timestamp of "A" followed by an auto save gives 102 for an existing
	 * entry, while no save gives 103.
	 */
	final void finishEditing() {
		shouldAutoSave = false;// 离开写作页后禁止自动保存
		if (isNewContent || isReadOnly) {
			if (StringUtils.isEqual(updateTime, content.getC_update())) {
				finishWithResult(103, RESULT_OK);
			} else {
				finishWithResult(100, RESULT_OK);
			}
		} else {
			if (StringUtils.isEqual(updateTime, content.getC_update())) {
				finishWithResult(103, RESULT_OK);
			} else {
				finishWithResult(102, RESULT_OK);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.picAlbumBTN) {// 从相册中选取
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, albumRequestCode);
		} else if (id == R.id.picCameraBTN) {// 使用照相机拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File tempImage = createTempImageFile();
			// Without a temp file on mounted external storage, the camera is not started at all.
			if (tempImage != null && tempImage.exists()) {
				imageUri = Uri.fromFile(tempImage);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, cameraRequestCode);
			}

		} else if (id == R.id.picBeautifulBTN) {
			Intent intent = new Intent();
			intent.setClass(this, PictureSelectActivity_.class);
			startActivityForResult(intent, selectRequestCode);
		}
	}

	// Lets the callback classes of this package start the crop
	static void requestCrop(WriteActivity activity, Uri uri) {
		activity.startCrop(uri);
	}

	/**
	 * A null uri does nothing. This crop returns its data in the intent, but the crop branch of
	 * onActivityResult still reads imageUri's path.
	 */
	private void startCrop(Uri uri) {
		if (uri == null) {
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		startActivityForResult(intent, cropRequestCode);
	}

	/**
	 * 纠正照片的存储方向
	 */
	public static int correctOrientation(String filepath) {
		// 使用ExifInterface获取原始图片文件属性
		int degree = 0;
		// Only the EXIF values for 90, 180 and 270 degrees give a rotation. Any other value, or a
		// read error, leaves degree at 0 and the file untouched.
		try {
			ExifInterface exifInterface = new ExifInterface(filepath);// 传入路径即可
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;

			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (degree != 0) {
			// 旋转图片
			Matrix m = new Matrix();
			m.postRotate(degree);
			Bitmap bmp = BitmapFactory.decodeFile(filepath);
			// The rotated copy swaps the dimensions for 90 and 270 degrees. For example, 4000 ×
			// 3000 becomes 3000 × 4000.
			Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), m, true);
			try {
				FileOutputStream out = new FileOutputStream(filepath);
				// The file is overwritten in PNG format whatever its name; the quality value of
				// 100 is ignored for PNG.
				rotated.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			if (rotated != null && !rotated.isRecycled()) {
				rotated.recycle();
			}
		}
		// Returns the degrees applied, with 0 meaning the file was not rewritten.
		return degree;
	}

	@Override
	public void run() {
		correctOrientation(imageUri.getPath());
		runOnUiThread(new CropDoneRunnable(this));// update UI in UI thread
	}

	/**
	 * Creates an empty file under "tempimg" at the external storage root, named with the current
	 * time in milliseconds. It returns null when storage is not mounted or the file cannot be
	 * created.
	 */
	private File createTempImageFile() {
		FileOutputStream fos = null;
		File tempImage = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				String fp = Environment.getExternalStorageDirectory() + "";
				File dir = new File(fp + "/tempimg");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				tempImage = new File(dir, System.currentTimeMillis() + ".jpeg");
				tempImage.createNewFile();
			} catch (FileNotFoundException e) {
				return null;
			} catch (IOException e) {
				return null;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return tempImage;
	}

	// Whether no picture or only a default placeholder picture is set
	final boolean isDefaultImage() {
		// Null, empty, or any of the three default picture names count as no picture. loadImage
		// skips these.
		if (imagePath == null || "".equals(imagePath)
				|| imagePath.contains("default_s.jpg")
				|| imagePath.contains("default_x.jpg")
				|| imagePath.contains("default_d.jpg")) {
			return true;
		}
		return false;
	}
}
