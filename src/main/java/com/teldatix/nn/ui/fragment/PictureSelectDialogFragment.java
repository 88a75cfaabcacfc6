/*
 * Shows a bottom dialog offering camera, album or cancel, starts the matching system activity, and
 * hands the resulting image Uri to a listener. A camera photo is written to a timestamped file
 * whose path is kept in cameraOutPath and saved with the instance state. When cropping is on (the
 * default), the camera or album result goes to a crop activity first, and the crop result is
 * delivered instead. Results arrive in onActivityResult keyed by request code, and only RESULT_OK
 * is acted on. Every call to the listener here passes a null bitmap; setOnPicSelectedListener
 * wraps a listener that decodes the Uri itself.
 */
package com.teldatix.nn.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.teldatix.nn.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取图片的弹出框
 */
public class PictureSelectDialogFragment extends DialogFragment {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the three
     * values differ, so each result maps to exactly one step.
     */
    public static final int REQUEST_PICK = 2;
    public static final int REQUEST_CROP = 3;
    private static final int REQUEST_CAMERA = 1;

    private static final String IS_CROP_KEY = "is_crop";

    private TextView cameraBtn;
    private TextView albumBtn;
    private TextView cancelBtn;

    private OnPictureSelectListener pictureListener;

    /**
     * When true, a camera or album result goes through the crop activity first; it stays true if
     * the fragment was built without arguments.
     */
    private boolean isCrop = true;

    /**
     * Shared by the three buttons wired in onCreateDialog; it dispatches on the clicked view's id
     * and ignores any other id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.camera_btn:
                    openCamera();
                    break;
                case R.id.album_btn:
                    openAlbum();
                    break;
                case R.id.cancel_btn:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * The crop flag is kept in the arguments Bundle, so it survives the system recreating the
     * fragment; onCreate reads it back.
     */
    public static PictureSelectDialogFragment newInstance(boolean isCrop) {
        PictureSelectDialogFragment dialogFragment = new PictureSelectDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_CROP_KEY, isCrop);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera activity can outlive this fragment instance; restoring cameraOutPath lets
        // onActivityResult still find the photo file after recreation.
        if (savedInstanceState != null) {
            cameraOutPath = savedInstanceState.getString("cameraOutPath");
        }
        if (getArguments() != null) {
            isCrop = getArguments().getBoolean(IS_CROP_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraOutPath", cameraOutPath);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogFragment calls this before onCreateView, which is why getDialog() is usable there.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialogTheme);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_picture_select_dialog, null, false);
        cameraBtn = (TextView) view.findViewById(R.id.camera_btn);
        albumBtn = (TextView) view.findViewById(R.id.album_btn);
        cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);

        cameraBtn.setOnClickListener(clickListener);
        albumBtn.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);

        dialog.setContentView(view);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stretches the window to full width, wraps its height and pins it to the bottom of the
        // screen; the content itself was set in onCreateDialog.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Absolute path of the file the camera writes into; it is set before the camera starts and
     * read when REQUEST_CAMERA returns.
     */
    private String cameraOutPath;

