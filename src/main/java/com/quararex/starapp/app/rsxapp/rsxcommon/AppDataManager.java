package com.quararex.starapp.app.rsxapp.rsxcommon;

import android.common.framework.ACBaseApplication;
import android.common.framework.exception.ACException;
import android.common.framework.exception.ApiException;
import android.common.framework.exception.FrameworkException;
import android.common.framework.exception.RequestException;
import android.common.framework.request.BaseRequest;
import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.base.android.common.http.HttpConfig;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.CheckUserRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.ContentAuthorlistRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SecondcontentMylistdateRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SeconduserAttentionRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SeconduserNewsRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SeconduserUnattentionRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SeconduserUnattentionResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.UserSetRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.BaseResponse;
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
		String userId = ((AccountService) ACBaseApplication.getCameraManager().getService(AccountService.class)).getUserId();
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

	/** The older API's check of a login SDK ticket: the signed-in user and the user's token. */
	public SecondUserLoad2Response checkUser(String clientId, String userId, CheckUserRequest request) throws ApiException {
		try {
			return call("/seconduser/load2", request, SecondUserLoad2Response.class);
		} catch (RequestException e) {
			throw new ApiException(e);
		}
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

	/** Saves the user's push settings (/user/set). */
	public UserSetResponse userSet(String baseUrl, String userId, UserSetRequest request) throws FrameworkException {
		return execute(baseUrl, userId, request);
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
