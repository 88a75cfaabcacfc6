/*
 * Turns raw JSON response strings into typed model objects, with one method per target class.
 * Every parse method passes its string and a class literal to the shared JsonMapper in jsonMapper,
 * so all of them behave the same way. Null or empty input gives null, JSON keys the target class
 * lacks are skipped, and any read failure is printed and turned into null. The constructor
 * installs that mapper, so it is in place by the time any instance method can be called. Only
 * parseTopicListResult does anything extra: it logs the raw string first.
 */
package com.teldatix.nn.model;

import com.base.android.common.util.Logger;
import com.teldatix.nn.model.request.TextSizeInfo;
import com.teldatix.nn.model.vo.AdInfo;
import com.teldatix.nn.model.vo.AlbumItem;
import com.teldatix.nn.model.vo.AlbumListResponse;
import com.teldatix.nn.model.vo.AlbumSetPage;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.AppSystemList;
import com.teldatix.nn.model.vo.ArticleCollectResult;
import com.teldatix.nn.model.vo.AttentionResult;
import com.teldatix.nn.model.vo.AutoWordResponse;
import com.teldatix.nn.model.vo.BaseItem;
import com.teldatix.nn.model.vo.BaseVo;
import com.teldatix.nn.model.vo.CategoryList;
import com.teldatix.nn.model.vo.CategoryListResponse;
import com.teldatix.nn.model.vo.CategoryTopicPage;
import com.teldatix.nn.model.vo.ChatListResponse;
import com.teldatix.nn.model.vo.CollectedWorksPage;
import com.teldatix.nn.model.vo.CollectedWorksResult;
import com.teldatix.nn.model.vo.CommentListResponse;
import com.teldatix.nn.model.vo.CommentListResponse2;
import com.teldatix.nn.model.vo.CommentMessage;
import com.teldatix.nn.model.vo.CommentPage;
import com.teldatix.nn.model.vo.ContentListResponse;
import com.teldatix.nn.model.vo.ContentPage;
import com.teldatix.nn.model.vo.ContentResponse;
import com.teldatix.nn.model.vo.ContentResult;
import com.teldatix.nn.model.vo.DetailData;
import com.teldatix.nn.model.vo.FansPage;
import com.teldatix.nn.model.vo.FmIndex;
import com.teldatix.nn.model.vo.GroupMemberPage;
import com.teldatix.nn.model.vo.GroupNotePage;
import com.teldatix.nn.model.vo.GroupPage;
import com.teldatix.nn.model.vo.HomeIndex;
import com.teldatix.nn.model.vo.IndexGroups;
import com.teldatix.nn.model.vo.JoinedTopicPageResponse;
import com.teldatix.nn.model.vo.LabelList;
import com.teldatix.nn.model.vo.ListData;
import com.teldatix.nn.model.vo.LoginResponse;
import com.teldatix.nn.model.vo.MessageCount;
import com.teldatix.nn.model.vo.MessageListResponse;
import com.teldatix.nn.model.vo.MessageListResponse2;
import com.teldatix.nn.model.vo.MessageUpdate;
import com.teldatix.nn.model.vo.MomentCommentPage;
import com.teldatix.nn.model.vo.MomentPage;
import com.teldatix.nn.model.vo.NoteListResponse;
import com.teldatix.nn.model.vo.NoteCommentList;
import com.teldatix.nn.model.vo.PageData;
import com.teldatix.nn.model.vo.PictureResult;
import com.teldatix.nn.model.vo.ReadIndex;
import com.teldatix.nn.model.vo.RecommendListResult;
import com.teldatix.nn.model.vo.ResultData;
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
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.model.vo.UserResponse;
import com.teldatix.nn.model.vo.WordList;

/**
 * Holds no per-instance state, so which instance a caller uses makes no difference to the result.
 */
public class ApiResponseParser {
	// shared by all instances; replaced each time a parser is constructed
	protected static JsonMapper jsonMapper;
	
	/**
	 * Because the field is static, building a second parser swaps the mapper used by the first as
	 * well. Both mappers are configured alike, so parsing results do not change.
	 */
	public ApiResponseParser() {
		// createAlways sets an inclusion rule that only affects writing. This class only reads, so
		// createNonNull or createNonDefault would parse the same input identically.
		jsonMapper = JsonMapper.createAlways();
	}

	/**
	 * Example: parseBaseVo(null) and parseBaseVo("") return null before Jackson runs.
	 * parseBaseVo("null") also returns null, this time from Jackson itself. Callers therefore
	 * cannot tell missing input from a JSON null or a parse error.
	 */
	public BaseVo parseBaseVo(String json) {
		return jsonMapper.fromJson(json, BaseVo.class);
	}

