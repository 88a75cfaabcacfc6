/*
 * Header for a note's detail page. It inflates view_note_detail_header and fills in the creator's
 * avatar and name, the creation time, the title and an optional cover image. setData ignores null.
 * A non-null note must have a creator, because the avatar, name and click handler all read from
 * it. Tapping the avatar opens AuthorHomeActivity with the creator's user id.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Note;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;

public class NoteDetailHeadView extends LinearLayout {
    private CircleImageView avatarView;
    private TextView authorView;
    private TextView titleView;
    private TextView timeView;
    private ImageView contentImage;

    /**
     * Stored on each setData. The avatar click uses the captured final parameter, not this field.
     */
    private Note note;

    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions coverOptions;

    public NoteDetailHeadView(Context context) {
        super(context);
        initViews();
    }

    public NoteDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Unlike the cover options below, resetViewBeforeLoading(true) shows the loading drawable
        // at once instead of keeping the previous avatar. Images are cached in memory and on disk
        // and faded in over 300 ms.
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // Cover images fall back to the default article cover and keep the old picture until a new
        // one arrives.
        coverOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_article_cover)
                .showImageForEmptyUri(R.drawable.default_article_cover).showImageOnFail(R.drawable.default_article_cover).resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // Shares its layout with MomentDetailHeadView, but binds no comment count view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_note_detail_header, this);
        avatarView = (CircleImageView) findViewById(R.id.author_avatar_img);
        authorView = (TextView) findViewById(R.id.author_txt);
        timeView = (TextView) findViewById(R.id.time_txt);
        titleView = (TextView) findViewById(R.id.content_tv);
        contentImage = (ImageView) findViewById(R.id.content_img);
    }

    public void setData(final Note note) {
        if (note == null) return;
        this.note = note;
        ImageLoader.getInstance().displayImage(note.getCreator().getAvatarUrl(), avatarView, avatarOptions, null);
        // An empty or null URL hides the cover with GONE. Any other value loads it and makes the
        // view visible again after an earlier GONE.
        if (note.getImgUrl() != null && note.getImgUrl().length() > 0) {
            ImageLoader.getInstance().displayImage(note.getImgUrl(), contentImage, coverOptions, null);
            contentImage.setVisibility(View.VISIBLE);
        } else {
            contentImage.setVisibility(View.GONE);
        }
        authorView.setText(note.getCreator().getUserName());
        // Shows the creation time, where the moment header shows the update time.
        timeView.setText(note.getCreateTime());
        titleView.setText(note.getTitle());
        // Replaced on every setData, so the tap follows the most recently shown note.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AuthorHomeActivity.class);
                intent.putExtra("key_user_id", note.getCreator()
                        .getUserId());
                getContext().startActivity(intent);
            }
        });
    }

}
