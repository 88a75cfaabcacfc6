/*
 * Builds a vertical header from an inflated layout, then appends one clickable card per album
 * below it. setCollectedWorks fills each card from the album's name, description, size and cover.
 * It also stores the album on the card as its tag. The card's click handler reads that tag back
 * and opens the collected-works screen with the album's id.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Album2;
import com.teldatix.nn.ui.activity.TaCollectedWorksInfoActivity;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

public class AuthorArticleHeaderView extends LinearLayout {

	public AuthorArticleHeaderView(Context context) {
		super(context);
		initView();
	}

	
	/**
	 * Inflating with this view as root attaches the layout's views directly under this
	 * LinearLayout, so album cards added later follow them.
	 */
	private void initView(){
		Logger.info("AuthorArticleHeader---initView");
		LayoutInflater inflater  = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_author_artilce_header, this);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * Existing children are never removed, so each call appends more cards; a null list adds
	 * nothing.
	 */
	public void setCollectedWorks(List<Album2> albums){
		Logger.debug("setCollectedWorks---");
		if(albums != null){
			for(int i=0;i<albums.size();i++){
				Album2 album = albums.get(i);
				View view = LayoutInflater.from(getContext()).inflate(R.layout.item_collected_works, null);
				view.setTag(album);
				ImageView coverImg =(ImageView) view.findViewById(R.id.cover_img);
				TextView titleTv = (TextView)view.findViewById(R.id.title_tv);
				TextView descTv = (TextView)view.findViewById(R.id.desc_txt);
				TextView articleNumTv = (TextView)view.findViewById(R.id.article_num_txt);
				titleTv.setText(album.getName());
				descTv.setText(album.getDesc());
				// The size is turned into a string before formatting, so a size of 7 passes "7" to
				// the resource pattern.
				articleNumTv.setText(getResources().getString(R.string.article_number_str,album.getSize()+""));
				ImageLoader.getInstance().displayImage(album.getCoverUrl(), coverImg,ImageOptions.defaultCoverOptions, null);
				
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Album2 album = (Album2)v.getTag();
						if(album != null){
							Intent startIntent = new Intent(getContext(), TaCollectedWorksInfoActivity.class);
							startIntent.putExtra("key_collected_works_id", album.getId());
							getContext().startActivity(startIntent);
						}
					}
				});
				addView(view);
				// A divider goes only between cards: for three albums the order is card, line,
				// card, line, card.
				if(i < albums.size() - 1){
					//分割线
					View divideLine = LayoutInflater.from(getContext()).inflate(R.layout.divide_line, null);
					addView(divideLine,new LayoutParams(LayoutParams.MATCH_PARENT, 1));
				}
				Logger.error("child:"+getChildCount());
			}
		}
	}
	
}
