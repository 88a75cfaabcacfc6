/*
 * Binds a list of MomentComment objects to rows of R.layout.item_article_comment, showing each
 * commenter's avatar, name, time, like count and text. When a comment replies to another, its text
 * is followed by the quoted author as a clickable "@name：" span and then the quoted words in gray.
 * Tapping that name or the avatar opens AuthorHomeActivity for that user. Like and delete taps are
 * not handled here: they read the bound comment from the clicked view's tag and pass it to the
 * CommentActionListener, if one is set. The delete button appears only on comments whose talker id
 * equals the session's flags value.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.android.common.widget.CircleImageView;
import com.base.android.common.widget.ClickableSpanTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.MomentComment;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.util.ColorClickableSpan;

import java.util.List;

public class ArticleCommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, held by reference. It must be non-null, since getCount and getView read
     * it directly.
     */
    private List<MomentComment> items;
    /**
     * Built once in the constructor and shared by every row. The default avatar is shown while
     * loading, for an empty URL and on failure.
     */
    private DisplayImageOptions avatarOptions;
    /**
     * Optional. While it is null, like and delete taps do nothing.
     */
    private CommentActionListener actionListener;

    public ArticleCommentAdapter(Context context, List<MomentComment> items) {
        this.context = context;
        this.items = items;
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar)
                .resetViewBeforeLoading(false).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
    }

    public void setActionListener(CommentActionListener listener) {
        this.actionListener = listener;
    }


    public void setItems(List<MomentComment> items) {
        // Only swaps the reference. The caller must call notifyDataSetChanged for the list to
        // redraw.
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
        // Ids are just positions, so they change when items are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MomentComment comment = items.get(position);
        ViewHolder vh = null;
        // View-holder reuse: a new row inflates the layout and looks up its child views once, then
        // keeps them in its tag; a recycled row reads them back. Every view below must be set
        // again on each bind, because a recycled row still shows the previous comment.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_article_comment, null);
            vh = new ViewHolder();
            vh.avatarView = (CircleImageView) convertView.findViewById(R.id.avatar_img);
            vh.authorView = (TextView) convertView.findViewById(R.id.author_txt);
            vh.timeView = (TextView) convertView.findViewById(R.id.publish_time_txt);
            vh.contentView = (ClickableSpanTextView) convertView.findViewById(R.id.comment_txt);
            vh.likeView = (TextView) convertView.findViewById(R.id.like_tv);
            vh.deleteView = (TextView) convertView.findViewById(R.id.delete_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // fill data
        vh.authorView.setText(comment.getTalker().getUserName());
        vh.timeView.setText(comment.getCreateTime());
        vh.likeView.setText(comment.getGoodNum() + "");
        vh.contentView.setText(comment.getWord());

        // Delete shows only when the session flags value equals the talker's user id. The comment
        // goes into the delete view's tag only in that case, and the delete handler reads it from
        // there.
        if (SessionState.getInstance().getFlags().equals(comment.getTalker().getUserId())) {
            vh.deleteView.setVisibility(View.VISIBLE);
            vh.deleteView.setTag(comment);
        } else {
            vh.deleteView.setVisibility(View.GONE);
        }

        if (comment.isGood() == 1) {
            vh.likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart_yes, 0, 0, 0);
        } else {
            vh.likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart, 0, 0, 0);
        }

        // A non-null getComment() is the comment being replied to. Its author and words are
        // appended after this comment's own words, replacing the plain text set above.
        if (comment.getComment() != null) {

            StringBuffer commentText = new StringBuffer();
            StringBuffer replyText = new StringBuffer();
            replyText.append("@");
            replyText.append(comment.getComment().getTalker().getUserName());
            replyText.append("：");
            commentText.append(comment.getWord());
            commentText.append(replyText.toString());
            commentText.append(comment.getComment().getWord());

            SpannableStringBuilder style = new SpannableStringBuilder(commentText.toString());

            // Searching from the end of this comment's own words finds the reply marker where it
            // was appended, even if the same text appears earlier. Example: own words "Nice" (4
            // chars), quoted author "Ann" and quoted words "Sure" give "Nice@Ann：Sure". Then start
            // is 4 and end is 4 + 5 = 9, so "@Ann：" is clickable. end2 is 9 + 4 = 13, so "Sure" is
            // gray.
            final int start = commentText.toString().indexOf(replyText.toString(), comment.getWord().length());
            final int end = start + replyText.toString().length();
            ColorClickableSpan colorClickableSpan = new ColorClickableSpan();
            colorClickableSpan.setListener(new ColorClickableSpan.ClickListener() {
                @Override
                public void onClick2(View widget) {
                    Intent intent = new Intent(context, AuthorHomeActivity.class);
                    // The captured final comment is read at click time, so each span opens the
                    // quoted author it was built for.
                    intent.putExtra("key_user_id", comment.getComment().getTalker().getUserId());
                    context.startActivity(intent);
                }
            });
            colorClickableSpan.setTextColor(context.getResources().getColor(R.color.default_text_color));
            style.setSpan(colorClickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int end2 = end + comment.getComment().getWord().length();
            style.setSpan(new ForegroundColorSpan(Color.GRAY), end, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The link movement method lets the text view pass touches to the clickable span.
            // Without it, the span would only be colored.
            vh.contentView.setMovementMethod(ClickableSpanTextView.ClickableLinkMovementMethod.getInstance());
            vh.contentView.setText(style);
        } else {
            vh.contentView.setText(comment.getWord());
        }
        // Set on every bind so the like handler reads the comment shown now, not the one the row
        // was created for.
        vh.likeView.setTag(comment);
        // Reloads the avatar only when the tag's user is not equal to this talker. This spares a
        // reload and fade-in when the same row is rebound.
        if (vh.avatarView.getTag() == null || !vh.avatarView.getTag().equals(comment.getTalker())) {
            ImageLoader.getInstance().displayImage(comment.getTalker().getAvatarUrl(), vh.avatarView, avatarOptions, null);
            vh.avatarView.setTag(comment.getTalker());
        }

        // A new listener is attached on each bind. It reads the comment from the view's tag rather
        // than capturing it.
        vh.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    MomentComment comment = (MomentComment) view.getTag();
                    actionListener.onLike(comment);
                }
            }
        });
        vh.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    MomentComment comment = (MomentComment) view.getTag();
                    actionListener.onDelete(comment);
                }
            }
        });
        // Set again unconditionally so the avatar click handler below always opens the talker
        // bound now.
        vh.avatarView.setTag(comment.getTalker());
        vh.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo talker = (UserInfo) view.getTag();
                Intent intent = new Intent(context, AuthorHomeActivity.class);
                intent.putExtra("key_user_id", talker.getUserId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    static class ViewHolder {

        CircleImageView avatarView;
        TextView authorView;
        TextView timeView;
        ClickableSpanTextView contentView;
        TextView deleteView;
        TextView likeView;
        TextView replyView;
    }

    /**
     * Callbacks for the like and delete buttons. Each one receives the MomentComment taken from
     * the tapped view's tag; the adapter changes neither its list nor the counts itself.
     */
    public static interface CommentActionListener {

        void onLike(MomentComment comment);

        void onDelete(MomentComment comment);
    }
}
