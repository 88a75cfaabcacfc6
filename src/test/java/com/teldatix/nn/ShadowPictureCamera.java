package com.teldatix.nn;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Test harness only, the device's camera: it sees the picture that a test or the start command
 * gives it (null sees nothing) and hands a preview callback one frame of that picture, as NV21 bytes
 * of the picture's size; everything else is Robolectric's camera.
 */
@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {
	/** What the camera sees. */
	public static Bitmap picture;

	@RealObject
	private Camera camera;

	@Implementation
	@Override
	protected void setOneShotPreviewCallback(final Camera.PreviewCallback callback) {
		super.setOneShotPreviewCallback(callback);
		if (callback == null || picture == null) {
			return;
		}
		int width = picture.getWidth(), height = picture.getHeight();
		final byte[] frame = new byte[width * height * 3 / 2];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pixel = picture.getPixel(x, y);
				frame[y * width + x] = (byte) ((Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000);
			}
		}
		java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(width, height);
		camera.setParameters(parameters);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.onPreviewFrame(frame, camera);
			}
		}, 33);
	}
}
