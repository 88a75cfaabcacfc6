package com.teldatix.nn.ui.activity;

import android.graphics.Bitmap;

import com.teldatix.nn.ui.fragment.OnPicSelectedListener;

/**
 * Picture picked for a group post: kept as the post's image and shown as its preview.
 */
public class ImageSelectCallback implements OnPicSelectedListener {

    private final GroupPostActivity activity;

    public ImageSelectCallback(GroupPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(Bitmap bitmap) {
        activity.selectedBitmap = bitmap;
        activity.setPreview(bitmap);
    }
}
