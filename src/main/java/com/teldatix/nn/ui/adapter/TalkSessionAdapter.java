/*
 * Shows a chat conversation, choosing per message between a layout for the current user and one
 * for the other party by comparing the talker's id with the session's flags. Both holder types are
 * bound the same way: text, name, avatar, and a time header whose visibility depends on the gap to
 * the previous message. computeTimeDisplay parses both timestamps in yyyy-MM-dd HH:mm:ss form and
 * decides whether to hide the header, show just the clock time or show the full stamp. Tapping an
 * avatar opens the talker's author page, using the UserInfo stored in the avatar's tag during
 * binding.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.util.DateUtils;
import com.base.android.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.TalkMessage;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.util.ImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class TalkSessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; onCreateViewHolder builds a holder only for these
     * two values.
     */
    public static final int TYPE_OTHER = 1;
    public static final int TYPE_SELF  = 2; //self

    private Context context;
    private List<TalkMessage> messages;

    public TalkSessionAdapter(Context context, List<TalkMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * Replaces the list without notifying; the caller refreshes.
     */
    public void setMessages(List<TalkMessage> messages) {
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_OTHER){
            return new OtherHolder(LayoutInflater.from(context).inflate(R.layout.item_talk_session_other, parent, false));
        }else if(viewType == TYPE_SELF){
            return new SelfHolder(LayoutInflater.from(context).inflate(R.layout.item_talk_session_self, parent, false));
        }
        // Reached only for a view type other than the two above, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TalkMessage message = messages.get(position);

        if(holder instanceof OtherHolder){
            OtherHolder otherHolder = (OtherHolder)holder;
            otherHolder.messageText.setText(message.getWord());
            otherHolder.nameText.setText(message.getTalker().getUserName());

            // The avatar is reloaded only when the tag holds a different talker, compared with
            // equals, so rebinding a row for the same user skips the image request; the tag also
            // supplies the UserInfo for the avatar click.
            if(otherHolder.avatarImage.getTag() == null || !otherHolder.avatarImage.getTag().equals(message.getTalker())){
                ImageLoader.getInstance().displayImage(message.getTalker().getAvatarUrl(), otherHolder.avatarImage, ImageOptions.avatarOptions, null);
                otherHolder.avatarImage.setTag(message.getTalker());
            }

            // The first message always shows its full timestamp, since there is no earlier message
            // to compare with.
            if(position > 0){
                String lastTime = messages.get(position - 1).getTime();
                String curTime = message.getTime();
                // Mode 1 shows only the time: for a stamp in yyyy-MM-dd HH:mm:ss form,
                // substring(11) skips the 10-character date and the space, leaving HH:mm:ss. Mode
                // 2 shows the full stamp; mode 0 hides the header.
                if(computeTimeDisplay(lastTime, curTime) == 1){
                    otherHolder.timeLayout.setVisibility(View.VISIBLE);
                    otherHolder.timeText.setText(message.getTime().substring(11));
                }else if(computeTimeDisplay(lastTime, curTime) == 2){
                    otherHolder.timeLayout.setVisibility(View.VISIBLE);
                    otherHolder.timeText.setText(message.getTime());
                }else{
                    otherHolder.timeLayout.setVisibility(View.GONE);
                }
            }else{
                otherHolder.timeLayout.setVisibility(View.VISIBLE);
                otherHolder.timeText.setText(message.getTime());
            }
        }else if(holder instanceof SelfHolder){
            SelfHolder selfHolder = (SelfHolder)holder;
            selfHolder.messageText.setText(message.getWord());
            selfHolder.nameText.setText(message.getTalker().getUserName());

            // Same avatar caching as for the other party.
            if(selfHolder.avatarImage.getTag() == null || !selfHolder.avatarImage.getTag().equals(message.getTalker())){
                ImageLoader.getInstance().displayImage(message.getTalker().getAvatarUrl(), selfHolder.avatarImage, ImageOptions.avatarOptions, null);
                selfHolder.avatarImage.setTag(message.getTalker());
            }

            // Same time-header rules as the other-party branch.
            if(position > 0){
                String lastTime = messages.get(position - 1).getTime();
                String curTime = message.getTime();
                if(computeTimeDisplay(lastTime, curTime) == 1){
                    selfHolder.timeLayout.setVisibility(View.VISIBLE);
                    selfHolder.timeText.setText(message.getTime().substring(11));
                }else if(computeTimeDisplay(lastTime, curTime) == 2){
                    selfHolder.timeLayout.setVisibility(View.VISIBLE);
                    selfHolder.timeText.setText(message.getTime());
                }else{
                    selfHolder.timeLayout.setVisibility(View.GONE);
                }
            }else{
                selfHolder.timeLayout.setVisibility(View.VISIBLE);
                selfHolder.timeText.setText(message.getTime());
            }
        }
    }

    /**
     * Returns 0 to hide the header, 1 when the gap exceeds three minutes and the current message
     * falls on today's date, and 2 when it exceeds three minutes on another day. A timestamp that
     * fails to parse yields 0.
     */
    private int computeTimeDisplay(String last, String cur){
        int displayMode = 0;
        //当前会话之间相差超出3分钟显示时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Positive only when the current message is later; an earlier or equal time gives a
            // gap at or below zero and mode 0.
            long elapsedMillis = sdf.parse(cur).getTime() - sdf.parse(last).getTime();
            // 3 * 60 * 1000 = 180000 ms: a gap of 181000 ms shows the header, while exactly 180000
            // ms does not.
            if(elapsedMillis > 3 * 60 * 1000){
                //是否是今天的日期
                if((DateUtils.getCurrentTime("yyyy-MM-dd")).equals(cur.substring(0, 10))){
                    displayMode = 1;
                }else{
                    displayMode = 2;
                }
            }
        } catch (ParseException e) {
            // The exception is only logged; displayMode stays 0.
            e.printStackTrace();
        }

        return displayMode;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        TalkMessage message = messages.get(position);
        String currUserId = SessionState.getInstance().getFlags();
        // Assumes every message has a talker with a non-null user id; the current user's id is
        // read from SessionState flags on each call.
        if(message.getTalker().getUserId().equals(currUserId)){
            type = TYPE_SELF;
        }else{
            type = TYPE_OTHER;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Layout for messages sent by the current user; its fields mirror OtherHolder, and both are
     * bound by the same steps.
     */
    static class SelfHolder extends RecyclerView.ViewHolder{

        RelativeLayout timeLayout;
        TextView timeText;
        CircleImageView avatarImage;
        TextView nameText;
        TextView messageText;

        public SelfHolder(View itemView) {
            super(itemView);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.avatar_img);
            nameText = (TextView) itemView.findViewById(R.id.user_tv);
            messageText = (TextView) itemView.findViewById(R.id.message_tv);
            timeLayout = (RelativeLayout) itemView.findViewById(R.id.time_layout);
            timeText = (TextView) itemView.findViewById(R.id.message_time_tv);

            // Reads the UserInfo that onBindViewHolder put in the tag; before any avatar is bound
            // the tag is null and the click does nothing.
            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfo userInfo = (UserInfo) view.getTag();
                    if(userInfo != null){
                        //goto user info
                        Intent intent = new Intent(itemView.getContext(), AuthorHomeActivity.class);
                        intent.putExtra("key_user_id", userInfo.getUserId());
                        itemView.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    static class OtherHolder extends RecyclerView.ViewHolder{
        RelativeLayout timeLayout;
        TextView timeText;
        CircleImageView avatarImage;
        TextView nameText;
        TextView messageText;

        public OtherHolder(View itemView) {
            super(itemView);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.avatar_img);
            nameText = (TextView) itemView.findViewById(R.id.user_tv);
            messageText = (TextView) itemView.findViewById(R.id.message_tv);
            timeLayout = (RelativeLayout) itemView.findViewById(R.id.time_layout);
            timeText = (TextView) itemView.findViewById(R.id.message_time_tv);

            // Same avatar click as in SelfHolder, opening AuthorHomeActivity with key_user_id.
            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfo userInfo = (UserInfo) view.getTag();
                    if(userInfo != null){
                        //goto user info
                        Intent intent = new Intent(itemView.getContext(), AuthorHomeActivity.class);
                        intent.putExtra("key_user_id", userInfo.getUserId());
                        itemView.getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
