/*
 * Lets the user choose a photo from the device gallery or a fresh camera shot, crop it, and return
 * its path. loadAlbums queries MediaStore on a background thread and groups image paths by bucket,
 * folding every DCIM path into one album. It hands the result through the volatile scannedAlbums
 * to showAlbums on the main thread, which fills the grid and builds the folder popup. A camera
 * result is announced to the media scanner and sent to ACCutImageActivity. The cropper's
 * "img_data" path is then passed back as this activity's result.
 */
package com.quararex.starapp.app.rsxapp.picsys.activity;

import android.common.framework.cutimage.ACCutImageActivity;
import android.common.framework.util.ErrorLogger;
import android.common.framework.util.StringUtils;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.picsys.popup.FolderPopupWindow;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.util.AppConfig;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

@EActivity
public class SelectPictureActivity extends BaseActivity {
    private static final String TAG = SelectPictureActivity.class.getName();

    /**
     * Path of the camera shot; if it is empty when request 1 returns, the path stored in AppConfig
     * is used instead and the stored value is cleared.
     */
    String capturePath;

    FolderPopupWindow folderPopup;

    ImageGridAdapter adapter;

    /**
     * Static, so shared by every instance and kept across recreation; showAlbums replaces its
     * contents with each finished scan on the main thread.
     */
    static final HashMap<Long, Album> albums = new HashMap<>();

    /**
     * Written by the background scan and read by showAlbums on the main thread; volatile makes the
     * finished map visible across threads.
     */
    private volatile HashMap<Long, Album> scannedAlbums;

    private GridView gridView;

    private DisplayImageOptions thumbnailOptions;

    private ImageLoader imageLoader;

    /**
     * One third of the screen width: on a 1080-pixel-wide screen this is 360, with thumbnails
     * drawn at 324 by 324.
     */
    private int columnWidth;

    TitleBar titleBar;

    private DisplayMetrics metrics;

    /**
     * Key of the merged DCIM album; it is a random long per instance, so it is unlikely to equal a
     * bucket id read from MediaStore.
     */
    private long dcimBucketId;

