/*
 * Backs a list of Note rows, each tied to a topic, showing the note title and time, a topic image,
 * and a line with the topic author and title in which the author is coloured. The delete control
 * on each row opens a confirm dialog whose confirm button calls deleteNote. deleteNote sends a
 * signed delete request carrying the topic and note ids. Its callback hides the loading indicator
 * and, on success, shows the server message, removes the note from the held list and refreshes the
 * rows. Images load through the shared ImageLoader using imageOptions.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.GroupNoteListRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Note;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.util.ArticleUtils;

import java.util.List;

public class MyJoinedTopicAdapter extends BaseAdapter {

	private Context context;
	private List<Note> notes;
	/**
	 * One option set serves every row. default_topic_msg is shown while loading, for an empty url
	 * and on failure. The view is reset before each load so a recycled row doesn't show the old
	 * picture. Images are cached in memory, scaled exactly, decoded as RGB_565 and faded in over
	 * 300 ms.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_topic_msg)
			.showImageForEmptyUri(R.drawable.default_topic_msg)
			.showImageOnFail(R.drawable.default_topic_msg)
			.resetViewBeforeLoading(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();


	public MyJoinedTopicAdapter(Context context, List<Note> notes) {
		this.context=context;
		this.notes=notes;
	}
	
	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the view
	 * itself.
	 */
	public void setNotes(List<Note> notes) {
		this.notes = notes;
	}

	@Override
	public int getCount() {
		return notes.size();
	}

	@Override
	public Object getItem(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when notes above a row are deleted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Note note = notes.get(position);
		JoinedTopicViewHolder holder;
		// Child views are looked up only when a row is first inflated. Later binds take the holder
		// from the view's tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_my_join_topic, null);
			holder=new JoinedTopicViewHolder();
			holder.message=(TextView) convertView.findViewById(R.id.msg_tv);
			holder.deleteView=(TextView) convertView.findViewById(R.id.delete_tv);
			holder.time=(TextView) convertView.findViewById(R.id.publish_time_txt);
			holder.image=(ImageView) convertView.findViewById(R.id.topic_img);
			holder.info=(TextView) convertView.findViewById(R.id.info_tv);
			convertView.setTag(holder);
		}else{
			holder=(JoinedTopicViewHolder) convertView.getTag();
		}
		holder.message.setText(note.getTitle());
		holder.time.setText(note.getCreateTime());
		// The note rides on the delete view's tag so the click listener can read it back.
		holder.deleteView.setTag(note);
		// The image is requested only when the note has a topic.
		if (note.getTopic() != null) {
			String url=note.getTopic().getImageUrl();
			// The first image's icon url takes precedence over the topic's imageUrl; for example,
			// a topic with two images shows the icon of images.get(0).
			if(note.getTopic().getImages()!=null && note.getTopic().getImages().size()>0){
				url=note.getTopic().getImages().get(0).getIconUrl();
			}
			ImageLoader.getInstance().displayImage(url, holder.image, imageOptions,null);
		}
		
		// A new listener is set on every bind. It takes the note from the view's tag, not from the
		// bound position.
		holder.deleteView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Note tag = (Note) v.getTag();
				ConfirmDialogs.showThreeButtonsKeepCurrent(context, context.getString(R.string.alert_delete_topic_note),
						context.getString(R.string.confirm), new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Both buttons close the static currentDialog, and only confirm goes
							// on to delete.
							ConfirmDialogs.currentDialog.dismiss();
							deleteNote(tag);
						}
					}, context.getString(R.string.cancel), new OnClickListener() {
						@Override
						public void onClick(View v) {
							ConfirmDialogs.currentDialog.dismiss();
						}
					});
			}
		});
		// When the note has a topic, its creator must also be set, because the creator's name is
		// read twice.
		if (note.getTopic() != null) {
		StringBuffer buffer=new StringBuffer();
		// Joins the author and title with a full-width colon.
		buffer.append(note.getTopic().getCreater().getUserName()).append("：").append(note.getTopic().getTitle());
		SpannableStringBuilder builder = new SpannableStringBuilder(buffer.toString());
		ForegroundColorSpan graySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.my_join_topic_author_color));
		// The span runs from 0 to the name's length, exclusive at both ends, so only the author is
		// coloured. For example, author "abc" and title "xyz" give "abc：xyz" with characters 0 to
		// 2 coloured.
		builder.setSpan(graySpan, 0, note.getTopic().getCreater().getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.info.setText(builder);
		} else {
			// Cleared so a recycled row doesn't keep another note's author line.
			holder.info.setText("");
		}
		return convertView;
	}
	
	private void deleteNote(final Note note) {
		GroupNoteListRequest topic = new GroupNoteListRequest();
			// The note's topic id is read here, so the note must have a topic.
			topic.setG_id(String.valueOf(note.getTopic().getTopicId()));
			topic.setN_id(note.getId());
			// 验签
			String md5_token = ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState
					.getInstance().getFlags());
			// The signature is built from the session key and the getFlags value and travels as
			// md5_token.
			topic.setMd5_token(md5_token);
			// The callback casts context to BaseActivity, so the adapter needs such an activity as
			// its context. A failed result leaves the note in place and only hides the loading
			// indicator.
			new ApiRequest(context, new ResultCallback() {

				@SuppressWarnings("static-access")
				@Override
				public void onResult2(int what, boolean result, Object obj) {
					((BaseActivity) context).hideLoading();
					if (result) {
						ApiResponse response = (ApiResponse) obj;
						ToastUtils.showToast(context, response.getMsg());
						// The note is removed by object from the list the caller passed in, so
						// that list must be mutable.
						notes.remove(note);
						notifyDataSetChanged();
					}
				}
			}).deleteNote(topic);
			((BaseActivity) context).showLoading();
	}

	/**
	 * Caches a row's child views so lookups happen once per inflated row.
	 */
	static class JoinedTopicViewHolder {
		TextView message;
		TextView time;
		TextView info;
		ImageView image;
		TextView deleteView;
	}

}
