/*
 * Builds the "my groups" header. initView inflates the header layout once and attaches one shared
 * HeadClickListener to both "all" texts. showGroups later fills the list container with one
 * inflated row per GroupInfo. Rows and 1px dividers alternate inside the container, so row n sits
 * at child index 2n. Each rebuild clears the container first, while a null or empty list only
 * hides the whole section.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.GroupInfo;

import java.util.List;

/**
 * Header block listing the user's groups. Each row carries its GroupInfo as a tag and is followed
 * by a 1px divider view.
 */
public class GroupMainHeadView extends LinearLayout {
	private List<GroupInfo> groups;
	private LinearLayout myGroupLayout;
	private LinearLayout myGroupListLayout;
	private TextView allMyGroupTxt;
	private TextView allGroupTxt;
	
	/**
	 * Built once in initView and reused for every avatar. With resetViewBeforeLoading(false), a
	 * reused image view keeps its previous picture while the new one loads.
	 */
	private DisplayImageOptions imageOptions;
	
	/**
	 * One listener instance serves both "all" texts. Field initializers run before the constructor
	 * body, so it already exists when initView attaches it.
	 */
	private OnClickListener clickListener = new HeadClickListener(this);
	
	public GroupMainHeadView(Context context) {
		super(context);
		initView();
	}

	public GroupMainHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		// Avatars use the album-cover placeholder while loading, for an empty URI and on failure.
		// They are cached in memory and on disk, decoded as RGB_565 and drawn with a 300px corner
		// radius.
		imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_album_cover)
                .showImageForEmptyUri(R.drawable.default_album_cover)
                .showImageOnFail(R.drawable.default_album_cover)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(300))
                .build();
		LayoutInflater.from(getContext()).inflate(R.layout.view_group_main_header, this);
		myGroupLayout = (LinearLayout) findViewById(R.id.my_group_layout);
		myGroupListLayout = (LinearLayout) findViewById(R.id.my_group_list_layout);
		allMyGroupTxt = (TextView) findViewById(R.id.all_my_group_txt);
		allGroupTxt = (TextView) findViewById(R.id.all_group_txt);
		allMyGroupTxt.setOnClickListener(clickListener);
		allGroupTxt.setOnClickListener(clickListener);
	}
	
	public void showGroups(List<GroupInfo> groups, boolean showAllOption) {
		// Returning before removeAllViews means a null or empty list hides the section but leaves
		// the old rows inside the hidden container.
		if(groups == null || groups.size() < 1) {
			myGroupLayout.setVisibility(View.GONE);
			return;
		}
		myGroupLayout.setVisibility(View.VISIBLE);
		if(showAllOption) {
			allMyGroupTxt.setVisibility(View.VISIBLE);
		}else {
			allMyGroupTxt.setVisibility(View.GONE);
		}
		// Cleared so that calling showGroups again replaces the rows instead of appending to them.
		myGroupListLayout.removeAllViews();
		
		for(int i = 0; i < groups.size(); i++) {
			GroupInfo item = groups.get(i);
			// Inflated without a parent, so the item root's layout_ attributes are dropped and
			// addView gives it the container's default layout params.
			View groupItem = LayoutInflater.from(getContext()).inflate(R.layout.item_my_group, null);
			CircleImageView avatarImg = (CircleImageView) groupItem.findViewById(R.id.group_avatar_img);
			TextView nameTxt =  (TextView) groupItem.findViewById(R.id.group_name_txt);
			TextView descTxt =  (TextView) groupItem.findViewById(R.id.group_desc_txt);
			TextView unreadTxt =  (TextView) groupItem.findViewById(R.id.unread_num_txt);
			myGroupListLayout.addView(groupItem);
			groupItem.setTag(item);
			View line = new View(getContext());
	        line.setBackgroundColor(getResources().getColor(R.color.divide_line_color));
            // Full width and exactly 1 pixel tall, a raw pixel and not dp, so the divider looks
            // thinner on denser screens.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            myGroupListLayout.addView(line, ll);
			ImageLoader.getInstance().displayImage(item.getImageUrl(), avatarImg, imageOptions, null);
			nameTxt.setText(item.getTitle());
			descTxt.setText(String.format(getContext().getResources().getString(R.string.group_record_num_str), item.getNoteNum()));
			unreadTxt.setText(item.getMemberNum());
			groupItem.setOnClickListener(new GroupClickListener(this, item));
		}
	}
	
}
