package android.common.framework.qrcodescan;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The camera behind the scanner: opened on the preview surface, it hands single preview frames to
 * a handler, and it knows the framing rectangle that the viewfinder draws, a square of 0.75 inch
 * in the middle of the screen.
 */
public final class CameraManager {
	private static CameraManager cameraManager;
	private final Context context;
	private Camera camera;
	private Rect framingRect;
	private boolean previewing;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** The next preview frame goes to the handler as message what, with width, height and the NV21 bytes. */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}

	public Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int side = (int) (0.75 * metrics.densityDpi);
			int left = (metrics.widthPixels - side) / 2;
			int top = (metrics.heightPixels - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}
}
