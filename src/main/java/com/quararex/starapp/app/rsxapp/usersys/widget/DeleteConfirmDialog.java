package com.quararex.starapp.app.rsxapp.usersys.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quararex.starapp.app.rsxapp.R;

/**
 * The writing pages' dialog. With a listener it asks before a piece is deleted: its ok_btn carries
 * the piece as its tag and is handed to the listener. With a type it only tells why a piece can't
 * be changed now: 1 a piece just published, 2 a piece being continued.
 */
public class DeleteConfirmDialog extends Dialog implements View.OnClickListener {

	private View.OnClickListener listener;

	public DeleteConfirmDialog(Context context, View.OnClickListener listener, Object item) {
		this(context, "确定要删除吗？");
		this.listener = listener;
		findViewById(R.id.ok_btn).setTag(item);
	}

	public DeleteConfirmDialog(Context context, int type, Object item) {
		this(context, type == 1 ? "刚发布的作品暂时不能删除或修改" : "这篇作品正在续写中");
		findViewById(R.id.cancel_btn).setVisibility(View.GONE);
	}

	private DeleteConfirmDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usersys_dialog_delete_confirm);
		((TextView) findViewById(R.id.usersys_dialog_msg)).setText(message);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.ok_btn && listener != null) {
			listener.onClick(v);
		}
	}
}
