/*
 * Binds Topic items into RecyclerView rows. Each bind stores the topic, its category and its
 * creator as tags on the row's views. The click listeners are created once in the TopicViewHolder
 * constructor and read those tags, so a click opens the screen for whatever the row shows now. A
 * delete button appears only when the topic's creator id equals the session flags. Confirming it
 * calls deleteTopic, which on a successful reply removes the topic from the shared list and
 * redraws. TopicActionListener declares callbacks for selecting a topic, a user or a category.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.base.android.common.widget.dialog.ConfirmDialogs;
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
import com.teldatix.nn.ui.activity.TopicCategoryDetailActivity;
import com.teldatix.nn.ui.activity.TopicInfoActivity;
import com.teldatix.nn.ui.view.TopicImageContainer;
import com.teldatix.nn.util.ArticleUtils;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {

    /**
     * Used for inflation and strings, and cast to BaseActivity for the loading indicator in
     * deleteTopic.
     */
    private Context context;
    /**
     * Held by reference; deleteTopic removes from this same list object.
     */
    private List<Topic> topics;

    public TopicAdapter(Context context, List<Topic> topics) {
        this.context = context;
        this.topics = topics;
    }

    /**
     * Replaces the list without notifying, so callers have to trigger the redraw themselves.
     */
    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row's layout params and
        // leaves attaching the row to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_topic_list, viewGroup, false);
        return new TopicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder viewHolder, int pos) {
        // A null entry skips all binding, so the row keeps the views of whatever it showed before.
        Topic topic = topics.get(pos);
        if (topic != null) {
            // The item view's tag feeds the row click set up in TopicViewHolder.
            viewHolder.itemView.setTag(topic);
            viewHolder.titleTv.setText(topic.getTitle());
            viewHolder.contentTv.setText(topic.getInfo());
            // Appending an empty string turns the count into a String, so setText displays the
            // number itself.
            viewHolder.commentNumTv.setText(topic.getNoteSize() + "");
            viewHolder.imagesContainer.setData(topic.getImages());
            viewHolder.readNumTv.setText(topic.getParticipationNum() + "");

            //判断是否是我自己的
            if (topic.getCreater() != null && (topic.getCreater().getUserId()).equals(SessionState.getInstance().getFlags())) {
                //当前选择主题的创建者就是你自己,就允许你删除主题
                viewHolder.deleteTv.setVisibility(View.VISIBLE);
                // Tagged with the topic so the click below reads the currently bound one. The
                // listener is set only in this branch, and the other branch hides the button.
                viewHolder.deleteTv.setTag(topic);
                viewHolder.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Topic selected = (Topic) v.getTag();
                        if (selected != null) {
                            ConfirmDialogs.showThreeButtonsKeepCurrent(context, context.getString(R.string.alert_delete_topic),
                                    context.getString(R.string.confirm),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The dialog is dismissed before deleteTopic starts
                                            // its request.
                                            ConfirmDialogs.currentDialog.dismiss();
                                            //删除本地topic以及服务器上的topic
                                            deleteTopic(selected);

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
            } else {
                //其实就是列表里面的帖子不是你自己创建的，就不允许删除了
                viewHolder.deleteTv.setVisibility(View.GONE);
            }


            // A topic with no category or no creator clears the text and tag of these labels so
            // a recycled row does not keep the last topic's values.
            if (topic.getTopicCategory() != null) {
                // The tag is what the category click in TopicViewHolder reads to open the category
                // screen.
                viewHolder.categoryTv.setText(topic.getTopicCategory().getName());
                viewHolder.categoryTv.setTag(topic.getTopicCategory());
            } else {
                viewHolder.categoryTv.setText("");
                viewHolder.categoryTv.setTag(null);
            }
            if (topic.getCreater() != null) {
                // The creator's name is filled into the topic_creator_str format string, and the
                // tag gives the creator click its user.
                viewHolder.creatorTv.setText(String.format(context.getString(R.string.topic_creator_str), topic.getCreater().getUserName()));
                viewHolder.creatorTv.setTag(topic.getCreater());
            } else {
                viewHolder.creatorTv.setText("");
                viewHolder.creatorTv.setTag(null);
            }
        }
    }

    /**
     * When the user is not logged in, this opens LoginActivity2 and sends nothing. Otherwise it
     * sends a signed delete request for the topic id. The context must be a BaseActivity, since it
     * is cast for the loading indicator.
     */
    private void deleteTopic(final Topic topic) {
        if (topic != null) {
            if (!SessionState.getInstance().isLoggedIn()) {
                Intent intent = new Intent(context, LoginActivity2.class);
                context.startActivity(intent);
            } else {
                GroupRequest request = new GroupRequest();
                // The numeric topic id is sent as a String built by concatenation.
                request.setG_id("" + topic.getTopicId());
                request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                        SessionState.getInstance().getFlags()));
                // Hides the loading indicator on every reply; the local list changes only when
                // isOk is true.
                final ApiRequest req = new ApiRequest(context, new ResultCallback() {

                    @Override
                    public void onResult2(int reqId, boolean isOk, Object ret) {
                        ((BaseActivity) context).hideLoading();
                        if (isOk) {
                            ApiResponse response = (ApiResponse) ret;
                            Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                            //删除这个帖子
                            topics.remove(topic);
                            // notifyDataSetChanged redraws every row, because no item position is
                            // kept for the removed topic.
                            TopicAdapter.this.notifyDataSetChanged();
                        }

                    }
                });
                // Sent before showLoading is called, and the callback hides the indicator once the
                // reply arrives.
                req.deleteTopicGroup(request);
                ((BaseActivity) context).showLoading();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so a removal shows after the next notify.
        return topics.size();
    }


    /**
     * Views of one row plus three click listeners set once here. The listeners depend on the tags
     * written in onBindViewHolder.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView contentTv;
        TopicImageContainer imagesContainer;
        TextView creatorTv;
        TextView categoryTv;
        TextView readNumTv;
        TextView commentNumTv;
        TextView deleteTv;

        public TopicViewHolder(View view) {
            super(view);
            titleTv = (TextView) view.findViewById(R.id.topic_title_tv);
            contentTv = (TextView) view.findViewById(R.id.topic_content_tv);
            imagesContainer = (TopicImageContainer) view.findViewById(R.id.topic_imgs);
            creatorTv = (TextView) view.findViewById(R.id.topic_creator_tv);
            categoryTv = (TextView) view.findViewById(R.id.topic_category_tv);
            readNumTv = (TextView) view.findViewById(R.id.read_num_tv);
            commentNumTv = (TextView) view.findViewById(R.id.comment_num_tv);
            deleteTv = (TextView) view.findViewById(R.id.delete_tv);


            // Opens TopicInfoActivity with the topic id under key_topic_id; a row with no topic
            // tag does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Topic topic = (Topic) v.getTag();
                    if (topic != null) {
                        Intent intent = new Intent(v.getContext(), TopicInfoActivity.class);
                        intent.putExtra("key_topic_id", topic.getTopicId());
                        v.getContext().startActivity(intent);
                    }
                }
            });
            // Opens AuthorHomeActivity for the tagged creator. A topic without a creator leaves
            // the tag null, so the click does nothing.
            creatorTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfo user = (UserInfo) v.getTag();
                    if (user != null) {
                        Intent intent = new Intent(v.getContext(), AuthorHomeActivity.class);
                        intent.putExtra("key_user_id", user.getUserId());
                        v.getContext().startActivity(intent);
                    }
                }
            });
            // Opens TopicCategoryDetailActivity with the whole category object under
            // key_topic_category; a null tag does nothing.
            categoryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicCategory category = (TopicCategory) v.getTag();
                    if (category != null) {
                        Intent intent = new Intent(v.getContext(), TopicCategoryDetailActivity.class);
                        intent.putExtra("key_topic_category", category);
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Callbacks for selecting a topic, its creator or its category.
     */
    public interface TopicActionListener {
        public void onTopicSelected(Topic topic);

        public void onUserSelected(UserInfo user);

        public void onCategorySelected(TopicCategory category);
    }
}
