/*
 * Runs a loop between the camera, a decode thread and the main thread. The constructor starts the
 * preview and asks for a frame, which CameraManager posts to decodeHandler. decode runs on that
 * thread and posts DECODED or DECODE_FAILED back to this handler on the main looper. A failure
 * asks for the next frame, while the first success stops the loop and hands the result to the
 * activity once.
 */
package android.common.framework.qrcodescan;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs a scan: asks the camera for one preview frame at a time, decodes it with zxing on a thread
 * of its own, and hands a decoded code to the screen; a frame with no code asks for the next one.
 */
final class ScanHandler extends Handler {
	/**
	 * DECODE goes to decodeHandler; the other two come back to this handler.
	 */
	private static final int DECODE = 1;
	private static final int DECODED = 2;
	private static final int DECODE_FAILED = 3;

	private final AcQrScanActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("qr-decode");
	private final Handler decodeHandler;
	/**
	 * Cleared by the first decoded code or by quit; messages that still arrive after that are
	 * ignored.
	 */
	private boolean running = true;

	ScanHandler(final AcQrScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// With no formats given, only QR codes are looked for.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// Called on the decode thread while zxing works, so the viewfinder can draw the candidate
		// points.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
			@Override
			public void foundPossibleResultPoint(ResultPoint point) {
				activity.getViewfinderView().addPossibleResultPoint(point);
			}
		});
		reader.setHints(hints);
		decodeThread.start();
		// The thread has to be started first, or it has no looper to give.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				decode((byte[]) message.obj, message.arg1, message.arg2);
			}
		};
		CameraManager.get().startPreview();
		requestFrame();
	}

	private void requestFrame() {
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	/** On the decode thread: the whole frame's luminance, read by zxing. */
	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			// The whole frame from 0,0 is read, not just the framing rectangle; a 640x480 frame
			// reads the first 640*480 bytes, which in NV21 are the Y plane.
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// Runs after every frame, found or not, so no reader state carries over to the next
			// frame.
			reader.reset();
		}
		if (result != null) {
			obtainMessage(DECODED, result).sendToTarget();
		} else {
			obtainMessage(DECODE_FAILED).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == DECODED) {
			// Cleared before the hand-over, so no further frame is asked for and a late result is
			// dropped.
			running = false;
			activity.handleDecode((Result) message.obj, null);
		} else if (message.what == DECODE_FAILED) {
			requestFrame();
		}
	}

	/**
	 * Stopping the preview also clears the pending one-shot callback. Quitting the thread drops
	 * its queued frames, and removing the queued results keeps a late one from reaching the
	 * activity.
	 */
	void quit() {
		running = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		removeMessages(DECODED);
		removeMessages(DECODE_FAILED);
	}
}
