package com.quararex.starapp.app.rsxapp.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quararex.starapp.app.rsxapp.R;

/**
 * A sheet at the bottom of the screen, as wide as it, with the picture sources: album and camera
 * (the count of buttons, 2), and cancel. A tapped source closes the sheet and goes to the listener,
 * which tells them apart by id (R.id.picAlbumBTN, R.id.picCameraBTN).
 */
public class ActionSheet extends Dialog implements View.OnClickListener {

	private final View.OnClickListener listener;

	public ActionSheet(Activity activity, View.OnClickListener listener, int buttons, int width) {
		super(activity);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_action_sheet);
		findViewById(R.id.picAlbumBTN).setOnClickListener(this);
		View camera = findViewById(R.id.picCameraBTN);
		camera.setOnClickListener(this);
		camera.setVisibility(buttons > 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.action_sheet_cancel).setOnClickListener(this);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() != R.id.action_sheet_cancel) {
			listener.onClick(v);
		}
	}
}
