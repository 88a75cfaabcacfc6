/*
 * Shows one moment with its paged comments and lets the user post comments or replies, like or
 * delete comments, and report the moment. On create it reads the moment id and an optional comment
 * to reply to, builds the views, then starts a pull-to-refresh that loads page 1; scrolling to the
 * end asks for the next page. Every server call is made through ApiRequest with this activity as
 * callback, and onResult2 branches on the action code to merge comments, redraw the list and head
 * view, or change the like state of selectedComment. Actions needing a login open LoginActivity2
 * with request code 100, and a successful return clears the list and reloads it.
 */
package com.teldatix.nn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.ScrollMoreListView;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.MessageActionRequest;
import com.teldatix.nn.model.request.MessageRequest;
import com.teldatix.nn.model.request.MomentCommentRequest;
import com.teldatix.nn.model.request.NoteMessageRequest;
import com.teldatix.nn.model.request.ReportNoteRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Moment;
import com.teldatix.nn.model.vo.Moment2;
import com.teldatix.nn.model.vo.MomentComment;
import com.teldatix.nn.model.vo.MomentCommentPage;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.ArticleCommentAdapter;
import com.teldatix.nn.ui.view.MomentDetailHeadView;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MomentDetailActivity extends BaseActivity implements
		View.OnClickListener, ScrollMoreListView.ScrollMoreListener,
		ResultCallback, ArticleCommentAdapter.CommentActionListener,
		AdapterView.OnItemClickListener {

	/**
	 * Intent extra keys: the first holds the moment id, the second a Serializable Moment2 which,
	 * if present, pre-fills the edit box with a reply prefix.
	 */
	public static final String MOMENT_ID_KEY = "key_moment_id";
	public static final String MOMENT_COMMENT_KEY = "key_moment_comment";

	private ScrollMoreListView commentListView;
	private EditText commentEdit;
	private Button submitButton;

	private MomentDetailHeadView momentHeadView;

	private List<MomentComment> comments;
	private ArticleCommentAdapter commentAdapter;

	private Moment moment;

	private View noCommentView;

	private String momentId;
	/**
	 * Comment to reply to, taken from the intent; prepareReply uses it and clears it, and a
	 * SUBMIT_COMMENT result also sets it to null.
	 */
	private Moment2 replyComment;

	// 选中刪除或赞的评论对象，这里只能顺序操作
	private MomentComment selectedComment;

	/**
	 * Set together by prepareReply and onItemClick; submitComment treats text that still starts
	 * with replyPrefix as a reply to replyToId.
	 */
	private String replyPrefix;
	private String replyToId;
	private PtrFrameLayout ptrFrame;
	private PtrRotateHeader ptrHeader;

	/**
	 * True from the start of a pull-to-refresh until a MOMENT_COMMENTS result or failure; it makes
	 * the result prepend comments instead of appending them.
	 */
	private boolean isRefreshing;

	/**
	 * Last page appended by load-more; only a non-refresh result changes it, and a successful
	 * login resets it to 1.
	 */
	private int page = 1;

	private TextView reportTextView;

	private TextView shareText;

	private View reportDivideLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moment_detail);

		momentId = getIntent().getStringExtra(MOMENT_ID_KEY);
		replyComment = (Moment2) getIntent().getSerializableExtra(
				MOMENT_COMMENT_KEY);
		comments = new ArrayList<MomentComment>();
		initDetailViews();
		// Posted so autoRefresh runs once the frame is attached and laid out, which lets the
		// refresh header show.
		ptrFrame.post(new Runnable() {

			@Override
			public void run() {
				ptrFrame.autoRefresh();
			}
		});

	}

	protected void initDetailViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated once and added or removed as a list footer by refreshContent whenever the
		// comment list is empty.
		noCommentView = inflater.inflate(R.layout.view_no_topic_comment, null,
				false);
		titleBarBackBtn = (ImageButton) findViewById(R.id.title_bar_back_btn);
		reportTextView = (TextView) findViewById(R.id.report_tv);
		reportDivideLine = findViewById(R.id.report_divide_line);
		shareText = (TextView) findViewById(R.id.share_tv);
		ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
		commentListView = (ScrollMoreListView) findViewById(R.id.list_view);

		commentEdit = (EditText) findViewById(R.id.comment_edt);
		submitButton = (Button) findViewById(R.id.submit_btn);
		commentListView.setScrollMoreListener(this);
		commentListView.setOnItemClickListener(this);
		submitButton.setOnClickListener(this);
		titleBarBackBtn.setOnClickListener(this);
		shareText.setOnClickListener(this);
		reportTextView.setOnClickListener(this);
		momentHeadView = new MomentDetailHeadView(this);
		commentListView.addHeaderView(momentHeadView);
		initPtr();

	}

	private void initPtr() {
		ptrHeader = new PtrRotateHeader(this);
		ptrFrame.setPinContent(true);
		ptrFrame.setHeaderView(ptrHeader);
		ptrFrame.addPtrUIHandler(ptrHeader);
		ptrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pull-to-refresh always asks for page 1; isRefreshing marks that result as one to
				// prepend.
				loadComments(1);
				isRefreshing = true;
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, commentListView,
						header);
			}
		});
		// measure(0, 0) passes unspecified specs, so the head view reports its natural height; for
		// example a 300 px head view keeps the refresh header at a 600 px offset.
		momentHeadView.measure(0, 0);
		int cardViewH = momentHeadView.getMeasuredHeight();
		ptrFrame.setOffsetToKeepHeaderWhileLoading(cardViewH * 2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("瞬间详情页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("瞬间详情页");
		MobclickAgent.onPause(this);
	}

	private void loadComments(int page) {
		MomentCommentRequest mcr = new MomentCommentRequest();
		mcr.setN_id(momentId);
		mcr.setPage(page);
		// Ten comments per page; a refresh also fetches just the first ten.
		mcr.setNumber(10);
		new ApiRequest(this, this).getBbsInfo(mcr);
	}

	private void prepareReply() {
		if (replyComment != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("@");
			sb.append(replyComment.getTalker().getUserName());
			sb.append("：");
			replyToId = replyComment.getId();
			commentEdit.setText(sb.toString());
			replyPrefix = sb.toString();
			commentEdit.setSelection(sb.toString().length());
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(commentEdit, 0);
			replyComment = null;
		}
	}

	/**
	 * Runs after every successful comment load. prepareReply fills the edit text with the reply
	 * prefix once, then clears replyComment.
	 */
	private void refreshContent() {
		prepareReply();

		// The report entry and its divider are hidden only when the signed-in user created the
		// moment; otherwise both are shown.
		if (moment != null) {
			if (SessionState.getInstance().isLoggedIn()
					&& SessionState.getInstance().getUserId()
							.equals(moment.getCreator().getUserId())) {
				reportTextView.setVisibility(View.GONE);
				reportDivideLine.setVisibility(View.GONE);
			} else {
				reportTextView.setVisibility(View.VISIBLE);
				reportDivideLine.setVisibility(View.VISIBLE);
			}
		}

		momentHeadView.setData(moment);
		momentHeadView.setCommentNum(comments.size());
		// The footer is always removed first so it is never added twice; it returns only while no
		// comment is held.
		commentListView.removeFooterView(noCommentView);
		if (comments.size() < 1) {

			commentListView.addFooterView(noCommentView);
		}
		// The adapter is built on the first successful load and reused later with the same list.
		if (commentAdapter == null) {
			commentAdapter = new ArticleCommentAdapter(this, comments);
			commentAdapter.setActionListener(this);
			commentListView.setAdapter(commentAdapter);
		} else {
			commentAdapter.setItems(comments);
			commentAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			submitComment();
			break;
		case R.id.title_bar_back_btn:
			finish();
			break;
		case R.id.report_tv:
			// Confirming closes the dialog and calls reportMoment; cancelling only closes it.
			ConfirmDialogs.showThreeButtonsKeepCurrent(
					this,
					getString(R.string.alert_report_moment),
					getString(R.string.confirm),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ConfirmDialogs.currentDialog.dismiss();
							reportMoment();
						}
					}, getString(R.string.cancel), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ConfirmDialogs.currentDialog.dismiss();
						}
					});
			break;
		case R.id.share_tv:
			share();
			break;
		default:
			break;
		}
	}

	private void share() {
		ToastUtils.showToast(this, "分享");
	}

	/**
	 * Without a login the user is sent to sign in and nothing is sent; with one, the request is
	 * signed from the session token and user id.
	 */
	private void reportMoment() {
		if (!SessionState.getInstance().isLoggedIn()) {
			Intent intent = new Intent(this, LoginActivity2.class);
			startActivityForResult(intent, 100);
			return;
		}
		ReportNoteRequest request = new ReportNoteRequest();
		request.setMd5_token(ArticleUtils.buildSignature(SessionState
				.getInstance().getToken(), SessionState.getInstance().getUserId()));
		request.setN_id(momentId);
		new ApiRequest(this, this).reportNote(request);
		showLoading();
	}

	private void submitComment() {
		String comment = commentEdit.getText().toString();
		if (StringUtils.isEmpty(comment)) {
			ToastUtils.showToast(this, R.string.error_null_comment);
		} else if (!SessionState.getInstance().isLoggedIn()) {
			Intent intent = new Intent(this, LoginActivity2.class);
			startActivityForResult(intent, 100);
		} else {

			NoteMessageRequest mr = new NoteMessageRequest();
			mr.setN_id(momentId);
			// A reply needs the text to still start with the prefix: with prefix "@Ann：" the text
			// "@Ann：hi" sends mc_id set to replyToId and msg "hi"; if the user edited the prefix,
			// the whole text goes out as a normal comment.
			if ((replyPrefix != null && replyPrefix.length() > 0)) {
				if (comment.startsWith(replyPrefix)) {
					// 回复
					mr.setMc_id(replyToId);
					mr.setMsg(comment.substring(replyPrefix.length()));
				} else {
					// 正常评论
					mr.setMsg(comment);
				}
			} else {
				// 正常评论
				mr.setMsg(comment);
			}
			mr.setMd5_token(ArticleUtils.buildSignature(SessionState
					.getInstance().getToken(), SessionState.getInstance().getUserId()));
			new ApiRequest(this, this).bbsTalk(mr);
			showLoading();
		}
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one held; page itself moves forward only when the
		// result arrives.
		loadComments(page + 1);
	}

	@Override
	public void onResult2(int apiActionType, boolean isSuccessful,
			Object result) {
		// The refresh indicator and loading dialog are closed for every result, success or
		// failure.
		ptrFrame.refreshComplete();
		hideLoading();
		if (isSuccessful) {
			if (apiActionType == ApiCodes.MOMENT_COMMENTS) {
				MomentCommentPage cp = (MomentCommentPage) result;
				if (cp != null) {
					// State 0 means the moment can't be shown: its message is toasted and the
					// screen closes.
					if (cp.getState() == 0) {
						ToastUtils.showToast(this, cp.getMsg());
						finish();
						return;
					}
					moment = cp.getMoment();
					if (isRefreshing) {
						// 刷新时把新评论按顺序插到列表前面
						if (cp.getList() != null) {
							// Walking the new page backwards and inserting at index 0 keeps server
							// order at the top: [A, B, C] goes in as C, then B, then A, giving A,
							// B, C before older items. indexOf relies on MomentComment equality to
							// skip duplicates.
							for (int i = cp.getList().size() - 1; i >= 0; i--) {
								Logger.trace("comment  i:" + i + "  ");
								MomentComment comment = cp.getList().get(i);
								if (comments.indexOf(comment) == -1) {
									comments.add(0, comment);
								}
							}
						}
						isRefreshing = false;
					} else {
						// Load-more appends in server order and takes the page number from the
						// response.
						page = cp.getPage();
						if (cp.getList() != null) {
							for (int i = 0; i < cp.getList().size(); i++) {
								MomentComment comment = cp.getList().get(i);
								if (comments.indexOf(comment) == -1) {
									comments.add(comment);
								}
							}
						}
					}

					commentListView.onLoadMoreComplete();
					// For example, 20 comments held against a total of 25 leaves load-more on; at
					// 25 or more it stops and shows the loaded-all marker.
					if (comments.size() < cp.getTotal()) {
						commentListView.setHasMore(true);
					} else {
						commentListView.setHasMore(false);
						commentListView.showLoadedAll();
					}

					refreshContent();
				}
			} else if (apiActionType == ApiCodes.SUBMIT_COMMENT) {
				replyComment = null;
				ApiResponse br = (ApiResponse) result;
				if (br.getState() == 1) {
					commentEdit.setText("");
					ToastUtils.showToast(this, R.string.comment_success);
					// After a successful post a refresh runs, so the new comment is prepended by
					// the refresh path.
					ptrFrame.autoRefresh();

				} else {
					ToastUtils.showToast(this, br.getMsg());
				}
			} else if (apiActionType == ApiCodes.LIKE_COMMENT) {
				ApiResponse ar = (ApiResponse) result;
				if (ar.getState() == 1) {
					// The local like state flips: a liked comment loses one like and gets isGood
					// 0, otherwise it gains one and gets isGood 1.
					if (selectedComment.isGood()==1) {
						selectedComment.setGoodNum(selectedComment.getGoodNum() - 1);
						selectedComment.setIsGood(0);
					} else {
						selectedComment.setGoodNum(selectedComment.getGoodNum() + 1);
						selectedComment.setIsGood(1);
					}
					commentAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.showToast(this, ar.getMsg());
				}
			} else if (apiActionType == ApiCodes.REPORT_MOMENT) {
				ApiResponse ar = (ApiResponse) result;
				if (ar != null) {
					ToastUtils.showToast(this, ar.getMsg());
				}
			} else if (apiActionType == ApiCodes.DELETE_COMMENT) {
				ApiResponse ar = (ApiResponse) result;
				if (ar != null) {
					ToastUtils.showToast(this, ar.getMsg());
					if (ar.getState() == 1) {
						// The comment is removed by equality only when the server reports state 1.
						comments.remove(selectedComment);
						commentAdapter.notifyDataSetChanged();
					}
				}
			}

		} else if (apiActionType == ApiCodes.MOMENT_COMMENTS) {
			// A failed comment load clears the refresh flag and stops the load-more spinner so
			// paging can resume.
			isRefreshing = false;
			commentListView.onLoadMoreComplete();
		}

	}

	@Override
	public void onLike(MomentComment comment) {
		// selectedComment is stored before the login check; the LIKE_COMMENT and DELETE_COMMENT
		// results act on it.
		selectedComment = comment;
		if (!SessionState.getInstance().isLoggedIn()) {
			Intent intent = new Intent(this, LoginActivity2.class);
			startActivityForResult(intent, 100);
			return;
		}
		MessageActionRequest mar = new MessageActionRequest();
		mar.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance()
				.getToken(), SessionState.getInstance().getUserId()));
		mar.setM_id(selectedComment.getId());
		// Action type 1 cancels an existing like and 0 adds one, following the current isGood
		// value.
		if (comment.isGood()==1) {
			// 已赞改为取消
			mar.setAction_type(1);
		} else {
			mar.setAction_type(0);
		}
		new ApiRequest(this, this).noteGood(mar);
		showLoading();
	}

	@Override
	public void onDelete(MomentComment comment) {
		selectedComment = comment;
		MessageRequest mr = new MessageRequest();
		mr.setMc_id(comment.getId());
		mr.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance()
				.getToken(), SessionState.getInstance().getUserId()));
		new ApiRequest(this, this).deletePushMsg(mr);
		showLoading();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count the head view and footer, which were added without data, so the wrapping
		// adapter returns null for them and the null check ignores those taps.
		MomentComment comment = (MomentComment) (parent.getAdapter()
				.getItem(position));
		if (comment != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("@");
			sb.append(comment.getTalker().getUserName());
			sb.append("：");
			replyToId = comment.getId();
			commentEdit.setText(sb.toString());
			replyPrefix = sb.toString();
			commentEdit.setSelection(sb.toString().length());
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(commentEdit, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the login screen (code 100) clears the comments, resets
		// paging and reloads from page 1.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			comments.clear();
			page = 1;
			if (commentAdapter != null) {
				commentAdapter.notifyDataSetChanged();
			}
			ptrFrame.autoRefresh();
		}

	}
}
