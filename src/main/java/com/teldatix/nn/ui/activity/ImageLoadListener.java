package com.teldatix.nn.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Current group image in ModifyGroupActivity: the image view is shown once the picture is loaded.
 * The loaded picture is not a new one, so it is not sent again on save.
 */
public class ImageLoadListener extends SimpleImageLoadingListener {

    private final ModifyGroupActivity activity;

    public ImageLoadListener(ModifyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.groupImg.setVisibility(View.VISIBLE);
    }
}
