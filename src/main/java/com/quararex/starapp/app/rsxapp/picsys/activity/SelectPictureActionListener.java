package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.quararex.starapp.app.rsxapp.rsxcommon.util.AppConfig;

import java.io.File;

/**
 * The picker's title bar action: takes a photo with the camera (request 1) into a new file of the
 * camera folder. The path is also kept in AppConfig, for when the picker is recreated meanwhile.
 */
class SelectPictureActionListener implements View.OnClickListener {

	private final SelectPictureActivity activity;

	SelectPictureActionListener(SelectPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		activity.capturePath = new File(dir, System.currentTimeMillis() + ".jpg").getPath();
		AppConfig.setCameraImagePath(activity, activity.capturePath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.capturePath)));
		activity.startActivityForResult(intent, 1);
	}
}
