/*
 * Shows a list of users as rows with a round avatar, a signed badge and a name. getView inflates
 * each row once and stores a FansViewHolder as its tag; on later binds the URL kept in the
 * avatar's tag decides whether the image must be loaded again. The display options are built once
 * in the constructor and shared by every row.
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

import com.base.android.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.UserInfo;

import java.util.List;

public class FansAdapter extends BaseAdapter {


	/**
	 * Caches a row's views so lookups happen only on first inflate.
	 */
	static class FansViewHolder {

		CircleImageView avatar;

		ImageView signFlag;

		TextView name;
	}

	private Context context;
	private List<UserInfo> users;

	/**
	 * Built once per adapter and reused for every avatar request, with the default avatar shown
	 * for loading, an empty URL and failure.
	 */
	private DisplayImageOptions avatarOptions;

	public FansAdapter(Context context, List<UserInfo> users) {
		this.context = context;
		this.users = users;
		this.avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_avatar) 
			.showImageForEmptyUri(R.drawable.default_avatar) 
			.showImageOnFail(R.drawable.default_avatar) 
			.resetViewBeforeLoading(false)
			.cacheInMemory(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();
	}
	
	/**
	 * Only swaps the reference; notifyDataSetChanged must follow for the list to redraw.
	 */
	public void setUsers(List<UserInfo> users) {
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FansViewHolder viewHolder;

		final UserInfo user = users.get(position);
		if (convertView == null) {
			viewHolder = new FansViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fans, null);
			viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.item_avatar_img);
			viewHolder.signFlag = (ImageView) convertView.findViewById(R.id.flag_sing_img);

			viewHolder.name = (TextView) convertView.findViewById(R.id.item_name_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FansViewHolder) convertView.getTag();
		}

		// The avatar's tag holds the URL it last loaded, and the load and the tag update are
		// skipped when the URL matches, so a recycled row for the same user avoids a reload. A
		// null URL writes a null tag, so the next bind of that row always loads again.
		if(viewHolder.avatar.getTag() == null || !viewHolder.avatar.getTag().equals(user.getAvatarUrl())) {
			ImageLoader.getInstance().displayImage(user.getAvatarUrl(), viewHolder.avatar, avatarOptions, null);
			viewHolder.avatar.setTag(user.getAvatarUrl());
		}
		
		// Only a getIsSign of exactly 1 shows the badge; hiding it otherwise clears a badge left
		// by a recycled row.
		if(user.getIsSign() == 1) {
			viewHolder.signFlag.setVisibility(View.VISIBLE);
		} else {
			viewHolder.signFlag.setVisibility(View.GONE);
		}
		viewHolder.name.setText(user.getUserName());
		
		return convertView;
	}

}
