/*
 * Backs an activity feed, turning each ActivityEvent into a recycled row that shows the user who
 * acted, a time, a message and at most one attachment panel chosen by the event type. getView
 * inflates a row once, caches its child views in a DynamicViewHolder stored as the row's tag, and
 * then rebinds the fields for the current position. View tags carry state between binds and taps:
 * the avatar and name views hold the shown UserInfo, the image views hold the URL they last
 * loaded, and the message view holds the event itself, which the link spans read back when tapped.
 * Tapping the avatar or name opens the author home screen, and tapping a linked title in the
 * message opens the matching content or album screen.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.widget.CircleImageView;
import com.base.android.common.widget.ClickableSpanTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.ActivityEvent;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.RadioDetailActivity;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;
import com.teldatix.nn.util.ColorClickableSpan;

import java.util.List;

public class DynamicInfoAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, resolve colours and start activities from the click handlers.
     */
    private Context context;
    /**
     * Read directly by getCount, getItem and getView, so it must not be null while the list is
     * shown.
     */
    private List<ActivityEvent> items;


    public DynamicInfoAdapter(Context context, List<ActivityEvent> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only swaps the reference; the list redraws with the new items after the caller invokes
     * notifyDataSetChanged.
     */
    public void setItems(List<ActivityEvent> items) {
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
        // The position doubles as the id, so an id follows the slot, not the event, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ActivityEvent event = items.get(position);
        DynamicViewHolder viewHolder;
        // A null convertView means a fresh row: inflate it and look up every child once; a
        // recycled row gets its holder back from the tag instead.
        if(convertView == null) {
            viewHolder = new DynamicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_info, null);
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.item_avatar_img);
            viewHolder.signFlag = (ImageView) convertView.findViewById(R.id.sign_flag_img);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.item_user_name_tv);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_time_tv);
            viewHolder.msgText = (ClickableSpanTextView) convertView.findViewById(R.id.item_msg_tv);
            viewHolder.articleLayout = (RelativeLayout) convertView.findViewById(R.id.item_article_layout);
            viewHolder.articleTitle = (TextView) convertView.findViewById(R.id.item_article_title_tv);
            viewHolder.articleCover = (ImageView) convertView.findViewById(R.id.item_article_cover_img);
            viewHolder.articleDesc = (TextView) convertView.findViewById(R.id.item_article_desc_tv);
            viewHolder.singleIcon = (ImageView) convertView.findViewById(R.id.item_article_single_icon_img);
            viewHolder.singleTitle = (TextView) convertView.findViewById(R.id.item_article_single_title_tv);
            viewHolder.singleLayout = (LinearLayout) convertView.findViewById(R.id.item_article_single_layout);
            viewHolder.commentText = (TextView) convertView.findViewById(R.id.item_comment_tv);
            viewHolder.albumLayout = (LinearLayout) convertView.findViewById(R.id.item_album_layout);
            viewHolder.albumIcon = (ImageView) convertView.findViewById(R.id.item_album_icon_img);
            viewHolder.albumDesc = (TextView) convertView.findViewById(R.id.item_album_desc_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DynamicViewHolder) convertView.getTag();
        }

        // The plain message is set first, and the two link blocks below may replace it with a
        // styled copy whose title is tappable.
        viewHolder.time.setText(event.getTime());
        viewHolder.msgText.setText(event.getMsg());
        // Stores the event on the message view so the link spans' click handlers can fetch it from
        // the tapped view.
        viewHolder.msgText.setTag(event);

        // The action user and the admin user are both optional; when both are present the admin
        // block runs second, so its avatar, name and badge are what the row ends up showing.
        if(event.getActionUser() != null) {
            // The image is reloaded only when the new URL differs from the one on the UserInfo
            // left in the avatar's tag, so a recycled row showing the same person skips the load;
            // TextUtils.equals treats two null URLs as equal.
            if(viewHolder.avatar.getTag() == null || !TextUtils.equals(((UserInfo)viewHolder.avatar.getTag()).getAvatarUrl(), event.getActionUser().getAvatarUrl())) {
                ImageLoader.getInstance().displayImage(event.getActionUser().getAvatarUrl(), viewHolder.avatar, avatarOptions, null);
            }
            // The tag is updated even when no load happened, so the avatar listener always reads
            // this row's user.
            viewHolder.avatar.setTag(event.getActionUser());
            viewHolder.userName.setText(event.getActionUser().getUserName());
            viewHolder.userName.setTag(event.getActionUser());

            // A getIsSign of exactly 1 shows the signed badge, and any other value hides it, which
            // also clears a badge left over from a recycled row.
            if(event.getActionUser().getIsSign() == 1) {
                viewHolder.signFlag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.signFlag.setVisibility(View.GONE);
            }
        }

        if(event.getAdminUser() != null) {
            if(viewHolder.avatar.getTag() == null || !TextUtils.equals(((UserInfo)viewHolder.avatar.getTag()).getAvatarUrl(), event.getAdminUser().getAvatarUrl())) {
                ImageLoader.getInstance().displayImage(event.getAdminUser().getAvatarUrl(), viewHolder.avatar, avatarOptions, null);
            }
            viewHolder.avatar.setTag(event.getAdminUser());
            viewHolder.userName.setText(event.getAdminUser().getUserName());
            viewHolder.userName.setTag(event.getAdminUser());
            if(event.getAdminUser().getIsSign() == 1) {
                viewHolder.signFlag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.signFlag.setVisibility(View.GONE);
            }
        }

        // For set events whose content is present, the content title inside the message becomes a
        // coloured link that opens that content.
        if((event.getType() == ActivityEvent.TYPE_WORD_SET || event.getType() == ActivityEvent.TYPE_FM_SET) && event.getContent() != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(event.getMsg());
            // 获取链接文字的位置
            int start = event.getMsg().indexOf(event.getContent().getTitle());
            // indexOf gives -1 when the title is not in the message, and the plain text set
            // earlier then stays. Example: message "X liked Night Rain" with title "Night Rain"
            // gives start 8, and the next line gives end 8 + 10 = 18. An empty title matches at 0
            // and yields a zero-length span.
            if(start >= 0) {
                int end = start + event.getContent().getTitle().length();
                ColorClickableSpan textSpan = new ColorClickableSpan();
                        textSpan.setListener(new ColorClickableSpan.ClickListener() {

                            @Override
                            public void onClick2(View v) {
                                ActivityEvent event = (ActivityEvent) v.getTag();
                                Intent intent = new Intent(context, ContentInfoActivity.class);
                                intent.putExtra("key_content_id", event.getContent().getId());
                                // Opens the content screen in its single-item mode for the content
                                // id.
                                intent.putExtra("key_content_type", ContentInfoActivity.TYPE_SINGLE);
                                context.startActivity(intent);
                            }
                        });
                        textSpan.setTextColor(context.getResources().getColor(R.color.dynamic_info_link_text_color));
                // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either
                // edge of the title.
                builder.setSpan(textSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The link movement method lets the text view pass touches to the span; without it
                // the coloured title would not react to taps.
                viewHolder.msgText.setMovementMethod(ClickableSpanTextView.ClickableLinkMovementMethod.getInstance());
                viewHolder.msgText.setText(builder);
            }
        }


        // New-set events link the album title instead, and the screen opened depends on whether
        // the event is the radio or the reading variant.
        if((event.getType() == ActivityEvent.TYPE_WORDSET_NEW || event.getType() == ActivityEvent.TYPE_FMSET_NEW) && event.getAlbum() != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(event.getMsg());
            // 获取链接文字的位置
            int start = event.getMsg().indexOf(event.getAlbum().getTitle());
            if(start >= 0) {
                int end = start + event.getAlbum().getTitle().length();
                ColorClickableSpan textSpan = new ColorClickableSpan();
                textSpan.setListener(new ColorClickableSpan.ClickListener() {

                    @Override
                    public void onClick2(View v) {
                        // The album id is read from the tapped view's tag, while the choice of
                        // screen below uses the captured event of this row.
                        ActivityEvent tag = (ActivityEvent) v.getTag();
                        Intent intent;
                        // TYPE_FMSET_NEW opens the radio album detail; TYPE_WORDSET_NEW opens the
                        // reading album detail.
                        if (event.getType() == ActivityEvent.TYPE_FMSET_NEW) {
                            intent = new Intent(context, RadioDetailActivity.class);
                        } else {
                            intent = new Intent(context, ReadAlbumDetailActivity.class);
                        }
                        intent.putExtra("key_album_id", tag.getAlbum().getId());
                        context.startActivity(intent);
                    }
                });
                textSpan.setTextColor(context.getResources().getColor(R.color.dynamic_info_link_text_color));
                builder.setSpan(textSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.msgText.setMovementMethod(ClickableSpanTextView.ClickableLinkMovementMethod.getInstance());
                viewHolder.msgText.setText(builder);
            }
        }

        // All four attachment panels are hidden first so a recycled row never keeps one from its
        // previous event; at most one branch below shows a panel again, and only when its data is
        // present.
        viewHolder.articleLayout.setVisibility(View.GONE);
        viewHolder.singleLayout.setVisibility(View.GONE);
        viewHolder.albumLayout.setVisibility(View.GONE);
        viewHolder.commentText.setVisibility(View.GONE);
        // New-set events and TYPE_USER_WORD show the article panel with the content's cover, title
        // and description.
        if(event.getType() == ActivityEvent.TYPE_WORDSET_NEW || event.getType() == ActivityEvent.TYPE_FMSET_NEW || event.getType() == ActivityEvent.TYPE_USER_WORD) {
           if(event.getContent() != null) {
               viewHolder.articleLayout.setVisibility(View.VISIBLE);
               // The cover's tag holds the URL it last loaded, and both the load and the tag
               // update are skipped when the URL matches. A null URL never matches a non-null tag,
               // so it always starts a load.
               if(viewHolder.articleCover.getTag() == null || !viewHolder.articleCover.getTag().equals(event.getContent().getUrl())) {
                   ImageLoader.getInstance().displayImage(event.getContent().getUrl(), viewHolder.articleCover, coverOptions, null);
                   viewHolder.articleCover.setTag(event.getContent().getUrl());
               }
               viewHolder.articleTitle.setText(event.getContent().getTitle());
               viewHolder.articleDesc.setText(event.getContent().getDesc());
           }
        } else if(event.getType() == ActivityEvent.TYPE_WORD_COLLOT || event.getType() == ActivityEvent.TYPE_WORD_TALK) {
           if(event.getContent() != null) {
               viewHolder.singleLayout.setVisibility(View.VISIBLE);
               if(viewHolder.singleIcon.getTag() == null || !viewHolder.singleIcon.getTag().equals(event.getContent().getUrl())) {
                   ImageLoader.getInstance().displayImage(event.getContent().getUrl(), viewHolder.singleIcon, coverOptions, null);
                   viewHolder.singleIcon.setTag(event.getContent().getUrl());
               }
               viewHolder.singleTitle.setText(event.getContent().getTitle());
           }
        } else if(event.getType() == ActivityEvent.TYPE_WORD_SET || event.getType() == ActivityEvent.TYPE_FM_SET) {
            if(event.getAlbum() != null) {
                viewHolder.albumLayout.setVisibility(View.VISIBLE);
                if(viewHolder.albumIcon.getTag() == null || !viewHolder.albumIcon.getTag().equals(event.getAlbum().getUrl())) {
                    ImageLoader.getInstance().displayImage(event.getAlbum().getUrl(), viewHolder.albumIcon, coverOptions,null);
                    viewHolder.albumIcon.setTag(event.getAlbum().getUrl());
                }
                viewHolder.albumDesc.setText(event.getAlbum().getTitle());
            }
        } else if(event.getType() == ActivityEvent.TYPE_NOTE_LOVE || event.getType() == ActivityEvent.TYPE_GROUP_NOTE || event.getType() == ActivityEvent.TYPE_GROUPNOTE_TALK) {
            if(event.getNote() != null) {
                viewHolder.commentText.setVisibility(View.VISIBLE);
                viewHolder.commentText.setText(event.getNote().getTitle());
                StringBuffer sb = new StringBuffer();
                sb.append(event.getNote().getTitle());
                viewHolder.commentText.setText(sb.toString());
            }
        } else if(event.getType() == ActivityEvent.TYPE_NOTE_TALK) {
            if(event.getComment() != null) {
                viewHolder.commentText.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                sb.append(event.getComment().getWord());
                viewHolder.commentText.setText(sb.toString());
            }
        } else if(event.getType() == ActivityEvent.TYPE_MY_COMMENT_REPLY_) {
            if(event.getComment() != null) {
                viewHolder.commentText.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                sb.append(event.getComment().getWord());
                viewHolder.commentText.setText(sb.toString());
            } else if(event.getGroup() != null && event.getNote() != null) {
                viewHolder.commentText.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                sb.append(event.getNote().getTitle());
                viewHolder.commentText.setText(sb.toString());
            }
        }
        // The listeners are attached again on every bind but read the user from the view's tag at
        // tap time, so they act on the user this row last bound; a null tag makes the tap do
        // nothing.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserInfo userInfo = (UserInfo) v.getTag();
                if(userInfo != null) {
                    Intent intent = new Intent(context, AuthorHomeActivity.class);
                    intent.putExtra("key_user_id", userInfo.getUserId());
                    context.startActivity(intent);
                }
            }
        });
        viewHolder.userName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserInfo userInfo = (UserInfo) v.getTag();
                if(userInfo != null) {
                    Intent intent = new Intent(context, AuthorHomeActivity.class);
                    intent.putExtra("key_user_id", userInfo.getUserId());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    static class DynamicViewHolder {

        CircleImageView avatar;

        ImageView signFlag;

        TextView userName;

        TextView time;

        /**
         * A custom text view whose link movement method lets the spans in the message take taps.
         */
        ClickableSpanTextView msgText;

        /**
         * Article panel holding articleTitle, articleCover and articleDesc, shown for new-set and
         * user-word events.
         */
        RelativeLayout articleLayout;

        TextView articleTitle;

        ImageView articleCover;

        TextView articleDesc;

        /**
         * Compact panel holding singleIcon and singleTitle, shown for collect and talk events.
         */
        LinearLayout singleLayout;

        ImageView singleIcon;

        TextView singleTitle;

        /**
         * One-line text used by the note, note-talk and reply events.
         */
        TextView commentText;

        /**
         * Album panel holding albumIcon and albumDesc, shown for set events.
         */
        LinearLayout albumLayout;

        ImageView albumIcon;

        TextView albumDesc;
    }

    /**
     * Avatar loads show the default avatar while loading, for an empty URL and on failure, and
     * cache in memory and on disk. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, and
     * each image fades in over 300 ms.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .showImageOnFail(R.drawable.default_avatar)
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();

    /**
     * Same settings as the avatar options but with the article cover placeholder; shared by the
     * article cover, the single-item icon and the album icon.
     */
    private DisplayImageOptions coverOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_article_cover)
            .showImageForEmptyUri(R.drawable.default_article_cover)
            .showImageOnFail(R.drawable.default_article_cover)
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();
}
