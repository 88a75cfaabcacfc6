package com.teldatix.nn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's own gallery, camera and crop apps for the start command, over the device's pictures
 * (DevicePictures.root): a pick returns a picture of the folder, the camera writes one into
 * EXTRA_OUTPUT (or hands back a small one as "data"), the crop cuts the picture that it is given to
 * its aspect and size and writes it to its "output" (and hands it back as "data" with return-data).
 */
final class DeviceApps {
	private static final String CROP = "com.android.camera.action.CROP";

	private DeviceApps() {
	}

	/** The camera is installed, so that a screen that asks whether one is there finds it. */
	static void install() throws Exception {
		ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
		IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
	}

	/** Answers the intent that the screen started for a result, as the phone's app for it; false if none is. */
	static boolean answer(Activity screen, Intent request) throws Exception {
		String action = request.getAction();
		List<File> pictures = new ArrayList<File>();
		if (DevicePictures.root != null) {
			DevicePictures.collect(DevicePictures.root, pictures);
		}
		if (pictures.isEmpty() || action == null) {
			return false;
		}
		Collections.sort(pictures);
		Intent result = new Intent();
		if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
			result.setData(Uri.fromFile(pictures.get(0)));
		} else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
			Bitmap photo = BitmapFactory.decodeFile(pictures.get(0).getPath());
			Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (output != null) {
				write(screen, photo, output, "JPEG");
			} else {
				result.putExtra("data", Bitmap.createScaledBitmap(photo, 160, 160 * photo.getHeight() / photo.getWidth(), true));
			}
		} else if (CROP.equals(action)) {
			Bitmap picture;
			try (InputStream in = screen.getContentResolver().openInputStream(request.getData())) {
				picture = BitmapFactory.decodeStream(in);
			}
			int aspectX = request.getIntExtra("aspectX", picture.getWidth());
			int aspectY = request.getIntExtra("aspectY", picture.getHeight());
			int width = Math.min(picture.getWidth(), picture.getHeight() * aspectX / aspectY);
			int height = width * aspectY / aspectX;
			Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);
			cropped = Bitmap.createScaledBitmap(cropped, request.getIntExtra("outputX", width), request.getIntExtra("outputY", height), true);
			Uri output = request.getParcelableExtra("output");
			if (output != null) {
				write(screen, cropped, output, request.getStringExtra("outputFormat"));
				result.setData(output);
			}
			if (request.getBooleanExtra("return-data", false)) {
				result.putExtra("data", cropped);
			}
		} else {
			return false;
		}
		System.out.println("   (" + action + " answered for " + screen.getClass().getSimpleName() + ")");
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
		return true;
	}

	private static void write(Activity screen, Bitmap picture, Uri to, String format) throws Exception {
		try (OutputStream out = screen.getContentResolver().openOutputStream(to)) {
			picture.compress("PNG".equals(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
