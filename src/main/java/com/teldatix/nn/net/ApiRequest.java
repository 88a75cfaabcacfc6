/*
 * Builds and submits the app's server calls and turns each reply into a typed result for one
 * caller. Each public request method builds a URL from a fixed host, an endpoint path, the channel
 * key from SessionState and usually a flags segment. It wraps that URL with an ApiCodes tag and
 * the params object and hands it to the shared RequestManager, with this instance as the listener.
 * Replies come back through onResult, which rejects anything whose JSON datastate is 0 or
 * unreadable, then picks a parser by tag and passes the result to ResultCallback.onResult2 with
 * true. Transport failures arrive in onError, which may show a toast and reports false with the
 * error code, so methods that share a tag get the same result type.
 */
package com.teldatix.nn.net;

import android.content.Context;

import com.base.android.common.http.GetRequest;
import com.base.android.common.http.RegisterListener;
import com.base.android.common.http.RequestManager;
import com.base.android.common.http.SearchTabFragment;
import com.base.android.common.util.Logger;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.entity.Article;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.ApiResponseParser;
import com.teldatix.nn.model.request.AlbumInfo;
import com.teldatix.nn.model.request.ActionRequest;
import com.teldatix.nn.model.request.AimuActionRequest;
import com.teldatix.nn.model.request.AimuGroupRequest;
import com.teldatix.nn.model.request.AimuPageRequest;
import com.teldatix.nn.model.request.AimuRequest2;
import com.teldatix.nn.model.request.AimuRequest;
import com.teldatix.nn.model.request.AlbumContentRequest;
import com.teldatix.nn.model.request.AlbumListRequest;
import com.teldatix.nn.model.request.ArticleCommentListRequest;
import com.teldatix.nn.model.request.ArticleQueryRequest;
import com.teldatix.nn.model.request.AuthorContentsRequest;
import com.teldatix.nn.model.request.AuthorInfoRequest;
import com.teldatix.nn.model.request.AutoWordRequest;
import com.teldatix.nn.model.request.CategoryTopicParams;
import com.teldatix.nn.model.request.ChannelLoginRequest;
import com.teldatix.nn.model.request.ChatListRequest;
import com.teldatix.nn.model.request.ChatMessage;
import com.teldatix.nn.model.request.CidListRequest;
import com.teldatix.nn.model.request.CidRequest;
import com.teldatix.nn.model.request.CodeUserRequest;
import com.teldatix.nn.model.request.CommentActionRequest;
import com.teldatix.nn.model.request.CommentIdRequest;
import com.teldatix.nn.model.request.CommentListRequest2;
import com.teldatix.nn.model.request.CommentListRequest4;
import com.teldatix.nn.model.request.CommentListRequest;
import com.teldatix.nn.model.request.CommentMessage;
import com.teldatix.nn.model.request.CommentTypeRequest;
import com.teldatix.nn.model.request.ContentItem;
import com.teldatix.nn.model.request.ContentListRequest2;
import com.teldatix.nn.model.request.ContentListRequest;
import com.teldatix.nn.model.request.ContentRequest;
import com.teldatix.nn.model.request.EmailPushListRequest;
import com.teldatix.nn.model.request.FansRequest;
import com.teldatix.nn.model.request.FmPageRequest;
import com.teldatix.nn.model.request.ForwardRequest;
import com.teldatix.nn.model.request.GroupInfo;
import com.teldatix.nn.model.request.GroupNoteListRequest;
import com.teldatix.nn.model.request.GroupNoteRequest;
import com.teldatix.nn.model.request.GroupNotesRequest;
import com.teldatix.nn.model.request.GroupRequest;
import com.teldatix.nn.model.request.IdListRequest;
import com.teldatix.nn.model.request.IdRequest;
import com.teldatix.nn.model.request.InfoRequest2;
import com.teldatix.nn.model.request.InfoRequest;
import com.teldatix.nn.model.request.IosFlagRequest;
import com.teldatix.nn.model.request.MemberListRequest;
import com.teldatix.nn.model.request.MessageActionRequest;
import com.teldatix.nn.model.request.MessageListRequest2;
import com.teldatix.nn.model.request.MessageListRequest;
import com.teldatix.nn.model.request.MessageRequest;
import com.teldatix.nn.model.request.MomentCommentRequest;
import com.teldatix.nn.model.request.MomentListRequest2;
import com.teldatix.nn.model.request.MomentListRequest;
import com.teldatix.nn.model.request.MomentPublishRequest;
import com.teldatix.nn.model.request.MsgTimeRequest;
import com.teldatix.nn.model.request.NoteActionRequest;
import com.teldatix.nn.model.request.NoteInfo;
import com.teldatix.nn.model.request.NoteMessage;
import com.teldatix.nn.model.request.NoteMessageRequest;
import com.teldatix.nn.model.request.NoteOpRequest;
import com.teldatix.nn.model.request.NotesRequest;
import com.teldatix.nn.model.request.PageRequest2;
import com.teldatix.nn.model.request.PageRequest;
import com.teldatix.nn.model.request.PhotoItem;
import com.teldatix.nn.model.request.PlayRecord;
import com.teldatix.nn.model.request.PushTalkListRequest;
import com.teldatix.nn.model.request.ReadPageRequest;
import com.teldatix.nn.model.request.RegisterRequest;
import com.teldatix.nn.model.request.ReportNoteRequest;
import com.teldatix.nn.model.request.ResetPasswordRequest;
import com.teldatix.nn.model.request.SaveCollectedWorksRequest;
import com.teldatix.nn.model.request.SearchRequest;
import com.teldatix.nn.model.request.SelfContentRequest;
import com.teldatix.nn.model.request.SendCodeRequest;
import com.teldatix.nn.model.request.SessionAction;
import com.teldatix.nn.model.request.SetListRequest;
import com.teldatix.nn.model.request.SetRecordRequest;
import com.teldatix.nn.model.request.SubscriptionListRequest;
import com.teldatix.nn.model.request.TextSizeInfo;
import com.teldatix.nn.model.request.TimestampsRequest;
import com.teldatix.nn.model.request.TokenRequest;
import com.teldatix.nn.model.request.TopicListRequest2;
import com.teldatix.nn.model.request.TopicListRequest;
import com.teldatix.nn.model.request.UserIdsRequest;
import com.teldatix.nn.model.request.UserProfile;
import com.teldatix.nn.model.vo.AdInfo;
import com.teldatix.nn.model.vo.AlbumItem;
import com.teldatix.nn.model.vo.AlbumListResponse;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.AppSystemList;
import com.teldatix.nn.model.vo.ArticleCollectResult;
import com.teldatix.nn.model.vo.AttentionResult;
import com.teldatix.nn.model.vo.AutoWordResponse;
import com.teldatix.nn.model.vo.BaseItem;
import com.teldatix.nn.model.vo.CategoryList;
import com.teldatix.nn.model.vo.CategoryListResponse;
import com.teldatix.nn.model.vo.CategoryTopicPage;
import com.teldatix.nn.model.vo.ChatListResponse;
import com.teldatix.nn.model.vo.CollectedWorksPage;
import com.teldatix.nn.model.vo.CollectedWorksResult;
import com.teldatix.nn.model.vo.CommentListResponse2;
import com.teldatix.nn.model.vo.CommentListResponse;
import com.teldatix.nn.model.vo.CommentPage;
import com.teldatix.nn.model.vo.ContentListResponse;
import com.teldatix.nn.model.vo.ContentPage;
import com.teldatix.nn.model.vo.ContentResponse;
import com.teldatix.nn.model.vo.ContentResult;
import com.teldatix.nn.model.vo.FansPage;
import com.teldatix.nn.model.vo.FmIndex;
import com.teldatix.nn.model.vo.GroupMemberPage;
import com.teldatix.nn.model.vo.GroupNotePage;
import com.teldatix.nn.model.vo.GroupPage;
import com.teldatix.nn.model.vo.HomeIndex;
import com.teldatix.nn.model.vo.JoinedTopicPageResponse;
import com.teldatix.nn.model.vo.LabelList;
import com.teldatix.nn.model.vo.LoginResponse;
import com.teldatix.nn.model.vo.MessageCount;
import com.teldatix.nn.model.vo.MessageListResponse2;
import com.teldatix.nn.model.vo.MessageListResponse;
import com.teldatix.nn.model.vo.MessageUpdate;
import com.teldatix.nn.model.vo.MomentCommentPage;
import com.teldatix.nn.model.vo.MomentPage;
import com.teldatix.nn.model.vo.NoteCommentList;
import com.teldatix.nn.model.vo.NoteListResponse;
import com.teldatix.nn.model.vo.PictureResult;
import com.teldatix.nn.model.vo.ReadIndex;
import com.teldatix.nn.model.vo.RecommendListResult;
import com.teldatix.nn.model.vo.SearchResult;
import com.teldatix.nn.model.vo.SendMsgResult;
import com.teldatix.nn.model.vo.SubscriptionListResponse;
import com.teldatix.nn.model.vo.SubscriptionListResult;
import com.teldatix.nn.model.vo.TipMessage;
import com.teldatix.nn.model.vo.TopFmResponse;
import com.teldatix.nn.model.vo.TopicListResult;
import com.teldatix.nn.model.vo.TopicPage;
import com.teldatix.nn.model.vo.TopicPageResponse;
import com.teldatix.nn.model.vo.TopicResult;
import com.teldatix.nn.model.vo.UserResponse;
import com.teldatix.nn.model.vo.WordList;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest implements RegisterListener {
    /**
     * Used only in two places: by subscribeChannel to save the login source in preferences, and by
     * onError for toasts and string lookups. When it is null, onError skips the toast but still
     * notifies the listener.
     */
    private Context context;
    /**
     * Receives every outcome through onResult2(tag, success, payload). The payload is a parsed
     * result object on success, the raw reply string when datastate is 0 or the JSON is
     * unreadable, and the integer error code when onError fires.
     */
    private ResultCallback listener;

    /**
     * Both references are kept for the life of the object. One instance can serve any number of
     * requests, because replies are told apart only by the tag each method passes to its request.
     */
    public ApiRequest(Context context, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
    }

	public void subscribeChannel(ChannelLoginRequest params) {
        SessionState.getInstance().setSubChannel(params.getChannel_name());
        AppPreferences.setLoginFrom(context, params.getChannel_name());
        StringBuffer url = new StringBuffer();
        // The same host literal appears in every method below, so a change of host has to be made
        // in each of them.
        url.append("http://api.example:83");
        url.append("/V2user/load/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append("0");
        // The request is built from the tag, the URL, the params and this listener, then submitted
        // to the shared RequestManager. Its reply returns to onResult or onError carrying the
        // LOGIN tag.
        SearchTabFragment request = new SearchTabFragment(ApiCodes.LOGIN, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	public void getUserInfo(AimuRequest2 params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2user/info/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		// The login check picks the final segment. The same branch is copied into most methods
		// below, so changing the "0" fallback here changes it nowhere else.
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.USER_INFO, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Saves profile changes from a UserProfile. Unlike getUserInfo it appends getFlags() with no
	 * login check, so a logged-out caller sends whatever that returns instead of "0". If
	 * getFlags() returned null, StringBuffer would write the four letters null. Tagged
	 * SET_USER_INFO and also parsed as a UserResponse.
	 */
	public void setUserInfo(UserProfile params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2user/set/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SET_USER_INFO, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Lists users for the given FansRequest. The flags segment is hard-coded "0", so the URL is
	 * the same whether or not the session is logged in. Tagged USER_LIST, and the reply becomes a
	 * FansPage.
	 */
	public void getUserList(FansRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2user/list/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append("0");
        SearchTabFragment request = new SearchTabFragment(ApiCodes.USER_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts the AimuActionRequest to the /V2user/attention/ endpoint, always with the flags value
	 * appended. Tagged ATTENT_USER, and the reply is parsed only as a generic ApiResponse.
	 */
	public void attentUser(AimuActionRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2user/attention/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.ATTENT_USER, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the collect list for a ContentListRequest2, falling back to "0" in the last segment
	 * when logged out. Tagged COLLECT_LIST and parsed into a SubscriptionListResult. That type
	 * differs from the SubscriptionListResponse that RECORD_LIST yields.
	 */
	public void getCollectList(ContentListRequest2 params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2content/collectlist/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.COLLECT_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches a content list page described by ContentRequest. Tagged CONTENT_LIST. onResult
	 * parses a BaseItem, the same type it builds for SELF_CONTENT_LIST and CATEGORY_CONTENT_LIST
	 * replies.
	 */
	public void getContentList(ContentRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2content/list/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.CONTENT_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches one content item. After the key and flags segments it appends ch and isqt as they
	 * are, with no URL encoding, so they must already be path-safe. With key K, logged out, ch "3"
	 * and isqt "1", the URL ends /V2content/info/K/0/3/1, and a null argument becomes the literal
	 * segment null. Tagged CONTENT_INFO, shared with getV3ContentInfo, and parsed into a
	 * ContentResponse.
	 */
	public void getContentInfo(String ch, String isqt, ArticleQueryRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2content/info/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
		url.append("/");
		url.append(ch);
		url.append("/");
		url.append(isqt);
		
        SearchTabFragment request = new SearchTabFragment(ApiCodes.CONTENT_INFO, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends a SetRecordRequest to /set/record/, the only path here with no version prefix, always
	 * with flags. Tagged SET_RECORD, so the reply is parsed as a UserResponse. getSetRecord uses
	 * SET_RECORD_V2 instead and gets an ApiResponse.
	 */
	public void setRecord(SetRecordRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/set/record/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SET_RECORD, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches a group list for TopicListRequest2. Tagged GROUP_LIST. onResult handles it in one
	 * branch with CREATE_GROUP_LIST and JOINED_GROUP_LIST, all three parsed into a
	 * TopicListResult.
	 */
	public void getGroupList(TopicListRequest2 params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2group/list/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.GROUP_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the joined-group list from the /V2group/jionlist/ path, with the "0" fallback when
	 * logged out. Tagged JOINED_GROUP_LIST, and the reply shares the TopicListResult branch with
	 * the other two group lists.
	 */
	public void getJoinedGroupList(TopicListRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2group/jionlist/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.JOINED_GROUP_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the created-group list. It calls the same endpoint as createTopicGroupList but is
	 * tagged CREATE_GROUP_LIST, so the reply becomes a TopicListResult rather than a
	 * TopicPageResponse. The tag, not the URL, decides how the reply is parsed.
	 */
	public void getCreatedGroupList(TopicListRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2group/createlist/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.CREATE_GROUP_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches a set list for AlbumListRequest, always with flags. Tagged SET_LIST, which
	 * saveSetList also uses, so replies from both methods are parsed as an AlbumListResponse and
	 * carry the same tag.
	 */
	public void getSetList(AlbumListRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2Set/setlist/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SET_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Saves content from a ContentItem to /V2content/savecontent/, always with flags appended.
	 * Tagged SAVE_CONTENT, which saveV4Content shares, and parsed into a ContentResult.
	 */
	public void saveContent(ContentItem params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2content/savecontent/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SAVE_CONTENT, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Loads the set index page with no request body, since params is passed as null. Tagged
	 * SET_INDEX_PAGE, and onResult parses a HomeIndex and attaches the raw JSON to it.
	 * getV3IndexPage reuses this tag for a different endpoint.
	 */
	public void getSetIndexPage() {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2Set/indexpage/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SET_INDEX_PAGE, url.toString(), null, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the message list for an ArticleCommentListRequest, always with flags. Tagged
	 * MSG_LIST and parsed into a CommentPage.
	 */
	public void getMsgList(ArticleCommentListRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2content/msglist/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.MSG_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a request-package CommentMessage to /V2content/msg/. Tagged MSG, and the reply is
	 * parsed into the vo package's CommentMessage, a different class that has the same simple
	 * name.
	 */
	public void getMsg(CommentMessage params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2content/msg/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.MSG, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a CommentActionRequest to /V2content/collect/, always with flags. Tagged
	 * COLLECT_CONTENT, and the reply is only a generic ApiResponse. isContentCollected is the call
	 * that returns a per-item ArticleCollectResult.
	 */
	public void collectContent(CommentActionRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2content/collect/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.COLLECT_CONTENT, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches one set's details for an AlbumContentRequest, sending "0" when logged out. Tagged
	 * SET_INFO and parsed into an AlbumItem.
	 */
	public void getSetInfo(AlbumContentRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2Set/info/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SET_INFO, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts GroupInfo to /V2group/saveGroup/, always with flags. Tagged SAVE_GROUP, and the reply
	 * is parsed as an ApiResponse.
	 */
	public void saveGroup(GroupInfo params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2group/saveGroup/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SAVE_GROUP, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches group information for a GroupNotesRequest, with the "0" fallback when logged out.
	 * Tagged GROUP_INFO, and onResult parses a GroupNotePage.
	 */
	public void getGroupInfo(GroupNotesRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2group/info/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.GROUP_INFO, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a NoteInfo to /V2note/savenote/, always with flags. Tagged SAVE_NOTE, and the reply is
	 * parsed as an ApiResponse.
	 */
	public void saveNote(NoteInfo params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2note/savenote/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SAVE_NOTE, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends a GroupRequest to the /V2group/jion/ path. joinGroup, exitGroup and deleteGroup all
	 * take a GroupRequest, always send flags, and differ only in path and tag.
	 */
	public void joinGroup(GroupRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2group/jion/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.JOIN_GROUP, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends a GroupRequest to /V2group/exit/. It is tagged EXIT_GROUP, so its ApiResponse reaches
	 * the listener under a code distinct from the join reply.
	 */
	public void exitGroup(GroupRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2group/exit/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.EXIT_GROUP, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends a GroupRequest to /V2group/delGroup/. Tagged DELETE_GROUP, the same tag
	 * deleteTopicGroup uses, so a listener cannot tell the two replies apart by tag.
	 */
	public void deleteGroup(GroupRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2group/delGroup/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.DELETE_GROUP, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Requests a random group with no body, with the "0" fallback when logged out. Tagged
	 * RANDOM_GROUP and parsed into a GroupPage, the same type as the hot and all-group lists.
	 */
	public void getRandomGroup() {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2group/randomGroup/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.RANDOM_GROUP, url.toString(), null, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches note details for a CommentListRequest, with the "0" fallback. Tagged NOTE_INFO and
	 * parsed into a NoteCommentList.
	 */
	public void getNoteInfo(CommentListRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2note/info/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.NOTE_INFO, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Lists group members for a MemberListRequest, always appending flags. Tagged GROUP_USER_LIST
	 * and parsed into a GroupMemberPage.
	 */
	public void getGroupUserList(MemberListRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2group/userlist/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.GROUP_USER_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends an AimuGroupRequest to /V2group/deluser/, always with flags. Tagged DELETE_GROUP_USER,
	 * and the reply is an ApiResponse.
	 */
	public void deleteGroupUser(AimuGroupRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2group/deluser/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.DELETE_GROUP_USER, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends a GroupNoteListRequest to /V2note/del/, always with flags. Tagged DELETE_NOTE, and the
	 * reply is parsed as an ApiResponse.
	 */
	public void deleteNote(GroupNoteListRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2note/del/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.DELETE_NOTE, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts an ActionRequest to /V2note/topmsg/, always with flags. Tagged TOP_MSG and answered
	 * with an ApiResponse.
	 */
	public void topMsg(ActionRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2note/topmsg/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.TOP_MSG, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a MomentPublishRequest to /V2bbs/savenote/, always with flags. Tagged SAVE_BBS_NOTE,
	 * and the reply is an ApiResponse.
	 */
	public void saveBbsNote(MomentPublishRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2bbs/savenote/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SAVE_BBS_NOTE, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches board notes for a MomentListRequest, with "0" when logged out. Tagged BBS_NOTE_LIST
	 * and parsed into a MomentPage, the same type getMyBbsList gets under its own tag.
	 */
	public void getBbsNoteList(MomentListRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2bbs/notelist/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.BBS_NOTE_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches board details for a MomentCommentRequest, with the "0" fallback. Tagged BBS_INFO and
	 * parsed into a MomentCommentPage.
	 */
	public void getBbsInfo(MomentCommentRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2bbs/info/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.BBS_INFO, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a NoteMessageRequest to /V2bbs/talk/, always with flags. Tagged BBS_TALK, and the
	 * reply is an ApiResponse.
	 */
	public void bbsTalk(NoteMessageRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2bbs/talk/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.BBS_TALK, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a NoteOpRequest to /V2bbs/good/, always with flags. Tagged BBS_GOOD, and the reply is
	 * an ApiResponse.
	 */
	public void bbsGood(NoteOpRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2bbs/good/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.BBS_GOOD, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	public void unloadPush() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2system/unloadpush/");
        url.append(SessionState.getInstance().getChannelKey());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.UNLOAD_PUSH, url.toString(), null, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches a page from the V5 push list path for an AimuPageRequest, always with flags. Tagged
	 * PUSH_LIST and parsed into a CommentListResponse, the same type PUSH_TALK_LIST_PAGE yields.
	 */
	public void getPushList(AimuPageRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V5push/pushlist/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.PUSH_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches a read page for a ReadPageRequest, with the "0" fallback. Tagged READ_PAGE and
	 * parsed into a ReadIndex.
	 */
	public void getReadPage(ReadPageRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2Set/readpage/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.READ_PAGE, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a SessionAction to /V2Set/record/, always with flags. Tagged SET_RECORD_V2, which
	 * onResult maps to an ApiResponse. Keep it separate from setRecord, whose SET_RECORD tag
	 * parses a UserResponse.
	 */
	public void getSetRecord(SessionAction params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2Set/record/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SET_RECORD_V2, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts an InfoRequest to /V2content/report/, always with flags. Tagged REPORT_CONTENT, and
	 * the reply is an ApiResponse.
	 */
	public void reportContent(InfoRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2content/report/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.REPORT_CONTENT, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a MessageActionRequest to /V2note/good/, always with flags. Tagged NOTE_GOOD, and the
	 * reply is an ApiResponse.
	 */
	public void noteGood(MessageActionRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2note/good/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.NOTE_GOOD, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the FM page for an FmPageRequest, with the "0" fallback. Tagged FM_PAGE and parsed
	 * into an FmIndex.
	 */
	public void getFmPage(FmPageRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2Set/fmpage/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.FM_PAGE, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	public void logContent(String ch, PlayRecord params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2content/log/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
		url.append("/");
		url.append(ch);
		
        SearchTabFragment request = new SearchTabFragment(ApiCodes.CONTENT_LOG, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the hot group list for a PageRequest, with the "0" fallback. Tagged GROUP_HOT_LIST
	 * and parsed into a GroupPage.
	 */
	public void getGroupHotList(PageRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2group/hotlist/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.GROUP_HOT_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a NoteMessage to /V2note/talk/, always with flags. Tagged NOTE_TALK, and the reply is
	 * an ApiResponse.
	 */
	public void noteTalk(NoteMessage params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2note/talk/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.NOTE_TALK, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the full group list for a PageRequest, with the "0" fallback. Tagged ALL_GROUP_LIST
	 * and parsed into a GroupPage, the same type as the hot list and random group.
	 */
	public void getAllGroupList(PageRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2group/alllist/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.ALL_GROUP_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a ReportNoteRequest to /V2note/report/, always with flags. Tagged REPORT_NOTE, and the
	 * reply is an ApiResponse.
	 */
	public void reportNote(ReportNoteRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2note/report/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.REPORT_NOTE, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends a GroupNoteRequest to /V2bbs/del/, always with flags. Tagged BBS_DEL, and the reply is
	 * an ApiResponse.
	 */
	public void deleteBbs(GroupNoteRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2bbs/del/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.BBS_DEL, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the caller's own board list, always appending flags with no "0" fallback. Tagged
	 * MY_BBS_LIST and parsed into a MomentPage, as BBS_NOTE_LIST is.
	 */
	public void getMyBbsList(MomentListRequest2 params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2bbs/mylist/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.MY_BBS_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches a record list for a SubscriptionListRequest, always with flags. Tagged RECORD_LIST
	 * and parsed into a SubscriptionListResponse, a different type from COLLECT_LIST's
	 * SubscriptionListResult.
	 */
	public void getRecordList(SubscriptionListRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2Set/recordlist/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.RECORD_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches an email push list, always with flags. Tagged EMAIL_PUSH_LIST and parsed into a
	 * MessageListResponse, the same type PUSH_LIST_BY_USER_TYPE produces.
	 */
	public void getEmailPushList(EmailPushListRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2push/emaillist/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.EMAIL_PUSH_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a ChatMessage to /V2push/talk/, always with flags. Tagged PUSH_TALK, and onResult
	 * parses a SendMsgResult.
	 */
	public void pushTalk(ChatMessage params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2push/talk/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.PUSH_TALK, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends an Article to /V2admin/ceshi with no channel key or flags segment. It is tagged
	 * PUSH_TALK, so onResult parses its reply as a SendMsgResult exactly as for pushTalk, and the
	 * listener sees the same tag for both.
	 */
	public void testContent(Article params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2admin/ceshi");
        SearchTabFragment request = new SearchTabFragment(ApiCodes.PUSH_TALK, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the caller's own content list for a SelfContentRequest, always appending flags.
	 * Tagged SELF_CONTENT_LIST and parsed into a BaseItem, whereas the V3 variant gets a
	 * ContentPage.
	 */
	public void getSelfContentList(SelfContentRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2content/selflist/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SELF_CONTENT_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends a CommentIdRequest to /V2content/del/, always with flags. Tagged DELETE_CONTENT, and
	 * the reply is an ApiResponse.
	 */
	public void deleteContent(CommentIdRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2content/del/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.DELETE_CONTENT, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a MsgTimeRequest to the /V2user/actionTotle/ path, always with flags. Tagged
	 * ACTION_TOTAL and parsed into a MessageCount. The V5 variant, getPushActionTotal, yields a
	 * MessageUpdate instead.
	 */
	public void getActionTotal(MsgTimeRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2user/actionTotle/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.ACTION_TOTAL, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a CommentTypeRequest to /V2content/share/, always with flags. Tagged SHARE_CONTENT,
	 * and the reply is an ApiResponse.
	 */
	public void shareContent(CommentTypeRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2content/share/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SHARE_CONTENT, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the top FM data with no body, with the "0" fallback. Tagged TOP_FM and parsed into a
	 * TopFmResponse.
	 */
	public void getTopFm() {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2content/topfm/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.TOP_FM, url.toString(), null, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends an IosFlagRequest to the /V2system/fristpage/ path. Like unloadPush, the URL ends at
	 * the channel key with no flags segment, so it does not change with login state. Tagged
	 * FIRST_PAGE, and onResult parses an AdInfo and stores the raw JSON on it.
	 */
	public void getFirstPage(IosFlagRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2system/fristpage/");
        url.append(SessionState.getInstance().getChannelKey());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.FIRST_PAGE, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	public void getHotWords() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2Search/hotword/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append("0");
        SearchTabFragment request = new SearchTabFragment(ApiCodes.HOT_WORDS, url.toString(), null, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends an AutoWordRequest to /V2Search/wordall/, with the "0" fallback. Tagged
	 * SEARCH_ALL_WORDS and parsed into an AutoWordResponse.
	 */
	public void searchAllWords(AutoWordRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2Search/wordall/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SEARCH_ALL_WORDS, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Runs a search on the V4 search path for a SearchRequest, with the "0" fallback. Tagged
	 * SEARCH and parsed into a SearchResult.
	 */
	public void search(SearchRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V4Search/search/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SEARCH, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a SetListRequest to /V2Set/savesetlist/ but tags it SET_LIST. Its reply is therefore
	 * parsed as an AlbumListResponse in the same branch as getSetList and reaches the listener
	 * under the same code.
	 */
	public void saveSetList(SetListRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2Set/savesetlist/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SET_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	public void getMaxSize() {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2content/getmaxsize/");
        SearchTabFragment request = new SearchTabFragment(ApiCodes.MAX_SIZE, url.toString(), null, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Calls the V3 index page endpoint with a PageRequest body but the SET_INDEX_PAGE tag. The
	 * reply is therefore parsed as a HomeIndex with the raw JSON attached, exactly as for
	 * getSetIndexPage.
	 */
	public void getV3IndexPage(PageRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V3Set/indexpage/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SET_INDEX_PAGE, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches a note list for a NotesRequest, with the "0" fallback. Tagged NOTE_LIST and parsed
	 * into a NoteListResponse.
	 */
	public void getNoteList(NotesRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2note/list/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.NOTE_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the caller's content list on the V3 path for a PageRequest2, with the "0" fallback.
	 * Tagged V3_SELF_CONTENT_LIST and parsed into a ContentPage.
	 */
	public void getV3SelfContentList(PageRequest2 params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V3content/selflist/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.V3_SELF_CONTENT_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Builds the same URL shape as getContentInfo, on the V3 path. For example, key K, flags F, ch
	 * "3" and isqt "0" give /V3content/info/K/F/3/0. It shares the CONTENT_INFO tag, so both
	 * variants come back as a ContentResponse under one code.
	 */
	public void getV3ContentInfo(String ch, String isqt, ArticleQueryRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V3content/info/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
		url.append("/");
		url.append(ch);
		url.append("/");
		url.append(isqt);
		
        SearchTabFragment request = new SearchTabFragment(ApiCodes.CONTENT_INFO, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches editable content info. It appends ch after the flags segment, unencoded, so with key
	 * K, logged out and ch "5" the URL ends /V3content/editinfo/K/0/5. Tagged EDIT_CONTENT_INFO
	 * and parsed into a ContentResponse, the same type as CONTENT_INFO but under its own code.
	 */
	public void editContentInfo(String ch, TokenRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V3content/editinfo/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
		url.append("/");
		url.append(ch);
		
        SearchTabFragment request = new SearchTabFragment(ApiCodes.EDIT_CONTENT_INFO, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Unlike the other methods, this builds a GetRequest, whose constructor takes only the tag,
	 * URL and listener, so nothing beyond the URL describes the call. Tagged RANDOM_PIC and parsed
	 * into a PictureResult.
	 */
	public void getRandomPicV5() {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V5corpus/randomPic/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
		GetRequest request = new GetRequest(ApiCodes.RANDOM_PIC, url.toString(), this);
		RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Same as getRandomPicV5 but on the V4 content path, with the same RANDOM_PIC tag. Replies
	 * from the two are parsed alike and cannot be told apart by tag.
	 */
	public void getRandomPicV4() {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4content/randomPic/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
		GetRequest request = new GetRequest(ApiCodes.RANDOM_PIC, url.toString(), this);
		RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the index banner with no body, with the "0" fallback. Tagged INDEX_BANNER, which
	 * getTopicBanner also uses. onResult parses an AppSystemList in a branch shared with
	 * FM_BANNER.
	 */
	public void getIndexBanner() {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V4Set/indexbanner/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.INDEX_BANNER, url.toString(), null, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the V4 index page for a PageRequest. Unlike the V2 and V3 index calls it has its own
	 * V4_INDEX_PAGE tag, so the reply becomes a RecommendListResult rather than a HomeIndex.
	 */
	public void getV4IndexPage(PageRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4Set/indexpage/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.V4_INDEX_PAGE, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends a UserIdsRequest to /V4user/isAttUser/, with the "0" fallback. Tagged IS_ATT_USER and
	 * parsed into an AttentionResult.
	 */
	public void isAttUser(UserIdsRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V4user/isAttUser/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.IS_ATT_USER, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the category list with no body, on the /V4catergory/ path as spelled. Tagged
	 * CATEGORY_LIST, and onResult parses a CategoryList and keeps the raw JSON on it.
	 */
	public void getCategoryList() {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V4catergory/list/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.CATEGORY_LIST, url.toString(), null, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches content for a category described by ContentListRequest, with the "0" fallback.
	 * Tagged CATEGORY_CONTENT_LIST and parsed into a BaseItem, as CONTENT_LIST is.
	 */
	public void getCategoryContentList(ContentListRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V4catergory/contentlist/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.CATEGORY_CONTENT_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the V4 set list for a PageRequest. Its own V4_SET_LIST tag still leads to an
	 * AlbumListResponse, the same type SET_LIST yields.
	 */
	public void getV4SetList(PageRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V4Set/setlist/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.V4_SET_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches match data with no body, with the "0" fallback. Tagged MATCH and parsed into an
	 * AppSystemList, the banner type, in a separate branch.
	 */
	public void getMatch() {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V4Set/match/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.MATCH, url.toString(), null, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Saves content on the V4 path. Unlike saveContent it substitutes "0" when logged out instead
	 * of always sending flags. It shares the SAVE_CONTENT tag, so the reply is a ContentResult.
	 */
	public void saveV4Content(ContentItem params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V4content/savecontent/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SAVE_CONTENT, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches labels for a CidRequest, with the "0" fallback. Tagged LABEL_LIST and parsed into a
	 * LabelList.
	 */
	public void getLabelList(CidRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4catergory/labellist/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.LABEL_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the hot topic list for a PageRequest. Tagged TOPIC_HOT_LIST, which onResult handles
	 * together with TOPIC_NEW_LIST, both producing a TopicPage.
	 */
	public void getTopicHotList(PageRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4topics/hotlist/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.TOPIC_HOT_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the newest topic list on /V4topics/newlist/. Only the path and the TOPIC_NEW_LIST
	 * tag differ from getTopicHotList, and the parse is identical.
	 */
	public void getTopicNewList(PageRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4topics/newlist/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.TOPIC_NEW_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches topic categories for a PageRequest, with the "0" fallback. Tagged TOPIC_CATEGORYS,
	 * and onResult parses a CategoryListResponse and attaches the raw JSON.
	 */
	public void getTopicCategorys(PageRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4topics/catergorys/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.TOPIC_CATEGORYS, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the topics in a category for CategoryTopicParams. Tagged TOPIC_CATEGORY_LIST and
	 * parsed into a CategoryTopicPage in the branch it shares with TOPIC_CATEGORY_LIST_NEW.
	 */
	public void getTopicCategoryList(CategoryTopicParams params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4topics/catergorylist/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.TOPIC_CATEGORY_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Same as getTopicCategoryList on the catergorylistnew path, with the same params type. Its
	 * distinct tag still leads to a CategoryTopicPage.
	 */
	public void getTopicCategoryListNew(CategoryTopicParams params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4topics/catergorylistnew/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.TOPIC_CATEGORY_LIST_NEW, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches topic details for a CommentListRequest2, with the "0" fallback. Tagged TOPIC_INFO
	 * and parsed into a CommentListResponse2.
	 */
	public void getTopicInfo(CommentListRequest2 params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4topics/info/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.TOPIC_INFO, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a NoteActionRequest to /V4topics/good/. Unlike the V2 good calls, it falls back to "0"
	 * when logged out. Tagged TOPIC_GOOD, and the reply is an ApiResponse.
	 */
	public void topicGood(NoteActionRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4topics/good/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.TOPIC_GOOD, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the topic banner from /V4topics/banner/ but tags it INDEX_BANNER. The reply is
	 * therefore parsed as an AppSystemList and arrives under the same code as getIndexBanner.
	 */
	public void getTopicBanner() {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4topics/banner/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.INDEX_BANNER, url.toString(), null, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a ForwardRequest to /V4topics/talk/, with the "0" fallback. Tagged TOPIC_TALK, and the
	 * reply is an ApiResponse.
	 */
	public void topicTalk(ForwardRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4topics/talk/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.TOPIC_TALK, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a PhotoItem to /V4topics/saveGroupImage/, with the "0" fallback. Tagged
	 * SAVE_TOPIC_GROUP_IMAGE, and the reply is only an ApiResponse.
	 */
	public void saveTopicGroupImage(PhotoItem params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4topics/saveGroupImage/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SAVE_TOPIC_GROUP_IMAGE, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts an AlbumInfo to /V4topics/saveGroup/, with the "0" fallback. Tagged SAVE_TOPIC_GROUP,
	 * and the reply is parsed into a TopicResult rather than a bare ApiResponse.
	 */
	public void saveTopicGroup(AlbumInfo params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4topics/saveGroup/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.SAVE_TOPIC_GROUP, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts an InfoRequest2 to /V4topics/report/, with the "0" fallback. Tagged TOPIC_REPORT, and
	 * the reply is an ApiResponse.
	 */
	public void reportTopic(InfoRequest2 params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4topics/report/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.TOPIC_REPORT, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends a GroupRequest to /V4topics/delGroup/, always appending flags. It reuses the
	 * DELETE_GROUP tag from deleteGroup, so both replies are ApiResponse objects under one code.
	 */
	public void deleteTopicGroup(GroupRequest params) {
        StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V4topics/delGroup/");
        url.append(SessionState.getInstance().getChannelKey());
        url.append("/");
        url.append(SessionState.getInstance().getFlags());
        SearchTabFragment request = new SearchTabFragment(ApiCodes.DELETE_GROUP, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Calls the same /V2group/createlist/ endpoint as getCreatedGroupList but with the
	 * CREATE_TOPIC_GROUP_LIST tag. onResult therefore parses a TopicPageResponse here instead of a
	 * TopicListResult.
	 */
	public void createTopicGroupList(TopicListRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V2group/createlist/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.CREATE_TOPIC_GROUP_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the topic talk list for a TopicListRequest, with the "0" fallback. Tagged
	 * TOPIC_TALK_LIST and parsed into a JoinedTopicPageResponse.
	 */
	public void getTopicTalkList(TopicListRequest params) {
		StringBuffer url = new StringBuffer();
        url.append("http://api.example:83");
        url.append("/V4topics/talklist/");
        url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.TOPIC_TALK_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Asks which items in a CidListRequest are collected, with the "0" fallback. Tagged IS_COLLECT
	 * and parsed into an ArticleCollectResult.
	 */
	public void isContentCollected(CidListRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4content/isCollect/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.IS_COLLECT, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a SaveCollectedWorksRequest to /V5corpus/save/. Tagged CORPUS_SAVE, which shares an
	 * ApiResponse branch with CORPUS_DEL.
	 */
	public void saveCorpus(SaveCollectedWorksRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V5corpus/save/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.CORPUS_SAVE, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends an IdRequest to /V5corpus/del/, with the "0" fallback. Tagged CORPUS_DEL, and the
	 * reply is an ApiResponse.
	 */
	public void deleteCorpus(IdRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V5corpus/del/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.CORPUS_DEL, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts an IdListRequest to /V5corpus/addContent/. Tagged CORPUS_ADD_CONTENT, and the reply is
	 * an ApiResponse.
	 */
	public void addCorpusContent(IdListRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V5corpus/addContent/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.CORPUS_ADD_CONTENT, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts an IdListRequest to /V5corpus/delContent/ but uses the CORPUS_ADD_CONTENT tag. Its
	 * reply reaches the listener under the same code as addCorpusContent, and both are parsed as
	 * an ApiResponse.
	 */
	public void deleteCorpusContent(IdListRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V5corpus/delContent/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.CORPUS_ADD_CONTENT, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches an author's corpus list for an AuthorInfoRequest. Tagged CORPUS_LIST_BY_AUTHOR and
	 * parsed into a CollectedWorksResult.
	 */
	public void getCorpusListByAuthor(AuthorInfoRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V5corpus/listByAuthor/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.CORPUS_LIST_BY_AUTHOR, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches corpus details for a CommentListRequest4. Tagged CORPUS_INFO and parsed into a
	 * CollectedWorksPage.
	 */
	public void getCorpusInfo(CommentListRequest4 params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V5corpus/info/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.CORPUS_INFO, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches an author's content from the listByAuthorOutCorpus path for an
	 * AuthorContentsRequest. Tagged CONTENT_LIST_BY_AUTHOR and parsed into a ContentPage.
	 */
	public void getContentListByAuthorOutCorpus(AuthorContentsRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V5content/listByAuthorOutCorpus/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.CONTENT_LIST_BY_AUTHOR, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches push messages for a MessageListRequest on the V5 path. Tagged PUSH_LIST_BY_USER_TYPE
	 * and parsed into a MessageListResponse, as EMAIL_PUSH_LIST is.
	 */
	public void getPushListByUserAndType(MessageListRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V5push/listByUserAndType/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.PUSH_LIST_BY_USER_TYPE, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a TimestampsRequest to the /V5push/actionTotle/ path, with the "0" fallback. Tagged
	 * PUSH_ACTION_TOTAL and parsed into a MessageUpdate.
	 */
	public void getPushActionTotal(TimestampsRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V5push/actionTotle/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.PUSH_ACTION_TOTAL, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Requests a code through /V3user/getcode/ with a SendCodeRequest. Tagged GET_CODE, which
	 * getResetPwdCode and getCodeUser share, so all three come back as an ApiResponse under one
	 * code.
	 */
	public void getVerifyCode(SendCodeRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V3user/getcode/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.GET_CODE, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends the same SendCodeRequest type to /V3user/resetpwdcode/. Because it uses GET_CODE, a
	 * listener sees its reply exactly as it sees getVerifyCode's.
	 */
	public void getResetPwdCode(SendCodeRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V3user/resetpwdcode/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.GET_CODE, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends a CodeUserRequest to /V4user/getCodeUser/ under the GET_CODE tag. Its reply is
	 * therefore parsed only as a generic ApiResponse.
	 */
	public void getCodeUser(CodeUserRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4user/getCodeUser/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.GET_CODE, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a RegisterRequest to /V3user/regist/, with the "0" fallback. Tagged REGIST and parsed
	 * into a UserResponse.
	 */
	public void registUser(RegisterRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V3user/regist/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.REGIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts a ResetPasswordRequest to /V3user/resetpwd/. Tagged RESET_PWD, and the reply is an
	 * ApiResponse.
	 */
	public void resetPwd(ResetPasswordRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V3user/resetpwd/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.RESET_PWD, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Posts the same RegisterRequest type to /V4user/registLoadUser/. Its own REGIST_LOAD_USER tag
	 * is parsed into a UserResponse, as REGIST is.
	 */
	public void registLoadUser(RegisterRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4user/registLoadUser/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.REGIST_LOAD_USER, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the talker list for a MessageListRequest2. Tagged TALKER_LIST and parsed into a
	 * MessageListResponse2.
	 */
	public void getTalkerList(MessageListRequest2 params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V5push/talkerlist/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.TALKER_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends an AimuRequest to /V5push/deltalker/, with the "0" fallback. Tagged DELETE_TALKER, and
	 * the reply is an ApiResponse.
	 */
	public void deleteTalker(AimuRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V5push/deltalker/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.DELETE_TALKER, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches a chat list for a ChatListRequest. Tagged PUSH_TALK_LIST and parsed into a
	 * ChatListResponse.
	 */
	public void getPushTalkList(ChatListRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V5push/talklist/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.PUSH_TALK_LIST, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches a page from /V5push/pushtalklist/ for a PushTalkListRequest. Tagged
	 * PUSH_TALK_LIST_PAGE and parsed into a CommentListResponse, the same type as PUSH_LIST.
	 */
	public void getPushTalkListPage(PushTalkListRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V5push/pushtalklist/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.PUSH_TALK_LIST_PAGE, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Sends a MessageRequest to /V5push/delmsg/, with the "0" fallback. Tagged DELETE_PUSH_MSG,
	 * and the reply is an ApiResponse.
	 */
	public void deletePushMsg(MessageRequest params) {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V5push/delmsg/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.DELETE_PUSH_MSG, url.toString(), params, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the FM banner with no body. Tagged FM_BANNER, which onResult handles in the
	 * INDEX_BANNER branch to produce an AppSystemList.
	 */
	public void getFmBanner() {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V4Set/fmbanner/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.FM_BANNER, url.toString(), null, this);
        RequestManager.getInstance().submit(request);
	}
	
	/**
	 * Fetches the youlove content list with no body, with the "0" fallback. Tagged YOU_LOVE and
	 * parsed into a ContentListResponse, the last tag onResult handles.
	 */
	public void getYouLove() {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example:83");
		url.append("/V5content/youlove/");
		url.append(SessionState.getInstance().getChannelKey());
		url.append("/");
		if (SessionState.getInstance().isLoggedIn()) {
			url.append(SessionState.getInstance().getFlags());
		} else {
			url.append("0");
		}
        SearchTabFragment request = new SearchTabFragment(ApiCodes.YOU_LOVE, url.toString(), null, this);
        RequestManager.getInstance().submit(request);
	}

	/**
	 * Receives every reply that arrived from the server, with the tag given when the request was
	 * built. It works in two phases: a status gate on the JSON field datastate, then an else-if
	 * chain on the tag that picks one ApiResponseParser method and delivers its object with
	 * success true. A tag that matches no branch produces no callback at all, so a new endpoint
	 * needs both a request method and a branch here.
	 */
	@Override
	public void onResult(int requestTag, String content, Object object) {
		Logger.e("RequestCommand--onResult--int:" + requestTag + "   content:" + content);
		try {
			// The reply is parsed here only to read datastate. Each branch below parses content
			// again from the string with its own parser.
			JSONObject jsonObject = new JSONObject(content);
			// getInt throws JSONException when datastate is absent or cannot be read as a number,
			// which lands in the catch below as a failure. For example, {"datastate":0} fails with
			// the raw string, while {"datastate":1} or any other non-zero value falls through to
			// the tag dispatch.
			int datastate = jsonObject.getInt("datastate");
			if (datastate == 0) {
				// On a zero status the listener gets success false and the unparsed reply string
				// as its payload, and no parser runs.
				listener.onResult2(requestTag, false, content);
				return;
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
			// Unreadable JSON is reported the same way as datastate 0: false plus the raw content.
			listener.onResult2(requestTag, false, content);
			return;
		}

		// From here on datastate is known to be non-zero. Each branch creates a fresh
		// ApiResponseParser and checks the listener for null. Order only matters if two ApiCodes
		// constants share a value, in which case the earlier branch takes the reply.
		if (requestTag == ApiCodes.LOGIN) {
			if (listener != null) {
				LoginResponse response = new ApiResponseParser().parseLoginResponse(content);
				// LoginResponse keeps the raw JSON as well as the parsed fields. HomeIndex,
				// AdInfo, CategoryList and CategoryListResponse do the same below.
				response.setJson(content);
				listener.onResult2(requestTag, true, response);
			}
		} else if (requestTag == ApiCodes.USER_INFO) {
			if (listener != null) {
				UserResponse response = new ApiResponseParser().parseUserResponse(content);
				listener.onResult2(requestTag, true, response);
			}
		} else if (requestTag == ApiCodes.SET_USER_INFO) {
			if (listener != null) {
				UserResponse response = new ApiResponseParser().parseUserResponse(content);
				listener.onResult2(requestTag, true, response);
			}
		} else if (requestTag == ApiCodes.USER_LIST) {
			if (listener != null) {
				FansPage fansPage = new ApiResponseParser().parseFansPage(content);
				listener.onResult2(requestTag, true, fansPage);
			}
		} else if (requestTag == ApiCodes.ATTENT_USER) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.COLLECT_LIST) {
			if (listener != null) {
				SubscriptionListResult subscriptionList = new ApiResponseParser().parseSubscriptionListResult(content);
				listener.onResult2(requestTag, true, subscriptionList);
			}
		} else if (requestTag == ApiCodes.CONTENT_LIST) {
			if (listener != null) {
				BaseItem baseItem = new ApiResponseParser().parseBaseItem(content);
				listener.onResult2(requestTag, true, baseItem);
			}
		} else if (requestTag == ApiCodes.SET_RECORD) {
			if (listener != null) {
				UserResponse response = new ApiResponseParser().parseUserResponse(content);
				listener.onResult2(requestTag, true, response);
			}
		} else if (requestTag == ApiCodes.GROUP_LIST
				|| requestTag == ApiCodes.CREATE_GROUP_LIST
				|| requestTag == ApiCodes.JOINED_GROUP_LIST) {
			// GROUP_LIST, CREATE_GROUP_LIST and JOINED_GROUP_LIST share one parser.
			// CREATE_TOPIC_GROUP_LIST, although built from the same createlist URL, has its own
			// branch further down.
			if (listener != null) {
				TopicListResult topicListResult = new ApiResponseParser().parseTopicListResult(content);
				listener.onResult2(requestTag, true, topicListResult);
			}
		} else if (requestTag == ApiCodes.SET_LIST) {
			if (listener != null) {
				// Handles SET_LIST from both getSetList and saveSetList.
				AlbumListResponse albumListResponse = new ApiResponseParser().parseAlbumListResponse(content);
				listener.onResult2(requestTag, true, albumListResponse);
			}
		} else if (requestTag == ApiCodes.SAVE_CONTENT) {
			if (listener != null) {
				// Reached from saveContent and saveV4Content alike.
				ContentResult contentResult = new ApiResponseParser().parseContentResult(content);
				listener.onResult2(requestTag, true, contentResult);
			}
		} else if (requestTag == ApiCodes.SET_INDEX_PAGE) {
			if (listener != null) {
				HomeIndex homeIndex = new ApiResponseParser().parseHomeIndex(content);
				// Reached from getSetIndexPage and getV3IndexPage, which are both tagged
				// SET_INDEX_PAGE.
				homeIndex.setJson(content);
				listener.onResult2(requestTag, true, homeIndex);
			}
		} else if (requestTag == ApiCodes.CONTENT_INFO) {
			if (listener != null) {
				// Handles replies from both getContentInfo and getV3ContentInfo.
				ContentResponse contentResponse = new ApiResponseParser().parseContentResponse(content);
				listener.onResult2(requestTag, true, contentResponse);
			}
		} else if (requestTag == ApiCodes.MSG_LIST) {
			if (listener != null) {
				CommentPage commentPage = new ApiResponseParser().parseCommentPage(content);
				listener.onResult2(requestTag, true, commentPage);
			}
		} else if (requestTag == ApiCodes.MSG) {
			if (listener != null) {
				// The name is fully qualified because the imported CommentMessage at the top of
				// the file is the request-package class. This one is the vo result type.
				com.teldatix.nn.model.vo.CommentMessage commentResult = new ApiResponseParser().parseCommentMessage(content);
				listener.onResult2(requestTag, true, commentResult);
			}
		} else if (requestTag == ApiCodes.COLLECT_CONTENT) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.SET_INFO) {
			if (listener != null) {
				AlbumItem albumItem = new ApiResponseParser().parseAlbumItem(content);
				listener.onResult2(requestTag, true, albumItem);
			}
		} else if (requestTag == ApiCodes.SAVE_GROUP) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.GROUP_INFO) {
			if (listener != null) {
				GroupNotePage groupNotePage = new ApiResponseParser().parseGroupNotePage(content);
				listener.onResult2(requestTag, true, groupNotePage);
			}
		} else if (requestTag == ApiCodes.SAVE_NOTE) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.JOIN_GROUP) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.EXIT_GROUP) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.DELETE_GROUP) {
			if (listener != null) {
				// Reached by deleteGroup and deleteTopicGroup, which share DELETE_GROUP.
				ApiResponse apiResponse = new ApiResponseParser()
				.parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.RANDOM_GROUP) {
			if (listener != null) {
            	// GroupPage is also produced for GROUP_HOT_LIST and ALL_GROUP_LIST.
            	GroupPage groupPage = new ApiResponseParser().parseGroupPage(content);
				listener.onResult2(requestTag, true, groupPage);
			}
		} else if (requestTag == ApiCodes.NOTE_INFO) {
			if (listener != null) {
				NoteCommentList noteInfoResult = new ApiResponseParser().parseNoteCommentList(content);
				listener.onResult2(requestTag, true, noteInfoResult);
			}
		} else if (requestTag == ApiCodes.GROUP_USER_LIST) {
			if (listener != null) {
				GroupMemberPage paging = new ApiResponseParser().parseGroupMemberPage(content);
				listener.onResult2(requestTag, true, paging);
			}
		} else if (requestTag == ApiCodes.DELETE_GROUP_USER) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.DELETE_NOTE) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser()
				.parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.TOP_MSG) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.SAVE_BBS_NOTE) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.BBS_NOTE_LIST) {
			if (listener != null) {
				MomentPage paging = new ApiResponseParser().parseMomentPage(content);
				listener.onResult2(requestTag, true, paging);
			}
		} else if (requestTag == ApiCodes.BBS_INFO) {
			if (listener != null) {
				MomentCommentPage paging = new ApiResponseParser().parseMomentCommentPage(content);
				listener.onResult2(requestTag, true, paging);
			}
		} else if (requestTag == ApiCodes.BBS_TALK) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.BBS_GOOD) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.UNLOAD_PUSH) {
			if (listener != null) {
				TipMessage tipMessage = new ApiResponseParser().parseTipMessage(content);
				listener.onResult2(requestTag, true, tipMessage);
			}
		} else if (requestTag == ApiCodes.PUSH_LIST) {
			if (listener != null) {
				// PUSH_LIST and PUSH_TALK_LIST_PAGE both yield a CommentListResponse.
				CommentListResponse commentListResponse = new ApiResponseParser().parseCommentListResponse(content);
				listener.onResult2(requestTag, true, commentListResponse);
			}
		} else if (requestTag == ApiCodes.READ_PAGE) {
			if (listener != null) {
				ReadIndex readIndex = new ApiResponseParser().parseReadIndex(content);
				listener.onResult2(requestTag, true, readIndex);
			}
		} else if (requestTag == ApiCodes.SET_RECORD_V2) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.REPORT_CONTENT) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.NOTE_GOOD) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.FM_PAGE) {
			if (listener != null) {
				FmIndex fmIndex = new ApiResponseParser().parseFmIndex(content);
				listener.onResult2(requestTag, true, fmIndex);
			}
		} else if (requestTag == ApiCodes.CONTENT_LOG) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.GROUP_HOT_LIST) {
			if (listener != null) {
				GroupPage paging = new ApiResponseParser().parseGroupPage(content);
				listener.onResult2(requestTag, true, paging);
			}
		} else if (requestTag == ApiCodes.NOTE_TALK) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.ALL_GROUP_LIST) {
			if (listener != null) {
				GroupPage groupListResult = new ApiResponseParser().parseGroupPage(content);
				listener.onResult2(requestTag, true, groupListResult);
			}
		} else if (requestTag == ApiCodes.REPORT_NOTE) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.BBS_DEL) {
			if (listener != null) {
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.MY_BBS_LIST) {
	    	if (listener != null) {
	    		MomentPage paging = new ApiResponseParser().parseMomentPage(content);
	    		listener.onResult2(requestTag, true, paging);
	    	}
	    } else if (requestTag == ApiCodes.RECORD_LIST) {
	    	if (listener != null) {
	    		SubscriptionListResponse subscriptionListResponse = new ApiResponseParser().parseSubscriptionListResponse(content);
	    		listener.onResult2(requestTag, true, subscriptionListResponse);
	    	}
	    } else if (requestTag == ApiCodes.EMAIL_PUSH_LIST) {
	    	if (listener != null) {
	    		MessageListResponse messageListResponse = new ApiResponseParser().parseMessageListResponse(content);
	    		listener.onResult2(requestTag, true, messageListResponse);
	    	}
	    } else if (requestTag == ApiCodes.PUSH_TALK) {
	    	if (listener != null) {
	    		// PUSH_TALK is sent by both pushTalk and testContent, so this branch serves both.
	    		SendMsgResult sendMsgResult = new ApiResponseParser().parseSendMsgResult(content);
	    		listener.onResult2(requestTag, true, sendMsgResult);
	    	}
	    } else if (requestTag == ApiCodes.SELF_CONTENT_LIST) {
	    	if (listener != null) {
	    		BaseItem baseItem = new ApiResponseParser().parseBaseItem(content);
	    		listener.onResult2(requestTag, true, baseItem);
	    	}
	    } else if (requestTag == ApiCodes.DELETE_CONTENT) {
	    	if (listener != null) {
	    		ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
	    		listener.onResult2(requestTag, true, apiResponse);
	    	}
	    } else if (requestTag == ApiCodes.ACTION_TOTAL) {
	    	if (listener != null) {
	    		MessageCount messageCount = new ApiResponseParser().parseMessageCount(content);
	    		listener.onResult2(requestTag, true, messageCount);
	    	}
	    } else if (requestTag == ApiCodes.SHARE_CONTENT) {
	    	if (listener != null) {
	    		ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
	    		listener.onResult2(requestTag, true, apiResponse);
	    	}
	    } else if (requestTag == ApiCodes.TOP_FM) {
	    	if (listener != null) {
	    		TopFmResponse topFmResponse = new ApiResponseParser().parseTopFmResponse(content);
	    		listener.onResult2(requestTag, true, topFmResponse);
	    	}
	    } else if (requestTag == ApiCodes.FIRST_PAGE) {
	    	if (listener != null) {
	    		AdInfo adInfo = new ApiResponseParser().parseAdInfo(content);
	    		adInfo.setJson(content);
	    		listener.onResult2(requestTag, true, adInfo);
	    	}
	    } else if (requestTag == ApiCodes.HOT_WORDS) {
	    	if (listener != null) {
	    		WordList wordList = new ApiResponseParser().parseWordList(content);
	    		listener.onResult2(requestTag, true, wordList);
	    	}
	    } else if (requestTag == ApiCodes.SEARCH_ALL_WORDS) {
	    	if (listener != null) {
	    		AutoWordResponse response = new ApiResponseParser().parseAutoWordResponse(content);
	    		listener.onResult2(requestTag, true, response);
	    	}
	    } else if (requestTag == ApiCodes.SEARCH) {
	    	if (listener != null) {
	    		SearchResult searchResult = new ApiResponseParser().parseSearchResult(content);
	    		listener.onResult2(requestTag, true, searchResult);
	    	}
	    } else if (requestTag == ApiCodes.MAX_SIZE) {
	    	if (listener != null) {
	    		TextSizeInfo textSizeInfo = new ApiResponseParser().parseTextSizeInfo(content);
	    		listener.onResult2(requestTag, true, textSizeInfo);
	    	}
	    } else if (requestTag == ApiCodes.NOTE_LIST) {
			if (listener != null) {
				NoteListResponse noteListResult = new ApiResponseParser().parseNoteListResponse(content);
				listener.onResult2(requestTag, true, noteListResult);
			}
		} else if (requestTag == ApiCodes.V3_SELF_CONTENT_LIST) {
	    	if (listener != null) {
	    		ContentPage paging = new ApiResponseParser().parseContentPage(content);
	    		listener.onResult2(requestTag, true, paging);
	    	}
	    } else if (requestTag == ApiCodes.EDIT_CONTENT_INFO) {
	    	if (listener != null) {
	    		ContentResponse contentResponse = new ApiResponseParser().parseContentResponse(content);
	    		listener.onResult2(requestTag, true, contentResponse);
	    	}
	    } else if (requestTag == ApiCodes.RANDOM_PIC) {
	    	if (listener != null) {
	    		// Covers both getRandomPicV5 and getRandomPicV4, which share RANDOM_PIC.
	    		PictureResult pictureResult = new ApiResponseParser().parsePictureResult(content);
	    		listener.onResult2(requestTag, true, pictureResult);
	    	}
	    } else if (requestTag == ApiCodes.INDEX_BANNER || requestTag == ApiCodes.FM_BANNER) {
	    	if (listener != null) {
	    		// INDEX_BANNER, coming from getIndexBanner and getTopicBanner, shares this parser
	    		// with FM_BANNER. MATCH yields the same type in its own branch.
	    		AppSystemList appSystemList = new ApiResponseParser().parseAppSystemList(content);
	    		listener.onResult2(requestTag, true, appSystemList);
	    	}
	    } else if (requestTag == ApiCodes.V4_INDEX_PAGE) {
	    	if (listener != null) {
	    		RecommendListResult recommendListResult = new ApiResponseParser().parseRecommendListResult(content);
	    		listener.onResult2(requestTag, true, recommendListResult);
	    	}
	    } else if (requestTag == ApiCodes.IS_ATT_USER) {
	    	if (listener != null) {
	    		AttentionResult attentionResult = new ApiResponseParser().parseAttentionResult(content);
	    		listener.onResult2(requestTag, true, attentionResult);
	    	}
	    } else if (requestTag == ApiCodes.CATEGORY_LIST) {
			if (listener != null) {
				CategoryList categoryList = new ApiResponseParser().parseCategoryList(content);
				categoryList.setJson(content);
				listener.onResult2(requestTag, true, categoryList);
			}
		} else if (requestTag == ApiCodes.CATEGORY_CONTENT_LIST) {
			if (listener != null) {
				BaseItem baseItem = new ApiResponseParser().parseBaseItem(content);
				listener.onResult2(requestTag, true, baseItem);
			}
		} else if (requestTag == ApiCodes.V4_SET_LIST) {
	    	if (listener != null) {
	    		AlbumListResponse albumListResponse = new ApiResponseParser().parseAlbumListResponse(content);
	    		listener.onResult2(requestTag, true, albumListResponse);
	    	}
	    } else if (requestTag == ApiCodes.MATCH) {
	    	if (listener != null) {
	    		AppSystemList appSystemList = new ApiResponseParser().parseAppSystemList(content);
	    		listener.onResult2(requestTag, true, appSystemList);
	    	}
	    } else if (requestTag == ApiCodes.LABEL_LIST) {
	    	if (listener != null) {
	    		LabelList labelList = new ApiResponseParser().parseLabelList(content);
	    		listener.onResult2(requestTag, true, labelList);
	    	}
	    } else if (requestTag == ApiCodes.TOPIC_HOT_LIST
				|| requestTag == ApiCodes.TOPIC_NEW_LIST) {
			if (listener != null) {
				// TOPIC_HOT_LIST and TOPIC_NEW_LIST differ only in endpoint, and both yield a
				// TopicPage.
				TopicPage topicPage = new ApiResponseParser().parseTopicPage(content);
				listener.onResult2(requestTag, true, topicPage);
			}
		} else if (requestTag == ApiCodes.TOPIC_CATEGORYS) {
	    	if (listener != null) {
	    		CategoryListResponse categoryListResponse = new ApiResponseParser().parseCategoryListResponse(content);
	    		categoryListResponse.setJson(content);
	    		listener.onResult2(requestTag, true, categoryListResponse);
	    	}
	    } else if (requestTag == ApiCodes.TOPIC_CATEGORY_LIST
	    		|| requestTag == ApiCodes.TOPIC_CATEGORY_LIST_NEW) {
	    	if (listener != null) {
	    		CategoryTopicPage categoryTopicPage = new ApiResponseParser().parseCategoryTopicPage(content);
	    		listener.onResult2(requestTag, true, categoryTopicPage);
	    	}
	    } else if (requestTag == ApiCodes.TOPIC_INFO) {
	    	if (listener != null) {
	    		CommentListResponse2 commentListResponse2 = new ApiResponseParser().parseCommentListResponse2(content);
	    		listener.onResult2(requestTag, true, commentListResponse2);
	    	}
	    } else if (requestTag == ApiCodes.TOPIC_GOOD) {
	    	if (listener != null) {
	    		ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
	    		listener.onResult2(requestTag, true, apiResponse);
	    	}
	    } else if (requestTag == ApiCodes.TOPIC_TALK) {
	    	if (listener != null) {
	    		ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
	    		listener.onResult2(requestTag, true, apiResponse);
	    	}
	    } else if (requestTag == ApiCodes.SAVE_TOPIC_GROUP_IMAGE) {
	    	if (listener != null) {
	    		ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
	    		listener.onResult2(requestTag, true, apiResponse);
	    	}
	    } else if (requestTag == ApiCodes.SAVE_TOPIC_GROUP) {
	    	if (listener != null) {
	    		TopicResult topicResult = new ApiResponseParser().parseTopicResult(content);
	    		listener.onResult2(requestTag, true, topicResult);
	    	}
	    } else if (requestTag == ApiCodes.TOPIC_REPORT) {
	    	if (listener != null) {
	    		ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
	    		listener.onResult2(requestTag, true, apiResponse);
	    	}
	    } else if (requestTag == ApiCodes.CREATE_TOPIC_GROUP_LIST) {
	    	if (listener != null) {
	    		// Same createlist endpoint as CREATE_GROUP_LIST, parsed into a different type
	    		// because the tag differs.
	    		TopicPageResponse topicPageResponse = new ApiResponseParser().parseTopicPageResponse(content);
	    		listener.onResult2(requestTag, true, topicPageResponse);
	    	}
	    } else if (requestTag == ApiCodes.TOPIC_TALK_LIST) {
	    	if (listener != null) {
	    		JoinedTopicPageResponse joinedTopicPageResponse = new ApiResponseParser().parseJoinedTopicPageResponse(content);
	    		listener.onResult2(requestTag, true, joinedTopicPageResponse);
	    	}
	    } else if (requestTag == ApiCodes.IS_COLLECT) {
	    	if (listener != null) {
	    		ArticleCollectResult articleCollectResult = new ApiResponseParser().parseArticleCollectResult(content);
	    		listener.onResult2(requestTag, true, articleCollectResult);
	    	}
	    } else if (requestTag == ApiCodes.CORPUS_SAVE
				|| requestTag == ApiCodes.CORPUS_DEL) {
			if (listener != null) {
				// CORPUS_SAVE and CORPUS_DEL replies both end here as an ApiResponse.
				ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
				listener.onResult2(requestTag, true, apiResponse);
			}
		} else if (requestTag == ApiCodes.CORPUS_ADD_CONTENT) {
	    	if (listener != null) {
	    		// Receives both addCorpusContent and deleteCorpusContent replies under one tag.
	    		ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
	    		listener.onResult2(requestTag, true, apiResponse);
	    	}
	    } else if (requestTag == ApiCodes.CORPUS_LIST_BY_AUTHOR) {
	    	if (listener != null) {
	    		CollectedWorksResult collectedWorksResult = new ApiResponseParser().parseCollectedWorksResult(content);
	    		listener.onResult2(requestTag, true, collectedWorksResult);
	    	}
	    } else if (requestTag == ApiCodes.CORPUS_INFO) {
	    	if (listener != null) {
	    		CollectedWorksPage collectedWorksPage = new ApiResponseParser().parseCollectedWorksPage(content);
	    		listener.onResult2(requestTag, true, collectedWorksPage);
	    	}
	    } else if (requestTag == ApiCodes.CONTENT_LIST_BY_AUTHOR) {
	    	if (listener != null) {
	    		ContentPage contentPage = new ApiResponseParser().parseContentPage(content);
	    		listener.onResult2(requestTag, true, contentPage);
	    	}
	    } else if (requestTag == ApiCodes.PUSH_LIST_BY_USER_TYPE) {
	    	if (listener != null) {
	    		MessageListResponse messageListResponse = new ApiResponseParser().parseMessageListResponse(content);
	    		listener.onResult2(requestTag, true, messageListResponse);
	    	}
	    } else if (requestTag == ApiCodes.PUSH_ACTION_TOTAL) {
	    	if (listener != null) {
	    		MessageUpdate messageUpdate = new ApiResponseParser().parseMessageUpdate(content);
	    		listener.onResult2(requestTag, true, messageUpdate);
	    	}
	    } else if (requestTag == ApiCodes.GET_CODE) {
	    	if (listener != null) {
	    		// GET_CODE covers getVerifyCode, getResetPwdCode and getCodeUser.
	    		ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
	    		listener.onResult2(requestTag, true, apiResponse);
	    	}
	    } else if (requestTag == ApiCodes.REGIST) {
	    	if (listener != null) {
	    		// REGIST and, in the next branch, REGIST_LOAD_USER both produce a UserResponse.
	    		UserResponse userResponse = new ApiResponseParser().parseUserResponse(content);
	    		listener.onResult2(requestTag, true, userResponse);
	    	}
	    } else if (requestTag == ApiCodes.RESET_PWD) {
	    	if (listener != null) {
	    		ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
	    		listener.onResult2(requestTag, true, apiResponse);
	    	}
	    } else if (requestTag == ApiCodes.REGIST_LOAD_USER) {
	    	if (listener != null) {
	    		UserResponse userResponse = new ApiResponseParser().parseUserResponse(content);
	    		listener.onResult2(requestTag, true, userResponse);
	    	}
	    } else if (requestTag == ApiCodes.TALKER_LIST) {
	    	if (listener != null) {
	    		MessageListResponse2 messageListResponse2 = new ApiResponseParser().parseMessageListResponse2(content);
	    		listener.onResult2(requestTag, true, messageListResponse2);
	    	}
	    } else if (requestTag == ApiCodes.DELETE_TALKER) {
	    	if (listener != null) {
	    		ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
	    		listener.onResult2(requestTag, true, apiResponse);
	    	}
	    } else if (requestTag == ApiCodes.PUSH_TALK_LIST) {
	    	if (listener != null) {
	    		ChatListResponse chatListResponse = new ApiResponseParser().parseChatListResponse(content);
	    		listener.onResult2(requestTag, true, chatListResponse);
	    	}
	    } else if (requestTag == ApiCodes.PUSH_TALK_LIST_PAGE) {
	    	if (listener != null) {
	    		CommentListResponse commentListResponse = new ApiResponseParser().parseCommentListResponse(content);
	    		listener.onResult2(requestTag, true, commentListResponse);
	    	}
	    } else if (requestTag == ApiCodes.DELETE_PUSH_MSG) {
	    	if (listener != null) {
	    		ApiResponse apiResponse = new ApiResponseParser().parseApiResponse(content);
	    		listener.onResult2(requestTag, true, apiResponse);
	    	}
	    } else if (requestTag == ApiCodes.YOU_LOVE) {
	    	if (listener != null) {
	    		// Last branch in the chain. Any other tag falls through with no callback.
	    		ContentListResponse contentListResponse = new ApiResponseParser().parseContentListResponse(content);
	    		listener.onResult2(requestTag, true, contentListResponse);
	    	}
	    }
	}

	/**
	 * Called for transport failures rather than server replies. It shows a toast only for codes -1
	 * and -2 and only when a context is held, then reports false to the listener with the numeric
	 * error code as the payload. Callers must check the payload type: here it is a boxed Integer,
	 * whereas onResult's failure path passes the reply String.
	 */
	@Override
	public void onError(int requestCode, int errorCode, Object errorMsg) {
		Logger.e("RequestCommand--onError--errorCode:" + errorCode + "   object:" + errorMsg);
		// With a null context no toast or string lookup is attempted, but the listener below is
		// still told.
		if (context != null) {
			// -1: connection timed out, -2: connection failed
			if (errorCode == -1) {
				ToastUtils.showToast(context, R.string.connect_time_out_tip);
			} else if (errorCode == -2) {
				ToastUtils.showToast(context, R.string.connect_fail_tip2);
			} else {
				StringBuffer buffer = new StringBuffer();
				buffer.append(context.getString(R.string.connect_fail_tip3));
				buffer.append("(error:");
				buffer.append(errorCode);
				buffer.append(")");
			}
		}
		// The listener is notified after any toast, so a caller reacting to the failure runs after
		// the message was queued.
		if (listener != null) {
			listener.onResult2(requestCode, false, errorCode);
		}
	}

}
