/*
 * Shows a paged feed of activity events for the signed-in user, and a sign-in prompt with a server
 * tip message for everyone else. onResume and a successful login both call refresh(), which picks
 * the mode from SessionState. For signed-in users it either triggers the pull-to-refresh header or
 * redraws cached items. Page requests go through ApiRequest and come back to onResult2, which
 * merges or appends the events, redraws the list and decides whether scrolling may load another
 * page. The flags hasMore, loadingMore and refreshing are shared by loadPage, onScroll and
 * onResult2, and together they control the paging.
 */
package com.teldatix.nn.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.base.android.common.util.Logger;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.request.AimuPageRequest;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.ActivityEvent;
import com.teldatix.nn.model.vo.CommentListResponse;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.GroupInfo;
import com.teldatix.nn.model.vo.Note;
import com.teldatix.nn.model.vo.TipMessage;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.DynamicInfoAdapter;
import com.teldatix.nn.ui.activity.ArticleCommentActivity;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.ui.activity.MomentDetailActivity;
import com.teldatix.nn.ui.activity.RadioDetailActivity;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;
import com.teldatix.nn.ui.activity.TopicInfoActivity;
import com.teldatix.nn.ui.fragment.BaseFragment;
import com.teldatix.nn.ui.view.DynamicUnLoginView;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ArticleUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * Serves as its own list scroll listener, its own item click listener and the ResultCallback for
 * every ApiRequest it makes. onResult2 tells replies apart by their ApiCodes id.
 */
public class DynamicPageFragment extends BaseFragment implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResultCallback {

    private DynamicInfoAdapter adapter;
    private DynamicUnLoginView unLoginView;
    /**
     * Page number used for the next scroll load, which asks for page + 1. Only paging replies
     * update it, from response.getPage(). It is set back to 1 when a different user is detected.
     */
    private int page = 1;
    /**
     * True only while the item count is below the total the server reported, so onScroll may ask
     * for the next page.
     */
    private boolean hasMore;
    /**
     * Set by loadPage and cleared when a PUSH_LIST reply arrives, so onScroll cannot queue a
     * second request while one is in flight.
     */
    private boolean loadingMore;
    /**
     * Tells onResult2 that the pending reply is a pull-to-refresh, so it is merged at the front
     * instead of appended at the end.
     */
    private boolean refreshing;
    private LinearLayout noDataLayout;
    private LinearLayout connectErrorLayout;
    /**
     * The same list instance is passed to the adapter, so merging or appending into it changes
     * what the adapter holds. Null means nothing has loaded yet for the current user.
     */
    private List<ActivityEvent> items;
    /**
     * User id the cached items belong to. refresh compares it with the session's user id to drop a
     * previous account's feed.
     */
    private String loadedUserId;
    /**
     * Progress footer shown while a next page loads. It is removed once everything is loaded and
     * added back when more pages appear.
     */
    private View footerView;
    private PtrRotateHeader header;
    private ObservableListView listView;
    private PtrFrameLayout refreshLayout;
    private LinearLayout unLoginLayout;

