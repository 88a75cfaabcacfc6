package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.ScrollMoreListView;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.cache.ChatRecordDao;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.request.AimuRequest;
import com.teldatix.nn.model.request.MessageListRequest2;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.MessageListResponse2;
import com.teldatix.nn.model.vo.MessageTalk;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.EmailMsgAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人私信页
 */
public class PrivateLetterActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ScrollMoreListView.OnScrollMoreListener, ResultCallback {

    /**
     * This is the last page appended by load-more. Pull-to-refresh always requests page 1 and
     * leaves this value unchanged.
     */
    private int page = 1;
    private int total;
    private ScrollMoreListView listView;
    private EmailMsgAdapter messageAdapter;
    private List<MessageTalk> messages;
    private MessageTalk selectedMessage;
    private LinearLayout errorLayout;
    private LinearLayout emptyLayout;
    private PtrFrameLayout ptrFrame;
    private PtrRotateHeader header;
    /**
     * True while a page-1 refresh is in flight. It decides whether onMessagesLoaded merges results
     * at the top or appends them.
     */
    private boolean refreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_letter);
        messages = new ArrayList<MessageTalk>();
        initViews();
        // Posted so autoRefresh runs after the first layout. autoRefresh triggers onRefreshBegin,
        // which requests page 1.
        ptrFrame.post(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
                refreshing = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("个人私信页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人私信页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBarTitleText.setText(R.string.message);
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        emptyLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        errorLayout = (LinearLayout) findViewById(R.id.connect_error_layout);
        listView = (ScrollMoreListView) findViewById(R.id.list_view);
        listView.setScrollMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        initPtrFrame();
    }

    private void initPtrFrame() {
        header = new PtrRotateHeader(this);
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestMessages(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        // Measured with UNSPECIFIED specs to get the header's natural height before layout. While
        // loading, the frame keeps twice that height visible.
        header.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = header.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(height * 2);
    }

    /**
     * Each page holds 100 conversations. The token sent is an MD5 derived from the user id and the
     * session token.
     */
    private void requestMessages(int page) {
        MessageListRequest2 request = new MessageListRequest2();
        request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getToken(), SessionState.getInstance().getUserId()));
        request.setPage(page);
        request.setNumber(100);
        new ApiRequest(this, this).getTalkerList(request);
    }

    /**
     * All three views are hidden first so that exactly one of them ends up visible.
     */
    private void refreshList() {
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        if (messages == null) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            if (messageAdapter == null) {
                messageAdapter = new EmailMsgAdapter(PrivateLetterActivity.this, messages);
                listView.setAdapter(messageAdapter);
            } else {
                messageAdapter.setItems(messages);
                messageAdapter.notifyDataSetChanged();
            }

            // The last-seen time is recorded whenever the list is shown, including after
            // load-more.
            AppPreferences.setMsgTalkTime(this, System.currentTimeMillis());
        }
    }

    /**
     * Load-more results are appended as they are. Refresh results are merged into the existing
     * list: known conversations, matched by MessageTalk.equals, are updated in place, and new ones
     * are added at the top.
     */
    private void onMessagesLoaded(List<MessageTalk> messageTalks) {
        ptrFrame.refreshComplete();
        if (messageTalks != null) {
            if (refreshing) {
                // 过滤重复数据
                for (int index = messageTalks.size() - 1; index >= 0; index--) {
                    MessageTalk talk = messageTalks.get(index);
                    int indexInMsg = messages.indexOf(talk);
                    if (indexInMsg == -1) {
                        messages.add(0, talk);
                    } else {
                        messages.get(indexInMsg).setHasNew(talk.isHasNew());
                        messages.get(indexInMsg).setMsg(talk.getMsg());
                        messages.get(indexInMsg).setLasttime(talk.getLasttime());
                    }
                }
                refreshing = false;
            } else {
                messages.addAll(messageTalks);
            }
        }
        listView.onLoadMoreComplete();
        // Paging stops once the loaded count reaches the total from the last response.
        if (messages == null || messages.size() >= total) {
            listView.setHasMore(false);
        } else {
            listView.setHasMore(true);
        }
        refreshList();
    }

    @Override
    public void onResult2(int reqeustCode, boolean result, Object obj) {
        hideLoading();
        if (reqeustCode == ApiCodes.PRIVATE_LETTERS) {
            if (result) {
                MessageListResponse2 response = (MessageListResponse2) obj;
                if (response != null && response.getList() != null) {
                    total = response.getTotal();
                    // Only load-more adopts the returned page number, so a refresh does not rewind
                    // paging.
                    if (!refreshing) {
                        page = response.getPage();
                    }
                    // Unread marking runs on a worker thread and hands the list back through
                    // handler, which then calls onMessagesLoaded.
                    markUnread(response.getList());
                } else {
                    ptrFrame.refreshComplete();
                    refreshing = false;
                }
            } else {
                ptrFrame.refreshComplete();
                refreshing = false;
                if (page == 1 && messages == null) {
                    emptyLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        } else if (reqeustCode == ApiCodes.DELETE_PRIVATE_LETTER) {
            if (result) {
                ApiResponse response = (ApiResponse) obj;
                // State 1 removes the conversation locally. The server's message is shown as a
                // toast whatever the state.
                if (response.getState() == 1) {
                    messages.remove(selectedMessage);
                    messageAdapter.notifyDataSetChanged();
                }
                ToastUtils.showToast(this, response.getMsg());
            }
        }
    }

    @Override
    public void onLoadMore() {
        requestMessages(page + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final MessageTalk talk = (MessageTalk) parent.getAdapter().getItem(position);
        // For a conversation with new messages, the stored record is updated and the flag cleared
        // off the main thread. The chat is started for result 100 so that the list redraws on
        // return.
        if (talk.isHasNew()) {
            // 更新聊天session记录
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ChatRecordDao.getInstance(PrivateLetterActivity.this).updateChatRecord(talk);
                    talk.setHasNew(false);
                }
            }).start();
            Intent intent = new Intent(this, ChatListActivity.class);
            intent.putExtra("key_user_id", talk.getUser().getUserId());
            intent.putExtra("key_user_name", talk.getUser().getUserName());
            intent.putExtra("key_session_id", talk.getId());
            startActivityForResult(intent, 100);
        } else {
            Intent intent = new Intent(this, ChatListActivity.class);
            intent.putExtra("key_user_id", talk.getUser().getUserId());
            intent.putExtra("key_user_name", talk.getUser().getUserName());
            intent.putExtra("key_session_id", talk.getId());
            startActivity(intent);
        }
    }

    /**
     * Created as a field initializer on the main thread, so handleMessage runs there. msg.obj is
     * the list posted by markUnread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            @SuppressWarnings(value = "unchecked")
            List<MessageTalk> data = (List<MessageTalk>) msg.obj;
            onMessagesLoaded(data);
        }
    };

    /**
     * For each conversation with a stored record time, the conversation is flagged new if its
     * latest message is later than that time. A conversation with no stored record gets one
     * inserted and is not flagged. A parse failure leaves the server's flag unchanged.
     */
    private void markUnread(final List<MessageTalk> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (MessageTalk individualMsg : list) {
                    String lastMaxTime = ChatRecordDao.getInstance(PrivateLetterActivity.this)
                            .getLastMessageTime(individualMsg.getId());
                    if (lastMaxTime != null) {
                        // Both timestamps must use the format "yyyy-MM-dd HH:mm:ss".
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            long lastMaxMillis = formatter.parse(lastMaxTime).getTime();
                            long newestMillis = formatter.parse(individualMsg.getMsg().getTime()).getTime();
                            if (newestMillis > lastMaxMillis) {
                                individualMsg.setHasNew(true);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    } else {
                        ChatRecordDao.getInstance(PrivateLetterActivity.this).insertChatRecord(individualMsg);
                    }
                }

                Message message = Message.obtain();
                message.obj = list;

                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult------" + requestCode);
        // 100 matches the request code used in onItemClick, so the redraw shows the cleared
        // new-message flag.
        if (requestCode == 100) {
            messageAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final MessageTalk talk = (MessageTalk) parent.getAdapter().getItem(position);
        // Kept so the delete result knows which conversation to remove. A later long press before
        // that result arrives replaces it.
        selectedMessage = talk;
        if (talk != null) {
            ConfirmDialogs.showThreeButtonsKeepCurrent(this,
                    "确定要删除选中私信？",
                    "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmDialogs.currentDialog.dismiss();
                            deleteMessage(talk);
                        }
                    },
                    "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmDialogs.currentDialog.dismiss();
                        }
                    });
            return true;
        }
        return false;
    }

    private void deleteMessage(MessageTalk talk) {
        AimuRequest request = new AimuRequest();
        request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getToken(), SessionState.getInstance().getUserId()));
        // The delete request is keyed by the other user's id, not by the session id.
        request.setAimu_id("" + talk.getUser().getUserId());
        new ApiRequest(this, this).deleteTalker(request);
        showLoading();
    }
}
