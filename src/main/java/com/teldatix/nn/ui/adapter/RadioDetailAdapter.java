/*
 * Backs a ListView of radio Content rows, showing title, a DJ line, play count, and a playing
 * indicator tied to the shared MusicPlayer state. Rows are recycled through a
 * RadioDetailViewHolder kept in each view's tag. The list is held by reference, and setContents
 * swaps it without notifying.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.player.MusicPlayer;
import com.teldatix.nn.R;
import com.teldatix.nn.helper.MusicPlayerHelper;
import com.teldatix.nn.model.vo.Content;

import java.util.List;

public class RadioDetailAdapter extends BaseAdapter {

	private Context context;
	private List<Content> contents;

	public RadioDetailAdapter(Context context, List<Content> contents) {
		this.context=context;
		this.contents=contents;
	}
	
	public void setContents(List<Content> contents) {
		// Replaces the list without notifyDataSetChanged, so the caller must refresh the view.
		this.contents = contents;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Content content = contents.get(position);
		RadioDetailViewHolder holder;
		// Inflation and view lookup happen only for a new row, with a null parent. Recycled rows
		// take their holder from the tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_radio_detail_list, null);
			holder=new RadioDetailViewHolder();
			holder.audioFlag=(ImageView) convertView.findViewById(R.id.audio_flag_img);
			holder.title=(TextView) convertView.findViewById(R.id.audio_title_tv);
			holder.dj=(TextView) convertView.findViewById(R.id.dj_name_tv);
			holder.playNum=(TextView) convertView.findViewById(R.id.play_num_tv);
			convertView.setTag(holder);
		}else{
			holder=(RadioDetailViewHolder) convertView.getTag();
		}
		
		holder.title.setText(content.getTitle());
		// A null or empty DJ falls back to null_dj. For example, "" yields the null_dj text placed
		// inside the dj_str format.
		String dj = (content.getDj()!=null && content.getDj().length()>0) ? content.getDj() : context.getString(R.string.null_dj);
		holder.dj.setText(String.format(context.getString(R.string.dj_str),dj));
		// Prefixing an empty string makes the count text, so setText does not treat it as a
		// resource id.
		holder.playNum.setText(content.getPlayNum()+"");
		
		// The flag shows only for content whose mp3 path isCurrentUrl reports. It animates only
		// while the player is PLAYING or READY. Both branches set visibility so recycled rows
		// don't keep an old flag.
		if(MusicPlayerHelper.isCurrentUrl(content.getMp3Path())){
			holder.audioFlag.setVisibility(View.VISIBLE);
			if ((MusicPlayer.state == MusicPlayer.PlayerState.PLAYING || MusicPlayer.state== MusicPlayer.PlayerState.READY)) {
				holder.audioFlag.setBackgroundResource(R.drawable.audio_anim);
				AnimationDrawable amplifyMotion = (AnimationDrawable) holder.audioFlag.getBackground();
				amplifyMotion.start();
			} else {
				holder.audioFlag.setBackgroundResource(R.drawable.anim_audio_play1);
			}
		}else{
			holder.audioFlag.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	
	static class RadioDetailViewHolder {
		ImageView audioFlag;
		TextView title;
		TextView dj;
		TextView playNum;

	}

}
