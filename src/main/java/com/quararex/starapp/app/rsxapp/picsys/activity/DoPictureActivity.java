/*
 * Lets the user tune a picked photo's brightness and blur, then upload it with a text description.
 * The picture is decoded from the "img_data" file path on a background thread once the window
 * first gets focus. A "DoPicture" HandlerThread runs each adjustment through DoPictureWorkHandler,
 * and finished bitmaps come back through uiHandler. The bitmap field is shared between the main
 * thread and that worker, so both lock on the activity when touching it. upload logs in first if
 * needed and, on a state-1 success, finishes with RESULT_OK.
 */
package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.common.framework.config.FrameworkConfig;
import android.common.framework.util.ErrorLogger;
import android.common.framework.util.StringUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.TimingLogger;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.base.android.common.util.Base64Utils;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.AppDataManager;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.ContentWriteContentRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.ContentWriteContentResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

@EActivity
public class DoPictureActivity extends BaseActivity {

    ImageView imageView;
    SeekBar blurSeekBar, brightnessSeekBar;
    Bitmap bitmap;
    EditText contentEdit;

    private static final int REQUEST_CODE_FIRST = 100;
    private static final int REQUEST_CODE_SECOND = 101;

    private DisplayImageOptions decodeOptions;

    private AppDataManager uploadService;

    private TitleBar titleBar;

    /**
     * Guards loadImage so only the first focus gain loads the picture.
     */
    private boolean firstFocus = true;

    /**
     * DoPictureWorkHandler posts each finished bitmap here as message what 0.
     */
    Handler uiHandler = new DoPictureUiHandler(this);

    private HandlerThread handlerThread;

