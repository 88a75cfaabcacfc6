package com.quararex.starapp.app.rsxapp.rsxcommon;

import android.common.framework.ACBaseApplication;
import android.common.framework.exception.ACException;
import android.common.framework.exception.ApiException;
import android.common.framework.exception.FrameworkException;
import android.common.framework.exception.RequestException;
import android.common.framework.exception.ServiceException;
import android.common.framework.request.BaseRequest;
import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.android.common.http.HttpConfig;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.OrderRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SecondContentInfoRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SecondcontentReportRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SeconduserPaylogRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.CheckUserRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.ContentAuthorlistRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SecondcontentMylistdateRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SeconduserAttentionRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SeconduserNewsRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SeconduserUnattentionRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SeconduserUnattentionResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.UserSetRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.BaseResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.NewMsgsResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.UrlOrImagesResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.OrderResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondContentInfoResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondcontentReportResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.ContentWriteContentRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.RecommendInfoRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SecondrecommendSaveRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.ContentWriteContentResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.RandomPicResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.RecommendInfoResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondrecommendSaveResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.ContentAuthorlistResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.GroupHotResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.GroupMygroupResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondUserLoad2Response;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondcontentMylistdateResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SeconduserAttentionResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SeconduserNewsResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.UserSetResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.UserUploadheadResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The older version's API module: the screens call the older API's paths through it. The service
 * registry makes it on its first lookup. Each call posts its form to API_BASE + path on the
 * caller's thread and reads the JSON answer; a failed call gives null.
 */
public class AppDataManager {

	public static final String API_BASE = "http://api.rsx.example";

	private final OkHttpClient client = new OkHttpClient();

	/** One page of the hot groups. */
	public GroupHotResponse GroupHotgroup(Context context, int pageNo, int pageSize) throws IOException {
		FormBody.Builder form = new FormBody.Builder()
				.add("page_no", String.valueOf(pageNo)).add("page_size", String.valueOf(pageSize));
		return post("/group/hotgroup", form, GroupHotResponse.class);
	}

	/** The groups the signed-in user belongs to. */
	public GroupMygroupResponse GroupQuerygroupid(Context context) throws IOException {
		String userId = ACBaseApplication.getServiceManager().getService(AccountService.class).getUserId();
		FormBody.Builder form = new FormBody.Builder().add("uid", userId == null ? "" : userId);
		return post("/group/querygroupid", form, GroupMygroupResponse.class);
	}

	/** Uploads the image file as the user's avatar. */
	public UserUploadheadResponse UserUploadhead(String userId, String imagePath) throws IOException {
		byte[] image = readFile(imagePath);
		FormBody.Builder form = new FormBody.Builder().add("uid", userId)
				.add("u_icon", Base64.encodeToString(image, Base64.NO_WRAP));
		return post("/user/uploadhead", form, UserUploadheadResponse.class);
	}

	/**
	 * Sends a request of the writing and content screens. Its path and answer follow the request's
	 * name: ContentDelRequest posts to /content/del and reads a ContentDelResponse. The user and
	 * token go in the request's own fields, so the first two arguments are not sent.
	 */
	@SuppressWarnings("unchecked")
	public <T extends BaseResponse> T execute(Object user, Object token, BaseRequest request) throws RequestException {
		String name = request.getClass().getSimpleName().replaceAll("Request$", "");
		int split = 1;
		while (split < name.length() && !Character.isUpperCase(name.charAt(split))) {
			split++;
		}
		String path = "/" + name.substring(0, split).toLowerCase() + "/" + name.substring(split).toLowerCase();
		try {
			return call(path, request, (Class<T>) Class.forName(BaseResponse.class.getPackage().getName() + "." + name + "Response"));
		} catch (ClassNotFoundException e) {
			throw new RequestException(e);
		}
	}

