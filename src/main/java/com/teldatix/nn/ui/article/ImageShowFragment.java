/*
 * Full-screen dialog that shows one image from a url and can save it to a folder on the device.
 * onCreate fixes the save folder and reads the url, onCreateDialog builds the view where a tap on
 * its root dismisses, and onActivityCreated starts the display load. The save click names the file
 * by a hash of the url, skips saving when that file exists, and otherwise downloads the bitmap,
 * writes it as JPEG, inserts it into the media store and broadcasts a scan.
 */
package com.teldatix.nn.ui.article;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.base.android.common.image.AsyncImageLoader;
import com.base.android.common.util.HashUtil;
import com.base.android.common.util.Logger;
import com.base.android.common.widget.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.util.ImageOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 显示图片的全屏界面
 *
 */
public class ImageShowFragment extends DialogFragment implements
		View.OnClickListener {

	private static final String ARG_URL = "url";
	private ImageView image;
    private String saveDir;
    private long startTime;
    private long endTime;

	private ImageButton saveBtn;
	/**
	 * Image address from the arguments; it is also the key for the saved file name, so the same
	 * url always maps to the same file.
	 */
	private String url;

	public static ImageShowFragment newInstance(String url) {
		ImageShowFragment f = new ImageShowFragment();
		Bundle bundle = new Bundle();
		// The literal key matches ARG_URL, which onCreate reads.
		bundle.putString("url", url);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Images are saved under the storage root returned by getImageDir.
        saveDir = getImageDir() + "/nanian/image";
		if (getArguments() != null) {
			url = getArguments().getString(ARG_URL);
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.BottomDialogTheme);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_image_show, null, false);
		image = (ImageView) view.findViewById(R.id.image);
		saveBtn = (ImageButton) view.findViewById(R.id.save_img_btn);
		saveBtn.setOnClickListener(this);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 点击可取消
				dismiss();
			}
		});
		dialog.setContentView(view);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Unlike the comment dialog, the window fills the screen both ways and is centered.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getDialog().getWindow().setGravity(Gravity.CENTER);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a url nothing is loaded and the dialog stays empty.
		if (url != null) {
			loadImage(url);
		}
	}

	private void loadImage(String url) {
		// Display load only; saving downloads the image again through AsyncImageLoader.
		ImageLoader.getInstance().displayImage(url, image, ImageOptions.smallCoverOptions, null);
	}

	@Override
	public void onClick(View view) {
        // 保存图片
        String fileName = HashUtil.hash(url) + ".jpg";
        // Example: a hash value h gives saveDir/h.jpg; a second tap after a successful save finds
        // that file and only reports it is already saved.
        String path = saveDir + "/" + fileName;
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            // 图片已经保存
            ToastUtils.showToast(getContext(), "图片已经保存");
        } else {
            // The application context is taken up front because the download callback may run
            // after the fragment is gone.
            final Context appContext = getContext().getApplicationContext();
            AsyncImageLoader imageLoader = new AsyncImageLoader(getContext());
            // The button stays disabled until the callback, so a second download cannot start
            // meanwhile.
            saveBtn.setEnabled(false);
            imageLoader.downloadImage(url, false, new AsyncImageLoader.ImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String url) {
                    saveBtn.setEnabled(true);
                    // A null bitmap only re-enables the button, with no message.
                    if (bitmap != null) {
                        // 保存
                        File dir = new File(saveDir);
                        if (!dir.exists()){
                            dir.mkdirs();
                        }
                        // The name is rebuilt from the fragment's url, not the callback's url
                        // parameter, so it matches the existence check.
                        String name = HashUtil.hash(ImageShowFragment.this.url)+".jpg";
                        String savePath =  saveDir + "/" + name;
                        Logger.info("ImageShowFragment--save2File:" + savePath);
                        File file = new File(savePath);
                        // Any leftover file at that path is deleted before writing.
                        if (file.isFile()&&file.exists()){
                            file.delete();
                        }
                        try {
                            FileOutputStream out = new FileOutputStream(savePath);
                            try {
                                // JPEG at quality 100; the stream is closed in finally even if
                                // compression throws.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                            } finally {
                                out.close();
                            }
                            // The file is also registered with the media store under its file
                            // name, and the scan broadcast makes the gallery pick up the saved
                            // path.
                            MediaStore.Images.Media.insertImage(appContext.getContentResolver(),
                                    file.getAbsolutePath(), name, null);
                            // 通知图册更新
                            appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)));
                            ToastUtils.showToast(appContext, "图片保存成功");
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Any write or media store IO failure is logged and reported with a
                            // failure message.
                            ToastUtils.showToast(appContext, "图片保存失败");
                        }
                    }
                }
            });
        }
	}

    /**
     * 获取存储图片的目录
     */
    public String getImageDir() {
        // storageDir is external storage when mounted, else the app's files directory.
        File storageDir = getContext().getFilesDir();
        // 支持sd卡，存储图片到sd卡
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            storageDir = Environment.getExternalStorageDirectory();
        }
        // Returned without a trailing separator; onCreate appends the sub folder.
        return storageDir.toString();
    }

}
