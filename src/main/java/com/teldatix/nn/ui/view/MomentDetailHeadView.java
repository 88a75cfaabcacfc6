/*
 * Header for a moment's detail page. It inflates the shared view_note_detail_header layout and
 * fills in the creator's name and avatar, the update time, the title and an optional cover image.
 * Both constructors build the two image option sets and bind the views, so setData and
 * setCommentNum can be called in any order afterwards. setData ignores null. A non-null moment
 * must have a creator, because the name, avatar and click handler all read from it.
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
import com.teldatix.nn.model.vo.Moment;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;

public class MomentDetailHeadView extends LinearLayout {
    private TextView authorView;
    private CircleImageView avatarView;
    private ImageView contentImage;
    private TextView titleView;
    private TextView timeView;
    /**
     * Looked up by id in the shared layout, so view_note_detail_header must contain
     * comment_num_tv.
     */
    private TextView commentNumView;

    /**
     * Stored on each setData, but the avatar click reads the final parameter it captured rather
     * than this field.
     */
    private Moment moment;

    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions coverOptions;

    public MomentDetailHeadView(Context context) {
        super(context);
        initViews();
    }

    public MomentDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // resetViewBeforeLoading(false) keeps the previous avatar visible while a new one loads.
        // Unlike the logged-out card, avatars are cached on disk as well as in memory.
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // Same settings as the avatar, but with the article cover drawable as the loading, empty
        // and failure image.
        coverOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_article_cover)
                .showImageForEmptyUri(R.drawable.default_article_cover).showImageOnFail(R.drawable.default_article_cover).resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        LayoutInflater.from(getContext()).inflate(R.layout.view_note_detail_header, this);
        avatarView = (CircleImageView) findViewById(R.id.author_avatar_img);
        authorView = (TextView) findViewById(R.id.author_txt);
        timeView = (TextView) findViewById(R.id.time_txt);
        contentImage = (ImageView) findViewById(R.id.content_img);
        titleView = (TextView) findViewById(R.id.content_tv);
        commentNumView = (TextView)findViewById(R.id.comment_num_tv);
    }

    public void setData(final Moment moment) {
        if (moment == null) return;
        this.moment = moment;
        authorView.setText(moment.getCreator().getUserName());
        timeView.setText(moment.getUpdateTime());
        titleView.setText(moment.getTitle());
        ImageLoader.getInstance().displayImage(moment.getCreator().getAvatarUrl(), avatarView, avatarOptions, null);
        // The cover is loaded and shown only for a non-empty URL. Null or "" hides the image with
        // GONE, so it takes no space.
        if (moment.getImgUrl() != null && moment.getImgUrl().length() > 0) {
            ImageLoader.getInstance().displayImage(moment.getImgUrl(), contentImage, coverOptions, null);
            contentImage.setVisibility(View.VISIBLE);
        } else {
            contentImage.setVisibility(View.GONE);
        }
        // Each call installs a new listener that replaces the previous one, so a tap always opens
        // the author of the latest moment.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AuthorHomeActivity.class);
                intent.putExtra("key_user_id", moment.getCreator().getUserId());
                getContext().startActivity(intent);
            }
        });
    }

    public void setCommentNum(int num) {
        // Only the number in parentheses is written: 12 shows as "(12)".
        commentNumView.setText("(" + num + ")");
    }
}