	/**
	 * JSON keys with no matching property on LoginResponse are ignored rather than failing,
	 * because the mapper turns FAIL_ON_UNKNOWN_PROPERTIES off. Properties absent from the JSON are
	 * simply not set by the mapper.
	 */
	public LoginResponse parseLoginResponse(String json) {
		return jsonMapper.fromJson(json, LoginResponse.class);
	}

	public UserResponse parseUserResponse(String json) {
		return jsonMapper.fromJson(json, UserResponse.class);
	}

	public UserInfo parseUserInfo(String json) {
		return jsonMapper.fromJson(json, UserInfo.class);
	}

	public ResultData parseResultData(String json) {
		return jsonMapper.fromJson(json, ResultData.class);
	}

	public FansPage parseFansPage(String json) {
		return jsonMapper.fromJson(json, FansPage.class);
	}

	public SubscriptionListResult parseSubscriptionListResult(String json) {
		return jsonMapper.fromJson(json, SubscriptionListResult.class);
	}

	public BaseItem parseBaseItem(String json) {
		return jsonMapper.fromJson(json, BaseItem.class);
	}

	public AlbumSetPage parseAlbumSetPage(String json) {
		return jsonMapper.fromJson(json, AlbumSetPage.class);
	}

	/**
	 * Logs the whole raw string before parsing, even when it is null or empty. By string
	 * concatenation a null input is logged as "json:null", and large responses are logged in full.
	 */
	public TopicListResult parseTopicListResult(String json) {
		Logger.log("json:" + json);
		return jsonMapper.fromJson(json, TopicListResult.class);
	}

	public AlbumListResponse parseAlbumListResponse(String json) {
		return jsonMapper.fromJson(json, AlbumListResponse.class);
	}

	/**
	 * In this Jackson line, mapping errors such as a string where a number is expected are
	 * IOExceptions too. They are caught inside fromJson, so null comes back instead of an
	 * exception reaching the caller.
	 */
	public ApiResponse parseApiResponse(String json) {
		return jsonMapper.fromJson(json, ApiResponse.class);
	}

	public ContentResponse parseContentResponse(String json) {
		return jsonMapper.fromJson(json, ContentResponse.class);
	}

	public CommentPage parseCommentPage(String json) {
		return jsonMapper.fromJson(json, CommentPage.class);
	}

	public AlbumItem parseAlbumItem(String json) {
		return jsonMapper.fromJson(json, AlbumItem.class);
	}

	public GroupNotePage parseGroupNotePage(String json) {
		return jsonMapper.fromJson(json, GroupNotePage.class);
	}

	public NoteCommentList parseNoteCommentList(String json) {
		return jsonMapper.fromJson(json, NoteCommentList.class);
	}

	public GroupMemberPage parseGroupMemberPage(String json) {
		return jsonMapper.fromJson(json, GroupMemberPage.class);
	}

	public MomentPage parseMomentPage(String json) {
		return jsonMapper.fromJson(json, MomentPage.class);
	}

	public MomentCommentPage parseMomentCommentPage(String json) {
		return jsonMapper.fromJson(json, MomentCommentPage.class);
	}

	public HomeIndex parseHomeIndex(String json) {
		return jsonMapper.fromJson(json, HomeIndex.class);
	}

	public IndexGroups parseIndexGroups(String json) {
		return jsonMapper.fromJson(json, IndexGroups.class);
	}

	public TipMessage parseTipMessage(String json) {
		return jsonMapper.fromJson(json, TipMessage.class);
	}

	public CommentListResponse parseCommentListResponse(String json) {
		return jsonMapper.fromJson(json, CommentListResponse.class);
	}

	public ReadIndex parseReadIndex(String json) {
		return jsonMapper.fromJson(json, ReadIndex.class);
	}

	public FmIndex parseFmIndex(String json) {
		return jsonMapper.fromJson(json, FmIndex.class);
	}

	public GroupPage parseGroupPage(String json) {
		return jsonMapper.fromJson(json, GroupPage.class);
	}

	public ListData parseListData(String json) {
		return jsonMapper.fromJson(json, ListData.class);
	}

	public PageData parsePageData(String json) {
		return jsonMapper.fromJson(json, PageData.class);
	}

	public SubscriptionListResponse parseSubscriptionListResponse(String json) {
		return jsonMapper.fromJson(json, SubscriptionListResponse.class);
	}

	public MessageListResponse parseMessageListResponse(String json) {
		return jsonMapper.fromJson(json, MessageListResponse.class);
	}

	public ContentResult parseContentResult(String json) {
		return jsonMapper.fromJson(json, ContentResult.class);
	}

	public MessageCount parseMessageCount(String json) {
		return jsonMapper.fromJson(json, MessageCount.class);
	}

