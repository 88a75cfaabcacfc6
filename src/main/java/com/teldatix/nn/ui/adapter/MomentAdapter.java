/*
 * Binds a list of Moment items into ListView rows and reuses each inflated row through a
 * MomentViewHolder kept as the row's tag. getView picks each row's day header and padding by
 * looking at the previous item. It then shows either a text-only block or an image-and-title
 * block, and wires a delete button whose confirm dialog calls deleteMoment. deleteMoment sends a
 * signed delete request. When the server reports state 1, it removes the moment from the shared
 * list, clears the day bookkeeping and redraws the list. The context must be a BaseActivity,
 * because deleteMoment casts it to show and hide the loading indicator.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.util.DensityUtil;
import com.base.android.common.util.Logger;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.GroupNoteRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Moment;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.util.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ListView adapter for a moment timeline grouped by day. Only the first row of each day shows the
 * day label. That row is found while getView runs, by comparing each row's day with the day of
 * the row before it.
 */
public class MomentAdapter extends BaseAdapter {

    /**
     * Used for inflation, dp conversion, strings and dialogs, and cast to BaseActivity in
     * deleteMoment.
     */
    private Context context;
    /**
     * Held by reference, so the removal in deleteMoment changes the caller's own list object.
     */
    private List<Moment> moments;
    /**
     * Gets the day of each header row as getView binds it; a header row bound again appends its
     * day again. It is cleared by setMoments and after a successful delete.
     */
    private List<String> days;
    /**
     * Maps a day to the position of the header row most recently bound for it; a later put for the
     * same day overwrites the earlier position.
     */
    private HashMap<String, Integer> dayPositions;

    public MomentAdapter(Context context, List<Moment> moments) {
        this.context = context;
        this.moments = moments;
        this.days = new ArrayList<String>();
        this.dayPositions = new HashMap<String, Integer>();
    }

    /**
     * Swaps the list and resets the day bookkeeping but does not call notifyDataSetChanged, so the
     * caller has to do that before the ListView redraws.
     */
    public void setMoments(List<Moment> moments) {
        this.moments = moments;
        this.days.clear();
        this.dayPositions.clear();
    }

    @Override
    public int getCount() {
        return moments.size();
    }

