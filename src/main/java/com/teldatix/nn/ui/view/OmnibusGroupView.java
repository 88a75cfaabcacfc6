/*
 * Lists recommended groups, with a join or exit toggle on each row and a text that requests
 * another batch. setData rebuilds the list from a List<GroupInfo>, placing a 1px divider after
 * every row. The view itself is the DataCallback for the join, exit and group-list requests it
 * sends. onTaskResult uses the field position to find the affected row at child index position *
 * 2, then flips its button text and the group's key. The context must be a BaseActivity, since
 * progress is shown and hidden through a cast to it.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.CircleImageView;
import com.base.android.common.widget.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.account.UserSession;
import com.teldatix.nn.net.ApiRequestTask;
import com.teldatix.nn.net.DataCallback;
import com.teldatix.nn.net.ResultCodes;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.model.request.GroupRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.GroupInfo;
import com.teldatix.nn.model.vo.GroupPage;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;

import java.util.List;

public class OmnibusGroupView extends RelativeLayout implements View.OnClickListener , DataCallback{
	
	private TextView nextGroupTv;
	private LinearLayout groupListLayout;
	private List<GroupInfo> groups;
	private DisplayImageOptions imageOptions;
	/**
	 * Row index that the next join or exit result is applied to. With one divider after each row,
	 * row 3 is child 6 of groupListLayout.
	 */
	int position;
	
	public OmnibusGroupView(Context context) {
		super(context);
		initView();
	}
	
	public OmnibusGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_avatar)
		.showImageForEmptyUri(R.drawable.default_avatar)
		.showImageOnFail(R.drawable.default_avatar)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(300))
		.build();
		LayoutInflater.from(getContext()).inflate(R.layout.view_omnibus_group, this);
		nextGroupTv = (TextView) findViewById(R.id.og_next_group_tv);
		groupListLayout = (LinearLayout) findViewById(R.id.og_group_list_layout);
		nextGroupTv.setOnClickListener(this);
	}
	
	public void setData(List<GroupInfo> groups) {
		Logger.verbose("randomGroup-----setData");
		// A null list returns before removeAllViews and keeps the current rows.
		if(groups == null) return;
		this.groups = groups;
		groupListLayout.removeAllViews();
		for(int i = 0; i < this.groups.size();i++) {
			GroupInfo group = this.groups.get(i);
			View groupView = LayoutInflater.from(getContext()).inflate(R.layout.item_recommend_group, null);
			groupView.setTag(group);
			CircleImageView avatar = (CircleImageView) groupView.findViewById(R.id.group_avatar_img);
			TextView groupName = (TextView) groupView.findViewById(R.id.group_name_txt);
			TextView groupDesc = (TextView) groupView.findViewById(R.id.group_desc_txt);
			TextView joinTxt = (TextView) groupView.findViewById(R.id.join_txt);
			ImageLoader.getInstance().displayImage(group.getImageUrl(), avatar, imageOptions, null);
			
			groupName.setText(group.getTitle());
			groupDesc.setText(String.format(getResources().getString(R.string.group_record_num_str), group.getNoteNum()));
			joinTxt.setTag(group);
			// Key 2 shows the join label, and any other key shows exit. onTaskResult keeps this in
			// step by setting the key to 0 after a join and to 2 after an exit.
			if(group.getKey() != 2) {
				joinTxt.setText(R.string.exit);
			}else {
				joinTxt.setText(R.string.join);
			}
			joinTxt.setOnClickListener(new JoinClickListener(this, i ,group));
			groupView.setOnClickListener(new GroupClickListener(this, group));
			groupListLayout.addView(groupView);
			View line = new View(getContext());
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            line.setBackgroundColor(getResources().getColor(R.color.divide_line_color));
            groupListLayout.addView(line, ll);
		}
		
	}

	/**
	 * Without a login, this opens the login screen and sends nothing. With one, it signs the
	 * request from the session token and user id and shows progress, which onTaskResult hides.
	 */
	final void joinGroup(String gId) {
		if(!UserSession.getInstance().isLogin()) {
			Intent loginIntent = new Intent(getContext(), LoginActivity2.class);
			getContext().startActivity(loginIntent);
		}else {
			GroupRequest request = new GroupRequest();
			request.setMd5_token(ArticleUtils.buildSignature(UserSession.getInstance().getToken(), UserSession.getInstance().getUserId()));
			request.setG_id(gId);
			ApiRequestTask task = new ApiRequestTask(getContext(), this);
			task.joinGroup(request);
			((BaseActivity)getContext()).showProgress();
		}
	}
	
	/**
	 * Same flow as joinGroup, sending an exit request instead.
	 */
	final void exitGroup(String gId) {
		if(!UserSession.getInstance().isLogin()) {
			Intent loginIntent = new Intent(getContext(), LoginActivity2.class);
			getContext().startActivity(loginIntent);
		}else {
			GroupRequest request = new GroupRequest();
			request.setMd5_token(ArticleUtils.buildSignature(UserSession.getInstance().getToken(), UserSession.getInstance().getUserId()));
			request.setG_id(gId);
			ApiRequestTask task = new ApiRequestTask(getContext(), this);
			task.exitGroup(request);
			((BaseActivity)getContext()).showProgress();
		}
	}

	@Override
	public void onTaskResult(int taskCode, boolean isOk, Object data) {
		((BaseActivity)getContext()).hideProgress();
		// Progress is hidden before the isOk check, so a failed request also clears it; a failure
		// then changes nothing else.
		if(!isOk) return;
		if(taskCode == ResultCodes.JOIN_GROUP) {
			ApiResponse response = (ApiResponse) data;
			ToastUtils.show(getContext(), response.getMsg());
			// State 1 marks success, and the server message is shown either way. On success the
			// row's text switches to exit and the group's key becomes 0, matching the not-2 rule
			// in setData.
			if(response.getState() == 1) {
				Logger.info("groupListLayout.position:" + position);
				Logger.info("groupListLayout.size:" + groupListLayout.getChildCount());
				
				// each group row is followed by a divider view
				TextView joinTxt = (TextView) groupListLayout.getChildAt(position * 2).findViewById(R.id.join_txt);
				joinTxt.setText(R.string.exit);
				groups.get(position).setKey(0);
				GroupInfo groupTag = (GroupInfo) joinTxt.getTag();
			}
		}else if(taskCode == ResultCodes.EXIT_GROUP) {
			ApiResponse response = (ApiResponse) data;
			ToastUtils.show(getContext(), response.getMsg());
			// On success the row goes back to the join label and the key becomes 2.
			if(response.getState() == 1) {
				TextView joinTxt = (TextView) groupListLayout.getChildAt(position * 2).findViewById(R.id.join_txt);
				joinTxt.setText(R.string.join);
				GroupInfo groupTag = (GroupInfo) joinTxt.getTag();
				groups.get(position).setKey(2);
			}
		}else if(taskCode == ResultCodes.GROUP_LIST) {
			// A non-null page replaces all rows through setData, which clears the previous list
			// first.
			GroupPage response = (GroupPage) data;
			if(response != null) {
				setData(response.getList());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.og_next_group_tv:
			requestNextGroup();
			break;
		}
	}
	
	/**
	 * Asks for a random batch of groups with this view as callback, and shows progress until
	 * onTaskResult runs.
	 */
	private void requestNextGroup() {
		ApiRequestTask task = new ApiRequestTask(getContext(), this);
		task.fetchRandomGroups();
		((BaseActivity)getContext()).showProgress();
	}
}
