package com.quararex.starapp.app.rsxapp.fragment.app;

import com.quararex.starapp.app.rsxapp.h5sys.core.service.impl.H5ServiceImpl;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * The day's page's OPEN_TOPIC_VIEW call: opens the topic page at the address it gives.
 */
class OpenTopicViewHandler extends H5Service.JsCallback {

	private final EveryDayFragment fragment;

	OpenTopicViewHandler(EveryDayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void invoke(String result) {
		H5ServiceImpl.openTopic(fragment.getActivity(), result);
	}
}
