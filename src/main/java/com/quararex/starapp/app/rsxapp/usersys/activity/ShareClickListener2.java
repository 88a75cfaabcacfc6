package com.quararex.starapp.app.rsxapp.usersys.activity;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.SaveDataService;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quararex.starapp.app.rsxapp.rsxcommon.helper.ShareHelper;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;

/** A work's share count in the author page: shares the work's reading page and has the share counted. */
class ShareClickListener2 implements View.OnClickListener {

	private final AuthorActivity.AuthorAdapter adapter;
	private final int position;

	ShareClickListener2(AuthorActivity.AuthorAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ContentSimple content = adapter.itemAt(position);
		ShareHelper.share((Activity) v.getContext(), content.getC_title(), null, content.getC_desc(),
				"http://reader.example/reader.html?c_id=" + content.getC_id());
		// SaveDataService.CMD_SHARE with the work as SaveDataService.EXTRA_DATA
		v.getContext().startService(new Intent(v.getContext(), SaveDataService.class)
				.putExtra("cmd", SaveDataService.CMD_SHARE).putExtra("data", content.convertToSimpleLocalData()));
	}
}
