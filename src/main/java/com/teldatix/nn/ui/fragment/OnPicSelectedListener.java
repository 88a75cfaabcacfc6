package com.teldatix.nn.ui.fragment;

import android.graphics.Bitmap;

/**
 * Receives the picture chosen in PictureSelectDialogFragment, already decoded; set through
 * PictureSelectDialogFragment.setOnPicSelectedListener.
 */
public interface OnPicSelectedListener {

    void onSelected(Bitmap bitmap);
}
