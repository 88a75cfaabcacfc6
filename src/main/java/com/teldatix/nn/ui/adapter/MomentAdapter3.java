/*
 * Shows a feed of Moment posts in R.layout.item_moment_list rows. Each row has the creator's
 * avatar, sign flag and name, a time, a title, an optional cover image, and comment and like
 * counts. Avatar taps open AuthorHomeActivity, and like taps go to an optional LikeClickListener
 * with the like view, whose tag holds the row's Moment. On the signed-in user's own posts, a
 * delete button asks for confirmation and then calls deleteMoment, which sends the request and, on
 * success, removes the moment from the shared list and refreshes. The Context must be a
 * BaseActivity, because deleteMoment casts it to show and hide loading.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.CircleImageView;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.GroupNoteRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Moment;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.util.ArticleUtils;

import java.util.List;

public class MomentAdapter3 extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, held by reference. deleteMoment removes from it directly, so the caller
     * sees deletions too.
     */
    private List<Moment> items;
    /**
     * Optional. Like taps do nothing while it is null.
     */
    private LikeClickListener likeClickListener;

    /**
     * The default avatar covers loading, an empty URL and failure. Images are cached in memory and
     * on disk.
     */
    private DisplayImageOptions avatarOptions;

    /**
     * Cover options reset the view before loading, so a recycled row shows the placeholder rather
     * than the previous cover while the new one loads.
     */
    private DisplayImageOptions articleCoverOptions;

    public void setOnLikeClickListener(LikeClickListener listener) {
        this.likeClickListener = listener;
    }

    public MomentAdapter3(Context context, List<Moment> items) {
        this.context = context;
        this.items = items;
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar)
                .resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        articleCoverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_article_cover)
                .showImageForEmptyUri(R.drawable.default_article_cover).showImageOnFail(R.drawable.default_article_cover).resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

    }


    public void setItems(List<Moment> items) {
        // Replaces the reference only. notifyDataSetChanged must follow.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not moment ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Moment item = items.get(position);
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_moment_list, null);
            vh = new ViewHolder();
            vh.avatarView = (CircleImageView) convertView.findViewById(R.id.moment_item_avatar_img);
            vh.signFlagView = (ImageView) convertView.findViewById(R.id.sign_flag_img);
            vh.deleteView = (TextView) convertView.findViewById(R.id.delete_tv);
            vh.userNameView = (TextView) convertView.findViewById(R.id.moment_item_user_name_tv);
            vh.timeView = (TextView) convertView.findViewById(R.id.moment_item_time_tv);
            vh.commentView = (TextView) convertView.findViewById(R.id.moment_item_comment_str_tv);
            vh.likeView = (TextView) convertView.findViewById(R.id.moment_item_like_str_tv);
            vh.imageView = (ImageView) convertView.findViewById(R.id.moment_item_img);
            vh.titleView = (TextView) convertView.findViewById(R.id.moment_item_msg_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The like listener receives only the view, so the Moment travels in its tag, which is set
        // on every bind.
        vh.likeView.setTag(item);
        // The avatar reloads only when its URL differs from that of the user cached in the tag,
        // which avoids a fade-in on every rebind. getCreator() must be non-null, or this line
        // throws.
        UserInfo taggedUser = (UserInfo) vh.avatarView.getTag();
        if (taggedUser == null || !TextUtils.equals(taggedUser.getAvatarUrl(), item.getCreator().getAvatarUrl())) {
            ImageLoader.getInstance().displayImage(item.getCreator().getAvatarUrl(), vh.avatarView, avatarOptions, null);
        }
        vh.avatarView.setTag(item.getCreator());

        // A getIsSign() value of 1 shows the sign flag; any other value hides it.
        if (item.getCreator().getIsSign() == 1) {
            vh.signFlagView.setVisibility(View.VISIBLE);
        } else {
            vh.signFlagView.setVisibility(View.GONE);
        }

        // A post is the user's own when the creator's user id equals the session flags value. The
        // moment goes into the delete view's tag, and the handler reads it from there at click
        // time.
        if (item.getCreator().getUserId().equals(SessionState.getInstance().getFlags())) {
            //is me
            vh.deleteView.setVisibility(View.VISIBLE);
            vh.deleteView.setTag(item);
            vh.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Moment moment = (Moment) view.getTag();
                    if (moment != null) {
                        // Confirm dismisses the dialog through the static
                        // ConfirmDialogs.currentDialog and then deletes. Cancel only dismisses it.
                        ConfirmDialogs.showThreeButtonsKeepCurrent(context, context.getString(R.string.alert_delete_moment), context
                                .getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ConfirmDialogs.currentDialog.dismiss();
                                deleteMoment(moment);
                            }
                        }, context.getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ConfirmDialogs.currentDialog.dismiss();
                            }
                        });
                    }
                }
            });
        } else {
            vh.deleteView.setVisibility(View.GONE);
        }

        // A non-empty image URL shows the cover. The tag holds the URL last loaded, so rebinding
        // to the same URL skips the reload. The GONE branch leaves that tag in place.
        if (!StringUtils.isEmpty(item.getImgUrl())) {
            vh.imageView.setVisibility(View.VISIBLE);
            if (vh.imageView.getTag() == null || !vh.imageView.getTag().equals(item.getImgUrl())) {
                ImageLoader.getInstance().displayImage(item.getImgUrl(), vh.imageView, articleCoverOptions, null);
                vh.imageView.setVisibility(View.VISIBLE);
                vh.imageView.setTag(item.getImgUrl());
            }
        } else {
            vh.imageView.setVisibility(View.GONE);
        }

        vh.userNameView.setText(item.getCreator().getUserName());
        // updateTime is shown when it is non-null and non-empty. Otherwise, for example when
        // updateTime is "", createTime is shown.
        if (item.getUpdateTime() != null && item.getUpdateTime().length() > 0) {
            vh.timeView.setText(item.getUpdateTime());
        } else {
            vh.timeView.setText(item.getCreateTime());
        }
        vh.titleView.setText(item.getTitle());
        vh.commentView.setText("" + item.getTalkSize());
        // A getIsGood() value of 1 picks the filled heart; any other value picks the outline
        // heart.
        if (item.getIsGood() == 1) {
            vh.likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart_yes, 0, 0, 0);
        } else {
            vh.likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart, 0, 0, 0);
        }
        vh.likeView.setText("" + item.getGoodSize());
        vh.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (likeClickListener != null) {
                    likeClickListener.onLikeClick(view);
                }
            }
        });
        // The handler opens the user stored in the avatar's tag. That tag is set to the row's
        // creator on every bind.
        vh.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo user = (UserInfo) view.getTag();
                if (user != null) {
                    Intent intent = new Intent(context, AuthorHomeActivity.class);
                    intent.putExtra("key_user_id", user.getUserId());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {

        CircleImageView avatarView;
        ImageView signFlagView;
        TextView deleteView;
        TextView userNameView;
        TextView timeView;
        TextView commentView;
        TextView likeView;
        ImageView imageView;
        TextView titleView;
    }

    /**
     * Sends a delete request for the moment's id, signed by ArticleUtils.buildSignature over the
     * session key and flags. Loading is shown once the request is issued and hidden in the
     * callback whatever the result. When a successful call returns a response, the server message
     * is toasted.
     */
    private void deleteMoment(final Moment moment) {
        // assemble request data
        final GroupNoteRequest data = new GroupNoteRequest();
        data.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
        data.setN_id(moment.getId());

        // send request parameter
        new ApiRequest(context, new ResultCallback() {
            @Override
            public void onResult2(int id, boolean success, Object obj) {
                ((BaseActivity) context).hideLoading();
                if (success) {
                    ApiResponse response = (ApiResponse) obj;
                    if (response != null) {
                        ToastUtils.showToast(context, response.getMsg());
                        // Any state other than 1 leaves the list as it is, and only the toast
                        // appears.
                        if (response.getState() == 1L) {
                            // 删除成功
                            items.remove(moment);
                            // remove(Object) drops the first element equal to the moment from the
                            // shared list. Notifying then redraws the rows without it.
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        }).deleteBbs(data);
        ((BaseActivity) context).showLoading();
    }

    /**
     * Receives the tapped like view. The row's Moment is in that view's tag.
     */
    public static interface LikeClickListener {

        void onLikeClick(View view);
    }

}