	/** Posts the request's fields to path and reads the answer as type; a failed call throws. */
	public <T extends BaseResponse> T call(String path, BaseRequest request, Class<T> type) throws RequestException {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> param : request.getFormatParams().entrySet()) {
			form.add(param.getKey(), param.getValue());
		}
		try {
			T answer = post(path, form, type);
			if (answer == null) {
				throw new RequestException(path + " gave no answer");
			}
			return answer;
		} catch (IOException e) {
			throw new RequestException(e);
		}
	}

	/** The reader's piece: content, its neighbours' ids (older API secondcontent/info). */
	public SecondContentInfoResponse getSecondContentInfo(Object context, String userId, String path, SecondContentInfoRequest request) throws ServiceException {
		try {
			return call("/secondcontent/info", request, SecondContentInfoResponse.class);
		} catch (RequestException e) {
			throw new ServiceException(e);
		}
	}

	/** Reports a piece (older API secondcontent/report). */
	public SecondcontentReportResponse reportSecondContent(Object context, String userId, SecondcontentReportRequest request) throws ServiceException {
		try {
			return call("/secondcontent/report", request, SecondcontentReportResponse.class);
		} catch (RequestException e) {
			throw new ServiceException(e);
		}
	}

	/** Places an order with the reading pay server (its stand-in on the stub), which gives the verify code address. */
	public OrderResponse submitOrder(OrderRequest order) throws IOException {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, Object> field : ((JSONObject) JSON.toJSON(order)).entrySet()) {
			form.add(field.getKey(), String.valueOf(field.getValue()));
		}
		Response response = client.newCall(new Request.Builder().url(HttpConfig.resolve(API_BASE + "/rdo/order")).post(form.build()).build()).execute();
		try {
			return response.isSuccessful() ? JSON.parseObject(response.body().string(), OrderResponse.class) : null;
		} finally {
			response.close();
		}
	}

	/** Notes a paid piece with the older API (seconduser/paylog). */
	public BaseResponse uploadPayLog(String userId, String token, SeconduserPaylogRequest request) throws ApiException {
		try {
			return call("/seconduser/paylog", request, BaseResponse.class);
		} catch (RequestException e) {
			throw new ApiException(e);
		}
	}

	/** The older API's check of a login SDK ticket: the signed-in user and the user's token. */
	public SecondUserLoad2Response checkUser(String clientId, String userId, CheckUserRequest request) throws ApiException {
		try {
			return call("/seconduser/load2", request, SecondUserLoad2Response.class);
		} catch (RequestException e) {
			throw new ApiException(e);
		}
	}

	// older version: picture system (picsys, the album and picture screens)
	/** A new album of the signed-in user (the request's md5_token). */
	public SecondrecommendSaveResponse saveSecondrecommend(String baseUrl, String userId, SecondrecommendSaveRequest request) throws RequestException {
		return call("/secondrecommend/save", request, SecondrecommendSaveResponse.class);
	}

	/** A picture of the server's picture store, for the writing screen's cover. */
	public RandomPicResponse getRandomPic(String deviceId, String userId) throws ApiException {
		try {
			return call("/content/randompic", new BaseRequest(), RandomPicResponse.class);
		} catch (RequestException e) {
			throw new ApiException(e);
		}
	}

	/** Uploads a piece (here a picture, c_type 1, into the album r_id). */
	public ContentWriteContentResponse writeContent(String baseUrl, String userId, ContentWriteContentRequest request) throws RequestException {
		return execute(baseUrl, userId, request);
	}

	/** One page (no, number) of the pictures of album r_id, with the album. */
	public RecommendInfoResponse fetchRecommendInfo(String token, String userId, RecommendInfoRequest request) throws RequestException {
		return call("/recommend/info", request, RecommendInfoResponse.class);
	}

	/** Reports the picture c_id. */
	public SecondcontentReportResponse reportContent(String token, String userId, SecondcontentReportRequest request) throws ApiException {
		try {
			return call("/secondcontent/report", request, SecondcontentReportResponse.class);
		} catch (RequestException e) {
			throw new ApiException(e);
		}
	}

	// writing, society and H5 bridge: the older API's paths of the writing page, the group pages and SaveDataService
	/** A piece's full text; its ids travel in the request's fields, so the path form is not sent. */
	public <T extends BaseResponse> T executeWithPath(Object context, Object token, String path, BaseRequest request) throws RequestException {
		return execute(context, token, request);
	}

	/** One page of a group's posts, and whether the user is in the group. */
	public com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.GroupInfoResponse getGroupInfo(String base, String userId, com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.GroupInfoRequest request) throws RequestException {
		return call("/group/info", request, com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.GroupInfoResponse.class);
	}

	/** Asks to join a group. */
	public com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.GroupAddGroupResponse addGroup(String base, String userId, com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.GroupAddGroupRequest request) throws RequestException {
		return call("/group/addgroup", request, com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.GroupAddGroupResponse.class);
	}

	/** Collects (type 1) or uncollects a piece for the user. */
	public BaseResponse collectContent(String base, String userId, com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.ContentCollectRequest request) throws RequestException {
		return call("/content/collect", request, BaseResponse.class);
	}

	/** Counts a share of a piece. */
	public BaseResponse shareContent(String base, String userId, com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.ContentShareRequest request) throws RequestException {
		return call("/content/share", request, BaseResponse.class);
	}

	/** One page of an author's works (/content/authorlist), as the user with the token sees them. */
	public ContentAuthorlistResponse getContentAuthorlist(String token, String userId, ContentAuthorlistRequest request) throws FrameworkException {
		request.setMd5_token(token);
		return execute(token, userId, request);
	}

	/** Follows the author a_id (/seconduser/attention). */
	public SeconduserAttentionResponse followUser(String token, String userId, SeconduserAttentionRequest request) throws FrameworkException {
		return execute(token, userId, request);
	}

	/** One page of the news of the authors the user follows (/seconduser/news). */
	public SeconduserNewsResponse getSeconduserNews(Context context, String userId, SeconduserNewsRequest request) throws FrameworkException {
		return execute(context, userId, request);
	}

	/** Unfollows the author a_id (/seconduser/unattention). */
	public SeconduserUnattentionResponse seconduserUnattention(Context context, String userId, SeconduserUnattentionRequest request) throws FrameworkException {
		return call("/seconduser/unattention", request, SeconduserUnattentionResponse.class);
	}

	/** The days on which the user published, with how many pictures and writings each (/secondcontent/mylistdate). */
	public SecondcontentMylistdateResponse secondcontentMylistdate(String baseUrl, String userId, SecondcontentMylistdateRequest request) throws ACException {
		return execute(baseUrl, userId, request);
	}

	/** Saves the user's name and push settings (/user/set). */
	public UserSetResponse userSet(String baseUrl, String userId, UserSetRequest request) throws FrameworkException {
		return execute(baseUrl, userId, request);
	}

	/** Today's and the next day's welcome image with its link. */
	public UrlOrImagesResponse getUrlOrImages() throws IOException {
		return post("/system/urlorimages", new FormBody.Builder(), UrlOrImagesResponse.class);
	}

	/** How many new messages the user with this token has. */
	public NewMsgsResponse getNewMsgs(String md5Token) throws IOException {
		return post("/msg/newmsgs", new FormBody.Builder().add("md5_token", md5Token), NewMsgsResponse.class);
	}

	private static byte[] readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private <T extends BaseResponse> T post(String path, FormBody.Builder form, Class<T> type) throws IOException {
		Request request = new Request.Builder().url(HttpConfig.resolve(API_BASE + path)).post(form.build()).build();
		Response response = client.newCall(request).execute();
		try {
			if (!response.isSuccessful()) {
				return null;
			}
			T answer = JSON.parseObject(response.body().string(), type);
			if (answer != null) {
				answer.setSuccess(true);
			}
			return answer;
		} finally {
			response.close();
		}
	}
}