    private FolderPopupWindow.OnFolderSelectListener folderSelectListener = new FolderSelectListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picsys_activity_select_picture);
        thumbnailOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.select_pic_default)
                .showImageForEmptyUri(R.drawable.select_pic_default)
                .showImageOnFail(R.drawable.select_pic_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .build();
        imageLoader = ImageLoader.getInstance();
        dcimBucketId = UUID.randomUUID().getLeastSignificantBits();
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        initData();

        initListeners();
        // Marked @Background, so the scan runs off the main thread; the grid is empty until
        // showAlbums fills it.
        loadAlbums();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("图片选择");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图片选择");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        gridView = (GridView) findViewById(R.id.gv_select_picture);
        titleBar = (TitleBar) findViewById(R.id.tb_select_picture);
    }

    @Override
    protected void initListeners() {

        columnWidth = metrics.widthPixels / 3;
        gridView.setColumnWidth(columnWidth);
        adapter = new ImageGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PictureItemClickListener(this));
        // Image loading pauses while the grid scrolls or flings and resumes when it stops.
        gridView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
        titleBar.setActionClickListener(new SelectPictureActionListener(this));
        titleBar.setLeftTitleClickListener(new LeftTitleClickListener(this));
        titleBar.getLeftTitleIcon().setBackgroundResource(R.drawable.select_pic_left_text_back);
        titleBar.getLeftTitleIcon().setVisibility(View.VISIBLE);


    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Request code 1 carries a camera capture and 2 the cropper's result; other codes and
        // cancelled results are ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (StringUtils.isEmpty(capturePath)) {
                capturePath = AppConfig.getCameraImagePath(this);
                if (StringUtils.isEmpty(capturePath)) {
                    showShortToast(getString(R.string.error_no_pic));
                    return;
                }
                // Cleared after use so a later result cannot reuse the same stored path.
                AppConfig.setCameraImagePath(this, "");
            }

            ErrorLogger.info(TAG, "" + capturePath);
            File file = new File(capturePath);
            Uri uri = Uri.fromFile(file);
            ErrorLogger.info(TAG, "" + uri);
            // Asks the media scanner to index the new photo so it appears in MediaStore queries.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent);

            String path = uri.getPath();
            cropImage(path);
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            if (data == null || StringUtils.isEmpty(data.getStringExtra("img_data"))) {
                showShortToast("操作失败，请检查sd卡是否插入");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("img_data", data.getStringExtra("img_data"));
            setResult(RESULT_OK, intent);
            // The cropped file's path is returned under the same "img_data" key the cropper used.
            finish();
        }
    }

    final void cropImage(String path) {
        Intent intent = new Intent(this, ACCutImageActivity.class);
        // The launching intent must carry CutParams under "data"; only its path is replaced before
        // the cropper is started with request 2.
        ACCutImageActivity.CutParams cp = (ACCutImageActivity.CutParams) getIntent().getSerializableExtra("data");
        cp.setPath(path);
        intent.putExtra("data", cp);
        startActivityForResult(intent, 2);
    }

    @Background
    void loadAlbums() {
        Cursor cursor = null;
        showLoading();
        final HashMap<Long, Album> found = new HashMap<>();
        try {
            final String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            // Sorted newest modified first, so each album's first image, also its cover, is its
            // most recently modified picture.
            cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                showLongToast(getString(R.string.no_sdcard));
                hideProgress();
                return;
            }
            String path;
            long id;
            String folder;
            while (cursor.moveToNext()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Bucket ids are read as int and widened to long for the map key.
                id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                folder = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // 相机目录下的图片归入同一个相册
                if (StringUtils.contains(path, Environment.DIRECTORY_DCIM)) {
                    // For example, /sdcard/DCIM/Camera/a.jpg and /sdcard/DCIM/Screenshots/b.jpg
                    // share one album, named after the folder of whichever came first in date
                    // order; the test is a plain substring match on the whole path.
                    id = dcimBucketId;
                }
                // Rows without a file path are skipped, so no album is made from them.
                if (!StringUtils.isEmpty(path)) {
                    if (!found.containsKey(id)) {
                        final Album album = new Album();
                        album.setBucketId(id);
                        album.setName(folder);
                        album.setCoverPath(path);
                        album.addImage(path);
                        found.put(id, album);
                    } else {
                        found.get(id).addImage(path);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        scannedAlbums = found;
        showAlbums();
    }

    @UiThread
    void showAlbums() {
        Iterator<Long> iterator;
        ArrayList<Album> models = new ArrayList<Album>();
        long defaultSelectedAlbumBucketId = 0;
        // The shared map is replaced, not merged, so albums removed since the last scan disappear.
        albums.clear();
        albums.putAll(scannedAlbums);
        // With no albums no popup is built and the grid keeps its previous contents.
        if (!albums.isEmpty()) {
            // models follows HashMap key order, not scan order, so the fallback below picks
            // whichever album the map yields first.
            iterator = albums.keySet().iterator();
            while (iterator.hasNext()) {
                models.add(albums.get(iterator.next()));
            }
            // The merged DCIM album is shown by default when present.
            if (albums.get(dcimBucketId) != null) {
                defaultSelectedAlbumBucketId = dcimBucketId;
                adapter.replaceItems(albums.get(dcimBucketId).getImages());
                adapter.notifyDataSetChanged();
            } else if (models.size() > 0) {
                // Example: with buckets 11 and 42 and no DCIM album, whichever of the two the map
                // iterates first is selected and shown.
                defaultSelectedAlbumBucketId = models.get(0).getBucketId();
                adapter.replaceItems(models.get(0).getImages());
                adapter.notifyDataSetChanged();
            }

            // The popup spans the full width and half the height: a screen 1920 pixels high gives
            // 960.
            FolderPopupWindow.Config config = new FolderPopupWindow.Config(this, metrics.widthPixels, metrics.heightPixels * 5 / 10);
            config.albums = models;
            config.listener = folderSelectListener;
            config.displayOptions = thumbnailOptions;
            config.selectedBucketId = defaultSelectedAlbumBucketId;
            folderPopup = new FolderPopupWindow(config);
        }
        hideProgress();
    }

    final class ImageGridAdapter extends BaseAdapter {
        private ArrayList<String> items = new ArrayList<String>();

        public ImageGridAdapter() {
        }

        /**
         * Copies the paths into the adapter's own list; callers must still call
         * notifyDataSetChanged.
         */
        public void replaceItems(ArrayList<String> list) {
            items.clear();
            items.addAll(list);
        }

        public ArrayList<String> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(SelectPictureActivity.this);
                // New cells are square at 90% of the column width; recycled cells keep their size.
                imageView.setLayoutParams(new AbsListView.LayoutParams((int) (columnWidth * 0.9), (int) (columnWidth * 0.9)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = (ImageView) convertView;
            }
            // Paths are wrapped as file URIs; the loader shows the placeholder from
            // thumbnailOptions while loading and on failure.
            imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(items.get(position)), imageView, thumbnailOptions);
            return imageView;
        }
    }

    /**
     * One gallery folder: the first path added becomes the cover in loadAlbums, and images keeps
     * insertion order.
     */
    public static final class Album {
        private long bucketId;
        private String name;
        private String coverPath;
        private ArrayList<String> images = new ArrayList<String>();

        public void addImage(String path) {
            images.add(path);
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public long getBucketId() {
            return bucketId;
        }

        public void setBucketId(long bucketId) {
            this.bucketId = bucketId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getImageCount() {
            return images.size();
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public String getCoverPath() {
            return coverPath;
        }
    }
}
