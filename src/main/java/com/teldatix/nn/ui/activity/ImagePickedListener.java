package com.teldatix.nn.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.teldatix.nn.ui.fragment.OnPicSelectedListener;

/**
 * Picture picked as the new group image in ModifyGroupActivity: kept for the save request and
 * shown in place of the current one.
 */
public class ImagePickedListener implements OnPicSelectedListener {

    private final ModifyGroupActivity activity;

    public ImagePickedListener(ModifyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(Bitmap bitmap) {
        activity.selectedBitmap = bitmap;
        activity.groupImg.setVisibility(View.VISIBLE);
        activity.groupImg.setImageBitmap(bitmap);
    }
}
