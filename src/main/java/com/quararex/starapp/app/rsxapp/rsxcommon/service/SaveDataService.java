/*
 * Handles collect and share commands on the IntentService worker thread. Each intent carries an
 * int command and a Serializable TBContent. For a collect with a current user, it adjusts the
 * user's collect count, stores the new count through MessageService, then sends a collect request
 * through AppDataManager. With no user, the content is saved locally through ContentDao. A share
 * sends a share request. Exceptions from these calls are logged, not rethrown.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.service;

import android.app.IntentService;
import android.common.framework.ACBaseApplication;
import android.common.framework.config.FrameworkConfig;
import android.common.framework.module.ModuleManager;
import android.common.framework.util.ErrorLogger;
import android.content.Intent;

import com.quararex.starapp.app.rsxapp.rsxcommon.AppDataManager;
import com.quararex.starapp.app.rsxapp.rsxcommon.db.ContentDao;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.ContentCollectRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.ContentShareRequest;

/**
 * 保存文集
 */
public class SaveDataService extends IntentService {
	public static final String TAG = "SaveDataService";
	private ContentDao contentDao;
	private AppDataManager contentApi;
	private AccountService userSession;
	private MessageService userInfoStore;

	/**
	 * Intent extra keys: the TBContent payload and the command code.
	 */
	public static final String EXTRA_DATA = "data";
	public static final String EXTRA_CMD = "cmd";

	/**
	 * A missing command extra reads as 0, which matches neither code, so that intent does nothing.
	 */
	public static final int CMD_COLLECT = 100;
	public static final int CMD_SHARE = 101;

	/**
	 * The name passed to super names the worker thread. The collaborators are resolved once, from
	 * the application instance, and reused for every intent.
	 */
	public SaveDataService() {
		super(SaveDataService.class.getName());

		contentDao = new ContentDao(this);
		contentApi = ACBaseApplication.getInstance().getService(ModuleManager.class).getModule(AppDataManager.class);
		userSession = ACBaseApplication.getInstance().getService(AccountService.class);
		userInfoStore = ACBaseApplication.getInstance().getService(MessageService.class);

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {

			int cmd = intent.getIntExtra(EXTRA_CMD, 0);
			switch (cmd) {
			case CMD_COLLECT: {
				TBContent data = null;
				// Only a TBContent payload is accepted. Anything else leaves data null, and the
				// command is skipped.
				if (intent.getSerializableExtra(EXTRA_DATA) != null && intent.getSerializableExtra(EXTRA_DATA) instanceof TBContent) {
					data = (TBContent) intent.getSerializableExtra(EXTRA_DATA);
				}
				if (data != null) {
					if (userSession.getUser() != null) {
						// u_collote holds a decimal count. isLoved 1 adds one (e.g. "4" gives 5).
						// Any other value subtracts one, floored at 0 (e.g. "0" stays 0).
						int cur = Integer.parseInt(userSession.getUser().getU_collote());
						if (data.getIsLoved() == 1) {
							cur++;
						} else {
							cur--;
							if (cur < 0) {
								cur = 0;
							}
						}
						// The local count is updated before the request is sent, whatever the
						// request's result.
						userInfoStore.updateCollectCount(cur);

						// login
						ContentCollectRequest request = new ContentCollectRequest();
						request.setC_id(data.getC_id());
						request.setMd5_token(userSession.getMd5Token());
						// The request type carries isLoved, so the server gets the same collect
						// direction as the local count.
						request.setType(data.getIsLoved());
						try {
							contentApi.collectContent(FrameworkConfig.getInstance().getBaseUrl(), userSession.getUserId(), request);
						} catch (Exception e) {
							ErrorLogger.logException(e);
						}
					} else {
						// not login
						try {
							// Stamps the content with the current user id, saves it through the
							// DAO, and logs the DAO's result with TAG and the command code.
							data.setUserId(userSession.getUserId());
							ErrorLogger.log(TAG, TAG + " " + cmd + " : " + contentDao.saveContent(userSession.getUserId(), data));
						} catch (Exception e) {
							ErrorLogger.logException(e);
						}

					}
				}
			}
				break;
			case CMD_SHARE:
				TBContent data = null;
				if (intent.getSerializableExtra(EXTRA_DATA) != null && intent.getSerializableExtra(EXTRA_DATA) instanceof TBContent) {
					data = (TBContent) intent.getSerializableExtra(EXTRA_DATA);
				}
				if (data != null) {
					// Unlike collect, share does not branch on whether a user exists. It sends the
					// current token and user id as they are.
					ContentShareRequest request = new ContentShareRequest();
					request.setMd5_token(userSession.getMd5Token());
					request.setC_id(data.getC_id());
					try {
						contentApi.shareContent(FrameworkConfig.getInstance().getBaseUrl(), userSession.getUserId(), request);
					} catch (Exception e) {
						ErrorLogger.logException(e);
					}
				}
				break;
			}
		}

	}

}