    @Override
    public Object getItem(int position) {
        return moments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift once a moment above a row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MomentViewHolder holder = null;
        final Moment moment = moments.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_moment_item, null);
            holder = new MomentViewHolder();
            holder.itemRoot = (RelativeLayout) convertView.findViewById(R.id.item_root);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_txt);
            holder.singleTextTv = (TextView) convertView.findViewById(R.id.single_text);
            holder.momentLayout = (LinearLayout) convertView.findViewById(R.id.moment_layout);
            holder.momentImage = (ImageView) convertView.findViewById(R.id.moment_img);
            holder.momentTxt = (TextView) convertView.findViewById(R.id.moment_txt);
            holder.deleteTv = (TextView) convertView.findViewById(R.id.delete_tv);

            // Keeping the holder as the tag lets a recycled row skip the findViewById lookups on
            // later binds.
            convertView.setTag(holder);
        } else {
            holder = (MomentViewHolder) convertView.getTag();
        }

        int index = days.indexOf(moment.getCreateDay());

        Logger.d("index>>>:" + String.valueOf(dayPositions.get(moment.getCreateDay())));
        // Only the first item of a day shows the day label
        if (position > 0 && TextUtils.equals(moments.get(position - 1).getCreateDay(), moment.getCreateDay())) {
            // INVISIBLE rather than GONE keeps the label's space, so the later rows of a day stay
            // aligned with that day's header row.
            holder.timeTv.setVisibility(android.view.View.INVISIBLE);
            holder.timeTv.setText(moment.getCreateDay());
            // Zero top padding here, against 8dp on header rows, keeps rows of the same day close
            // together.
            holder.itemRoot.setPadding(DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 0), DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 5));

            Logger.i("111111111:" + moment.getCreateDay());

        } else {

            Logger.i("22222:" + moment.getCreateDay());
            // Header row: position 0, or a day that differs from the previous item's. For days [A,
            // A, B], positions 0 and 2 get headers and 1 does not. The list must be grouped by
            // day, since [A, B, A] would give A two headers.
            holder.itemRoot.setPadding(DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 5));
            days.add(moment.getCreateDay());
            dayPositions.put(moment.getCreateDay(), position);
            holder.timeTv.setVisibility(android.view.View.VISIBLE);

            String dayLabel = ArticleUtils.formatDayLabel(moment.getCreateDay());


            // The plain label stays only in the one-line case; the two-line case below replaces it
            // with a styled SpannableString.
            holder.timeTv.setText(ArticleUtils.formatDayLabel(moment.getCreateDay()));
            // A newline in the formatted label means a two-line header, which is styled apart from
            // a one-line one.
            if (dayLabel.indexOf("\n") != -1) {
                // Cleared here because a recycled view may still carry the fake bold set by the
                // one-line branch.
                holder.timeTv.getPaint().setFakeBoldText(false);
                holder.timeTv.setTextSize(11f);//字体变小些
                // First two characters bold and larger
                SpannableString ss = new SpannableString(dayLabel);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                // Both spans cover indexes 0 to 2, so the label needs at least two characters or
                // setSpan throws IndexOutOfBoundsException. AbsoluteSizeSpan is given pixels here,
                // hence the dpToPx conversion of 20dp.
                ss.setSpan(boldSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 20)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.timeTv.setText(ss);
                holder.timeTv.setGravity(Gravity.LEFT | Gravity.TOP);//换行的时候，顶端对齐
            } else {
                // One-line header: 16sp, centred vertically and fake bold. Setting gravity and
                // size here also undoes what the two-line branch may have left on a recycled view.
                holder.timeTv.setGravity(Gravity.CENTER_VERTICAL);
                holder.timeTv.setTextSize(16f);
                holder.timeTv.getPaint().setFakeBoldText(true);
            }
        }

        // The tag carries the moment bound now, so the click acts on the row's current item rather
        // than on a captured position.
        holder.deleteTv.setTag(moment);
        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Moment moment = (Moment) v.getTag();
                if (moment != null) {
                    // Confirm dismisses the shared current dialog and then deletes; cancel only
                    // dismisses.
                    ConfirmDialogs.showThreeButtonsKeepCurrent(context, context.getString(R.string.alert_delete_moment),
                            context.getString(R.string.confirm),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
        // A null or empty image URL shows only the single title text and hides the image block.
        if (moment.getImgUrl() == null || moment.getImgUrl().length() <= 0) {
            holder.singleTextTv.setVisibility(android.view.View.VISIBLE);
            holder.momentLayout.setVisibility(android.view.View.GONE);
            holder.singleTextTv.setText(moment.getTitle());
        } else {
            holder.singleTextTv.setVisibility(android.view.View.GONE);
            holder.momentLayout.setVisibility(android.view.View.VISIBLE);
            holder.momentTxt.setText(moment.getTitle());
            // The image view's tag holds the last URL requested for it, so rebinding a row with
            // the same URL skips a fresh load.
            if (holder.momentImage.getTag() == null || !holder.momentImage.getTag().equals(moment.getImgUrl())) {
                ImageLoader.getInstance().displayImage(moment.getImgUrl(), holder.momentImage, ImageOptions.smallCoverOptions, null);
                holder.momentImage.setTag(moment.getImgUrl());
            }

        }
        return convertView;
    }

    private void deleteMoment(final Moment moment) {
        GroupNoteRequest noteRequest = new GroupNoteRequest();
        noteRequest.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                SessionState.getInstance().getFlags()));
        noteRequest.setN_id(moment.getId());
        // The callback hides the loading indicator first, whatever the outcome.
        ApiRequest req = new ApiRequest(context, new ResultCallback() {
            @Override
            public void onResult2(int reqId, boolean isOk, Object ret) {
                ((BaseActivity) context).hideLoading();
                if (isOk) {
                    ApiResponse response = (ApiResponse) ret;
                    if (response != null) {
                        ToastUtils.showToast(context, response.getMsg());
                        // The toast shows the server message in any case; only state 1 changes
                        // local data.
                        if(response.getState() == 1)//删除成功，本地状态
                        {
                            // Removes the moment captured by this request. Clearing days and
                            // dayPositions lets getView work out the headers again for the
                            // shortened list.
                            moments.remove(moment);
                            days.clear();
                            dayPositions.clear();
                            notifyDataSetChanged();

                        }

                    }
                }
            }
        });
        // The request is started before showLoading, and the callback hides the indicator when the
        // reply arrives.
        req.deleteBbs(noteRequest);
        ((BaseActivity) context).showLoading();
    }

    /**
     * Views of one row, looked up once on inflation and read back from the row's tag.
     */
    static class MomentViewHolder {
        RelativeLayout itemRoot;
        TextView timeTv;
        TextView singleTextTv;
        LinearLayout momentLayout;
        ImageView momentImage;
        TextView momentTxt;
        TextView deleteTv;
    }

}
