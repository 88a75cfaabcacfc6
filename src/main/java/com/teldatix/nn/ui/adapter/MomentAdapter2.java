/*
 * Lists the user's moments as rows with text, a creation time, an optional image and a delete
 * action. getView binds each row from the shared moments list. A single deleteListener serves
 * every row by reading the Moment from the button's tag. After confirmation, deleteMoment sends a
 * signed request and removes the moment when the server answers with state 1. The context must be
 * a BaseActivity, since the loading view is shown and hidden through it.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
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
import com.teldatix.nn.model.request.GroupNoteRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Moment;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.util.ArticleUtils;

import java.util.List;

/**
 * 作品集说说适配
 */
public class MomentAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; deleteMoment removes items from this same list object.
     */
    private List<Moment> moments;

    public MomentAdapter2(Context context, List<Moment> moments){
        this.context = context;
        this.moments = moments;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for rows to update.
     */
    public void setMoments(List<Moment> moments) {
        this.moments = moments;
    }

    @Override
    public int getCount() {
        return moments.size();
    }

    @Override
    public Object getItem(int i) {
        return moments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift after a removal.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Moment moment = moments.get(i);

        MomentViewHolder holder = new MomentViewHolder();

        // With view null a new item_works_moment row is inflated and its views cached in the
        // holder set as the tag; otherwise the holder stored on the reused row is used.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_works_moment, null);
            holder.image = (ImageView) view.findViewById(R.id.moment_img);
            holder.content = (TextView) view.findViewById(R.id.moment_content_tv);
            holder.time = (TextView) view.findViewById(R.id.post_time_tv);
            holder.delete = (TextView) view.findViewById(R.id.delete_tv);
            view.setTag(holder);
        } else {
            holder = (MomentViewHolder) view.getTag();
        }

        holder.content.setText(moment.getTitle());
        holder.time.setText(moment.getCreateTime());

        // The image is shown only for a non-null, non-empty URL; otherwise it is GONE so the row
        // collapses. For example, an imgUrl of "" hides it.
        if (moment.getImgUrl() != null && moment.getImgUrl().length() > 0){
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(moment.getImgUrl(), holder.image, displayOptions, null);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        // One listener serves all rows; the tag set next tells it which Moment was tapped.
        holder.delete.setOnClickListener(deleteListener);
        holder.delete.setTag(moment);

        return view;
    }

    /**
     * The request is signed from the session key and flags in SessionState and carries the
     * moment's id, so moment must not be null.
     */
    private void deleteMoment(final Moment moment){
        GroupNoteRequest request = new GroupNoteRequest();
        request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                SessionState.getInstance().getFlags()));

        request.setN_id(moment.getId());

        // The callback always hides loading and skips a null response. Otherwise it shows the
        // server message and removes the moment only when the state is 1.
        ApiRequest apiRequest = new ApiRequest(context, new ResultCallback() {
            @Override
            public void onResult2(int requestCode, boolean success, Object data) {
                ((BaseActivity)context).hideLoading();
                if (success){
                    ApiResponse response = (ApiResponse) data;
                    if (response != null) {
                        ToastUtils.showToast(context, response.getMsg());
                        if (response.getState() == 1) {
                            moments.remove(moment);
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        // Loading is shown after the request is sent and hidden in the callback.
        apiRequest.deleteBbs(request);
        ((BaseActivity)context).showLoading();
    }

    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Confirm dismisses the shared current dialog and then deletes the tagged Moment;
            // cancel only dismisses it.
            final Moment moment = (Moment) view.getTag();
            ConfirmDialogs.showThreeButtonsKeepCurrent(context, context.getString(R.string.alert_delete_moment),
                    context.getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmDialogs.currentDialog.dismiss();
                    deleteMoment(moment);
                }
            }, context.getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmDialogs.currentDialog.dismiss();
                }
            });
        }
    };

    /**
     * Cached views of one row, kept as the row's tag.
     */
    static class MomentViewHolder{
        ImageView image;

        TextView content;
        TextView time;
        TextView delete;
    }

    /**
     * The default cover is shown while loading and for an empty URL, and the view is reset before
     * each load. Images are cached in memory, scaled exactly, decoded as RGB_565 and faded in over
     * 300 ms.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_article_cover)
            .showImageForEmptyUri(R.drawable.default_article_cover).resetViewBeforeLoading(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
}
