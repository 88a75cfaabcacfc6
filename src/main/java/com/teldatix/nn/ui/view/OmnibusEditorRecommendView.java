/*
 * Shows one editor-recommended Content: the author block, the content cover and title, its album
 * name and the editor's text. setData binds everything and stores the content in a field that
 * every onClick branch reads. A tap opens the author page, the content page or an album page, or
 * toggles audio playback. The author avatar and album name get their listeners in initView, while
 * the content block and audio button get theirs only in setData, once a non-null content arrives.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.player.MusicPlayer;
import com.base.android.common.util.Logger;
import com.base.android.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.helper.MusicPlayerHelper;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.RadioDetailActivity;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;

public class OmnibusEditorRecommendView extends RelativeLayout implements View.OnClickListener {
	private RelativeLayout authorLayout;
	private CircleImageView authorAvatarImg;
	private TextView authorNameTv;
	private TextView authorSignTv;
	private TextView articleReadNumTv;
	private LinearLayout contentLayout;
	private ImageView contentCoverImg;
	private ImageButton audioFlag;
	private TextView contentTitleTv;
	private TextView albumNameTv;
	private TextView editorDesc;

	/**
	 * Set by setData, possibly to null, and read by every branch of onClick.
	 */
	private Content content;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions coverOptions;
	public OmnibusEditorRecommendView(Context context) {
		super(context);
		initView();
	}
	public OmnibusEditorRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		// Avatars keep the previous image while loading (no reset), while covers are reset to the
		// placeholder first. Neither option set caches on disk.
		avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(300))
                .build();
		coverOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_article_cover)
                .showImageForEmptyUri(R.drawable.default_article_cover)
                .showImageOnFail(R.drawable.default_article_cover)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(300))
                .build();
		LayoutInflater.from(getContext()).inflate(R.layout.view_omnibus_editor_recommend, this);
		authorLayout = (RelativeLayout) findViewById(R.id.er_author_layout);
		authorAvatarImg = (CircleImageView) findViewById(R.id.er_author_avatar_img);
		authorNameTv = (TextView) findViewById(R.id.er_author_name_tv);
		authorSignTv = (TextView) findViewById(R.id.er_author_sign_tv);
		articleReadNumTv = (TextView) findViewById(R.id.er_article_read_num_tv);
		contentLayout = (LinearLayout) findViewById(R.id.er_content_layout);
		contentCoverImg = (ImageView) findViewById(R.id.er_content_cover_img);
		audioFlag = (ImageButton) findViewById(R.id.er_audio_flag);
		contentTitleTv = (TextView) findViewById(R.id.er_content_title_tv);
		albumNameTv = (TextView) findViewById(R.id.er_album_name_tv);
		editorDesc = (TextView) findViewById(R.id.er_editor_desc);
		// These two listeners exist before any content is bound, which is why their onClick
		// branches guard against a null content or a missing tag.
		authorAvatarImg.setOnClickListener(this);
		albumNameTv.setOnClickListener(this);
	}
	
	public void setData(Content content) {
		this.content = content;
		// A null content returns early and leaves the earlier bindings on screen, although the
		// field is already null.
		if(this.content == null) {
			return;
		}
		// content.getAuthor() must be non-null, since it is dereferenced here and again for the
		// avatar load.
		authorNameTv.setText(content.getAuthor().getUserName());
		authorSignTv.setText(content.getAuthor().getUserSign());
		articleReadNumTv.setText(content.getReadNum());
		
		// Attached only here, after the null check, so the onClick branches for these two views
		// always run with a bound content.
		contentLayout.setOnClickListener(this);
		audioFlag.setOnClickListener(this);
		
		contentTitleTv.setText(content.getTitle());
		// The tag written below is the album kind onClick switches on: 1 for an article album, 2
		// for any other type. Without an album, the text, tag and icon stay as they were.
		if(content.getAlbum() != null) {
			albumNameTv.setText(content.getAlbum().getTitle());
			if(content.getAlbum().getType() == 1) {
				albumNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.article_flag_small, 0, 0, 0);
				albumNameTv.setGravity(Gravity.CENTER_VERTICAL);
				albumNameTv.setTag(1);
			}else {
				albumNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fm_flag_small, 0, 0, 0);
				albumNameTv.setGravity(Gravity.CENTER_VERTICAL);
				albumNameTv.setTag(2);
			}
		}
		editorDesc.setText(content.getDesc());
		ImageLoader.getInstance().displayImage(content.getAuthor().getAvatarUrl(), authorAvatarImg, avatarOptions, null);
		ImageLoader.getInstance().displayImage(content.getUrl(), contentCoverImg, coverOptions, null);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.er_author_avatar_img:
			if(content == null) {
				break;
			}
			Intent authorIntent = new Intent(getContext(), AuthorHomeActivity.class);
			authorIntent.putExtra("key_user_id", content.getAuthor().getUserId());
			getContext().startActivity(authorIntent);
			break;
		case R.id.er_content_layout:
			// An MP3 content opens ContentInfoActivity in TYPE_MULTI mode and also passes the
			// whole Content object. Otherwise only the id is passed, with TYPE_SINGLE.
			if(content.getIsMp3() == 1) {
				Intent fmContentIntent = new Intent(getContext(), ContentInfoActivity.class);
				fmContentIntent.putExtra("key_content_id", content.getId());
				fmContentIntent.putExtra("key_content", content);
                fmContentIntent.putExtra("key_content_type", ContentInfoActivity.TYPE_MULTI);
                getContext().startActivity(fmContentIntent);
            }else {
                Intent contentIntent = new Intent(getContext(), ContentInfoActivity.class);
                contentIntent.putExtra("key_content_id", content.getId());
                contentIntent.putExtra("key_content_type", ContentInfoActivity.TYPE_SINGLE);
                getContext().startActivity(contentIntent);
            }
			break;
		case R.id.er_audio_flag:
			//audio
			if(content.getMp3Path() != null) {
				// Acts as a toggle. If the player is currently playing this content's MP3 path, it
				// stops and the play icon shows; otherwise playback starts through
				// MusicPlayerHelper and the stop icon shows.
				if(MusicPlayer.getInstance().isPlayingUrl(content.getMp3Path())) {
					MusicPlayer.getInstance().stop();
					audioFlag.setImageResource(R.drawable.home_play_flag);
				}else {
					MusicPlayerHelper.playContent(content);
					audioFlag.setImageResource(R.drawable.home_stop_flag);
				}
			}
			break;
		case R.id.er_album_name_tv:
			// No tag means setData never saw an album, so there is no album page to open.
			if(v.getTag() == null) {
				break;
			}
			// Tag 1 opens the reading album screen and tag 2 the radio screen, both by album id.
			// The album is checked again because a later setData may carry none while the old tag
			// remains.
			int type = (Integer) v.getTag();
			if(type == 1) {
				if(content.getAlbum() != null) {
					Intent readIntent = new Intent(getContext(), ReadAlbumDetailActivity.class);
					readIntent.putExtra("key_album_id", content.getAlbum().getId());
					getContext().startActivity(readIntent);
				}
			}else if(type == 2){
				if(content.getAlbum() != null) {
					Intent radioIntent = new Intent(getContext(), RadioDetailActivity.class);
					Logger.debug(">>>>id:" + content.getAlbum().getId());
					radioIntent.putExtra("key_album_id", content.getAlbum().getId());
					getContext().startActivity(radioIntent);
				}
			}
			
			break;
		}
		
	}
}