    /**
     * Runs on handlerThread; each message's arg1 is the brightness offset and arg2 the blur
     * radius.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picsys_activity_do_picture);
        uploadService = getRsxCommonModule();
        decodeOptions = new DisplayImageOptions.Builder().cacheInMemory(false).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).build();

        handlerThread = new HandlerThread("DoPicture");
        handlerThread.start();
        handler = new DoPictureWorkHandler(this, handlerThread.getLooper());
        initData();
        initListeners();
    }

    @Override
    protected void initData() {
        imageView = (ImageView) findViewById(R.id.iv_picture);
        brightnessSeekBar = (SeekBar) findViewById(R.id.sb_liangdu);
        blurSeekBar = (SeekBar) findViewById(R.id.sb_mohu);
        titleBar = (TitleBar) findViewById(R.id.tb_do_picture);
        contentEdit = (EditText) findViewById(R.id.et_content);


    }

    @Override
    protected void initListeners() {
        brightnessSeekBar.setOnSeekBarChangeListener(brightnessListener);
        blurSeekBar.setOnSeekBarChangeListener(blurListener);
        titleBar.setActionClickListener(new DoPictureActionListener(this));
        contentEdit.setOnFocusChangeListener(new ContentFocusChangeListener(this));

    }

    private SeekBar.OnSeekBarChangeListener blurListener = new BlurSeekBarListener(this);

    private SeekBar.OnSeekBarChangeListener brightnessListener = new BrightnessSeekBarListener(this);

    private Bitmap blur(Bitmap bitmap, float radius, boolean inBitmap) {
        // ScriptIntrinsicBlur accepts radii only in (0, 25], so values are clamped: 0 or less
        // becomes 0.1 and, say, 40 becomes 25.
        if (radius <= 0)
            radius = 0.1f;

        if (radius > 25)
            radius = 25f;

        // The splits are printed by dumpToLog only when the "aa" tag is loggable at verbose level.
        TimingLogger logger = new TimingLogger("aa", "blur");

        Bitmap overlay;
        // With inBitmap the blur overwrites the source bitmap; otherwise a same-sized ARGB_8888
        // copy is drawn and blurred, leaving the source untouched.
        if (inBitmap)
            overlay = bitmap;
        else
            overlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        logger.addSplit("Bitmap.createBitmap()");

        Canvas canvas = new Canvas(overlay);
        logger.addSplit("new Canvas()");
        canvas.drawBitmap(bitmap, 0, 0, null);
        logger.addSplit("canvas.drawBitmap()");

        RenderScript rs = RenderScript.create(this);
        logger.addSplit("RenderScript.create()");

        Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);
        logger.addSplit("Allocation.createFromBitmap()");

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
        logger.addSplit("ScriptIntrinsicBlur.create()");

        blur.setInput(overlayAlloc);
        logger.addSplit("blur.setInput()");

        blur.setRadius(radius);
        logger.addSplit("blur.setRadius()");

        // The output allocation is backed by the same overlay bitmap, and copyTo writes the
        // blurred pixels back into it, which is what gets returned.
        Allocation outAlloc = Allocation.createFromBitmap(rs, overlay);
        blur.forEach(outAlloc);
        logger.addSplit("blur.forEach()");

        outAlloc.copyTo(overlay);
        logger.addSplit("overlayAlloc.copyTo()");

        logger.addSplit("view.setBackground()");

        rs.destroy();
        logger.addSplit("rs.destroy()");

        logger.dumpToLog();
        return overlay;
    }


    /**
     * 调节图片亮度
     */
    private Bitmap adjustBrightness(Bitmap bitmap, int brightness, boolean inBitmap) {


        // With inBitmap the filtered picture is drawn back onto the source itself; otherwise a new
        // ARGB_8888 bitmap of the same size receives it.
        Bitmap afterBitmap;
        if (inBitmap)
            afterBitmap = bitmap;
        else
            afterBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // The fifth column adds brightness to red, green and blue while alpha is kept: with
        // brightness 30 a pixel (100, 200, 240) becomes (130, 230, 255), as channels clamp at 255;
        // a negative value darkens.
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.set(new float[]{1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0});

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));

        Canvas canvas = new Canvas(afterBitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return afterBitmap;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The picture is loaded on first focus rather than in onCreate because the ImageView's
        // width and height, used as the decode target size, are only known after layout.
        if (firstFocus) {
            firstFocus = false;
            loadImage();
        }
    }

    @Background
    void loadImage() {
        Intent intent = getIntent();
        if (intent == null) {
            showShortToast(getString(R.string.error_no_pic));
            return;
        }
        // The extra holds a local file path, which is wrapped as a file URI for the image loader.
        String path = intent.getStringExtra("img_data");
        if (StringUtils.isEmpty(path)) {
            showShortToast(getString(R.string.error_no_pic));
            return;
        }


        // decodeOptions skip the memory cache, so every load decodes afresh; showImage skips a
        // null result.
        bitmap = ImageLoader.getInstance().loadImageSync(ImageDownloader.Scheme.FILE.wrap(path), new ImageSize(imageView.getWidth(), imageView.getHeight()), decodeOptions);
        showImage();
    }

    @UiThread
    void showImage() {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Background
    void upload() {
        // When logged out, only the login is started and nothing is uploaded in this call.
        if (!getRsxService().isLoggedIn()) {
            getRsxService().login(this, new UploadLoginCallback(this));
            return;
        } else {
            showProgress("正在上传照片");
            ContentWriteContentRequest request = new ContentWriteContentRequest();

            request.setC_desc(contentEdit.getEditableText() == null ? "" : contentEdit.getEditableText().toString());
            request.setC_jpg(Base64Utils.encodeBitmap(bitmap));
            request.setC_type("1");
            request.setJpgname(System.currentTimeMillis() + ".jpg");
            request.setMd5_token(getRsxService().getMd5Token());
            // The "r_id" extra must hold a decimal int; a missing or non-numeric value throws
            // here, outside the try below.
            request.setR_id(Integer.parseInt(getIntent().getStringExtra("r_id")));

            ContentWriteContentResponse res = null;
            // Any failure of the request is only logged; res stays null and is reported as an
            // upload error.
            try {
                res = uploadService.writeContent(FrameworkConfig.getInstance().getBaseUrl(), getRsxService().getUserId(), request);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
            handleUploadResult(res);
        }
    }

    @UiThread
    void handleUploadResult(ContentWriteContentResponse resp) {
        hideProgress();
        // Success needs all three: a response, isSuccess() and state 1.
        if (resp != null && resp.isSuccess() && resp.getState() == 1) {
            showLongToast(getString(R.string.upload_success));
            setResult(RESULT_OK);
            finish();
        } else if (resp == null || !getRsxService().handleResponseMsg(this, resp.getMsg())) {
            showLongToast(getString(R.string.upload_error));
        }
    }

    @Override
    protected void onDestroy() {
        // Locks the same monitor DoPictureWorkHandler holds while copying, so the bitmap cannot be
        // recycled mid-copy.
        synchronized (this) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        if (handlerThread != null) {
            // Stops the worker's looper; messages still queued are dropped.
            handlerThread.quit();
        }
        super.onDestroy();
    }

    /**
     * Works on the "DoPicture" thread: brightness (arg1, added to each colour) and then blur
     * (arg2, the radius) are applied to a copy of the picture as it was loaded, which then
     * becomes the picture shown and uploaded.
     */
    static final class DoPictureWorkHandler extends Handler {
        private final DoPictureActivity activity;
        private Bitmap original;

        DoPictureWorkHandler(DoPictureActivity activity, Looper looper) {
            super(looper);
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            synchronized (activity) {
                if (activity.bitmap == null) {
                    return;
                }
                // The copy is taken once, from the picture as first loaded, so every later
                // adjustment starts from the untouched pixels rather than stacking on earlier
                // results.
                if (original == null) {
                    original = activity.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                }
            }
            // adjustBrightness makes a new bitmap, which blur then modifies in place, so original
            // is never written.
            Bitmap done = activity.blur(activity.adjustBrightness(original, msg.arg1, false), msg.arg2, true);
            // uiHandler is read through the DoPictureActivity type, so this reaches the
            // DoPictureUiHandler field, not a same-named field declared in a subclass.
            activity.uiHandler.obtainMessage(0, done).sendToTarget();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent page tracking: onPageStart here pairs with onPageEnd in onPause under the
        // same page name.
        MobclickAgent.onPageStart("上传图片");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("上传图片");
        MobclickAgent.onPause(this);
    }
}
