/*
 * Lists the user's articles as rows with a cover, title, optional category, a time line and
 * edit/delete actions chosen by each item's state. getView binds rows from the shared contents
 * list and reuses convertView through a holder kept in the view tag. The edit action opens
 * WriteContentActivity for the item. The delete action asks for confirmation, then deleteArticle
 * sends a signed delete request and, when the server answers with state 1, removes the item from
 * the list and refreshes. The context must be a BaseActivity, since clicks and callbacks cast it
 * to Activity and BaseActivity.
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
 * 作品集适配
 */
public class ArticleAdapter extends BaseAdapter {
    /**
     * Backing list held by reference, so deleteArticle removes items from the same list object the
     * caller passed in.
     */
    private List<Content> contents;
    private Context context;

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to refresh.
     */
    public void setContents(List<Content> contents){
        this.contents = contents;
    }

    /**
     * The context inflates rows, builds strings and dialogs, and is later cast to Activity and
     * BaseActivity, so it has to be the hosting activity.
     */
    public ArticleAdapter(Context context, List<Content> contents){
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
     * The position serves as the id, so ids shift whenever an item is removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Content content = contents.get(i);
        ArticleViewHolder holder = null;

        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_works_article, null);
            holder = new ArticleViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.article_img);
            holder.title = (TextView) view.findViewById(R.id.article_title_txt);
            holder.category = (TextView) view.findViewById(R.id.category_tv);
            holder.time = (TextView) view.findViewById(R.id.time_describe_txt);
            holder.state = (TextView) view.findViewById(R.id.article_state_txt);
            holder.edit = (TextView) view.findViewById(R.id.item_article_edit_tv);
            holder.delete = (TextView) view.findViewById(R.id.item_article_delete_tv);
            view.setTag(holder);
        } else {
            holder = (ArticleViewHolder) view.getTag();
        }

        holder.title.setText(content.getTitle());
        ImageLoader.getInstance().displayImage(content.getUrl(), holder.image, displayOptions, null);
        // Each action button carries its Content in its tag, so the click handlers act on the item
        // this row now shows even after the row is reused.
        holder.edit.setTag(content);
        holder.delete.setTag(content);

        // 状态、时间表
        holder.state.setVisibility(View.INVISIBLE);

        // The state label is hidden just above so a reused row never keeps a recommended label.
        // The category shows only when present; otherwise it is GONE and takes no space.
        if (content.getCategory() != null) {
            holder.category.setVisibility(View.VISIBLE);
            holder.category.setText(content.getCategory().getName());
        } else {
            holder.category.setVisibility(View.GONE);
        }

        // State "0" shows the save time with both actions, "1" the publish time with both hidden,
        // and "2" the publish time with both shown. Any other value leaves the time text and
        // button visibility as the reused row had them.
        if (content.getState().equals("0")) {
            holder.time.setText("保存时间：" + content.getUpdateTime());
            holder.edit.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
        }else if (content.getState().equals("1")) {
            holder.time.setText("发布时间：" + content.getUpdateTime());
            holder.edit.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
        } else if (content.getState().equals("2")) {
            holder.time.setText("发布时间：" + content.getUpdateTime());
            holder.edit.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
        }

        // Runs after the state branch and overrides it. For example, state "2" with recommendState
        // 1 shows the recommended label, keeps edit visible and hides delete.
        if (content.getRecommendState() == 1 && content.getState().equals("2")){
            holder.time.setText("发布时间：" + content.getUpdateTime());
            holder.state.setText(R.string.had_recommend);
            holder.state.setVisibility(View.VISIBLE);
            holder.edit.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
        }


        // 跳转编辑状态页面
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Content is read from the tag set during binding rather than looked up by
                // position.
                Content content = (Content) view.getTag();
                Intent intent = new Intent(context, WriteContentActivity.class);
                // The article id is passed under "key_article_id". The result goes back to the
                // hosting Activity with request code 10, not to this adapter.
                intent.putExtra("key_article_id", content.getId());
                ((Activity)context).startActivityForResult(intent, 10);
            }
        });

        // 删除该文章
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Content content = (Content) view.getTag();
                // Confirm dismisses the shared current dialog before starting the delete; cancel
                // only dismisses it.
                ConfirmDialogs.showThreeButtonsKeepCurrent(context, context.getString(R.string.alert_delete_article),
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
        });

        return view;
    }

    /**
     * 删除文章
     * @param content
     */
    public void deleteArticle(final Content content){
        // A null content does nothing. The request is signed from the session key and flags held
        // by SessionState and carries the item's id.
        if (content != null){
            CommentIdRequest request = new CommentIdRequest();
            request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                    SessionState.getInstance().getFlags()));
            request.setC_id(content.getId());
            // The callback always hides the loading view first. On success it shows the server
            // message, and only a response state of 1 changes the list.
            ApiRequest apiRequest = new ApiRequest(context, new ResultCallback() {
                @Override
                public void onResult2(int requestCode, boolean success, Object data) {
                    ((BaseActivity)context).hideLoading();
                    if (success){
                        ApiResponse response = (ApiResponse) data;
                        ToastUtils.showToast(context, response.getMsg());
                        if (response.getState() == 1){
                            // Removes the item by object equality from the shared list, then
                            // redraws the rows.
                            contents.remove(content);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            // Loading is shown right after the request is sent and hidden again in the callback.
            apiRequest.deleteContent(request);
            ((BaseActivity)context).showLoading();
        }
    }


    /**
     * Cached child views of one row, stored as the row's tag so findViewById runs only when a row
     * is first inflated.
     */
    static class ArticleViewHolder{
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
