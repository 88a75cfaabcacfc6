/*
 * Comment input shown as a PopupWindow over the whole screen instead of a dialog, reusing the
 * dialog's input layout. The constructor builds a transparent full-screen row whose taps dismiss
 * the popup, with the input bar held at its bottom, and show anchors it to a view's window. The
 * send click checks the text and posts it with this popup as callback, and onResult2 clears the
 * text and closes on success.
 */
package com.teldatix.nn.ui.article;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.CommentMessage;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.util.ArticleUtils;

public class CommentPopup implements View.OnClickListener, ResultCallback {

	// 回复以xxx开头
	private String replyPrefix;
	private String replyCommentId;
	// 当前所在的文章id
	private String articleId;
	private PopupWindow popup;
	private EditText commentEdt;
	private TextView sendTv;
	private Context context;

	/**
	 * context must be a BaseActivity, since sending and results cast it to show and hide the
	 * loading overlay.
	 */
	public CommentPopup(Context context, String articleId) {
		this.articleId = articleId;
		this.context = context;

		// The root fills the screen and its gravity keeps the input bar at the bottom; taps on the
		// root itself reach the listener below, which dismisses.
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setBackgroundColor(context.getResources().getColor(R.color.dialog_back));
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		root.setGravity(Gravity.BOTTOM);
		// 点击空白处消失
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
		});

		View editRoot = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_comment_article, null, false);
		commentEdt = (EditText) editRoot.findViewById(R.id.comment_edt);
		sendTv = (TextView) editRoot.findViewById(R.id.send_tv);
		sendTv.setOnClickListener(this);
		root.addView(editRoot, param);
		popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable lets the edit text inside the popup take keyboard input.
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		// A background drawable, fully transparent here, is set so the window handles outside
		// touches and back presses.
		popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
	}

	/**
	 * Anchored at the bottom of the given view's window with no offset; the popup itself covers
	 * the whole screen.
	 */
	public void show(View v) {
		popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		sendComment();
	}

	private void sendComment() {
		String comment = commentEdt.getText().toString();
		// Same rules as the dialog version: empty text shows a message, otherwise the request is
		// signed with the session key and user id.
		if (StringUtils.isEmpty(comment)) {
			ToastUtils.showToast(context, R.string.error_comment_null);
		} else {
			CommentMessage request = new CommentMessage();
			request.setC_id(articleId);
			request.setMd5_token(ArticleUtils.buildSignature(
					SessionState.getInstance().getSessionKey(),
					SessionState.getInstance().getUser().getUserId()));
			// 如果是回复其他人且没有修改回复前缀，就认为是针对评论的回复
			if (replyPrefix != null && replyPrefix.length() > 0) {
				if (comment.startsWith(replyPrefix)) {
					request.setMc_id(replyCommentId);
					request.setMsg(comment.substring(replyPrefix.length()));
				} else {
					request.setMsg(comment);
				}
			} else {
				request.setMsg(comment);
			}
			ApiRequest apiRequest = new ApiRequest(context, this);
			apiRequest.getMsg(request);
			// Disabled until the result arrives, so repeat taps cannot post twice.
			sendTv.setEnabled(false);
			((BaseActivity) context).showLoading();
		}
	}

	@Override
	public void onResult2(int code, boolean isSuccess,
			Object result) {
		((BaseActivity) context).hideLoading();
		// 发布评论
		if (code == ApiCodes.COMMENT_POST) {
			// The response is read only as ApiResponse, so no created comment is passed on; state
			// 1 clears the text and closes the popup.
			sendTv.setEnabled(true);
			if (isSuccess) {
				ApiResponse ret = (ApiResponse) result;
				if (ret != null) {
					ToastUtils.showToast(context, ret.getMsg());
				}
				if (ret != null && ret.getState() == 1) {
					commentEdt.setText("");
					popup.dismiss();
				}
			}
		}
	}

}
