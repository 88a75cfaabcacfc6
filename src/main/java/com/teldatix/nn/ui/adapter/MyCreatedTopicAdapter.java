/*
 * Backs a list of Topic rows, binding title, info, creation time, category, participation count
 * and note count into recycled item views held in TopicViewHolder. A delete control shows only on
 * rows whose creator user id equals the session's getFlags() value. Tapping it opens a confirm
 * dialog whose confirm button calls deleteTopic. deleteTopic either opens the login screen or
 * sends a signed delete request and shows a loading indicator until the callback runs. On success
 * the callback removes the topic from the held list and refreshes the rows.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.GroupRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Topic;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.util.ArticleUtils;

import java.util.List;

public class MyCreatedTopicAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference and read on each getCount and getView. deleteTopic removes from it, so it
	 * must be a mutable list, and the caller's list shrinks with it.
	 */
	private List<Topic> topics;

	public MyCreatedTopicAdapter(Context context, List<Topic> topics) {
		this.context=context;
		this.topics=topics;
	}
	
	public void setTopics(List<Topic> topics) {
		// Replaces the list without calling notifyDataSetChanged, so the caller must refresh the
		// view for the new rows to show.
		this.topics = topics;
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an item's id changes when rows above it are
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Topic topic = topics.get(position);
		TopicViewHolder holder;
		// Child views are inflated and looked up only for a new row. Recycled rows reuse the
		// holder kept in the view's tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_my_create_topic, null);
			holder=new TopicViewHolder();
			holder.info=(TextView) convertView.findViewById(R.id.topic_info_txt);
			holder.title=(TextView) convertView.findViewById(R.id.topic_title_txt);
			holder.time=(TextView) convertView.findViewById(R.id.publish_time_txt);
			holder.category=(TextView) convertView.findViewById(R.id.topic_category_tv);
			holder.deleteView=(TextView) convertView.findViewById(R.id.delete_tv);
			holder.readNum=(TextView) convertView.findViewById(R.id.read_num_tv);
			holder.replyNum=(TextView) convertView.findViewById(R.id.reply_num_tv);
			convertView.setTag(holder);
		}else{
			holder=(TopicViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches so a recycled row doesn't keep the delete control of
		// an earlier topic. The creator is read without a null check, so each topic needs one.
		if(SessionState.getInstance().getFlags().equals(topic.getCreater().getUserId())){
			holder.deleteView.setVisibility(View.VISIBLE);
		}else{
			holder.deleteView.setVisibility(View.GONE);
		}
		// The delete view carries the row's topic in its tag, and the click listener reads it back
		// from there.
		holder.deleteView.setTag(topic);
		holder.title.setText(topic.getTitle());
		holder.info.setText(topic.getInfo());
		holder.time.setText(topic.getCreateTime());
		// The category name fills the placeholder of from_str, so each topic needs a category.
		holder.category.setText(String.format(context.getString(R.string.from_str), topic.getTopicCategory().getName()));
		// Prefixing an empty string turns the counts into text, so setText does not take a numeric
		// value as a resource id.
		holder.readNum.setText(""+topic.getParticipationNum());
		holder.replyNum.setText(""+topic.getNoteSize());
		holder.deleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Topic tag = (Topic) v.getTag();
				if(tag!=null){
					ConfirmDialogs.showThreeButtonsKeepCurrent(context, context.getString(R.string.alert_delete_topic),
							context.getString(R.string.confirm), new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Both buttons close the dialog through the static currentDialog,
								// and only confirm goes on to delete.
								ConfirmDialogs.currentDialog.dismiss();
								deleteTopic(tag);
							}
						}, context.getString(R.string.cancel), new OnClickListener() {
							@Override
							public void onClick(View v) {
								ConfirmDialogs.currentDialog.dismiss();
							}
						});
				}
			}
		});
		return convertView;
	}
	
	
	private void deleteTopic(final Topic topic) {
		if(topic!=null){
			// Without a login no request is sent: the user goes to the login screen and the topic
			// stays in the list.
			if (!SessionState.getInstance().isLoggedIn()) {
				//提醒登录
				Intent toLogin = new Intent(context, LoginActivity2.class);
				context.startActivity(toLogin);
			} else {
				GroupRequest group = new GroupRequest();
				// The topic id is sent as text; for example, id 42 becomes "42".
				group.setG_id(topic.getTopicId()+"");
				// 验签
				String md5_token = ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState
						.getInstance().getFlags());
				group.setMd5_token(md5_token);
				// The callback casts context to BaseActivity, so this adapter needs such an
				// activity as its context. A failed result only hides the loading indicator and
				// leaves the list unchanged.
				ApiRequest request = new ApiRequest(context, new ResultCallback() {

					@Override
					public void onResult2(int what, boolean result, Object obj) {
						((BaseActivity) context).hideLoading();
						if (result) {
							ApiResponse response = (ApiResponse) obj;
							Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
							// The topic is removed by object, and notifyDataSetChanged then
							// redraws the list without that row.
							topics.remove(topic);
							notifyDataSetChanged();
						}
					}
				});
				// The loading indicator is shown once the request has been issued, and the
				// callback hides it again.
				request.deleteTopicGroup(group);
				((BaseActivity) context).showLoading();
			}
		}
	}
	

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	static class TopicViewHolder {
		TextView title;
		TextView info;
		TextView time;
		TextView category;
		TextView readNum;
		TextView replyNum;
		TextView deleteView;
	}

}
