/*
 * Binds NoteComment objects to item_article_comment rows, caching the five views in a
 * CommentHolder set as the row's tag. Each bind rebuilds author, avatar, time, good count and text
 * from the comment, with fallbacks for a missing talker, so recycled rows never show a previous
 * comment's data. The layout's own reply button is hidden for every row.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.NoteComment;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

/**
 * Rows of the comments under a group note: avatar, author, time, good count and the text; a
 * reply shows "@name：" and the replied words after its own. Tapping a row (the list's item
 * click) starts a reply.
 */
public class NoteCommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must not be null; getCount and getView read it directly.
     */
    private List<NoteComment> comments;

    public NoteCommentAdapter(Context context, List<NoteComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    /**
     * This only replaces the reference, so call notifyDataSetChanged afterwards.
     */
    public void setList(List<NoteComment> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_article_comment, parent, false);
            holder = new CommentHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_img);
            holder.author = (TextView) convertView.findViewById(R.id.author_txt);
            holder.time = (TextView) convertView.findViewById(R.id.publish_time_txt);
            holder.like = (TextView) convertView.findViewById(R.id.like_tv);
            holder.content = (TextView) convertView.findViewById(R.id.comment_txt);
            // Hidden once at inflation and never shown again, so every row built here, fresh or
            // reused, lacks the reply button.
            convertView.findViewById(R.id.reply_tv).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        NoteComment comment = comments.get(position);
        if (comment.getTalker() != null) {
            holder.author.setText(comment.getTalker().getUserName());
            ImageLoader.getInstance().displayImage(comment.getTalker().getAvatarUrl(), holder.avatar, ImageOptions.avatarOptions, null);
        } else {
            holder.author.setText("");
            ImageLoader.getInstance().displayImage(null, holder.avatar, ImageOptions.avatarOptions, null);
        }
        holder.time.setText(comment.getCreateTime());
        holder.like.setText(String.valueOf(comment.getGoodNum()));
        // An isGood of 1 picks the filled heart; any other value picks the outline heart, placed
        // left of the count.
        holder.like.setCompoundDrawablesWithIntrinsicBounds(comment.getIsGood() == 1
                ? R.drawable.ic_recommend_article_heart_yes : R.drawable.ic_recommend_article_heart, 0, 0, 0);
        StringBuilder text = new StringBuilder();
        text.append(comment.getWord());
        NoteComment replied = comment.getComment();
        // Example: word "Agree" replying to a comment by user with word "Nice" gives
        // "Agree@user：Nice"; without a replied comment or its talker only "Agree" is shown.
        if (replied != null && replied.getTalker() != null) {
            text.append("@").append(replied.getTalker().getUserName()).append("：").append(replied.getWord());
        }
        holder.content.setText(text.toString());
        return convertView;
    }

    static class CommentHolder {
        ImageView avatar;
        TextView author;
        TextView time;
        TextView like;
        TextView content;
    }
}
