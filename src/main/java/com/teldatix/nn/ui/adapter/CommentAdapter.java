/*
 * Binds Comment items to rows with avatar, author name, time, like count, delete and reply
 * buttons, and the comment text. When a comment replies to another, the text becomes the reply's
 * words, a clickable "@name" token that opens the replied author's home page, and then the replied
 * words in gray. Each clickable view carries its Comment or UserInfo in its tag, so the click
 * handlers read the current row's data rather than a captured one. Like, delete and reply clicks
 * go to a CommentActionListener, while avatar and name-token clicks start AuthorHomeActivity
 * directly.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.teldatix.nn.model.vo.Comment;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.util.ColorClickableSpan;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	/**
	 * Callback for row actions; each method receives the Comment taken from the clicked view's
	 * tag.
	 */
	public static interface CommentActionListener {
		void onLikeClick(Comment comment);

		void onDeleteClick(Comment comment);

		void onReplyClick(Comment comment);
	}

	static class CommentViewHolder {
		CircleImageView avatarImg;
		TextView authorTxt;
		TextView publishTimeTxt;
		TextView likeTv;
		TextView deleteTv;
		TextView replyTv;
		ClickableSpanTextView commentTxt;
	}

	private Context context;
	private List<Comment> comments;
	private DisplayImageOptions displayOptions;
	/**
	 * May be null; every click handler checks it before calling, so without a listener the like,
	 * delete and reply clicks do nothing.
	 */
	public CommentActionListener listener;

	public CommentAdapter(Context context, List<Comment> comments,
			CommentActionListener listener) {
		this.context = context;
		this.comments = comments;
		this.listener = listener;

		// Avatars use memory caching only and keep the previous bitmap while loading because
		// resetViewBeforeLoading is false; the avatar tag check below already skips reloads for
		// the same author.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar).resetViewBeforeLoading(false)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/**
	 * Replaces the list reference without notifying; the caller must call notifyDataSetChanged.
	 */
	public void setComments(List<Comment> comments) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommentViewHolder holder;
		final Comment comment = comments.get(position);
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_article_comment, null);
			holder.avatarImg = (CircleImageView) convertView.findViewById(R.id.avatar_img);
			holder.authorTxt = (TextView) convertView.findViewById(R.id.author_txt);
			holder.publishTimeTxt = (TextView) convertView.findViewById(R.id.publish_time_txt);
			holder.likeTv = (TextView) convertView.findViewById(R.id.like_tv);
			holder.deleteTv = (TextView) convertView.findViewById(R.id.delete_tv);
			holder.replyTv = (TextView) convertView.findViewById(R.id.reply_tv);
			holder.commentTxt = (ClickableSpanTextView) convertView
					.findViewById(R.id.comment_txt);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		holder.authorTxt.setText(comment.getAuthor().getUserName());
		// Reload the avatar only when the row now shows a different author
		if (holder.avatarImg.getTag() == null
				|| !holder.avatarImg.getTag().equals(comment.getAuthor())) {
			ImageLoader.getInstance().displayImage(
					comment.getAuthor().getAvatarUrl(), holder.avatarImg,
					displayOptions, null);
			// The author object stored here is also what the avatar click handler reads to get the
			// user id for AuthorHomeActivity.
			holder.avatarImg.setTag(comment.getAuthor());
		}

		// Set on every bind so a recycled row's reply button reports the comment it now shows.
		holder.replyTv.setTag(comment);
		holder.publishTimeTxt.setText(comment.getCreateTime());

		// The delete button is shown only when the session's flags value equals the author's user
		// id, and only then does it get this row's comment as its tag.
		if(SessionState.getInstance().getFlags().equals(comment.getAuthor().getUserId())){
		    holder.deleteTv.setVisibility(View.VISIBLE);
		    holder.deleteTv.setTag(comment);
		}else{
		    holder.deleteTv.setVisibility(View.GONE);
		}
		
		holder.likeTv.setText(""+comment.getGoodCommentNum());
		// An isGood value of 1 selects the filled heart icon; any other value shows the outline
		// heart.
		if(comment.getIsGood() == 1){
		    holder.likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart_yes, 0, 0, 0);
		}else{
		    holder.likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart, 0, 0, 0);
		}
		
		if(comment.getComment() != null){
		    // Reply text: own words, then a clickable "@name：", then the replied comment in gray
		    StringBuffer contentBuffer = new StringBuffer();
		    StringBuffer replyPrefixBuffer = new StringBuffer();
		    replyPrefixBuffer.append("@");
		    replyPrefixBuffer.append(comment.getComment().getAuthor().getUserName());
		    replyPrefixBuffer.append("：");
		    
		    contentBuffer.append(comment.getWord());
		    contentBuffer.append(replyPrefixBuffer.toString());
		    contentBuffer.append(comment.getComment().getWord());
		    SpannableStringBuilder builder = new SpannableStringBuilder(contentBuffer.toString());
		    // The search for the prefix starts after the reply's own words, so a matching "@name"
		    // typed inside them is skipped. For example, words "hi" (length 2) and author "Ann"
		    // give the prefix "@Ann" plus a colon, 5 characters long; the text is "hi@Ann：text",
		    // startToken is 2 and endToken is 7.
		    int startToken = contentBuffer.toString().indexOf(replyPrefixBuffer.toString(), comment.getWord().length());
		    int endToken = startToken+replyPrefixBuffer.toString().length();
		    ColorClickableSpan span = new ColorClickableSpan();
		    span.setListener(new ColorClickableSpan.ClickListener() {
                @Override
                public void onClick2(View widget) {
                    Intent intent = new Intent(context, AuthorHomeActivity.class);
                    intent.putExtra("key_user_id", comment.getComment().getAuthor().getUserId());
                    context.startActivity(intent);
                }
            });
		    span.setTextColor(context.getResources().getColor(R.color.default_text_color));
		    builder.setSpan(span, startToken, endToken, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    
		    // Here startToken is reused as the end of the replied words: with the example above, 7
		    // + 4 = 11, so characters 7 to 11 ("text") turn gray.
		    startToken = endToken+comment.getComment().getWord().length();
		    ForegroundColorSpan primarySpan = new ForegroundColorSpan(Color.GRAY);
		    builder.setSpan(primarySpan, endToken, startToken, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    // This movement method lets the span inside the TextView receive taps; plain comments
		    // keep whatever movement method the view already had.
		    holder.commentTxt.setMovementMethod(ClickableSpanTextView.ClickableLinkMovementMethod.getInstance());
		    holder.commentTxt.setText(builder);
		}else{
		    holder.commentTxt.setText(comment.getWord());
		}
		
		holder.likeTv.setTag(comment);
        // Listeners are attached again on every bind, but they read the Comment from the view's
        // tag, so they always act on the row's current item.
        holder.likeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onLikeClick((Comment)v.getTag());
                }
            }
        });
        
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Comment toDeleteComment = (Comment) v.getTag();
                if(listener != null){
                    listener.onDeleteClick(toDeleteComment);
                }
            }
        });
		
		holder.replyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Comment commentObj = (Comment) v.getTag();
				if (listener != null) {
					listener.onReplyClick(commentObj);
				}
			}
		});

		// Reads the UserInfo tag set when the avatar was loaded, so the id matches the author
		// whose picture is shown.
		holder.avatarImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AuthorHomeActivity.class);
				intent.putExtra("key_user_id", ((UserInfo) v.getTag())
						.getUserId());
				context.startActivity(intent);
			}

		});
		return convertView;
	}

}
