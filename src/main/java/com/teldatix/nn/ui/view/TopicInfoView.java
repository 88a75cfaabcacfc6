/*
 * Renders the header of a topic: author name and avatar, signed flag, category, time, title, text,
 * comment count and a vertical stack of images. The layout is inflated once in the constructor and
 * the child views are cached; setData then binds a Topic to them and returns early when an equal
 * topic is already bound. Each image view is filled asynchronously through ImageLoader and
 * rescaled to the screen width when loading finishes. The avatar carries the creator as its view
 * tag, which its click handler reads to open the author page.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.DensityUtil;
import com.base.android.common.util.Logger;
import com.base.android.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Topic;
import com.teldatix.nn.model.vo.TopicImage;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.util.ImageOptions;

/**
 * 帖子信息
 */
public class TopicInfoView extends LinearLayout {
    
    /**
     * Last bound topic, compared with equals in setData to skip redundant rebinding.
     */
    private Topic topic;

    private TextView authorName; // 作者名字
    private CircleImageView authorAvatar; // 作者头像
    private ImageView signFlag; // 作者签约标志
    private TextView fromCategory; // 帖子来自什么分类
    private TextView timeView; // 帖子创建时间
    private TextView titleView; // 帖子标题
    private TextView contentView; // 帖子内容
    private LinearLayout imageContainer; // 帖子图片容器	
    private TextView commentNumView; // 评论人数
    
    public TopicInfoView(Context context) {
        super(context);
        initViews();
    }
    
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_topic_info_header, this);
        authorName = (TextView) findViewById(R.id.author_name_tv);
        authorAvatar = (CircleImageView) findViewById(R.id.author_avatar_img);
        signFlag = (ImageView) findViewById(R.id.sign_flag_img);
        fromCategory = (TextView) findViewById(R.id.from_category_tv);
        timeView = (TextView) findViewById(R.id.time_tv);
        titleView = (TextView) findViewById(R.id.topic_title_tv);
        contentView = (TextView) findViewById(R.id.topic_content_tv);
        imageContainer = (LinearLayout) findViewById(R.id.image_container);
        commentNumView = (TextView) findViewById(R.id.comment_num_tv);
        
        // The tag is set in setData; until then it is null and a tap does nothing.
        authorAvatar.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            UserInfo user = (UserInfo) v.getTag();
            if (user != null) {
              Intent intent = new Intent(v.getContext(), AuthorHomeActivity.class);
              intent.putExtra("key_user_id", user.getUserId());
              v.getContext().startActivity(intent);
            }
          }
        });
    }
    
    public void setData(Topic topic) {
        if (topic != null) {
            // An equal topic returns before any view is touched, so a later comment count must go
            // through setCommentNum.
            if (this.topic == null) {
                this.topic = topic;
            } else {
                if (this.topic.equals(topic)) {
                    return;
                } else {
                    this.topic = topic;
                }
            }
            commentNumView.setText("(" + topic.getNoteSize() + ")");
            timeView.setText(topic.getCreateTime());
            UserInfo creator = topic.getCreater();
            // With no creator, the author name, avatar and sign flag keep whatever an earlier
            // topic put there.
            if (creator != null) {
                authorName.setText(creator.getUserName());
                ImageLoader.getInstance().displayImage(creator.getAvatarUrl(), authorAvatar, ImageOptions.avatarOptions, null);
                authorAvatar.setTag(creator);
                if (creator.getIsSign() == 1) {
                    signFlag.setVisibility(View.VISIBLE);
                } else {
                    signFlag.setVisibility(View.GONE);
                }
            }
            titleView.setText(topic.getTitle());
            contentView.setText(topic.getInfo());
            // A missing category likewise leaves the previous category text in place.
            if (topic.getTopicCategory() != null) {
                fromCategory.setText(String.format(getContext().getString(R.string.from_str), topic.getTopicCategory().getName()));
            }
            // Clears old images first so rebinding does not stack images from several topics.
            imageContainer.removeAllViews();
            if (topic.getImages() != null) {
                for (int i = 0; i < topic.getImages().size(); i++) {
                    ImageView item = createImageView(topic.getImages().get(i));
                    imageContainer.addView(item);
                }
            }
        }
    }
    
    public void setCommentNum(int num) {
        commentNumView.setText("(" + num + ")");
    }
    
    private ImageView createImageView(TopicImage topicImage) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Vertical margins of 3 dp each, turned to pixels for the screen density.
        params.bottomMargin = DensityUtil.dip2px(getContext(), 3.0F);
        params.topMargin = DensityUtil.dip2px(getContext(), 3.0F);
        imageView.setLayoutParams(params);
        Logger.debug("big url:" + topicImage.getImageUrl());
        ImageLoader.getInstance().displayImage(topicImage.getImageUrl(), imageView, ImageOptions.albumOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
    
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Scales the bitmap uniformly so its width equals the screen width and keeps its
                // aspect ratio: a 540×300 image on a 1080-pixel-wide display gets scale 2.0 and
                // becomes 1080×600. The cast happens before the division, so the scale is not
                // truncated.
                if (loadedImage != null) {
                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();
                    float scale = (float) ScreenConfig.getInstance().displayWidth / width;
                    int scaleHeight = ScreenConfig.getInstance().displayWidth * height;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    Bitmap bm = Bitmap.createBitmap(loadedImage, 0, 0, width, height, matrix, true);
                    ((ImageView) view).setImageBitmap(bm);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        // Returned at once with no bitmap; the image shows up when the loader completes.
        return imageView;
    }

}
