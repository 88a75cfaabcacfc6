/*
 * Routes an incoming push to the matching screen. The intent's index picks an action code and its
 * serialized Push supplies ids and user data. Each case fetches a service registered by the
 * application, asks it to open a screen, and the activity then finishes without setting a layout
 * of its own. Without a Push, or with an index matching no code, including the default 0, it just
 * closes.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.common.framework.ACBaseApplication;
import android.os.Bundle;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Author;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Push;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.ChatService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.CommentService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.MessageService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 消息处理
 */
public class HandlerIntentActivity extends BaseActivity {

    /**
     * The sender must put one of these constants under EXTRA_INDEX; any other number falls through
     * to the default case.
     */
    public static final int ACTION_USER_SERVICE = 0x65;
    /** 评论页（带标题） */
    public static final int ACTION_COMMENT_H5_TITLED = 0x66;
    /** 评论页（透明） */
    public static final int ACTION_COMMENT_H5 = 0x67;
    public static final int ACTION_DATA_SERVICE = 0x68;
    public static final int ACTION_PIC_SERVICE = 0x69;
    /** 作者信息 */
    public static final int ACTION_AUTHOR_SERVICE = 0x6A;

    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_DATA = "DATA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        Push mPush = (Push) getIntent().getSerializableExtra(EXTRA_DATA);

        if (mPush == null) {
            finish();
            return;
        }

        switch (mIndex) {
        case ACTION_USER_SERVICE:
            MessageService mMessageService = ACBaseApplication.getServiceManager().getService(MessageService.class);
            mMessageService.openMessages(this);

            break;
        case ACTION_AUTHOR_SERVICE:
            Author author = new Author();
            try {
                // The icon URL arrives URL-encoded in the push and is decoded as UTF-8 before
                // being stored. If decoding throws, the icon stays unset, and the id, name and
                // size below are still copied.
                author.setU_icon(URLDecoder.decode(mPush.getUser().getU_icon(),"utf-8"));
            } catch (UnsupportedEncodingException e) {
            }
            author.setU_id(mPush.getUser().getU_id());
            author.setU_name(mPush.getUser().getU_name());
            author.setU_size(mPush.getUser().getU_size());
            AccountService mAccountService = ACBaseApplication.getServiceManager().getService(AccountService.class);
            mAccountService.openAuthor(this, author);

            break;
        case ACTION_COMMENT_H5_TITLED:
            // Builds a relative page address with query parameters; for c_id 42 it becomes
            // comment.html?params=1&c_id=42&title= followed by the app name.
            H5Service.H5Request mH5Request = new H5Service.H5Request.Builder("comment.html?params=1&c_id=" + mPush.getC_id()
                    + "&title=" + getString(R.string.app_name)).build();

            H5Service mH5Service = getServiceManager().getService(H5Service.class);
            mH5Service.openH5(this, mH5Request, H5Service.H5Mode.comment, false);

            break;
        case ACTION_COMMENT_H5:
            // This variant adds s_from=1 instead of a title and passes true rather than false as
            // the last argument to openH5.
            H5Service.H5Request mH5Request2 = new H5Service.H5Request.Builder("comment.html?params=1&c_id=" + mPush.getC_id()
                    + "&s_from=1").build();

            mH5Service = getServiceManager().getService(H5Service.class);
            mH5Service.openH5(this, mH5Request2, H5Service.H5Mode.comment, true);

            break;
        case ACTION_DATA_SERVICE:
            CommentService mCommentService = ACBaseApplication.getServiceManager().getService(CommentService.class);
            // The comment id is passed with the fixed string "1" and null as the last argument.
            mCommentService.openComment(this, mPush.getC_id(), String.valueOf(1), null);

            break;
        case ACTION_PIC_SERVICE:
            ChatService mChatService = ACBaseApplication.getServiceManager().getService(ChatService.class);
            mChatService.openChat(this, mPush.getC_id(), null);

            break;
        default:
            break;
        }

        // Reached after every case, including default, so the activity closes once it has handed
        // off.
        finish();
    }
}
