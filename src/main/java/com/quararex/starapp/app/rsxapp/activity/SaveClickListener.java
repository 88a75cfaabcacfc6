package com.quararex.starapp.app.rsxapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Saves AddDescActivity's text: hands it back to the caller as the "result" extra and closes.
 */
class SaveClickListener implements View.OnClickListener {

	private final AddDescActivity activity;

	SaveClickListener(AddDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("result", activity.contentEdit.getText().toString());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
