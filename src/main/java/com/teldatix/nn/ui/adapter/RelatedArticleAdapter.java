/*
 * Adapter for a ListView of related-article rows, each with a cover, title, description, read and
 * collect counts, and an optional author strip with avatar and signed badge. getView binds a row
 * from a Content and shows articles that LocalRecordDao marks as read in the read color. For a
 * logged-in user it also asks the server whether the article is collected, keeps the answer on the
 * Content and refreshes the list. Tapping the collect count calls toggleCollect, which sends
 * collect or uncollect based on the current flag and, on success, flips the flag, moves the count
 * by one and updates that view. The Content objects are the same ones held in the caller's list,
 * so these changes show up there too.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.cache.LocalRecordDao;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.CidListRequest;
import com.teldatix.nn.model.request.CommentActionRequest;
import com.teldatix.nn.model.vo.ArticleCollectResult;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

public class RelatedArticleAdapter extends BaseAdapter {
    private Context context;

    private java.util.List<Content> contents;

    /**
     * Every state shows the default cover: while loading, when the URL is empty and when loading
     * fails. The view is reset before loading so a recycled row does not keep the previous cover.
     * RGB_565 uses 2 bytes per pixel, and images fade in over 300 ms.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_article_cover)
            .showImageForEmptyUri(R.drawable.default_article_cover).showImageOnFail(R.drawable.default_article_cover)
            .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300)).build();

    public RelatedArticleAdapter(Context context, List<Content> contents) {
        this.context = context;
        this.contents = contents;
    }

    /**
     * Does not refresh the list, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    @Override
    public int getCount() {
        // contents must not be null here or in getView.
        return contents.size();
    }

    @Override
    public Object getItem(int i) {
        return contents.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the row position as the id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final Content content = contents.get(i);
        final RelatedArticleViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_related_article, null);
            holder = new RelatedArticleViewHolder();
            holder.coverImg = (ImageView) convertView
                    .findViewById(R.id.cover_img);
            holder.titleTv = (TextView) convertView
                    .findViewById(R.id.article_title_tv);
            holder.descTv = (TextView) convertView
                    .findViewById(R.id.article_desc_tv);
            holder.readNumTv = (TextView) convertView
                    .findViewById(R.id.read_num_tv);
            holder.collectNumTv = (TextView) convertView
                    .findViewById(R.id.collect_num_tv);
            holder.authorLayout = (LinearLayout) convertView.findViewById(R.id.item_author_layout);
            holder.authorNameTv = (TextView) convertView.findViewById(R.id.item_author_name_tv);
            holder.authorAvatarImg = (CircleImageView) convertView.findViewById(R.id.item_author_avatar_img);
            holder.signFlagImg = (ImageView) convertView.findViewById(R.id.sign_flag_img);
            convertView.setTag(holder);
        } else {
            holder = (RelatedArticleViewHolder) convertView.getTag();
        }

        if (content.getAuthor() != null) {
            holder.authorLayout.setVisibility(View.VISIBLE);
            holder.authorNameTv.setText(content.getAuthor().getUserName());
            // The tag keeps the URL last requested for this view. A recycled row showing the same
            // avatar skips a new load, while a different or missing tag triggers one.
            if (holder.authorAvatarImg.getTag() == null
                    || !holder.authorAvatarImg.getTag().equals(
                    content.getAuthor().getAvatarUrl())) {
                ImageLoader.getInstance().displayImage(
                        content.getAuthor().getAvatarUrl(),
                        holder.authorAvatarImg, ImageOptions.avatarOptions, null);
                holder.authorAvatarImg
                        .setTag(content.getAuthor().getAvatarUrl());
            }
            // Set again on each bind so the click opens the author of the item now in this row.
            holder.authorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            AuthorHomeActivity.class);
                    intent.putExtra("key_user_id", content.getAuthor().getUserId());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.authorLayout.setVisibility(View.GONE);
        }

        //如果文章已读,字体变化
        if (LocalRecordDao.getInstance(context).isArticleRead(
                content.getId())) {//已读
            // Read rows change the title, author name and collect count to the read color; the
            // description and read count keep their color.
            holder.titleTv.setTextColor(holder.titleTv.getResources().getColor(R.color.has_read_article_title_color));
            holder.authorNameTv.setTextColor(holder.titleTv.getResources().getColor(R.color.has_read_article_title_color));
            holder.collectNumTv.setTextColor(holder.titleTv.getResources().getColor(R.color.has_read_article_title_color));
        } else {//未读
            holder.titleTv.setTextColor(holder.titleTv.getResources().getColor(R.color.default_text_color));
            holder.authorNameTv.setTextColor(holder.titleTv.getResources().getColor(R.color.default_text_color));
            holder.collectNumTv.setTextColor(holder.titleTv.getResources().getColor(R.color.default_text_color));
        }

        holder.titleTv.setText(content.getTitle());
        holder.descTv.setText(content.getDesc());
        // Concatenating with an empty string turns the count into text before it is passed to
        // setText.
        holder.readNumTv.setText("" + content.getReadNum());
        holder.collectNumTv.setText(""
                + content.getWordCollectNum());
        // The signed badge shows only when the author's isSign is exactly 1.
        if (content.getAuthor() != null && content.getAuthor().getIsSign() == 1) {
            holder.signFlagImg.setVisibility(View.VISIBLE);
        } else {
            holder.signFlagImg.setVisibility(View.GONE);
        }

        // Uses the same URL-in-tag check as the avatar, so an unchanged cover is not loaded again.
        if (holder.coverImg.getTag() == null
                || !holder.coverImg.getTag().equals(content.getUrl())) {
            ImageLoader.getInstance().displayImage(content.getUrl(),
                    holder.coverImg, options, null);
            holder.coverImg
                    .setTag(content.getUrl());
        }

        //ArticleCollect
        if (content.getIsArticleCollect() == 1) {
            holder.collectNumTv.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_recommend_article_heart_yes, 0, 0, 0);
        } else {
            holder.collectNumTv.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_recommend_article_heart, 0, 0, 0);
        }
        // The click handler below reads the item from this tag.
        holder.collectNumTv.setTag(content);
        // The check runs only while hasCheckCollect is false. That flag is set only by a
        // successful response, so until one arrives, each bind of the row sends another check.
        if (SessionState.getInstance().isLoggedIn()
                && !content.hasCheckCollect) {
            CidListRequest request = new CidListRequest();
            request.setMd5_token(ArticleUtils.buildSignature(
                    SessionState.getInstance().getSessionKey(),
                    SessionState.getInstance().getFlags()));
            request.setAimC_ids(content.getId());
            ApiRequest apiRequest = new ApiRequest(context,
                    new ResultCallback() {
                        @Override
                        public void onResult2(int action, boolean success,
                                              Object resultObj) {
                            if (success) {
                                ArticleCollectResult result = (ArticleCollectResult) resultObj;
                                content.hasCheckCollect = true;
                                if (result != null) {
                                    List<String> list = result.getCollects();
                                    if (list != null) {
                                        // Only the first entry is read. "0" means not collected,
                                        // and any other value means collected.
                                        if (list.get(0).equals("0")) {
                                            content.setIsArticleCollect(0);
                                        } else {
                                            content.setIsArticleCollect(1);
                                        }
                                    }
                                    // The rebind this causes shows the new heart icon, and because
                                    // hasCheckCollect is now true it sends no new check.
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    });
            apiRequest.isContentCollected(request);
        }
        holder.collectNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Content tempContent = (Content) v.getTag();
                if (tempContent != null) {
                    toggleCollect(holder.collectNumTv, tempContent);
                }
            }
        });
        return convertView;
    }

    /**
     * Created once per inflated row and stored in the row's tag so recycled rows skip
     * findViewById.
     */
    static class RelatedArticleViewHolder {
        ImageView coverImg;
        TextView titleTv;
        TextView descTv;
        TextView readNumTv;
        TextView collectNumTv;

        LinearLayout authorLayout;
        TextView authorNameTv;
        CircleImageView authorAvatarImg;
        ImageView signFlagImg;
    }

    public void toggleCollect(final TextView collectView, final Content content) {
        if (content != null) {
            // When no one is logged in, the login screen opens and no request is sent.
            if (!SessionState.getInstance().isLoggedIn()) {
                Intent intent = new Intent(context, LoginActivity2.class);
                context.startActivity(intent);
            } else {
                CommentActionRequest request = new CommentActionRequest();
                request.setMd5_token(ArticleUtils.buildSignature(
                        SessionState.getInstance().getSessionKey(),
                        SessionState.getInstance().getFlags()));
                // Sends action type 1 when the item is already collected and 0 when it is not; the
                // content type is always 0.
                if (content.getIsArticleCollect() == 1) {
                    request.setAction_type(1);
                } else {
                    request.setAction_type(0);
                }
                request.setC_type(0);
                request.setC_id(content.getId());
                // The context must be a BaseActivity, because the loading indicator is shown and
                // hidden through that cast.
                ApiRequest apiRequest = new ApiRequest(collectView.getContext(),
                        new ResultCallback() {
                            @Override
                            public void onResult2(int action, boolean success,
                                                  Object resultObj) {
                                ((BaseActivity) context).hideLoading();
                                // The flag is read when the response arrives. For example, a
                                // collected item with a count of 7 becomes 6 with a plain heart,
                                // and an uncollected item with 7 becomes 8 with a filled heart. On
                                // failure only the loading indicator is hidden.
                                if (success) {
                                    if (content.getIsArticleCollect() == 1) {
                                        collectView
                                                .setCompoundDrawablesWithIntrinsicBounds(
                                                        R.drawable.ic_recommend_article_heart,
                                                        0, 0, 0);
                                        content.setWordCollectNum(content.getWordCollectNum() - 1);
                                        content.setIsArticleCollect(0);
                                        collectView.setText(""
                                                + content.getWordCollectNum());
                                    } else {
                                        collectView
                                                .setCompoundDrawablesWithIntrinsicBounds(
                                                        R.drawable.ic_recommend_article_heart_yes,
                                                        0, 0, 0);
                                        content.setWordCollectNum(content.getWordCollectNum() + 1);
                                        content.setIsArticleCollect(1);
                                        collectView.setText(""
                                                + content.getWordCollectNum());
                                    }
                                }
                            }
                        });
                apiRequest.collectContent(request);
                ((BaseActivity) context).showLoading();
            }
        }
    }
}
