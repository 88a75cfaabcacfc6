package com.quararex.starapp.app.rsxapp.usersys.activity;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.SaveDataService;
import android.content.Intent;
import android.view.View;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;

/**
 * A work's like count in the author page: likes the work or takes the like back, shown at once,
 * and hands it to SaveDataService, which sends it for a signed-in user or keeps it on the device.
 */
class LikeClickListener implements View.OnClickListener {

	private final AuthorActivity.AuthorAdapter adapter;
	private final int position;

	LikeClickListener(AuthorActivity.AuthorAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ContentSimple content = adapter.itemAt(position);
		int loved = content.getIslove() == 1 ? 0 : 1;
		int count = Integer.parseInt(content.getC_collot()) + (loved == 1 ? 1 : -1);
		content.setIslove(loved);
		content.setC_collot(String.valueOf(Math.max(0, count)));
		adapter.notifyDataSetChanged();
		// SaveDataService.CMD_COLLECT with the work as SaveDataService.EXTRA_DATA
		v.getContext().startService(new Intent(v.getContext(), SaveDataService.class).putExtra("cmd", SaveDataService.CMD_COLLECT)
				.putExtra("data", content.convertToSimpleLocalData()));
	}
}
