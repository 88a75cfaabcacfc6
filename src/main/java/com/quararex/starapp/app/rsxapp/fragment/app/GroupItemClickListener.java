package com.quararex.starapp.app.rsxapp.fragment.app;

import com.quararex.starapp.app.rsxapp.societysys.activity.SocietyDetailActivity_;
import android.content.Intent;
import android.view.View;

/**
 * A hot group's row: opens the group's page with the group under the "data" extra.
 */
class GroupItemClickListener implements View.OnClickListener {

	private final SocietyFragment.HotTeamsAdapter adapter;
	private final int position;

	GroupItemClickListener(SocietyFragment.HotTeamsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(view.getContext(), SocietyDetailActivity_.class);
		intent.putExtra("data", adapter.getTeam(position));
		view.getContext().startActivity(intent);
	}
}
