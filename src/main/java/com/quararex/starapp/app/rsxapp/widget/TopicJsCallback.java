package com.quararex.starapp.app.rsxapp.widget;

import com.quararex.starapp.app.rsxapp.h5sys.core.service.impl.H5ServiceImpl;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * The page's OPEN_TOPIC_VIEW call: opens the topic page at the address it gives.
 */
class TopicJsCallback extends H5Service.JsCallback {

	private final ReadAppTopicPage page;

	TopicJsCallback(ReadAppTopicPage page) {
		this.page = page;
	}

	@Override
	public void invoke(String result) {
		H5ServiceImpl.openTopic(page.getBaseActivity(), result);
	}
}
