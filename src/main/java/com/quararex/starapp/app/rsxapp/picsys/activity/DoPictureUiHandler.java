package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * On the main thread: shows the picture that the work handler made, which is now the one
 * uploaded.
 */
class DoPictureUiHandler extends Handler {

	private final DoPictureActivity activity;

	DoPictureUiHandler(DoPictureActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.bitmap = (Bitmap) msg.obj;
		activity.imageView.setImageBitmap(activity.bitmap);
	}
}
