/*
 * Runs one viewer page through its picture load. The spinner shows while the picture loads and
 * hides when loading completes or fails. On completion, the page's text and author are filled from
 * the adapter's content at this position, and a long press that opens the activity's picture menu
 * is set up.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;

/**
 * A page of the picture viewer as its picture loads: the progress goes, the picture's text and
 * its author show, and a long press opens the picture's menu.
 */
class PictureLoadListener extends SimpleImageLoadingListener implements View.OnLongClickListener {

	private final ViewPictureActivity.PictureAdapter adapter;
	private final ProgressBar progressBar;
	private final TextView answerText;
	/**
	 * The adapter is read at this index only when loading completes, so the text shown is whatever
	 * the adapter holds at that moment.
	 */
	private final int position;
	private final TextView contentText;
	private final ImageView imageView;

	PictureLoadListener(ViewPictureActivity.PictureAdapter adapter, ProgressBar progressBar, TextView answerText,
			int position, TextView contentText, ImageView imageView) {
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.answerText = answerText;
		this.position = position;
		this.contentText = contentText;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
		ContentSimple content = adapter.getContent(position);
		contentText.setText(content.getC_desc());
		// A content with no author shows an empty name instead of failing.
		answerText.setText(content.getAuthor() == null ? "" : content.getAuthor().getU_name());
		// This is set only after a successful load, so a page whose picture failed has no
		// long-press menu.
		imageView.setOnLongClickListener(this);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean onLongClick(View v) {
		((ViewPictureActivity) v.getContext()).picHelper.show();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
