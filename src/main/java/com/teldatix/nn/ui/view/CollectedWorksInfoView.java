/*
 * Shows one album's cover, name, description and formatted creation time in a vertical block
 * inflated from a layout. initView runs in the constructor and caches the four views that setData
 * later writes into.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Album2;
import com.teldatix.nn.util.ImageOptions;

public class CollectedWorksInfoView extends LinearLayout {
	ImageView coverImg;
	TextView titleTv;
	TextView createTimeTv;
	TextView descTv;
	public CollectedWorksInfoView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_collected_works_info, this);
		coverImg = (ImageView)this.findViewById(R.id.cover_img);
		titleTv = (TextView)this.findViewById(R.id.collected_works_title_tv);
		descTv = (TextView)this.findViewById(R.id.collected_works_desc_tv);
		createTimeTv = (TextView)this.findViewById(R.id.create_time_tv);
	}
	
	/**
	 * A null album changes nothing, so the view keeps whatever it showed before.
	 */
	public void setData(Album2 album){
		if(album != null){
			titleTv.setText(album.getName());
			descTv.setText(album.getDesc());
			// The creation time is passed unconverted into the string resource's format pattern,
			// so its display depends on that value's own string form.
			createTimeTv.setText(String.format(getResources().getString(R.string.create_time_str),album.getCreateTime()));
			ImageLoader.getInstance().displayImage(album.getCoverUrl(), coverImg, ImageOptions.albumCoverOptions);
		}
	}

}
