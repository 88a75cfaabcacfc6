/*
 * Edits an article's title and body and saves them as a draft through ApiRequest.saveContent. The
 * editor starts blank, or is filled from the server when an article id arrives in the intent. A
 * timer task runs every five minutes, and drafts are saved on pause while autoSave is set and
 * before publishing. A scanned QR mark code triggers a separate save. Every save reply reaches
 * onResult2, which reads saveAction, finishAfterSave and publishPending to decide whether to only
 * toast, finish, or open WriteArticlePublishActivity with the draft's remote id.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.account.AccountManager;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.model.request.ArticleQueryRequest;
import com.teldatix.nn.model.request.ContentItem;
import com.teldatix.nn.model.vo.ContentResult;
import com.teldatix.nn.model.vo.ContentResponse;
import com.teldatix.nn.model.vo.ContentDetail;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class WriteArticleActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback {
	/**
	 * Intent extra carrying the id of an existing article to load; when it is absent or empty the
	 * editor starts blank.
	 */
	public static final String KEY_ARTICLE_ID = "key_article_id";
	private TextView pcWriteTv;
	private TextView nextTv;
	private EditText titleEdit;
	private EditText contentEdit;
	private String title;
	private String content;
	private String articleId;
	private ContentDetail article;
	/**
	 * Sent as c_id on every save. It is set from each successful save reply, and from a loaded
	 * article only when that article's state is "0".
	 */
	private String remoteId;
	boolean resumed;
	/**
	 * Gates the save in onPause. onResume turns it back on; leaving by back with nothing typed,
	 * publishing, or starting a scan turns it off so the pause does not save again.
	 */
	boolean autoSave = true;

	private Timer saveTimer = new Timer();
	private TimerTask autoSaveTask = new ArticleAutoSaveTask(this);

	Handler saveHandler = new ArticleSaveHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_article);
		if (getIntent() != null) {
			articleId = getIntent().getStringExtra(KEY_ARTICLE_ID);
		}
		initViews();
		loadArticle();
		// The task first runs after 5 * 60 * 1000 = 300000 ms and then every 300000 ms; onDestroy
		// cancels the timer.
		saveTimer.schedule(autoSaveTask, 5 * 60 * 1000, 5 * 60 * 1000);
	}

	private void loadArticle() {
		if (articleId != null && articleId.length() >= 1) {
			ArticleQueryRequest request = new ArticleQueryRequest();
			request.setType(0);
			// The reply is handled in onResult2, whose ARTICLE_DETAIL branch fills both editors.
			new ApiRequest(this, this).getContentInfo(articleId, "null", request);
			showLoading();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("写文章页面1");
		MobclickAgent.onResume(this);
		autoSave = true;
		resumed = true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("写文章页面1");
		MobclickAgent.onPause(this);
		Logger.debug("onPause---");
		// Saves without a loading indicator. autoSave is then cleared, so a second pause with no
		// onResume in between does not save again.
		if (autoSave) {
			Logger.debug("onPause---auto save");
			saveArticle(false);
		}

		autoSave = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		saveTimer.cancel();
	}
	@Override
	protected void initViews() {
		super.initViews();
		titleBarBackBtn = (ImageButton) findViewById(R.id.title_bar_back_btn);
		nextTv = (TextView) findViewById(R.id.title_bar_next_tv);
		pcWriteTv = (TextView) findViewById(R.id.title_bar_pc_write_tv);
		titleEdit = (EditText) findViewById(R.id.article_title_edt);
		contentEdit = (EditText) findViewById(R.id.article_content_edt);
		nextTv.setOnClickListener(this);
		pcWriteTv.setOnClickListener(this);
		titleBarBackBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn:
			handleBack();
			break;
		case R.id.title_bar_pc_write_tv:
			autoSave = false;
			// Request code 101 matches the scan branch in onActivityResult. autoSave is cleared so
			// that pausing for the scanner does not also save a draft.
			startActivityForResult(new Intent(this, QrScanActivity.class), 101);
			break;
		case R.id.title_bar_next_tv:
			publish();
			break;
		}
	}

	private void handleBack() {
		title = titleEdit.getText().toString();
		content = contentEdit.getText().toString();
		// The title is only checked for emptiness but the content for blankness. A title of spaces
		// still brings up the prompt, while content of only spaces counts as nothing.
		if (StringUtils.isEmpty(title) && StringUtils.isBlank(content)) {
			autoSave = false;
			finish();
		} else {
			ConfirmDialogs.showThreeButtons(this, getString(R.string.alert_save_article),
					getString(R.string.yes), new ExitSaveConfirmListener(this),
					getString(R.string.no), new ExitDiscardListener(this));
		}
	}

	private void publish() {
		title = titleEdit.getText().toString();
		content = contentEdit.getText().toString();
		if (StringUtils.isEmpty(title)) {
			ToastUtils.show(this, R.string.error_write_article_no_title);
			titleEdit.requestFocus();
		} else if (StringUtils.isBlank(content)) {
			ToastUtils.show(this, R.string.error_write_article_no_content);
			contentEdit.requestFocus();
		} else {
			// publishPending makes the successful draft-save reply go on to open the publish
			// screen.
			publishPending = true;
			autoSave = false;
			saveArticle(true);
		}
	}

	boolean finishAfterSave;
	private boolean publishPending;

	final void saveArticle(boolean withLoading) {
		ContentItem request = new ContentItem();
		// c_id starts at 0 and takes remoteId when it parses as an integer; a value such as "abc"
		// falls back to 0.
		request.setC_id(0L);
		if (remoteId != null) {
			try {
				request.setC_id(Integer.valueOf(remoteId).intValue());
			} catch (NumberFormatException ex) {
				request.setC_id(0L);
			}
		}
		request.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance()
				.getToken(), AccountManager.getInstance().getUser().getUserId()));
		// Nothing is sent when the content is empty. A body with an empty title is saved under a
		// fixed placeholder title.
		if(contentEdit.getText().toString().length()>=1){
			request.setC_info(contentEdit.getText().toString());
			if(titleEdit.getText().toString().length()<1){
				request.setC_title("无标题");
			}else{
				request.setC_title(titleEdit.getText().toString());
			}
			
			// 0 marks a draft; the publish screen sends 1.
			request.setIsSumbit(0);
			// Set before the request so that onResult2 can tell this reply from a scan save.
			saveAction = ACTION_SAVE_DRAFT;

			new ApiRequest(this, this).saveContent(request);
			Logger.debug("saveContent isAut>>>>>>"+withLoading);
			if(withLoading){
				showLoading();
			}
		}	
				
	}

	private static final int ACTION_SAVE_DRAFT = 0;
	private static final int ACTION_SCAN_PC = 1;
	public int saveAction;

	/**
	 * Unlike saveArticle, this sends the title and content as they stand, even when empty. It
	 * attaches the scanned mark code as c_key and always shows the loading indicator.
	 */
	private void saveScannedContent(String markCode) {
		ContentItem request = new ContentItem();
		request.setC_id(0L);
		if (remoteId != null) {
			try {
				request.setC_id(Integer.valueOf(remoteId).intValue());
			} catch (NumberFormatException ex) {
				request.setC_id(0L);
			}
		}
		request.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance()
				.getToken(), AccountManager.getInstance().getUser().getUserId()));
		request.setC_info(contentEdit.getText().toString());
		request.setC_title(titleEdit.getText().toString());
		request.setIsSumbit(0);
		saveAction = ACTION_SCAN_PC;
		request.setC_key(markCode);

		new ApiRequest(this, this).saveContent(request);
		showLoading();
	}

	@Override
	public void onResult2(int requestCode, boolean success, Object rs) {
		hideLoading();
		if (success) {
			if (requestCode == ApiCodes.SAVE_ARTICLE) {
				ContentResult ar = (ContentResult) rs;
				if (ar != null) {
					// State 1 is treated as a successful save; any other state shows the server's
					// message.
					if (ar.getState() == 1L) {
						if (ar.getContent() != null) {
							remoteId = ar.getContent().getId();
						}
						// 根据请求类型处理
						if (saveAction == ACTION_SCAN_PC) {
							ToastUtils.show(this, R.string.success_scan_pc_write);
							finish();
						} else if (saveAction == ACTION_SAVE_DRAFT) {
							ToastUtils.show(this, R.string.success_save_drafts);
							// finishAfterSave wins over publishPending when both are set, and each
							// flag is cleared once used.
							if (finishAfterSave) {
								finishAfterSave = false;
								finish();
							} else if (publishPending) {
								publishPending = false;
								Intent intent = new Intent(this,WriteArticlePublishActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString(WriteArticlePublishActivity.KEY_TITLE,title);
								bundle.putString(WriteArticlePublishActivity.KEY_CONTENT,content);
								bundle.putSerializable(WriteArticlePublishActivity.KEY_CONTENT_INFO,article);
								// remoteId is put as a Serializable, and the publish screen reads
								// it back with getStringExtra, which works because it is a String.
								bundle.putSerializable(WriteArticlePublishActivity.KEY_CONTENT_ID,remoteId);
								intent.putExtras(bundle);
								startActivityForResult(intent, 100);
							}
						}
					} else {
						ToastUtils.show(this, ar.getMsg());
					}
				}
			}else if(requestCode == ApiCodes.ARTICLE_DETAIL){
				ContentResponse res = (ContentResponse) rs;
				if (res != null && res.getContent() != null) {
					article = res.getContent();
					articleId = article.getId();
					// For a recommended article (recommend state 1) the title field is disabled.
					if (article.getRecommendState() == 1) {
						// 禁止编辑标题
						titleEdit.setEnabled(false);
					}
					// Only an article in state "0" lends its id to later saves. Otherwise remoteId
					// keeps its value, which is null for a fresh editor, so drafts go out with
					// c_id 0 until a save reply supplies one.
					if ("0".equals(article.getState())) {
						remoteId = article.getId();
					}
					titleEdit.setText(article.getTitle());
					contentEdit.setText(article.getInfo());
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int req, int result, Intent data) {
		super.onActivityResult(req, result, data);
		// The publish screen returns RESULT_OK with code 100 after a state-1 reply, so this editor
		// closes as well.
		if (req == 100 && result == Activity.RESULT_OK) {
			finish();
		} else if (req == 101 && result == Activity.RESULT_OK) {
			// The scanner returns its text under "result"; an empty or missing code sends nothing.
			String markCode = data.getStringExtra("result");
			Logger.debug("二维码扫描结果：" + markCode);
			if (!StringUtils.isEmpty(markCode)) {
				saveScannedContent(markCode);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Sends the system back key through the same empty check and save prompt as the title bar
		// button.
		handleBack();
	}

}
