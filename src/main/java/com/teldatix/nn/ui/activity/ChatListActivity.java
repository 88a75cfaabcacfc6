/*
 * Conversation screen with one other user, whose id, name and session id come from the intent.
 * Older history is fetched page by page through pull-to-refresh, polled messages arrive from the
 * bound ChatPollingService through onMessages, and a sent message comes back in the SEND_MESSAGE
 * response. All three paths add to the one messages list shared with TalkSessionAdapter, skipping
 * entries already present. Received messages and the conversation's latest message are written to
 * ChatRecordDao on background threads. Polled messages arrive only after onServiceConnected
 * registers the activity as observer, and stop when onDestroy removes it and unbinds.
 */
package com.teldatix.nn.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.cache.ChatRecordDao;
import com.teldatix.nn.model.request.ChatListRequest;
import com.teldatix.nn.model.request.ChatMessage;
import com.teldatix.nn.model.vo.ChatListResponse;
import com.teldatix.nn.model.vo.SendMsgResult;
import com.teldatix.nn.model.vo.TalkMessage;
import com.teldatix.nn.service.ChatPollingService;
import com.teldatix.nn.ui.adapter.TalkSessionAdapter;
import com.teldatix.nn.util.ArticleUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天内容Activity
 */
public class ChatListActivity extends BaseActivity implements View.OnClickListener, ResultCallback, ChatPollingService.Observer {
    /**
     * Intent keys; EXTRA_USER_ID is also passed on to ChatPollingService.
     */
    public static final String EXTRA_USER_ID = "key_user_id";
    public static final String EXTRA_SESSION_ID = "key_session_id";
    public static final String EXTRA_USER_NAME = "key_user_name";
    private RecyclerView recyclerView;
    private EditText replyEditText;
    private TextView sendTextView;
    private String userId;
    private String userName;
    private long sessionId;

    /**
     * Shared with TalkSessionAdapter: older pages are inserted at the front and newer messages
     * appended, with duplicates skipped through indexOf, which relies on TalkMessage equality.
     */
    private List<TalkMessage> messages;//消息列表
    private TalkSessionAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True while messages.size() is below the total reported by the last list response.
     */
    private boolean hasMoreHistory;

    /**
     * Set when a pull-to-refresh starts, so the next CHAT_LIST response is inserted at the head
     * instead of appended.
     */
    private boolean loadingHistory;
    private boolean requesting;//正在请求服务器
    /**
     * Size of the last history batch; refreshAdapter scrolls to this position so the view stays
     * near what the user was reading.
     */
    private int newMessageCount;
    ChatPollingService pollingService;

    private PtrClassicFrameLayout refreshLayout;

