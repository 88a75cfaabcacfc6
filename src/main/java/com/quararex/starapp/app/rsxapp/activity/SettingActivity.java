/*
 * Settings screen that shows the logged-in user's avatar, name and notification time, and sends
 * each row tap to name editing, sharing, feedback, an update check or a help page. Changing the
 * avatar runs as a chain of activity results. The album or camera button starts a pick or a
 * capture, and a camera shot is first rotated upright on a worker thread through run(). Both paths
 * then go through a square 200x200 crop, and the saved file is uploaded in the background before
 * onAvatarUpdated refreshes the icon. imageUri is the state shared across these steps and names
 * the temp file each step writes or reads. Name edits return through onActivityResult and are sent
 * by saveName.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.common.framework.config.FrameworkConfig;
import android.common.framework.util.ErrorLogger;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.h5sys.activity.WebViewActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.UserSetRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.UserSetResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service.H5Request;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.MessageService;
import com.quararex.starapp.app.rsxapp.rsxcommon.helper.ShareHelper;
import com.quararex.starapp.app.rsxapp.widget.ActionSheet;
import com.quararex.starapp.app.rsxapp.widget.TableView;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@EActivity
public class SettingActivity extends BaseActivity implements
        View.OnClickListener, Runnable {
    /**
     * MIME filter for any image type, used as the data type of the camera crop intent.
     */
    public static final String IMAGE_TYPE = "image/*";

    /**
     * Screen rows bound in initData; onClick tells them apart by reference, so each field must be
     * the exact view that receives the click.
     */
    private TableView headView;
    private TableView nameView;
    private TableView noticeTimeView;

    private TableView feedbackView;
    private TableView shareView;
    private TableView recommendView;
    private TableView updateView;
    private TableView aboutView;
    private TableView faqView;
    private TableView bookView;

    /**
     * Cached logged-in user, re-read from the service in onResume and after a successful avatar
     * upload; null when nobody is logged in, and then the rows are not filled in.
     */
    private User user;
    /**
     * Created only on the first share tap; onActivityResult passes unmatched OK results to its
     * single sign-on handler only once this is non-null.
     */
    private UMSocialService socialService;
    private DisplayImageOptions imageOptions;

    /**
     * Path of the temp file that receives the cropped image; it is set from imageUri just before
     * the file is written and uploaded.
     */
    private String cameraPath;
    /**
     * Temp file shared by the avatar steps: set when a capture or album crop starts, rotated in
     * run(), handed to the camera crop, and read back when the crop result arrives.
     */
    Uri imageUri;

    /**
     * Request codes that onActivityResult uses to tell the avatar steps apart; a clip result
     * carries the image path in its img_data extra.
     */
    private int clipRequestCode = 2014;
    private int cameraRequestCode = 11;
    private int albumRequestCode = 12;
    private int cropRequestCode = 13 ;
    /**
     * Name edits return under MessageService's edit-name code, and the result extra holds the new
     * name.
     */
    private int pendingRequestCode = MessageService.EDIT_NAME_REQUEST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The same placeholder shows while loading, for an empty URI and on failure; images are
        // cached in memory and on disk and are rotated by their EXIF tags.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.grzx_01)
                .showImageForEmptyUri(R.drawable.grzx_01)
                .showImageOnFail(R.drawable.grzx_01)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).build();
        // initData must run first, because initListeners dereferences every view it looks up.
        initData();
        initListeners();
    }

    @Override
    protected void initData() {

        headView = (TableView) findViewById(R.id.tv_head);
        nameView = (TableView) findViewById(R.id.tv_name);
        noticeTimeView = (TableView) findViewById(R.id.tv_notice_time);

        feedbackView = (TableView) findViewById(R.id.tv_other_feedback);
        shareView = (TableView) findViewById(R.id.tv_other_share);
        recommendView = (TableView) findViewById(R.id.tv_other_recommend);
        updateView = (TableView) findViewById(R.id.tv_other_update);
        aboutView = (TableView) findViewById(R.id.tv_other_about);
        faqView = (TableView) findViewById(R.id.tv_other_fag);
        bookView = (TableView) findViewById(R.id.tv_other_book);

    }

    @Override
    protected void initListeners() {
        headView.setTitle(getString(R.string.setting_info_head));
        headView.setLeftIconLayoutVisibility(View.VISIBLE);
        headView.setLeftIconBackVisibility(View.VISIBLE);
        feedbackView.setTitle(getString(R.string.setting_other_feedback));
        shareView.setTitle(getString(R.string.setting_other_share));
        recommendView.setTitle(getString(R.string.setting_other_recommend));
        updateView.setTitle(getString(R.string.setting_other_update));
        aboutView.setTitle(getString(R.string.about_left_title));
        faqView.setTitle(getString(R.string.setting_other_faq));
        bookView.setTitle(getString(R.string.setting_other_book));

        headView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        updateView.setOnClickListener(this);
        noticeTimeView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        faqView.setOnClickListener(this);
        bookView.setOnClickListener(this);

        // The account sections and the logout button are shown only for a logged-in user, and this
        // check runs once at creation, not on resume.
        if (getRsxService().isLoggedIn()) {

            findViewById(R.id.layout_info).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_push).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_setting_other).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_logout).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_logout).setOnClickListener(
                    new LogoutClickListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the rows reflect the service's current user each time the
        // screen returns to the foreground.
        user = getRsxService().getUser();

        if (user != null) {

            try {
                // The icon URL and the name are URL-decoded as UTF-8 before display; a decoding
                // failure is only logged and leaves that row as it was.
                ImageLoader.getInstance().displayImage(URLDecoder.decode(user.getU_icon(), "utf-8"),
                        headView.getLeftIcon(), imageOptions);
            } catch (UnsupportedEncodingException e) {
                ErrorLogger.log(e);
            }
            try {
                nameView.setTitle(URLDecoder.decode(user.getU_name(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                ErrorLogger.log(e);
            }
            // Puts the push time into the setting_notice_time format string, reading the user from
            // the service again rather than from the local copy.
            noticeTimeView.setTitle(String.format(
                    getString(R.string.setting_notice_time), getRsxService()
                            .getUser().getU_pushtime()));
        }

        // Analytics page start and end are paired between onResume and onPause under the same page
        // label.
        com.umeng.analytics.MobclickAgent.onPageStart("\u8bbe\u7f6e");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("\u8bbe\u7f6e");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by reference, but the two action sheet buttons have no fields here and
        // are matched by view id instead.
        int id = v.getId();
        if (v == nameView) {
            getServiceManager().getService(MessageService.class).editName(this);

        } else if (v == headView) {

            new ActionSheet(this, this,2, screenWidth).show();

        } else if (v == shareView) {
            // The service is kept in a field so that the share's single sign-on result can be
            // routed back in onActivityResult.
            socialService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share");
            ShareHelper.share(this, null, socialService,
                    "\u4e66\u82d1\u3002\u70b9\u51fb\u514d\u8d39\u4e0b\u8f7d\uff1a", "http://download.app.example/share");

        } else if (v == feedbackView) {
            com.umeng.fb.FeedbackAgent feedbackAgent = new com.umeng.fb.FeedbackAgent(this);
            feedbackAgent.startFeedbackActivity();

        } else if (v == updateView) {
            showLoading();

            com.umeng.update.UmengUpdateAgent.update(this);
            com.umeng.update.UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(this));

        } else if (v == noticeTimeView) {
            getServiceManager().getService(MessageService.class).editNoticeTime(this);
        } else if (v == aboutView) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (v == faqView) {

            // The FAQ and book pages open in the shared web view, which reads its config from the
            // webviewconfig extra as the JSON form of an H5Request.
            H5Request request = new H5Request.Builder("faq.html").build();
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("webviewconfig", JSON.toJSONString(request));
            startActivity(intent);

        } else if (v == bookView) {

            H5Request request = new H5Request.Builder("book.html").build();
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("webviewconfig", JSON.toJSONString(request));
            startActivity(intent);
        } else if (id == R.id.picAlbumBTN) {
            // Starting the pick can throw when no app handles ACTION_PICK; this is caught and
            // shown as a short toast.
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, albumRequestCode);
            } catch (Exception e) {
                showShortToast("\u8c03\u7528\u76f8\u518c\u5931\u8d25");
            }
        } else if (id == R.id.picCameraBTN) {
            // The camera writes straight into a fresh temp file given through EXTRA_OUTPUT. If no
            // file can be created, because storage is not mounted or an I/O error occurs, nothing
            // starts.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = createCameraFile();
            if(file != null && file.exists()) {
                imageUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, cameraRequestCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every branch requires RESULT_OK, and so does the final fallback, so cancelled steps are
        // ignored.
        if (requestCode == clipRequestCode && resultCode == RESULT_OK) {
            uploadAvatar(data.getStringExtra("img_data"));

        } else if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            // Rotation reads and rewrites the whole image, so it runs on a new thread through this
            // activity's run(), which then opens the crop on the UI thread.
            showProgress("\u8fdb\u5165\u526a\u5207");
            new Thread(this).start();

        } else if (requestCode == albumRequestCode &&
                resultCode == RESULT_OK && data != null) {
            startCrop(data);
        } else if (requestCode == cropRequestCode &&
                resultCode == RESULT_OK && data != null) {
            // Both crops come back here. The camera crop returns its bitmap in the data extra,
            // which is written over the temp file as a full-quality JPEG, while the album crop
            // writes to imageUri itself. Either way the temp file path is uploaded, and a failed
            // write is only logged.
            cameraPath = imageUri.getPath();
            Bitmap cropped = data.getParcelableExtra("data");
            if (cropped != null) {
                try {
                    FileOutputStream fos = new FileOutputStream(cameraPath);
                    cropped.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
            }
            uploadAvatar(cameraPath);
        } else if (requestCode == pendingRequestCode &&
                resultCode == RESULT_OK && data != null) {
            saveName(data.getStringExtra("result"));
        }else if(resultCode == RESULT_OK && socialService != null){
            com.umeng.socialize.sso.UMSsoHandler ssoHandler =
                    socialService.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * uploadHead returns whether the upload succeeded, and that flag goes to onAvatarUpdated,
     * which hides the progress shown here.
     */
    @Background
    void uploadAvatar(String imagePath) {
        showProgress("\u6b63\u5728\u4fee\u6539\u5934\u50cf");
        boolean result = getServiceManager().getService(MessageService.class)
                .uploadHead(imagePath);
        onAvatarUpdated(result);
    }

    @UiThread
    void onAvatarUpdated(boolean success) {
        hideProgress();
        if (success) {
            user = getRsxService().getUser();
            if (user != null) {
                try {
                    ImageLoader.getInstance().displayImage(URLDecoder.decode(user.getU_icon(), "utf-8"),
                            headView.getLeftIcon(), imageOptions);
                } catch (UnsupportedEncodingException e) {
                    ErrorLogger.log(e);
                }
            }

            showShortToast(getString(R.string.head_setting_suc));
        } else {
            showShortToast(getString(R.string.head_setting_fail));
        }
    }

    // the new name goes to /user/set with the user's push settings, which the same call saves
    @Background
    void saveName(String name) {
        // Each push field is copied from the cached user, so the stored settings go back unchanged
        // with the new name; user must be non-null here.
        UserSetRequest request = new UserSetRequest();
        request.setMd5_token(getRsxService().getMd5Token());
        request.setU_name(name);
        request.setU_pushtime(user.getU_pushtime());
        request.setPa(user.getPa());
        request.setPc(user.getPc());
        request.setPr(user.getPr());
        request.setPat(user.getPat());
        request.setPs(user.getPs());
        request.setPbat(user.getPbat());
        request.setPe(user.getPe());
        request.setPrn(user.getPrn());
        request.setPrt(user.getPrt());
        UserSetResponse response = null;
        // Any exception is logged and leaves response null, which onNameSaved reports with a
        // generic failure toast.
        try {
            response = getRsxCommonModule().userSet(FrameworkConfig.getInstance().getBaseUrl(),
                    getRsxService().getUserId(), request);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        onNameSaved(name, response);
    }

    @UiThread
    void onNameSaved(String name, UserSetResponse response) {
        // Three outcomes: a success updates both the cached user and the row, a reply that is not
        // a success has its message handled by the service, and no reply shows a toast.
        if (response != null && response.isSuccess()) {
            user.setU_name(name);
            nameView.setTitle(name);
        } else if (response != null) {
            getRsxService().handleResponseMsg(this, response.getMsg());
        } else {
            showShortToast("\u4fee\u6539\u5931\u8d25");
        }
    }

    private void noOp() {}

    // crops the image picked from the album into a new temp file
    private void startCrop(Intent data) {
        // The album crop writes into a new temp file through the output extra with return-data
        // off, at a 1:1 aspect and 200x200 pixels; if no temp file can be made, imageUri keeps its
        // previous value.
        Uri selectedImage = data.getData();
        File file = createCameraFile();
        if(file != null && file.exists()) {
            imageUri = Uri.fromFile(file);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(selectedImage, "image/*");
        intent.putExtra("output", imageUri);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        startActivityForResult(intent, cropRequestCode);
    }

    /**
     * Crops the rotated camera shot with return-data on, so the 200x200 square bitmap comes back
     * in the result's data extra for onActivityResult to write out; a null uri starts nothing.
     */
    private void startCropWithUri(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_TYPE);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", "JPEG");
        startActivityForResult(intent, cropRequestCode);
    }

    /**
     * Reads the EXIF orientation and, for tags of 90, 180 or 270 degrees, decodes the file,
     * rotates it by that angle, writes it back over the same path as PNG and returns the angle.
     * Any other tag, or a failed EXIF read, returns 0 and leaves the file alone. Errors while
     * decoding or writing are only printed, and the angle is still returned.
     */
    public static int fixImageRotation(String filePath) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            Bitmap bitmap = null;
            Bitmap rotated = null;
            try {
                bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap != null) {
                    // With ORIENTATION_ROTATE_90 the matrix turns by 90, so a 4000x3000 bitmap
                    // becomes 3000x4000; filtering smooths the resampling.
                    rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (rotated != null) try {
                FileOutputStream fos = new FileOutputStream(filePath);
                rotated.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Both bitmaps are recycled to free their pixel memory at once, and the isRecycled
            // checks keep a bitmap from being recycled twice if both references point to it.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (rotated != null && !rotated.isRecycled()) {
                rotated.recycle();
            }
        }
        return rotate;
    }

    @Override
    public void run() {
        fixImageRotation(imageUri.getPath());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startCropWithUri(imageUri);
            }
        });
    }

    /**
     * Creates an empty file in a tempimg folder on external storage, named by the current time in
     * milliseconds with a .jpg suffix. It returns null when storage is not mounted or creation
     * throws. Two calls in the same millisecond get the same name, and createNewFile then keeps
     * the existing file.
     */
    private File createCameraFile(){
        FileOutputStream out = null;
        File file = null;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            try {
                File dir = new File(Environment.getExternalStorageDirectory(),"tempimg");
                if(!dir.exists()){
                    dir.mkdirs();
                }
                File newFile = new File(dir, System.currentTimeMillis()+".jpg");
                newFile.createNewFile();
                file = newFile;
            } catch (FileNotFoundException e) {
                // no file is returned when it cannot be created
            } catch (IOException e) {
                // no file is returned when it cannot be created
            } finally{
                if(out != null){
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return file;
    }

}
