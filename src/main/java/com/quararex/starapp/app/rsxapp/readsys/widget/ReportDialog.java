/*
 * A confirmation dialog: ok closes it and then passes the tapped view to the caller's listener,
 * while cancel only closes it.
 */
package com.quararex.starapp.app.rsxapp.readsys.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quararex.starapp.app.rsxapp.R;

/**
 * Asks before a piece is reported: its ok_btn goes to the given listener, cancel closes it.
 */
public class ReportDialog extends Dialog implements View.OnClickListener {

	private final View.OnClickListener listener;

	public ReportDialog(Context context, View.OnClickListener listener, String message) {
		super(context);
		this.listener = listener;
		setContentView(R.layout.readsys_dialog_report);
		// A null message keeps the layout's own text.
		if (message != null) {
			((TextView) findViewById(R.id.tv_message)).setText(message);
		}
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Only ok reaches the listener, after the dismiss above.
		if (v.getId() == R.id.ok_btn) {
			listener.onClick(v);
		}
	}
}
