/*
 * Second step of writing an article. It receives the title, body, loaded article and draft id from
 * WriteArticleActivity, and lets the user add a summary, a cropped cover image and an album.
 * Everything is submitted through saveContent with isSumbit 1. Submitting needs the agreement
 * checkbox ticked and a confirm dialog. The album choice comes back through onActivityResult, and
 * onResult2 sets RESULT_OK and closes the screen when the server state is 1, which in turn closes
 * the editor.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.util.Base64Utils;
import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.account.AccountManager;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.model.request.ContentItem;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.ContentResult;
import com.teldatix.nn.model.vo.ContentDetail;
import com.teldatix.nn.ui.fragment.PictureSelectDialogFragment;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

public class WriteArticlePublishActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback {
	public static final String KEY_TITLE = "key_title";
	public static final String KEY_CONTENT = "key_content";
	public static final String KEY_CONTENT_INFO = "key_content_info";
	public static final String KEY_CONTENT_ID = "key_content_Id";
	private EditText guideEdit;
	private TextView albumText;
	private String articleTitle;
	private String articleContent;
	private ContentDetail contentInfo;
	private String contentId;
	private FrameLayout coverLayout;
	private ImageView coverImage;
	/**
	 * Read by publishArticle; when non-null it is sent Base64-encoded under a fixed file name.
	 */
	Bitmap coverBitmap;
	private Album album;
	private CheckBox agreementCheck;
	private TextView agreementText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_article_publish);
		if (getIntent().getExtras() != null) {
			articleTitle = getIntent().getExtras().getString(KEY_TITLE);
			articleContent = getIntent().getExtras().getString(KEY_CONTENT);
			contentInfo = (ContentDetail) getIntent().getSerializableExtra(
					KEY_CONTENT_INFO);
			contentId = getIntent().getStringExtra(KEY_CONTENT_ID);
		}
		Logger.debug("articleTitle:" + articleTitle);
		Logger.debug("contentInfo:" + contentInfo);
		Logger.debug("contentId:" + contentId);
		initViews();
		coverLayout.postDelayed(new PublishDelayedTask(this), 1000);
	}

	@Override
	protected void initViews() {
		super.initViews();
		agreementCheck = (CheckBox) findViewById(R.id.agreement_ck);
		agreementText = (TextView) findViewById(R.id.agreement_tv);
		coverImage = (ImageView) findViewById(R.id.cover_img);
		titleBarRightText.setText(R.string.publish);
		// Publish starts disabled; among this class's own methods, only onResult2 enables it
		// again.
		titleBarRightText.setEnabled(false);
		coverLayout = (FrameLayout) findViewById(R.id.add_cover_layout);
		guideEdit = (EditText) findViewById(R.id.article_guide_edt);
		albumText = (TextView) findViewById(R.id.select_album_txt);
		titleBarRightText.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		albumText.setOnClickListener(this);
		agreementText.setOnClickListener(this);
	}
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("写文章页面2");
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("写文章页面2");
	    MobclickAgent.onPause(this);
	}

	public void showPicker() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		PictureSelectDialogFragment fragment = PictureSelectDialogFragment.newInstance(true);
		// The picker is set for a maximum count of 3 and produces output of 900 by 500 pixels.
		fragment.setMaxCount(3);
		fragment.setAspectX(2);
		fragment.setOutputX(900);
		fragment.setOutputY(500);
		fragment.setOnPicSelectedListener(new CoverPickCallback(this));
		fragment.show(ft, "selectPic");
	}
	
	public void setCover(Bitmap bmp){
		this.coverImage.setImageBitmap(bmp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_right_tv:
			// The agreement has to be ticked before the confirm dialog is offered.
			if (!agreementCheck.isChecked()) {
				ToastUtils.show(this, R.string.error_not_agreement);
			} else {
				ConfirmDialogs.showThreeButtons(this, getString(R.string.alert_publish_article),
						getString(R.string.publish),
						new PublishConfirmListener(this),
						getString(R.string.cancel),
						new PublishCancelListener(this));
			}
			break;
		case R.id.cover_img:
			showPicker();
			break;
		case R.id.select_album_txt:
			// Request code 100 is matched in onActivityResult to read the chosen Album.
			startActivityForResult(
					new Intent(this, AlbumGridActivity.class), 100);
			break;
		case R.id.agreement_tv:
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("key_url","http://www.publisher.example/license/v2.html");
			startActivity(intent);
			break;
		}
	}
	final void publishArticle() {
		String desc = guideEdit.getText().toString();
		ContentItem request = new ContentItem();
		if(StringUtils.isEmpty(contentId)){
			try{
				request.setC_id(Long.valueOf(contentId));
			}catch(Exception ex){
				request.setC_id(0L);
			}
		}
		request.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance()
				.getToken(), AccountManager.getInstance()
				.getUser().getUserId()));
        request.setC_title(articleTitle);
        request.setC_info(articleContent);
        request.setC_desc(desc);
        request.setIsSumbit(1);
		// The final c_id comes from contentInfo: 0 when no article was loaded, otherwise the
		// loaded article's id, in which case the title is sent empty.
		if (contentInfo == null) {			
			request.setC_id(0l);
		} else {
			request.setC_id(Long.valueOf(contentInfo.getId()));
			request.setC_title("");
		}
		if (album != null) {
			request.setS_id(album.getId());
		}
		// The cover is optional; without it, c_jpg and jpgname stay unset.
		if (coverBitmap != null) {
			request.setC_jpg(Base64Utils.encode(coverBitmap));
			request.setJpgname("article_img.jpg");
		}
		new ApiRequest(this, this).saveContent(request);
		// Publish stays disabled while the request is in flight so a second tap cannot send it
		// again; onResult2 enables it once the reply arrives.
		titleBarRightText.setEnabled(false);
		showLoading();
	}

	@Override
	protected void onActivityResult(int req, int result, Intent data) {
		super.onActivityResult(req, result, data);
		if (result == Activity.RESULT_OK && req == 100) {
			if (data != null) {
				// A missing data intent or a null album leaves the previous choice and label in
				// place.
				album = (Album) data.getSerializableExtra("album");
				if (album != null) {
					albumText.setText(album.getTitle());
				}
			}
		}
	}

	@Override
	public void onResult2(int rsCode, boolean isSuccess, Object result) {
		hideLoading();
		if (rsCode == ApiCodes.SAVE_ARTICLE) {
			// Re-enabled on every save reply, success or not, so the user can retry.
			titleBarRightText.setEnabled(true);
			if (isSuccess) {
				ContentResult ar = (ContentResult) result;
				if (ar != null) {
					// The server message is shown for any non-null result. Only state 1 sets
					// RESULT_OK, which makes WriteArticleActivity finish too.
					ToastUtils.show(this, ar.getMsg());
					if (ar.getState() == 1L) {
						setResult(Activity.RESULT_OK);
						finish();
					}

				}
			}
		}
	}
}
