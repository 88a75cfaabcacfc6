/*
 * Feeds Topic items to a RecyclerView as cards with title, text, image strip, creator row,
 * participation and note counts, and a delete button. Each ViewHolder installs its author and card
 * click handlers once and reads the Topic or UserInfo from view tags that bindHolder sets. The
 * delete button is shown only to the topic's creator. It asks for confirmation, then sends a
 * delete request; on success the topic is removed from the adapter's list and the view is
 * refreshed. Both the loading indicator and the delete flow rely on the adapter's context being a
 * BaseActivity.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.android.common.widget.CircleImageView;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.GroupRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Topic;
import com.teldatix.nn.model.vo.TopicCategory;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.ui.activity.TopicInfoActivity;
import com.teldatix.nn.ui.view.TopicImageContainer;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

public class TopicRecyclerAdapter extends RecyclerView.Adapter{
    public static interface TopicClickListener{
        void onTopicClick(Topic topic);
        void onTopicItemClick(TopicCategory topicCategory);
        void onAuthorClick(UserInfo userInfo);
    }
    
    /**
     * Looks up all child views once per inflated row; the card click opens TopicInfoActivity with
     * the topic id taken from the item view's tag.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder{
        TextView titleTv;
        TextView contentTv;
        TextView timeTv;
        TopicImageContainer imagesContainer;
        
        TextView authorNameTv;
        CircleImageView authorAvatarImg;
        ImageView signFlagImg;
        LinearLayout authorLayout;
        
        TextView readNumTv;
        TextView commentNumTv;
        TextView deleteTv;
        
        public TopicViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.topic_title_tv);
            contentTv = (TextView) itemView.findViewById(R.id.topic_content_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            imagesContainer = (TopicImageContainer) itemView.findViewById(R.id.topic_imgs);
            authorNameTv = (TextView) itemView.findViewById(R.id.item_author_name_tv);
            authorAvatarImg = (CircleImageView) itemView.findViewById(R.id.item_author_avatar_img);
            signFlagImg = (ImageView) itemView.findViewById(R.id.sign_flag_img);
            authorLayout = (LinearLayout) itemView.findViewById(R.id.item_author_layout);
            readNumTv = (TextView) itemView.findViewById(R.id.read_num_tv);
            commentNumTv = (TextView) itemView.findViewById(R.id.comment_num_tv);
            deleteTv = (TextView) itemView.findViewById(R.id.delete_tv);
            
            // This tag is set only when a topic has a creator. Without one it is null.
            authorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfo userInfo = (UserInfo) v.getTag();
                    if(userInfo != null){
                        Intent intent = new Intent(v.getContext(),AuthorHomeActivity.class);
                        intent.putExtra("key_user_id", userInfo.getUserId());
                        v.getContext().startActivity(intent);
                    }
                }
            });
            // A null tag means the row was never bound to a topic, so the tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Topic topic = (Topic) v.getTag();
                    if(topic != null){
                        Intent intent = new Intent(v.getContext(),TopicInfoActivity.class);
                        intent.putExtra("key_topic_id", topic.getTopicId());
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    private Context context;
    private List<Topic> topics;
    
    public TopicRecyclerAdapter(Context context,List<Topic> topics){
        this.context = context;
        this.topics = topics;
    }
    
    /**
     * Replaces the list reference without notifying; deleteTopic later removes from whichever list
     * is current.
     */
    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }
    
    public TopicViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the view to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_topic_list, parent, false);
        return new TopicViewHolder(view);
    }

    public void bindHolder( TopicViewHolder holder,  int position) {
        Topic topic = topics.get(position);
        // A null entry returns without touching the row, so its views and tags stay as they were
        // from the previous binding.
        if(topic != null){
            // This tag drives the card click handler installed in the ViewHolder.
            holder.itemView.setTag(topic);
            holder.titleTv.setText(topic.getTitle());
            holder.contentTv.setText(topic.getInfo());
            holder.commentNumTv.setText(""+topic.getNoteSize());
            // The image strip is filled by TopicImageContainer.setData with the topic's image
            // list.
            holder.imagesContainer.setData(topic.getImages());

            // The read count view shows getParticipationNum, and the comment count view above
            // shows getNoteSize.
            holder.readNumTv.setText(""+topic.getParticipationNum());
            holder.timeTv.setText(topic.getCreateTime());
            
            // With no creator, the author row is cleared and the delete button and sign flag are
            // hidden.
            if(topic.getCreater() != null){
                // Only the creator of a topic may delete it
                if(topic.getCreater().getUserId().equals(SessionState.getInstance().getFlags())){
                    holder.deleteTv.setVisibility(View.VISIBLE);
                    holder.deleteTv.setTag(topic);
                    // The handler reads the Topic from the view's tag instead of the bound
                    // variable, so it targets the topic this row currently shows.
                    holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Topic toDeleteTopic = (Topic) v.getTag();
                            if(toDeleteTopic != null){
                                // Cancel only dismisses the dialog; confirm dismisses it through
                                // ConfirmDialogs.currentDialog and only then starts the delete.
                                ConfirmDialogs.showThreeButtonsKeepCurrent(context,  context.getString(R.string.alert_delete_topic),
                                        context.getString(R.string.confirm), new View.OnClickListener() {
                                            public void onClick(View v) {
                                                ConfirmDialogs.currentDialog.dismiss();
                                                deleteTopic(toDeleteTopic);
                                            }
                                        }, context.getString(R.string.cancel), new View.OnClickListener() {
                                            public void onClick(View v) {
                                                ConfirmDialogs.currentDialog.dismiss();
                                            }
                                        });
                            }
                        }
                    });
                }else{
                    holder.deleteTv.setVisibility(View.GONE);
                }
                
                // The avatar is loaded on every bind with the shared avatarOptions; no tag check
                // skips reloads here.
                holder.authorNameTv.setText(topic.getCreater().getUserName());
                ImageLoader.getInstance().displayImage(topic.getCreater().getAvatarUrl(), holder.authorAvatarImg,ImageOptions.avatarOptions, null);
               
                // The creator stored here is the UserInfo that the author row click handler opens
                // in AuthorHomeActivity.
                holder.authorLayout.setTag(topic.getCreater());
                holder.authorNameTv.setText(topic.getCreater().getUserName());
                if(topic.getCreater().getIsSign() == 1){
                    holder.signFlagImg.setVisibility(View.VISIBLE);
                }else{
                    holder.signFlagImg.setVisibility(View.GONE);
                }
            }else{
                // Clearing the tags makes both the delete and author click handlers find nothing
                // for this row.
                holder.deleteTv.setVisibility(View.GONE);
                holder.deleteTv.setTag(null);
                holder.authorLayout.setTag(null);
                holder.authorNameTv.setText("");
                // Cancelling first stops a pending avatar load for the previous creator from
                // filling this recycled row after it is cleared.
                ImageLoader.getInstance().cancelDisplayTask(holder.authorAvatarImg);
                holder.authorAvatarImg.setImageDrawable(null);
                holder.signFlagImg.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Checks the login again when the delete runs; without a session it opens LoginActivity2 and
     * sends nothing.
     */
    private void deleteTopic(final Topic topic){
        if(topic != null){
            if(!SessionState.getInstance().isLoggedIn()){
                Intent intent = new Intent(context,LoginActivity2.class);
                context.startActivity(intent);
            }else{
                GroupRequest req = new GroupRequest();
                // The group id is sent as the topic id converted to a string, together with a
                // token signed from the session key and the session's flags value.
                req.setG_id(""+topic.getTopicId());
                req.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
                // Only a successful result changes the list: the response is cast to ApiResponse
                // and its message is shown as a toast. A failure only hides the loading indicator.
                ApiRequest request = new ApiRequest(context, new ResultCallback() {
                    @Override
                    public void onResult2(int code, boolean success, Object data) {
                        ((BaseActivity)context).hideLoading();
                        if(success){
                            ApiResponse response = (ApiResponse) data;
                            Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                            // Removes by equals from the list reference the adapter holds, which
                            // is the same list the caller passed in or set, so the caller's list
                            // shrinks too. notifyDataSetChanged then rebinds every row rather than
                            // animating a single removal.
                            topics.remove(topic);
                            notifyDataSetChanged();
                        }
                    }
                });
                // The indicator is shown after the request is dispatched, matching the hideLoading
                // in the callback.
                request.deleteTopicGroup(req);
                ((BaseActivity)context).showLoading();
            }
        }
    }
    
    @Override
    public int getItemCount() {
        // Counts null entries as rows as well.
        return topics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TopicViewHolder.
        bindHolder((TopicViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