    /**
     * Last page number reported by the server; each refresh asks for page + 1, so the first
     * automatic refresh requests page 1.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);

        messages = new ArrayList<>();

        setContentView(R.layout.activity_message_talk);
        // The extras are read before initViews, which sets the title from userName.
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        userName = getIntent().getStringExtra(EXTRA_USER_NAME);
        sessionId = getIntent().getLongExtra(EXTRA_SESSION_ID, 0);
        initViews();
        /***
         * 启动后台获取消息的服务
         */
        Intent intent = new Intent(this, ChatPollingService.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        // BIND_AUTO_CREATE creates the service if needed; messages only reach onMessages after
        // onServiceConnected adds this activity as observer.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Posting the autoRefresh waits until the layout is attached; the refresh handler then
        // loads the first page of history, so the initial load also takes the head-insertion path.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
        // Reads the stored chat with this user on a background thread, only to log it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.info("db msgs:" + ChatRecordDao.getInstance(ChatListActivity.this).getChatMessages(
                        SessionState.getInstance().getFlags(), userId).toString());
            }
        }).start();
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBarTitleText.setText(userName);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        replyEditText = (EditText) findViewById(R.id.reply_edt);
        sendTextView = (TextView) findViewById(R.id.send_tv);
        sendTextView.setOnClickListener(this);

        initPullToRefresh();

    }

    private void initPullToRefresh() {

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pulling down loads the next older page, and loadingHistory marks the coming
                // response for insertion at the head.
                requestMessages(page + 1);
                loadingHistory = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

    }


    /**
     * The first call creates the adapter and jumps to the newest message; later calls rebind the
     * list and scroll to newMessageCount, which after a batch of 15 new history messages is the
     * first message that was shown before.
     */
    private void refreshAdapter() {
        Logger.debug("showData----");
        if (adapter == null) {
            adapter = new TalkSessionAdapter(this, messages);
            if (hasMoreHistory) {
            }
            recyclerView.setAdapter(adapter);
            recyclerView.scrollToPosition(linearLayoutManager.getItemCount() - 1);
        } else {
            if (hasMoreHistory) {
            }
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(newMessageCount);
        }
    }

    /**
     * 获取消息记录
     */
    private void requestMessages(int page) {
        ChatListRequest request = new ChatListRequest();
        String signature = ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                SessionState.getInstance().getFlags());
        request.setMd5_token(signature);
        request.setAimu_id(userId);
        // 15 messages per page.
        request.setNumber(15);
        request.setPage(page);
        new ApiRequest(this, this).getPushTalkList(request);
        requesting = true;
    }


    @Override
    public void onResult2(int apiCode, boolean isSuccess, Object result) {

        if (apiCode == ApiCodes.CHAT_LIST) {
            // The refresh indicator is closed whether or not the request succeeded.
            refreshLayout.refreshComplete();
            requesting = false;
            if (isSuccess) {
                Logger.debug("callback----1111");
                ChatListResponse response = (ChatListResponse) result;

                if (response != null && response.getMsgs() != null) {
                    // Each received batch is written to ChatRecordDao on a background thread
                    // before it is merged into the list.
                    saveMessages(response.getMsgs());
                    if (loadingHistory) {

                        Logger.debug("callback----2222 往头插数据");
                        page = response.getPage();
                        // Walking backwards and inserting each at index 0 keeps the server order:
                        // for a batch [a, b, c], c goes in first, then b, then a, giving [a, b, c]
                        // followed by the messages already shown.
                        for (int i = response.getMsgs().size() - 1; i >= 0; i--) {
                            TalkMessage talkMessage = response.getMsgs().get(i);
                            if (messages.indexOf(talkMessage) == -1) {
                                messages.add(0, talkMessage);
                            }
                        }
                        newMessageCount = response.getMsgs().size();
                        loadingHistory = false;

                    } else {
                        Logger.debug("callback----3333往尾部插数据 ");
                        for (int i = 0; i < response.getMsgs().size(); i++) {
                            TalkMessage talkMessage = response.getMsgs().get(i);
                            if (messages.indexOf(talkMessage) == -1) {
                                messages.add(talkMessage);
                            }
                        }
                    }
                    // For example, with 30 messages held and a total of 45, more history can still
                    // be pulled.
                    if (messages.size() < response.getTotal()) {
                        hasMoreHistory = true;
                    } else {
                        hasMoreHistory = false;
                    }
                }
                refreshAdapter();
            }
        } else if (apiCode == ApiCodes.SEND_MESSAGE) {
            // The send view, disabled in sendMessage, is enabled again on any response so the user
            // can retry.
            sendTextView.setEnabled(true);
            if (isSuccess) {
                SendMsgResult response = (SendMsgResult) result;
                if (response.getState() == 1) {
                    replyEditText.setText("");
                    TalkMessage sendMsg = response.getSendmsg();
                    // A sent message already in the list is not added a second time, and then
                    // neither the scroll nor the last-message update happens.
                    if (messages.indexOf(sendMsg) == -1) {
                        messages.add(sendMsg);

                        if (adapter == null) {
                            refreshAdapter();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        recyclerView.scrollToPosition(linearLayoutManager.getItemCount() - 1);
                        // The conversation's last-message record is updated with the sent text.
                        saveMessage(sendMsg);
                    }

                } else {
                    ToastUtils.showToast(this, response.getMsg());
                }
            }
        }
    }

    private void sendMessage() {
        String message = replyEditText.getText().toString();
        // Empty text is refused here; text of only spaces is not, since it is not trimmed.
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showToast(this, R.string.error_write_moment_no_content);
            return;
        }
        ChatMessage request = new ChatMessage();
        String signature = ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                SessionState.getInstance().getFlags());
        request.setMd5_token(signature);
        request.setAimu_id(userId);
        request.setMsg(message);
        new ApiRequest(this, this).pushTalk(request);
        // Disabled until onResult2 handles SEND_MESSAGE, so further taps can't send again while a
        // request is pending.
        sendTextView.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Only the send view registers this listener, so every click sends.
        sendMessage();
    }


    /**
     * The parameter shadows the field: it is the received batch, not the displayed list. Each call
     * writes on a new thread.
     */
    private void saveMessages(final List<TalkMessage> messages) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                ChatRecordDao.getInstance(ChatListActivity.this).saveChatMessages(messages, userId);
            }
        }).start();

    }

    @Override
    public void onMessages(List<TalkMessage> messages) {
        Logger.info("update-123---" + messages.size());
        if (messages != null) {
            saveMessages(messages);
            TalkMessage talkMessage = null;
            int newCount = 0;
            for (int i = 0; i < messages.size(); i++) {//添加新消息
                TalkMessage message = messages.get(i);
                if (this.messages.indexOf(message) == -1) {
                    this.messages.add(message);
                    newCount++;
                    talkMessage = message;
                }
            }
            if (talkMessage != null) {
                saveMessage(talkMessage);
                if (adapter != null) {

                    Logger.warn("linearLayoutManager.findLastVisibleItemPosition():" + linearLayoutManager.findLastVisibleItemPosition());
                    Logger.warn("linearLayoutManager.getItemCount() - 1:" + (linearLayoutManager.getItemCount() - 1));
                    // The list follows new messages only when the user was at the bottom: with
                    // getItemCount() at 23 and 3 new messages the threshold is 19, so a last
                    // visible position of 19 or more scrolls to the end, while someone reading
                    // older messages keeps their place.
                    if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1 - newCount) {//滚动到最底部了
                        adapter.setMessages(this.messages);
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(this.messages.size() - 1);
                    } else {
                        adapter.setMessages(this.messages);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    // Before any list response has created the adapter, polled messages create it
                    // here.
                    refreshAdapter();
                }

            }
        }
    }

    /**
     * Stores the message's time and text as the latest message between the current user and
     * userId, off the main thread; a null message is ignored.
     */
    private void saveMessage(final TalkMessage message) {
        if (message != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ChatRecordDao.getInstance(ChatListActivity.this).updateLastMessageByUsers(
                            SessionState.getInstance().getFlags(), userId, message.getTime(), message.getWord());
                }
            }).start();

        }
    }

    /*
    * 获取服务链接成功会回调这个方法
    * */
    boolean serviceBound = false;
    /**
     * The binder is cast to ChatPollingService.LocalBinder to reach the service, and the activity
     * registers itself as observer right after connecting.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ChatPollingService.LocalBinder directBinder = (ChatPollingService.LocalBinder) service;
            pollingService = directBinder.getService();
            serviceBound = true;
            pollingService.addObserver(ChatListActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer is removed before unbinding so the service no longer calls into a destroyed
        // activity; pollingService is null if the connection never completed.
        if (pollingService != null) {
            pollingService.removeObserver(this);
        }
        unbindService(serviceConnection);
    }
}
