package com.quararex.starapp.app.rsxapp.usersys.widget;

import android.common.framework.exception.RequestException;
import android.common.framework.util.ErrorLogger;

import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseFragmentActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SecondcontentSleflistRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondcontentSleflistResponse;

/**
 * The writing and picture pages' request: a page of the signed-in user's own pieces of a type (0
 * writing, 1 pictures) in a state (0 待审核, 1 审核通过, 3 正在续写).
 */
final class OwnPiecesLoader {

	private OwnPiecesLoader() {
	}

	/** Page no of number pieces; null when the request fails. */
	static SecondcontentSleflistResponse load(BaseFragmentActivity activity, int no, int number, int c_state, int c_type) {
		SecondcontentSleflistRequest req = new SecondcontentSleflistRequest();
		req.setNo(no);
		req.setNumber(number);
		req.setC_state(c_state);
		req.setC_type(c_type);
		req.setMd5_token(activity.getRsxService().getMd5Token());
		try {
			return activity.getRsxCommonModule().execute(activity.getRsxService().getUserId(),
					activity.getRsxService().getMd5Token(), req);
		} catch (RequestException e) {
			ErrorLogger.log(e);
			return null;
		}
	}
}