    /**
     * 打开照相机
     */
    private void openCamera() {
        // The path is recorded even when no camera app is found below; in that case nothing starts
        // and no result arrives.
        File outputFile = createOutputFile("photo");
        cameraOutPath = outputFile.getPath();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra("orientation", 0);
        if (outputFile != null) {
            // With EXTRA_OUTPUT the camera saves the full image to this file, so the result
            // handler reads the file path, not the returned Intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        }
        // resolveActivity returns null when no installed app handles image capture; skipping the
        // call avoids the ActivityNotFoundException that startActivityForResult would throw.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        // Lets the user choose an image from the shared media store; the chosen item's Uri comes
        // back as the result Intent's data.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, REQUEST_PICK);
    }

    /**
     * Path of the file the crop activity is asked to write; it is the fallback result when the
     * crop result Intent carries no Uri.
     */
    private String cropOutPath;
    /**
     * Crop settings read when startCropPicture builds its Intent: a 1:1 ratio and a 150 by 150
     * pixel output, unless the setters change them first.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private int outputX = 150;
    private int outputY = 150;

    /**
     * 开始裁剪
     *
     * @param uri uri
     */
    public void startCropPicture(Uri uri) {
        Logger.debug("startCropPicture---uri:" + uri.toString());

        // The result of this crop arrives in onActivityResult under REQUEST_CROP, whether the crop
        // was started from a camera or album result or by an outside caller.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        File outputFile = createOutputFile("crop");

        cropOutPath = outputFile.getPath();
        Logger.debug("startCropPicture---cropOutPah:" + cropOutPath.toString());
        // The crop activity writes its output to this file; with return-data false below, this
        // file is where the cropped image is expected.
        intent.putExtra("output", Uri.fromFile(new File(cropOutPath)));

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);

        // outputX outputY 是裁剪图片宽高
        Logger.debug("outPutX:" + outputX + "     outPutY:" + outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);

        // 不通过 Intent 返回数据，裁剪结果从输出文件读取
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Builds the File without creating it on disk. The name is the prefix, an underscore, a
     * timestamp with one-second resolution and .jpg, so two calls with the same prefix in the same
     * second give the same path.
     */
    private File createOutputFile(String prefix) {
        File outputDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable; the app's internal
        // files directory is used instead.
        if (outputDir == null) {
            outputDir = getActivity().getFilesDir();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String outFileName = prefix + "_" + timeStamp;
        return new File(outputDir + "/" + outFileName + ".jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and the dialog stays open, so the user can
        // choose again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    if (isCrop) {
                        Logger.debug("cameraOutPath:" + cameraOutPath);
                        startCropPicture(Uri.fromFile(new File(cameraOutPath)));
                    } else {
                        // Without a listener the result is dropped and the dialog stays open; only
                        // the crop branch also falls back to the hosting activity.
                        if (pictureListener != null) {
                            pictureListener.onPictureSelected(null, Uri.fromFile(new File(cameraOutPath)));
                            dismiss();
                        }
                    }
                    break;
                case REQUEST_PICK:
                    // A pick result with no Intent has no Uri to use, so it is skipped.
                    if (data != null) {
                        if (isCrop) {
                            startCropPicture(data.getData());
                        } else {
                            if (pictureListener != null) {
                                pictureListener.onPictureSelected(null, data.getData());
                                dismiss();
                            }
                        }
                    }
                    break;
                case REQUEST_CROP:
                    Logger.debug("onActivityResult--- _CROP_PICTURE cropOutPah:" + cropOutPath);
                    // A Uri returned by the crop activity takes precedence over the requested
                    // output file; cropOutPath is updated to its path for the logs.
                    if (data != null && data.getData() != null) {
                        cropOutPath = data.getData().getPath();
                        Logger.e("onActivityResult--- _CROP_PICTURE data.getData();" + data.getData().getPath());
                    }
                    Uri cropUri = (data != null && data.getData() != null) ? data.getData() : Uri.fromFile(new File(cropOutPath));
                    // An explicitly set listener wins. If none was set, a host activity that
                    // implements the interface receives the result. With neither, the dialog stays
                    // open.
                    if (pictureListener != null) {
                        Logger.debug("onActivityResult--- onPictureSelectListener cropOutPah:" + cropOutPath);
                        pictureListener.onPictureSelected(null, cropUri);
                        dismiss();
                    } else if (getActivity() instanceof OnPictureSelectListener) {
                        OnPictureSelectListener onPictureSelectListener = (OnPictureSelectListener) getActivity();
                        onPictureSelectListener.onPictureSelected(null, cropUri);
                        dismiss();
                    }
                    break;
            }
        }
    }

    public void setOnPictureSelectListener(OnPictureSelectListener pictureListener) {
        this.pictureListener = pictureListener;
    }

    /**
     * Like setOnPictureSelectListener, for callers that want the picture itself: the chosen image
     * is decoded from its Uri before the listener gets it (null when it cannot be read).
     */
    public void setOnPicSelectedListener(final OnPicSelectedListener listener) {
        // The wrapper ignores the bitmap argument and decodes the Uri's content through the
        // content resolver, so both file and content Uris can be read.
        setOnPictureSelectListener(new OnPictureSelectListener() {
            @Override
            public void onPictureSelected(Bitmap bitmap, Uri imageUri) {
                Bitmap picture = null;
                InputStream in = null;
                try {
                    in = getActivity().getContentResolver().openInputStream(imageUri);
                    // decodeStream yields null for data it cannot decode, and a missing file also
                    // leaves picture null, so the outer listener must accept null.
                    picture = BitmapFactory.decodeStream(in);
                } catch (FileNotFoundException e) {
                    Logger.error("FileNotFoundException," + e.getMessage());
                } finally {
                    // The stream is closed whether or not decoding succeeded; a failure while
                    // closing does not change the result.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                listener.onSelected(picture);
            }
        });
    }

    /**
     * The dialog hands back one picture per pick, which any count of one or more allows.
     */
    public void setMaxCount(int maxCount) {
    }

    /**
     * Accessors for the crop settings; a change only affects crops started afterwards.
     */
    public int getAspectX() {
        return aspectX;
    }

    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public void setOutputX(int outputX) {
        this.outputX = outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public void setOutputY(int outputY) {
        this.outputY = outputY;
    }

    /**
     * 选择照片监听
     */
    public interface OnPictureSelectListener {

        /**
         * 选择照片
         */
        public void onPictureSelected(Bitmap bitmap, Uri imageUri);
    }
}
