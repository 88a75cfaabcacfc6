/*
 * Shows a full-width bottom dialog for writing a reply to one TalkMessage, which is passed in as a
 * serializable argument. Send builds a ChatMessage addressed to the message's talker and posts it
 * with pushTalk, disabling the button until onResult2 answers. A reply the server accepts clears
 * the text and closes the dialog. Otherwise the text stays so it can be sent again.
 */
package com.teldatix.nn.ui.reply;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.ChatMessage;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.TalkMessage;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.util.ArticleUtils;

public class PrivateLetterReplyFragment extends DialogFragment implements View.OnClickListener, ResultCallback {
    public static final String ARG_MSG_KEY = "arg_msg";
    private TalkMessage message;
    private TextView sendButton;
    private EditText replyEdit;

    public static PrivateLetterReplyFragment newInstance(TalkMessage message) {
        PrivateLetterReplyFragment fragment = new PrivateLetterReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_MSG_KEY, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Restored from the arguments, so the message survives the fragment being recreated.
            message = (TalkMessage) getArguments().get(ARG_MSG_KEY);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialogTheme);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_reply_private_letter, null, false);
        replyEdit = (EditText) contentView.findViewById(R.id.reply_edt);
        sendButton = (TextView) contentView.findViewById(R.id.send_tv);
        sendButton.setOnClickListener(this);
        dialog.setContentView(contentView);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Full width and content height, pinned to the bottom of the window.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void sendReply() {
        String content = replyEdit.getText().toString();
        // The content is not trimmed, so text made only of spaces passes this check and is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getActivity(), R.string.error_write_moment_no_content);
        } else {
            ChatMessage message = new ChatMessage();
            // The token is a signature that ArticleUtils builds from the current session key and
            // flags.
            message.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
            // The local ChatMessage shadows the field, so this.message is the TalkMessage being
            // answered: its talker is the recipient and its id goes into mc_id.
            message.setAimu_id(this.message.getTalker().getUserId());
            message.setMsg(content);
            message.setMc_id(this.message.getId());
            new ApiRequest(getContext(), this).pushTalk(message);
            // Disabling the button blocks a second send until onResult2 enables it again.
            sendButton.setEnabled(false);
        }
    }

    @Override
    public void onResult2(int code, boolean success, Object obj) {
        // A dialog closed while the request was out has no screen left to show the answer on.
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideLoading();
        // Only the PUSH_TALK reply is handled; the button is enabled again whether the request
        // succeeded or failed.
        if (code == ApiCodes.PUSH_TALK) {
            sendButton.setEnabled(true);
            if (success) {
                ApiResponse response = (ApiResponse) obj;
                ToastUtils.showToast(getContext(), response.getMsg());
                // Only state 1 counts as accepted; for any other state the server's message is
                // shown and the dialog stays open with the text in place.
                if (response.getState() == 1L) {
                    replyEdit.setText("");
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        sendReply();
    }
}
