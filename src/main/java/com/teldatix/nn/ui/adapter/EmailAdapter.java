/*
 * Binds TalkMessage objects to message rows that show the sender's avatar and name, the message
 * text and its creation time. getView inflates a row once, keeps its views in an EmailViewHolder
 * tag and rebinds all four on every call. The avatar's tag holds the sender's UserInfo, so tapping
 * it opens that sender's author home screen.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.android.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.TalkMessage;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;

import java.util.List;

public class EmailAdapter extends BaseAdapter {

	private Context context;
	private List<TalkMessage> items;

	public EmailAdapter(Context context, List<TalkMessage> items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setItems(List<TalkMessage> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TalkMessage message = items.get(position);
		EmailViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_email_msg, null);
			viewHolder = new EmailViewHolder();
			viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.item_avatar_img);
			viewHolder.sendName = (TextView) convertView.findViewById(R.id.item_send_name_tv);
			viewHolder.msgText = (TextView) convertView.findViewById(R.id.item_msg_tv);
			viewHolder.time = (TextView) convertView.findViewById(R.id.item_time_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (EmailViewHolder) convertView.getTag();
		}
		
		// The avatar image is requested on every bind, with no check against the URL already
		// shown.
		if(message.getTalker() != null) {
			ImageLoader.getInstance().displayImage(message.getTalker().getAvatarUrl(), viewHolder.avatar, avatarOptions, null);
			viewHolder.avatar.setTag(message.getTalker());
			viewHolder.sendName.setText(message.getTalker().getUserName());
		} else {
			viewHolder.avatar.setImageResource(R.mipmap.ic_launcher);
			viewHolder.avatar.setTag(null);
			viewHolder.sendName.setText("");
		}
		viewHolder.msgText.setText(message.getWord());
		viewHolder.time.setText(message.getCreateTime());
		// Attached again on each bind; the listener reads the sender from the tag set just above
		// rather than from the captured message.
		viewHolder.avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserInfo userInfo = (UserInfo) v.getTag();
	            if(userInfo != null) {
	                Intent intent = new Intent(context, AuthorHomeActivity.class);
	                intent.putExtra("key_user_id", userInfo.getUserId());
	                context.startActivity(intent);
	            }
			}
			
		});
		return convertView;
	}
	
	static class EmailViewHolder {

		CircleImageView avatar;
		
		TextView sendName;
		
		TextView msgText;
		
		TextView time;
		
	}
	
	/**
	 * Default avatar while loading and for an empty URL; no failure image is set, and images are
	 * cached only in memory, not on disk.
	 */
	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_avatar) 
			.showImageForEmptyUri(R.drawable.default_avatar)
			.resetViewBeforeLoading(false)
			.cacheInMemory(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();
}
