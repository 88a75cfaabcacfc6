/*
 * Header for a user's own article list: a draft row and an under-review row, each with a count and
 * last update time, followed by a list of albums. setData shows or hides the two rows from a
 * ContentPage, and setCollectedWorks rebuilds the album list. Every tap opens a screen with
 * startActivityForResult and request code 10, so the hosting Activity receives the result. The
 * context must therefore be an Activity, or the cast fails.
 */
package com.teldatix.nn.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Album2;
import com.teldatix.nn.model.vo.ContentPage;
import com.teldatix.nn.ui.activity.CollectedWorksInfoActivity;
import com.teldatix.nn.ui.activity.UserArticleChildActivity;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

public class UserArticleHeadView extends LinearLayout implements View.OnClickListener{

	private RelativeLayout draftLayout;
	private TextView draftUpdateTimeTxt;
	private TextView draftNumTxt;
	
	private View dividerLine;
	
	private RelativeLayout checkLayout;
	private TextView checkUpdateTimeTxt;
	private TextView checkNumTxt;
	private LinearLayout collectedWorksLayout;
	
	public UserArticleHeadView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Both constructors inflate the same layout and bind the same views, so the header behaves
	 * identically when built in code or from XML.
	 */
	public UserArticleHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	

	private void initView(){
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_user_article_header, this);
		dividerLine = this.findViewById(R.id.line);
		draftLayout = (RelativeLayout)this.findViewById(R.id.draft_layout);
		draftUpdateTimeTxt = (TextView)this.findViewById(R.id.draft_update_time_txt);
		draftNumTxt = (TextView)this.findViewById(R.id.draft_num_txt);
		checkLayout = (RelativeLayout)this.findViewById(R.id.check_layout);
		checkUpdateTimeTxt = (TextView)this.findViewById(R.id.check_update_time_txt);
		checkNumTxt = (TextView)this.findViewById(R.id.check_num_txt);
		collectedWorksLayout = (LinearLayout)this.findViewById(R.id.collected_works_layout);
		draftLayout.setOnClickListener(this);
		checkLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		// Both rows open the same screen; only the key_type extra tells it which list to show.
		case R.id.check_layout:
			Intent checked = new Intent(getContext(), UserArticleChildActivity.class);
			checked.putExtra("key_type", UserArticleChildActivity.TYPE_REVIEWING);
			((Activity)getContext()).startActivityForResult(checked,  10);
			break;
		case R.id.draft_layout:
			Intent draft = new Intent(getContext(), UserArticleChildActivity.class);
			draft.putExtra("key_type", UserArticleChildActivity.TYPE_DRAFT);
			((Activity)getContext()).startActivityForResult(draft,  10);
			break;
		}
	}
	
	/**
	 * A null page changes nothing. The divider between the rows stays visible only when both draft
	 * and review content exist; if either is missing, that row and the divider are hidden.
	 */
	public void setData(ContentPage articles){
		
		if(articles != null){
			dividerLine.setVisibility(View.VISIBLE);
			if(articles.getWriteContent() != null){
				draftLayout.setVisibility(View.VISIBLE);
				// The count is turned into a string before formatting, so 3 drafts pass "3" to the
				// pattern; the time comes from the draft content itself.
				draftNumTxt.setText(getResources().getString(R.string.article_number_str,articles.getWriteSize()+""));
				draftUpdateTimeTxt.setText(getResources().getString(R.string.update_time_str, articles.getWriteContent().getUpdateTime()));
			}else{
				draftLayout.setVisibility(View.GONE);
				dividerLine.setVisibility(View.GONE);
			}
			if(articles.getCheckContent() != null){
				checkLayout.setVisibility(View.VISIBLE);
				checkNumTxt.setText(getResources().getString(R.string.article_number_str,articles.getCheckSize()+""));
				checkUpdateTimeTxt.setText(getResources().getString(R.string.update_time_str, articles.getCheckContent().getUpdateTime()));
			}else{
				checkLayout.setVisibility(View.GONE);
				dividerLine.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Unlike the author header, this list is cleared first, so repeated calls replace rather than
	 * append; a null list leaves it empty.
	 */
	public void setCollectedWorks(List<Album2> albums){
		Logger.debug("setCollectedWorks---");
		collectedWorksLayout.removeAllViews();
		if(albums != null){
			for(int i=0;i<albums.size();i++){
				Album2 album = albums.get(i);
				View view = LayoutInflater.from(getContext()).inflate(R.layout.item_collected_works, null);
				// The album is stored as the card's tag and read back on click to get the id
				// passed under key_collected_works_id.
				view.setTag(album);
				ImageView coverImg =(ImageView) view.findViewById(R.id.cover_img);
				TextView titleTv = (TextView)view.findViewById(R.id.title_tv);
				TextView descTv = (TextView)view.findViewById(R.id.desc_txt);
				TextView articleNumTv = (TextView)view.findViewById(R.id.article_num_txt);
				titleTv.setText(album.getName());
				descTv.setText(album.getDesc());
				articleNumTv.setText(getResources().getString(R.string.article_number_str,album.getSize()+""));
				ImageLoader.getInstance().displayImage(album.getCoverUrl(), coverImg,ImageOptions.defaultCoverOptions, null);
				
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Album2 album = (Album2)v.getTag();
						Logger.debug("setCollectedWorks--onClick-");
						if(album != null){
							Logger.debug("setCollectedWorks--onClick-startActivity   "+album.getId());
							Intent startIntent = new Intent(getContext(), CollectedWorksInfoActivity.class);
							startIntent.putExtra("key_collected_works_id", album.getId());
							((Activity)getContext()).startActivityForResult(startIntent, 10);
						}
					}
				});
				
				//分割线
				View divideLine = LayoutInflater.from(getContext()).inflate(R.layout.divide_line, null);
				// Each card is preceded by a 1-pixel line, so a line also sits above the first
				// card: two albums give line, card, line, card.
				collectedWorksLayout.addView(divideLine,new LayoutParams(LayoutParams.MATCH_PARENT, 1));
				collectedWorksLayout.addView(view);
			}
		}
	}
	
}
