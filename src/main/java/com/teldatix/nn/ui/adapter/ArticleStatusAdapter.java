/*
 * Lists articles with a status label whose text names each item's state (draft, waiting for check,
 * published or recommended), alongside a cover, title, optional category and time. Rows are bound
 * from the shared list through a holder kept in the view tag. Edit opens WriteContentActivity.
 * deleteArticle sends a signed request and drops the item when the server answers with state 1.
 * The delete path depends on returnState and recommendState. When both are 1 the user only gets a
 * notice and nothing is deleted; when only returnState is 1 a different warning precedes the
 * confirm dialog. The context must be a BaseActivity.
 */
package com.teldatix.nn.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.CommentIdRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.WriteContentActivity;
import com.teldatix.nn.util.ArticleUtils;

import java.util.List;

/**
 * 显示文章发布状态
 */
public class ArticleStatusAdapter extends BaseAdapter {
    /**
     * Backing list held by reference; removals in deleteArticle change this same object.
     */
    private List<Content> contents;
    private Context context;

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged afterwards.
     */
    public void setContents(List<Content> contents){
        this.contents = contents;
    }

    /**
     * The context is later cast to Activity and BaseActivity, so it must be the hosting activity.
     */
    public ArticleStatusAdapter(Context context, List<Content> contents){
        this.contents = contents;
        this.context = context;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int i) {
        return contents.get(i);
    }

    /**
     * The position serves as the id, so ids shift after a removal.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Content content = contents.get(i);
        ArticleStatusViewHolder holder = null;

        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_works_article, null);
            holder = new ArticleStatusViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.article_img);
            holder.category = (TextView) view.findViewById(R.id.category_tv);
            holder.title = (TextView) view.findViewById(R.id.article_title_txt);
            holder.time = (TextView) view.findViewById(R.id.time_describe_txt);
            holder.state = (TextView) view.findViewById(R.id.article_state_txt);
            holder.edit = (TextView) view.findViewById(R.id.item_article_edit_tv);
            holder.delete = (TextView) view.findViewById(R.id.item_article_delete_tv);
            view.setTag(holder);
        } else {
            holder = (ArticleStatusViewHolder) view.getTag();
        }

        holder.title.setText(content.getTitle());
        ImageLoader.getInstance().displayImage(content.getUrl(), holder.image, displayOptions, null);
        // Both buttons carry the bound Content in their tags so the click handlers act on the item
        // currently shown.
        holder.edit.setTag(content);
        holder.delete.setTag(content);

        // 状态、时间表
        holder.state.setVisibility(View.INVISIBLE);

        // The category is shown only when present; otherwise it is GONE and takes no space.
        if (content.getCategory() != null) {
            holder.category.setText(content.getCategory().getName());
            holder.category.setVisibility(View.VISIBLE);
        } else {
            holder.category.setVisibility(View.GONE);
        }

        // State "0" sets the save time and draft label with delete shown. "1" sets the publish
        // time and waiting label with delete hidden. "2" sets the publish time and published label
        // with delete shown. Edit visibility is never changed here, and any other state leaves the
        // reused row's time, label and delete as they were.
        if (content.getState().equals("0")) {
            holder.time.setText("保存时间：" + content.getUpdateTime());
            holder.state.setText(R.string.drafts);
            holder.delete.setVisibility(View.VISIBLE);
        }else if (content.getState().equals("1")) {
            holder.time.setText("发布时间：" + content.getUpdateTime());
            holder.state.setText(R.string.wait_check);
            holder.delete.setVisibility(View.GONE);
        } else if (content.getState().equals("2")) {
            holder.time.setText("发布时间：" + content.getUpdateTime());
            holder.state.setText(R.string.had_publish);
            holder.delete.setVisibility(View.VISIBLE);
        }

        // Overrides the state "2" branch for recommended items: the label becomes recommended and
        // delete is hidden.
        if (content.getRecommendState() == 1 && content.getState().equals("2")){
            holder.time.setText("发布时间：" + content.getUpdateTime());
            holder.state.setText(R.string.had_recommend);
            holder.delete.setVisibility(View.GONE);
        }


        // 跳转编辑状态页面
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Content is read back from the tag. Its id goes under "key_article_id", and
                // the hosting Activity receives the result with request code 10.
                Content content = (Content) view.getTag();
                Intent intent = new Intent(context, WriteContentActivity.class);
                intent.putExtra("key_article_id", content.getId());
                ((Activity)context).startActivityForResult(intent, 10);
            }
        });

        // 删除该文章
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The default warning is used unless one of the cases below applies.
                final Content content = (Content) view.getTag();
                String message = context.getString(R.string.alert_delete_article);

                // When both returnState and recommendState are 1, only a one-button notice
                // appears, and its button just dismisses it; no delete is offered.
                if (content.getReturnState() == 1 && content.getRecommendState() == 1){
                    String recommendNotice = context.getString(R.string.alert_delete_recommend_article);
                    ConfirmDialogs.showConfirm(context, R.string.know_it, recommendNotice, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConfirmDialogs.currentDialog.dismiss();
                        }
                    });
                } else {

                    // Otherwise returnState 1 swaps in the published-article warning. For example,
                    // returnState 1 with recommendState 0 shows alert_delete_publish_article,
                    // while returnState 0 keeps alert_delete_article.
                    if (content.getReturnState() == 1){
                        message = context.getString(R.string.alert_delete_publish_article);
                    }

                    // Confirm dismisses the shared current dialog and then deletes; cancel only
                    // dismisses it.
                    ConfirmDialogs.showThreeButtonsKeepCurrent(context, message,
                            context.getString(R.string.confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ConfirmDialogs.currentDialog.dismiss();
                                    deleteArticle(content);
                                }
                            }, context.getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ConfirmDialogs.currentDialog.dismiss();
                                }
                            });


                }
            }
        });

        return view;
    }

    /**
     * 删除文章
     * @param content
     */
    public void deleteArticle(final Content content){
        // A null content does nothing. The request is signed from the session key and flags in
        // SessionState and carries the content id.
        if (content != null){
            CommentIdRequest request = new CommentIdRequest();
            request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                    SessionState.getInstance().getFlags()));
            request.setC_id(content.getId());
            // The callback always hides loading. On success it shows the server message, and only
            // a response state of 1 removes the item and refreshes the rows.
            ApiRequest apiRequest = new ApiRequest(context, new ResultCallback() {
                @Override
                public void onResult2(int requestCode, boolean success, Object data) {
                    ((BaseActivity)context).hideLoading();
                    if (success){
                        ApiResponse response = (ApiResponse) data;
                        ToastUtils.showToast(context, response.getMsg());
                        if (response.getState() == 1){
                            contents.remove(content);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            // Loading is shown after sending and hidden in the callback.
            apiRequest.deleteContent(request);
            ((BaseActivity)context).showLoading();
        }
    }


    /**
     * Cached child views of one row, kept as the row's tag.
     */
    static class ArticleStatusViewHolder{
        ImageView image;
        TextView title;
        TextView category;
        TextView time;
        TextView state;
        TextView edit;
        TextView delete;
    }

    /**
     * The default cover is shown while loading, for an empty URL and on failure. Images are cached
     * in memory, scaled exactly to the view, decoded as RGB_565 and faded in over 300 ms.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_article_cover)
            .showImageForEmptyUri(R.drawable.default_article_cover).showImageOnFail(R.drawable.default_article_cover).resetViewBeforeLoading(false).cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
}
