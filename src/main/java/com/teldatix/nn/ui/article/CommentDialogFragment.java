/*
 * Bottom dialog for writing a comment on an article, or a reply to a comment when a comment id and
 * reply prefix are passed in. onCreateDialog builds the dialog and its views, onCreateView sizes
 * the window, onActivityCreated fills in the prefix and raises the keyboard, and the send click
 * posts the text with this dialog as callback. onResult2 re-enables sending and, on a state 1
 * reply, clears the text, passes the new comment to the listener and dismisses.
 */
package com.teldatix.nn.ui.article;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.CommentMessage;
import com.teldatix.nn.model.vo.Comment;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.util.ArticleUtils;

public class CommentDialogFragment extends DialogFragment implements View.OnClickListener, ResultCallback {

	public static final String ARG_ARTICLE_ID = "article_id";
	public static final String ARG_COMMENT_ID = "key_comment_id";
	public static final String ARG_REPLY_PREFIX = "key_reply_prefix";

	private String articleId;
	private String commentId;
	private String replyPrefix;

	private OnCommentPostedListener listener;
	private EditText commentEdt;
	private TextView sendTv;

	public void setListener(OnCommentPostedListener listener) {
		this.listener = listener;
	}

	/**
	 * 构造
	 * 
	 */
	public static CommentDialogFragment newInstance(String articleId) {
		// Plain form: no comment id or prefix, so send always posts a top-level comment.
		CommentDialogFragment fragment = new CommentDialogFragment();

		Bundle args = new Bundle();
		args.putString(ARG_ARTICLE_ID, articleId);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * 构造
	 * 
	 */
	public static CommentDialogFragment newInstance(String articleId, String commentId, String replyPrefix) {
		// Reply form: the prefix is prefilled and, if it still starts the text when sent, marks
		// the post as a reply to commentId.
		Bundle args = new Bundle();
		args.putString(ARG_ARTICLE_ID, articleId);
		args.putString(ARG_COMMENT_ID, commentId);
		args.putString(ARG_REPLY_PREFIX, replyPrefix);
		CommentDialogFragment dialog = new CommentDialogFragment();
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			articleId = getArguments().getString(ARG_ARTICLE_ID);
			commentId = getArguments().getString(ARG_COMMENT_ID);
			replyPrefix = getArguments().getString(ARG_REPLY_PREFIX);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The content comes from this dialog rather than from onCreateView, which returns the
		// default.
		Dialog dialog = new Dialog(getActivity(), R.style.BottomDialogTheme);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_comment_article, null, false);
		commentEdt = (EditText) view.findViewById(R.id.comment_edt);
		sendTv = (TextView) view.findViewById(R.id.send_tv);
		sendTv.setOnClickListener(this);
		dialog.setContentView(view);
		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The dialog already exists here, so its window is stretched to full width, wrapped to
		// content height and pinned to the bottom.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Prefill needs both a comment id and a prefix; the cursor goes after the prefix so typing
		// continues the reply.
		if (commentId != null && replyPrefix != null) {
			commentEdt.setText(replyPrefix);
			commentEdt.setSelection(replyPrefix.length());
		}
		// Showing the keyboard is posted so it runs after the edit text is attached to the window;
		// called at once it may be ignored.
		commentEdt.post(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(commentEdt, 0);
			}
		});
	}

	@Override
	public void onClick(View view) {
		String comment = commentEdt.getText().toString();
		// Empty text only shows a message and sends nothing.
		if (StringUtils.isEmpty(comment)) {
			ToastUtils.showToast(getActivity(), R.string.error_comment_null);
		} else {
			CommentMessage request = new CommentMessage();
			request.setC_id(articleId);
			// Posts are signed with the session key and the user id.
			request.setMd5_token(ArticleUtils.buildSignature(
					SessionState.getInstance().getSessionKey(),
					SessionState.getInstance().getUser().getUserId()));
			// 如果是回复其他人且没有修改回复前缀，就认为是针对评论的回复
			if (replyPrefix != null && replyPrefix.length() > 0) {
				// Example: with prefix "Re A: " the text "Re A: thanks" is sent as a reply to
				// commentId with message "thanks"; if the prefix was edited, the whole text goes
				// out as a top-level comment.
				if (comment.startsWith(replyPrefix)) {
					request.setMc_id(commentId);
					request.setMsg(comment.substring(replyPrefix.length()));
				} else {
					request.setMsg(comment);
				}
			} else {
				request.setMsg(comment);
			}
			ApiRequest apiRequest = new ApiRequest(getActivity(), this);
			apiRequest.getMsg(request);
			// Sending stays disabled until the COMMENT_POST result comes back, which blocks
			// duplicate posts.
			sendTv.setEnabled(false);
			((BaseActivity) getActivity()).showLoading();
		}
	}

	@Override
	public void onResult2(int code, boolean isSuccess,
			Object result) {
		((BaseActivity) getActivity()).hideLoading();
		// 发布评论
		if (code == ApiCodes.COMMENT_POST) {
			// Re-enabled on every COMMENT_POST result, failed or not, so the user can retry.
			sendTv.setEnabled(true);
			if (isSuccess) {
				// The result is the response class of the same simple name, hence the full name
				// beside the imported request class.
				com.teldatix.nn.model.vo.CommentMessage ret = (com.teldatix.nn.model.vo.CommentMessage) result;
				if (ret != null) {
					ToastUtils.showToast(getActivity(), ret.getMsg());
				}
				// Only state 1 clears the text, hands the created comment to the listener and
				// closes the dialog; other states keep the text for editing.
				if (ret != null && ret.getState() == 1) {
					commentEdt.setText("");
					if (listener != null) {
						listener.onCommentPosted(ret.getComment());
					}
					dismiss();
				}
			}
		}
	}

	public interface OnCommentPostedListener {
		void onCommentPosted(Comment comment);
	}
}