	public TopFmResponse parseTopFmResponse(String json) {
		return jsonMapper.fromJson(json, TopFmResponse.class);
	}

	public AdInfo parseAdInfo(String json) {
		return jsonMapper.fromJson(json, AdInfo.class);
	}

	public WordList parseWordList(String json) {
		return jsonMapper.fromJson(json, WordList.class);
	}

	public AutoWordResponse parseAutoWordResponse(String json) {
		return jsonMapper.fromJson(json, AutoWordResponse.class);
	}

	/**
	 * The target type comes from the request package rather than vo. It is still read through the
	 * same mapper, with the same null-on-failure result.
	 */
	public TextSizeInfo parseTextSizeInfo(String json) {
		return jsonMapper.fromJson(json, TextSizeInfo.class);
	}
	
	public SearchResult parseSearchResult(String json) {
		return jsonMapper.fromJson(json, SearchResult.class);
	}
	
	public DetailData parseDetailData(String json) {
		return jsonMapper.fromJson(json, DetailData.class);
	}

	public ContentPage parseContentPage(String json) {
		return jsonMapper.fromJson(json, ContentPage.class);
	}

	public PictureResult parsePictureResult(String json) {
		return jsonMapper.fromJson(json, PictureResult.class);
	}

	public AppSystemList parseAppSystemList(String json) {
		return jsonMapper.fromJson(json, AppSystemList.class);
	}

	public RecommendListResult parseRecommendListResult(String json) {
		return jsonMapper.fromJson(json, RecommendListResult.class);
	}

	public AttentionResult parseAttentionResult(String json) {
		return jsonMapper.fromJson(json, AttentionResult.class);
	}

	public CategoryList parseCategoryList(String json) {
		return jsonMapper.fromJson(json, CategoryList.class);
	}

	public LabelList parseLabelList(String json) {
		return jsonMapper.fromJson(json, LabelList.class);
	}

	public TopicPage parseTopicPage(String json) {
		return jsonMapper.fromJson(json, TopicPage.class);
	}

	public CategoryListResponse parseCategoryListResponse(String json) {
		return jsonMapper.fromJson(json, CategoryListResponse.class);
	}

	public CategoryTopicPage parseCategoryTopicPage(String json) {
		return jsonMapper.fromJson(json, CategoryTopicPage.class);
	}

	/**
	 * Maps to a class separate from CommentListResponse. The same string can be read into either
	 * one, and keys the chosen class does not know are dropped.
	 */
	public CommentListResponse2 parseCommentListResponse2(String json) {
		return jsonMapper.fromJson(json, CommentListResponse2.class);
	}

	public TopicResult parseTopicResult(String json) {
		return jsonMapper.fromJson(json, TopicResult.class);
	}

	public TopicPageResponse parseTopicPageResponse(String json) {
		return jsonMapper.fromJson(json, TopicPageResponse.class);
	}

	public JoinedTopicPageResponse parseJoinedTopicPageResponse(String json) {
		return jsonMapper.fromJson(json, JoinedTopicPageResponse.class);
	}

	public ArticleCollectResult parseArticleCollectResult(String json) {
		return jsonMapper.fromJson(json, ArticleCollectResult.class);
	}

	public CollectedWorksResult parseCollectedWorksResult(String json) {
		return jsonMapper.fromJson(json, CollectedWorksResult.class);
	}

	public CollectedWorksPage parseCollectedWorksPage(String json) {
		return jsonMapper.fromJson(json, CollectedWorksPage.class);
	}

	public MessageUpdate parseMessageUpdate(String json) {
		return jsonMapper.fromJson(json, MessageUpdate.class);
	}

	/**
	 * Like the comment list pair, this and parseMessageListResponse target different classes. A
	 * caller must pick the one whose properties match the response.
	 */
	public MessageListResponse2 parseMessageListResponse2(String json) {
		return jsonMapper.fromJson(json, MessageListResponse2.class);
	}

	public ChatListResponse parseChatListResponse(String json) {
		return jsonMapper.fromJson(json, ChatListResponse.class);
	}

	public SendMsgResult parseSendMsgResult(String json) {
		return jsonMapper.fromJson(json, SendMsgResult.class);
	}

	public ContentListResponse parseContentListResponse(String json) {
		return jsonMapper.fromJson(json, ContentListResponse.class);
	}

	public CommentMessage parseCommentMessage(String json) {
		return jsonMapper.fromJson(json, CommentMessage.class);
	}

	/**
	 * As with every method here, a failure shows up only as null plus a stack trace on standard
	 * error. Callers must null-check the result before using it.
	 */
	public NoteListResponse parseNoteListResponse(String json) {
		return jsonMapper.fromJson(json, NoteListResponse.class);
	}
}
