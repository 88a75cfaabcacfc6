package com.quararex.starapp.app.rsxapp.rsxcommon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;

/**
 * Shows one of the user's pictures from the photo pages: the picture, its words and whether it is
 * published or still under review.
 */
public class CommPicBrowseAlbumActivity extends BaseActivity {

	/** A picture still under review (Contentall). */
	public static final String EXTRA_ALBUM = "album";
	/** A published picture (Contentall). */
	public static final String EXTRA_ALBUM_PUBLISHED = "album_published";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_activity_pic_browse);
		boolean published = getIntent().hasExtra(EXTRA_ALBUM_PUBLISHED);
		Contentall content = (Contentall) getIntent().getSerializableExtra(published ? EXTRA_ALBUM_PUBLISHED : EXTRA_ALBUM);
		TitleBar titleBar = (TitleBar) findViewById(R.id.comm_titlebar);
		titleBar.setBackVisibility(View.VISIBLE);
		titleBar.setTitle(content.getC_title());
		titleBar.setTitleVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(content.getC_image(), (ImageView) findViewById(R.id.comm_pic_browse_iv),
				getDisplayOptions());
		((TextView) findViewById(R.id.comm_pic_browse_tv_desc)).setText(content.getC_desc());
		((TextView) findViewById(R.id.comm_pic_browse_tv_state)).setText(published ? "已发布" : "审核中");
	}
}
