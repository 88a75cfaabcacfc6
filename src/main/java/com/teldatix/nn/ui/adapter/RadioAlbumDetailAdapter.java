/*
 * Feeds a RecyclerView with album Content entries, showing each entry's title, like count and play
 * count, its mp3 duration when known, and a playing indicator for the entry the shared MusicPlayer
 * is on. Tapping a row opens ContentInfoActivity for the tagged Content through
 * startActivityForResult with request code 0, so the context must be an Activity. The list is held
 * by reference, and setContents swaps it without notifying the adapter.
 */
package com.teldatix.nn.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.player.MusicPlayer;
import com.teldatix.nn.R;
import com.teldatix.nn.helper.MusicPlayerHelper;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.ui.activity.ContentInfoActivity;

import java.util.List;

public class RadioAlbumDetailAdapter extends RecyclerView.Adapter<RadioAlbumDetailAdapter.AlbumDetailViewHolder> {

	private Context context;
	/**
	 * Read by reference on each bind and count; nothing here copies or changes it.
	 */
	private List<Content> contents;

	public RadioAlbumDetailAdapter(Context context, List<Content> contents) {
		this.context = context;
		this.contents = contents;
	}

	public void setContents(List<Content> contents) {
		// Swaps the list without a notify call, so the caller must refresh the RecyclerView.
		this.contents = contents;
	}

	@Override
	public AlbumDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the layout_ parameters on the item's root are not
		// applied.
		return new AlbumDetailViewHolder(LayoutInflater.from(context).inflate(R.layout
				.item_radio_album_detail_list, null, false));
	}

	@Override
	public void onBindViewHolder(AlbumDetailViewHolder holder, int position) {
		final Content content = contents.get(position);
		// The content is stored in the item view's tag so the click listener can read it back.
		holder.itemView.setTag(content);
		holder.title.setText(content.getTitle());
		// Prefixing an empty string makes the counts text rather than resource ids.
		holder.likeNum.setText(content.getAudioLikeNum()+"");
		holder.playNum.setText(content.getPlayNum()+"");
		
		// Duration shows only when present and not "00:00". For example, "03:25" is shown, while
		// null or "00:00" hides the view.
		if(content.getMp3TimeDuration()!=null && !content.getMp3TimeDuration().equals("00:00")){
			holder.duration.setVisibility(View.VISIBLE);
			holder.duration.setText(content.getMp3TimeDuration());
		}else{
			holder.duration.setVisibility(View.GONE);
		}
		
		// The flag shows only for the item whose mp3 path isCurrentUrl reports. It animates while
		// the player is PLAYING or READY, and shows a still image in any other state. The cast
		// requires audio_anim to be an AnimationDrawable.
		if (MusicPlayerHelper.isCurrentUrl(content.getMp3Path())) {
			holder.audioFlag.setVisibility(View.VISIBLE);
			if ((MusicPlayer.state == MusicPlayer.PlayerState.PLAYING || MusicPlayer.state== MusicPlayer.PlayerState.READY)) {
				holder.audioFlag.setBackgroundResource(R.drawable.audio_anim);
				AnimationDrawable amplifyMotion = (AnimationDrawable) holder.audioFlag.getBackground();
				amplifyMotion.start();
			} else {
				holder.audioFlag.setBackgroundResource(R.drawable.anim_audio_play1);
			}
		} else {
			holder.audioFlag.setVisibility(View.GONE);
		}

		// A new listener is set on each bind, and it reads the row's content from the tag.
		holder.itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Content tag = (Content) v.getTag();
				Intent toContentInfo = new Intent(v.getContext(), ContentInfoActivity.class);
				// The id, the Content itself and TYPE_MULTI travel as extras under these keys.
				// Passing the Content as an extra requires it to be Parcelable or Serializable.
				toContentInfo.putExtra("key_content_id", tag.getId());
				toContentInfo.putExtra("key_content", tag);
				toContentInfo.putExtra("key_content_type", ContentInfoActivity.TYPE_MULTI);
				((Activity) context).startActivityForResult(toContentInfo, 0);
			}
		});
	}

	@Override
	public int getItemCount() {
		return contents.size();
	}

	/**
	 * Looks up each child view once, when the holder is created.
	 */
	static class AlbumDetailViewHolder extends RecyclerView.ViewHolder {
		TextView title;
		TextView duration;
		TextView playNum;
		TextView likeNum;
		ImageView audioFlag;

		public AlbumDetailViewHolder(View view) {
			super(view);
			this.title = (TextView) view.findViewById(R.id.mp3_title_tv);
			this.audioFlag = (ImageView) view.findViewById(R.id.audio_flag_img);
			this.duration = (TextView) view.findViewById(R.id.time_duration_tv);
			this.playNum=(TextView) view.findViewById(R.id.play_num_tv);
			this.likeNum=(TextView) view.findViewById(R.id.like_num_tv);
		}

	}

}
