/*
 * Barcode scan screen built on ZXing. onCreate sets up the layout, an optional title bar, a footer
 * view and hint lines from overridable hooks, and initializes the camera manager. The camera opens
 * only once the preview surface exists: directly in onResume if the surface survived, otherwise in
 * surfaceCreated. A ScanHandler is created after a successful open. handleDecode beeps and
 * vibrates, returns the decoded text as the "result" extra with RESULT_OK, and finishes. onPause
 * quits the handler and closes the camera, and onDestroy shuts down the inactivity timer and
 * releases the beep player.
 */
package android.common.framework.qrcodescan;

import android.app.Activity;
import android.common.framework.R;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.Vector;

public class AcQrScanActivity extends Activity implements Callback {

    private ScanHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface exists. surfaceCreated sets it and surfaceDestroyed
     * clears it.
     */
    private boolean hasSurface;
    /**
     * This field and characterSet are only ever set to null in this class, so every ScanHandler is
     * built with null for both.
     */
    private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * The beep plays only if the ringer was in normal mode at the last resume.
     */
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private static final long VIBRATE_DURATION = 200L;
    private LinearLayout footerLayout;
    private final OnCompletionListener beepListener = new BeepCompletionListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.LayoutRes.activity_qr_scan);
        View titleBar = createTitleBar();
        if (titleBar != null) {
            ((ViewGroup) findViewById(R.IdRes.base_qr_scan_title)).addView(titleBar,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Initialized here, before onResume and onPause reach CameraManager.get().
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.IdRes.viewfinder_view);
        viewfinderView.setHintLines(getHintLines());

        footerLayout = (LinearLayout) findViewById(R.IdRes.footer_layout);
        // The hook runs twice here. The first result is only checked for null, and the second
        // result is the view that gets added.
        if (createExtraView() != null) {
            footerLayout.addView(createExtraView());
        }

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.IdRes.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface that survived the pause will not be created again, so the camera opens right
        // away. Otherwise the activity waits for surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off, but vibration stays on in every mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Quitting and dropping the handler lets initCamera build a new one on the next resume.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public void handleDecode(com.google.zxing.Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = rawResult.getText();
        // Empty text shows a failure toast and finishes without setting a result, so the caller
        // receives the default canceled result.
        if (resultString.equals("")) {
            Toast.makeText(AcQrScanActivity.this, "扫描失败，请重试", Toast.LENGTH_LONG).show();
        } else {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // Callers read the decoded text from the "result" string extra.
            bundle.putString("result", resultString);
            resultIntent.putExtras(bundle);
            this.setResult(RESULT_OK, resultIntent);
        }
        AcQrScanActivity.this.finish();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // Open failures show a toast. No ScanHandler is created, so nothing gets decoded.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Toast.makeText(AcQrScanActivity.this, "相机打开失败", Toast.LENGTH_LONG).show();
            return;
        } catch (RuntimeException e) {
            Toast.makeText(AcQrScanActivity.this, "相机打开失败", Toast.LENGTH_LONG).show();
            return;
        }
        // Guards against creating a second handler if initCamera runs again while one exists.
        if (captureHandler == null) {
            captureHandler = new ScanHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a repeated surfaceCreated from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null before the camera has opened, after an open failure and after onPause.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    /**
     * Clears any frozen result bitmap so the live scanning frame draws again.
     */
    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    private void initBeepSound() {
        // The player is built once and kept across resumes. If the ringer was not normal on
        // earlier resumes, the player is created on the first resume that finds it normal.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.RawRes.beep);
            try {
                // The beep is read as a slice of the package file, given by its start offset and
                // length. The descriptor is closed once the player has its data source.
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // If setup fails, the player is released and set to null, so no beep plays but
                // scanning goes on.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 ms.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Subclasses override these hooks. Returning null adds no title bar or footer view, and null
     * hints fall back to the default hint string.
     */
    protected View createTitleBar() {
        return null;
    }

    protected View createExtraView() {
        return null;
    }

    protected String[] getHintLines() {
        return null;
    }
}
