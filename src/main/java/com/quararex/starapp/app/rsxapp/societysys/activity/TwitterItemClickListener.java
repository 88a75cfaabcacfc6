package com.quararex.starapp.app.rsxapp.societysys.activity;

import android.common.framework.ACBaseApplication;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.Twitter;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * A post row opens the post's H5 page. The list's header takes position 0, so rows are read
 * through the list's adapter, which counts it.
 */
class TwitterItemClickListener implements AdapterView.OnItemClickListener {

	private final SocietyDetailActivity activity;

	TwitterItemClickListener(SocietyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof Twitter) {
			Twitter twitter = (Twitter) item;
			H5Service h5Service = ACBaseApplication.getServiceManager().getService(H5Service.class);
			h5Service.openH5(activity, new H5Service.H5Request.Builder("post-detail.html?id=" + twitter.getId()
					+ "&title=" + Uri.encode(twitter.getTitle())).build(), H5Service.H5Mode.comment, false);
		}
	}
}
