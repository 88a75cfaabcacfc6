package com.teldatix.nn.ui.view;

import android.content.Intent;
import android.view.View;

import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.ui.activity.ContentInfoActivity;

/**
 * A row of OmnibusContentListView opens its content. Audio content (isMp3 1) is opened as type 1
 * with the whole Content, other content as type 0 by id.
 */
class ContentClickListener implements View.OnClickListener {
	private OmnibusContentListView listView;
	private Content content;

	ContentClickListener(OmnibusContentListView listView, Content content) {
		this.listView = listView;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(listView.getContext(), ContentInfoActivity.class);
		intent.putExtra("key_content_id", content.getId());
		if (content.getIsMp3() == 1) {
			intent.putExtra("key_content", content);
			intent.putExtra("key_content_type", ContentInfoActivity.TYPE_MULTI);
		} else {
			intent.putExtra("key_content_type", ContentInfoActivity.TYPE_SINGLE);
		}
		listView.getContext().startActivity(intent);
	}
}