    public static DynamicPageFragment newInstance() {
        return new DynamicPageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_page2, container, false);
        listView = (ObservableListView) view.findViewById(R.id.scroll);
        // 未登录状态布局
        unLoginLayout = (LinearLayout) view.findViewById(R.id.un_login_layout);
        // Built once per view creation. refresh only attaches it to unLoginLayout when no user is
        // signed in.
        unLoginView = new DynamicUnLoginView(getActivity());
        unLoginView.setOnDynamicUnLoginViewClickListener(unLoginClickListener);

        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.fragment_dynamic_page_ptr_frame);
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        connectErrorLayout = (LinearLayout) view.findViewById(R.id.connect_error_layout);

        // The fragment listens to its own list so that scrolling near the end can start paging,
        // and taps can open the matching detail screen.
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        initRefresh();

        // When the fragment is nested, the parent's home_container is allowed to intercept
        // touches. If the parent implements the scroll callbacks, it also receives the list's
        // scroll events. This only takes effect if the parent's view already exists at this point.
        Fragment parentFragment = getParentFragment();

        if (parentFragment != null) {
            ViewGroup parent = (ViewGroup) parentFragment.getView();
            if (parent != null) {
                ViewGroup layout = (ViewGroup) parent.findViewById(R.id.home_container);
                listView.setTouchInterceptionViewGroup(layout);
                if (parentFragment instanceof ObservableScrollViewCallbacks) {
                    listView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentFragment);
                }
            }
        }
        return view;
    }

    /**
     * Sets up the pull-to-refresh frame and the paging footer. It must run after refreshLayout and
     * listView are looked up in onCreateView.
     */
    private void initRefresh() {
        header = new PtrRotateHeader(getActivity());
        refreshLayout.setPinContent(true);
        // Each refresh shows the loading state for at least one second, and the header takes one
        // second to close afterwards.
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // loadPage clears refreshing itself, so the flag has to be set after the call.
                // Otherwise onResult2 would treat the reply as a next page and append it.
                loadPage(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling only starts a refresh when the list cannot scroll further up.
                return checkContentCanBePulledDown(frame, listView, header);
            }
        });
        // Measuring with zero specs (unspecified) gives the header's natural height. The frame
        // then keeps the header visible during loading once it is pulled past twice that height.
        header.measure(0, 0);
        int headerHeight = header.getMeasuredHeight();
        refreshLayout.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);

        // The footer is added before any adapter is set and then hidden, so it takes no space
        // until a next page is requested.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ac_scrollmore_progressbar, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
    }

    /**
     * Decides between the signed-in feed and the sign-in prompt, and is safe to call again. It
     * runs on every resume and after a successful login.
     */
    public void refresh() {
        // 确定登录状态
        if(unLoginLayout != null){
            // Clearing the container first lets unLoginView be added again on a later call without
            // it already having a parent.
            unLoginLayout.removeAllViews();
        }
        if (SessionState.getInstance().isLoggedIn()) {
            refreshLayout.setVisibility(View.VISIBLE);
            Logger.e("refresh------login");
            String userId = String.valueOf(SessionState.getInstance().getUserId());
            // When a different account is now signed in, the old feed is dropped and paging starts
            // from 1, so the next check triggers a full refresh.
            if (!userId.equals(loadedUserId)) {
                loadedUserId = userId;
                items = null;
                page = 1;
            }

            if (items == null || items.size() < 1) {
                // Posting delays autoRefresh until the frame has been laid out. autoRefresh then
                // calls onRefreshBegin, which loads page 1.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.autoRefresh();
                    }
                });
            } else {
                showItems();
            }

        } else {
            Logger.e("refresh------unlogin");
            refreshLayout.setVisibility(View.GONE);

            // Signed-out mode hides the feed and shows the prompt, then asks the server for the
            // tip message the prompt displays.
            unLoginLayout.addView(unLoginView);
            // 加载登录之前的数据
            loadUnLoginData();

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d("DynamicPageFragment---onActivityCreated");

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("DynamicPageFragment---onResume");
        // Re-runs the mode check each time the fragment becomes visible, so a login or logout
        // elsewhere is picked up.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The reply comes back to onResult2 under ApiCodes.UNLOGIN_PUSH and fills unLoginView.
     */
    private void loadUnLoginData() {

        ApiRequest request = new ApiRequest(getActivity(), this);
        request.unloadPush();

    }

    /**
     * Requests one page of 10 events for the signed-in user, signed with a token built from the
     * session key and user id. The reply arrives in onResult2 under ApiCodes.PUSH_LIST. Callers
     * that mean a refresh must set refreshing after this returns.
     */
    public void loadPage(int page) {
        AimuPageRequest pageRequest = new AimuPageRequest();
        pageRequest.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance()
                .getSessionKey(), SessionState.getInstance().getUserId()));
        pageRequest.setAimu_id(SessionState.getInstance().getUserId());
        pageRequest.setNumber(10);
        pageRequest.setPage(page);
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        apiRequest.getPushList(pageRequest);
        // Blocks onScroll from asking for another page until the reply arrives, whether it
        // succeeds or fails.
        loadingMore = true;
        refreshing = false;
    }

    /**
     * Switches between the no-data layout and the list. With items present, the adapter is created
     * on the first call and only refilled and notified after that. An empty result on a later page
     * changes nothing on screen.
     */
    private void showItems() {
        if (items == null || items.size() == 0) {
            // The no-data layout is shown when items is null or empty.
            if (page == 1 && (items == null || items.size() == 0)) {
                noDataLayout.setVisibility(View.VISIBLE);
                connectErrorLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
            connectErrorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new DynamicInfoAdapter(getActivity(), items);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResult2(int id, boolean success, Object data) {
        // Every reply closes the pull-to-refresh header, including the sign-in tip reply and
        // failed requests.
        refreshLayout.refreshComplete();
        if (id == ApiCodes.UNLOGIN_PUSH) {
            if (success) {
                TipMessage message = (TipMessage) data;
                unLoginView.setData(message);
            }
        } else if (id == ApiCodes.PUSH_LIST) {
            loadingMore = false;
            if (success) {
                CommentListResponse response = (CommentListResponse) data;
                if (response != null) {
                    if (refreshing) {
                        // Merges a refresh into the existing feed. If nothing is cached yet, or
                        // the server sent no list, the server list simply replaces items.
                        if (items == null || response.getList() == null) {
                            items = response.getList();
                        } else {
                            // Walks the new events from last to first and inserts each unseen one
                            // at index 0, so they stay in server order. For example, items [C, D]
                            // and reply [A, B, C]: C is found and skipped, B gives [B, C, D], then
                            // A gives [A, B, C, D]. Duplicates are detected with indexOf, so they
                            // depend on ActivityEvent's equals.
                            for (int i = response.getList().size() - 1; i >= 0; i--) {
                                ActivityEvent event = response.getList().get(i);
                                int index = items.indexOf(event);
                                if (index == -1) {
                                    items.add(0, event);
                                }
                            }
                        }
                        // 记录下刷新时间
                        refreshing = false;
                        // Stores when the feed was last refreshed. The refresh branch leaves page
                        // unchanged.
                        AppPreferences.setDynamicTime(getActivity(), System.currentTimeMillis());
                    } else {
                        // Paging replies take their page number from the server and append the
                        // events after the current ones.
                        page = response.getPage();
                        if (items == null || response.getList() == null) {
                            items = response.getList();
                        } else {
                            items.addAll(response.getList());
                        }
                    }
                    footerView.setVisibility(View.GONE);
                    // The adapter is set while the footer is still attached, so the list keeps the
                    // wrapper that older ListView versions need to add the footer back later.
                    showItems();
                    // 没有了
                    if (items != null && items.size() < response.getTotal()) {
                        // Compares the merged count with the server total. For example, 20 items
                        // of 35 keep paging on, while 35 of 35 turn it off and remove the footer.
                        // The footer is only added back if it is not already attached.
                        hasMore = true;
                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(footerView);
                        }
                    } else {
                        hasMore = false;
                        listView.removeFooterView(footerView);
                    }
                }
            } else {
                // A failed request shows the connection-error layout only when nothing has been
                // loaded yet. If a feed is already showing, it stays as it is.
                if (page == 1 && items == null){
                    noDataLayout.setVisibility(View.GONE);
                    connectErrorLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Fires when the last row, which includes the footer, becomes visible. hasMore and loadingMore
     * make sure only one next-page request is made per page.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && hasMore && !loadingMore) {
            loadPage(page + 1);
            footerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list's adapter wraps the footer, and the footer row returns no item, which the null
        // check below handles.
        ActivityEvent event = (ActivityEvent) parent.getAdapter().getItem(
                position);
        // 加载更多的底部视图没有数据
        if (event == null) {
            return;
        }
        // 根据动态类型打开对应页面
        if (event.getType() == ActivityEvent.TYPE_WORD_COLLOT
                || event.getType() == ActivityEvent.TYPE_WORD_SET
                || event.getType() == ActivityEvent.TYPE_USER_COLLOTWORD
                || event.getType() == ActivityEvent.TYPE_USER_TALKWORD
                || event.getType() == ActivityEvent.TYPE_USER_WORD
                || event.getType() == ActivityEvent.TYPE_USER_WORDSET) {
            // Event types are tested from top to bottom, and the first branch that matches opens
            // its screen. If the referenced object is null, nothing happens. Single-item content
            // opens ContentInfoActivity in single mode.
            Content content = event.getContent();
            if (content != null) {
                Intent intent = new Intent(getActivity(),
                        ContentInfoActivity.class);
                intent.putExtra("key_content_id", content.getId());
                intent.putExtra("key_content_type", ContentInfoActivity.TYPE_SINGLE);
                startActivity(intent);
            }
        } else if (event.getType() == ActivityEvent.TYPE_WORD_TALK) {
            Content content = event.getContent();
            if (content != null) {
                Intent intent = new Intent(getActivity(),
                        ArticleCommentActivity.class);
                intent.putExtra("key_article_id",
                        content.getId());
                intent.putExtra("key_article_title",
                        content.getTitle());
                if (event.getComment() != null) {
                    intent.putExtra("key_article_comment",
                            event.getComment());
                }
                startActivity(intent);
            }
        } else if (event.getType() == ActivityEvent.TYPE_WORD_ADDFM
                || event.getType() == ActivityEvent.TYPE_FM_COLLOT
                || event.getType() == ActivityEvent.TYPE_USER_COLLOTFM
                || event.getType() == ActivityEvent.TYPE_USER_FMSET) {
            Content content = event.getContent();
            if (content != null) {
                Intent intent = new Intent(getActivity(),
                        ContentInfoActivity.class);
                intent.putExtra("key_content_id", content.getId());
                intent.putExtra("key_content", content);
                intent.putExtra("key_content_type", ContentInfoActivity.TYPE_MULTI);
                startActivity(intent);
            }

        } else if (event.getType() == ActivityEvent.TYPE_NOTE_LOVE
                || event.getType() == ActivityEvent.TYPE_NOTE_TALK
                || event.getType() == ActivityEvent.TYPE_USER_TALKNOTE
                || event.getType() == ActivityEvent.TYPE_USER_NOTE) {
            Note note = event.getNote();
            if (note != null) {
                Intent intent = new Intent(getActivity(),
                        MomentDetailActivity.class);
                intent.putExtra("key_moment_id", note
                        .getId());
                if (event.getComment() != null) {
                    intent.putExtra("key_moment_comment",
                            event.getComment());
                }
                startActivity(intent);

            }
        } else if (event.getType() == ActivityEvent.TYPE_GROUP_JION
                || event.getType() == ActivityEvent.TYPE_GROUP_MOVE
                || event.getType() == ActivityEvent.TYPE_GROUPNOTE_TOP
                || event.getType() == ActivityEvent.TYPE_USER_GROUP
                || event.getType() == ActivityEvent.TYPE_USER_ADDGROUP) {
            GroupInfo group = event.getGroup();
            if (group != null) {
                Intent intent = new Intent(getActivity(),
                        TopicInfoActivity.class);
                // The group id is passed through Long.valueOf before being put under key_topic_id.
                intent.putExtra("key_topic_id", Long.valueOf(group.getId()));
                startActivity(intent);

            }
        } else if (event.getType() == ActivityEvent.TYPE_GROUP_NOTE
                || event.getType() == ActivityEvent.TYPE_GROUPNOTE_TALK
                || event.getType() == ActivityEvent.TYPE_USER_TALKGROUPNOTE
                || event.getType() == ActivityEvent.TYPE_USER_GROUPNOTE) {
            Note note = event.getNote();
            if (note != null && note.getTopic() != null) {
                Intent intent = new Intent(getActivity(),
                        TopicInfoActivity.class);
                intent.putExtra("key_topic_id", note.getTopic().getTopicId());
                startActivity(intent);
            }
        } else if (event.getType() == ActivityEvent.TYPE_USER_RECORDWSET || event.getType() == ActivityEvent.TYPE_WORD_SET) {
            Album album = event.getAlbum();
            if (album != null) {
                Intent intent = new Intent(getActivity(),
                        ReadAlbumDetailActivity.class);
                intent.putExtra("key_album_id",
                        album.getId());
                startActivity(intent);
            }
        } else if (event.getType() == ActivityEvent.TYPE_WORDSET_NEW || event.getType() == ActivityEvent.TYPE_USER_RECORDWSET) {
            Content content = event.getContent();
            if (content != null) {
                Intent intent = new Intent(getActivity(),
                        ContentInfoActivity.class);
                intent.putExtra("key_content_id", content
                        .getId());
                intent.putExtra("key_content_type", ContentInfoActivity.TYPE_SINGLE);
                startActivity(intent);
            }

        } else if (event.getType() == ActivityEvent.TYPE_USER_RECORDFSET || event.getType() == ActivityEvent.TYPE_FM_SET) {
            Album album = event.getAlbum();
            if (album != null) {
                Intent intent = new Intent(getActivity(),
                        RadioDetailActivity.class);
                intent.putExtra("key_album_id",
                        album.getId());
                startActivity(intent);
            }
        } else if (event.getType() == ActivityEvent.TYPE_FMSET_NEW) {
            Content content = event.getContent();
            if (content != null) {
                Intent intent = new Intent(getActivity(),
                        ContentInfoActivity.class);
                intent.putExtra("key_content_id", content.getId());
                intent.putExtra("key_content", content);
                intent.putExtra("key_content_type", ContentInfoActivity.TYPE_MULTI);
                startActivity(intent);
            }
        } else if (event.getType() == ActivityEvent.TYPE_USER_ATTENTION) {
            UserInfo author = event.getAimUser();
            if (author != null) {
                Intent intent = new Intent(getActivity(),
                        AuthorHomeActivity.class);
                intent.putExtra("key_user_id",
                        author.getUserId());
                startActivity(intent);
            }

        } else if (event.getType() == ActivityEvent.TYPE_SELF_ATTENTION) {
            UserInfo author = event.getActionUser();
            if (author != null) {
                Intent intent = new Intent(getActivity(),
                        AuthorHomeActivity.class);
                intent.putExtra("key_user_id",
                        author.getUserId());
                startActivity(intent);
            }
        } else if (event.getType() == ActivityEvent.TYPE_MY_COMMENT_REPLY_) {
            Note note = event.getNote();
            // A reply to the user's comment opens the group topic first if there is one, then the
            // note, then the article's comment page. Only one of these opens.
            if (event.getGroup() != null) {
                Intent intent = new Intent(getActivity(),
                        TopicInfoActivity.class);
                intent.putExtra("key_topic_id", Long.valueOf(event.getGroup()
                        .getId()));
                startActivity(intent);
            } else if (note != null) {
                Intent intent = new Intent(getActivity(),
                        MomentDetailActivity.class);
                intent.putExtra("key_moment_id", note
                        .getId());
                if (event.getComment() != null) {
                    intent.putExtra("key_moment_comment",
                            event.getComment());
                }
                startActivity(intent);

            } else if (event.getContent() != null) {
                Content content = event.getContent();
                Intent intent = new Intent(getActivity(),
                        ArticleCommentActivity.class);
                intent.putExtra("key_article_id",
                        content.getId());
                intent.putExtra("key_article_title",
                        content.getTitle());
                if (event.getComment() != null) {
                    intent.putExtra("key_article_comment",
                            event.getComment());
                }
                startActivity(intent);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("onActivityResult----" + requestCode);
        // Request code 1 is the login screen started by unLoginClickListener. A successful login
        // re-runs refresh, which then switches to the signed-in feed.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.e("onActivityResult----");
                refresh();
            }
        }
    }


    /**
     * Created when the fragment is constructed and attached to unLoginView in onCreateView. It
     * starts the login screen for a result so that onActivityResult can refresh afterwards.
     */
    private DynamicUnLoginView.OnLoginClickListener unLoginClickListener = new DynamicUnLoginView.OnLoginClickListener() {
        @Override
        public void onLoginClick() {
            Intent intent = new Intent(getActivity(), LoginActivity2.class);
            startActivityForResult(intent, 1);
        }
    };
}
