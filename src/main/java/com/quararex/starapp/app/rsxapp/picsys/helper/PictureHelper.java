package com.quararex.starapp.app.rsxapp.picsys.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quararex.starapp.app.rsxapp.picsys.activity.ViewPicBaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.ZoomConfig;

/**
 * The picture screens' menu for the picture shown (收藏, 下载, 举报), in a window of the size the
 * screen gives; each choice is the screen's own action.
 */
public class PictureHelper implements DialogInterface.OnClickListener {

	private static final String[] ACTIONS = { "收藏", "下载", "举报" };

	private final ZoomConfig.Builder config;

	public PictureHelper(ZoomConfig.Builder config) {
		this.config = config;
	}

	public void show() {
		AlertDialog dialog = new AlertDialog.Builder(config.context).setItems(ACTIONS, this).create();
		dialog.show();
		dialog.getWindow().setLayout((int) config.width, (int) config.height);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ViewPicBaseActivity activity = (ViewPicBaseActivity) config.context;
		if (which == 0) {
			activity.favorite();
		} else if (which == 1) {
			activity.download();
		} else {
			activity.report();
		}
	}
}
