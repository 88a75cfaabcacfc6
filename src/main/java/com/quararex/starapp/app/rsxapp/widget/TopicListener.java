package com.quararex.starapp.app.rsxapp.widget;

import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.PageLoadListener;

/** Ends ReadAppTopicPage's loading once its page has loaded or failed. */
class TopicListener extends PageLoadListener {

	TopicListener(ReadAppTopicPage page) {
		super(page);
	}
}
