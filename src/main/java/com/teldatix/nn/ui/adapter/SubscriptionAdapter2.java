/*
 * Lists subscribed Album entries. Each row shows the album title with a leading type icon and its
 * last update time formatted through last_update_time_str. Child views are cached in a
 * SubscriptionViewHolder kept on the row's tag.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Album;

import java.util.List;

public class SubscriptionAdapter2 extends BaseAdapter {

	private Context context;
	private List<Album> subscriptions;

	public SubscriptionAdapter2(Context context, List<Album> subscriptions) {
		this.context=context;
		this.subscriptions=subscriptions;
	}
	
	public void setSubscriptions(List<Album> subscriptions) {
		// Replaces the list without notifyDataSetChanged, so the caller must refresh the view.
		this.subscriptions = subscriptions;
	}

	@Override
	public int getCount() {
		return subscriptions.size();
	}


	@Override
	public Object getItem(int position) {
		return subscriptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Album topic = subscriptions.get(position);
		SubscriptionViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_subscription, null);
			holder=new SubscriptionViewHolder();
			holder.title=(TextView) convertView.findViewById(R.id.item_title_tv);
			holder.time=(TextView) convertView.findViewById(R.id.item_time_tv);
			convertView.setTag(holder);
		}else{
			holder=(SubscriptionViewHolder) convertView.getTag();
		}
		// The value from getUpdateTime fills the format placeholder of last_update_time_str.
		String time=String.format(context.getString(R.string.last_update_time_str), topic.getUpdateTime());
		holder.time.setText(time);
		holder.title.setText(topic.getTitle());
		
			// Type 2 gets the fm_flag_small icon, and any other type, such as 1, gets
			// article_flag_small. Both branches set a drawable, so a recycled row doesn't keep the
			// old icon.
			if(topic.getType()==2){
				holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fm_flag_small, 0, 0, 0);
			}else{
				holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.article_flag_small, 0, 0, 0);
			}
		return convertView;
	}
	
	
	static class SubscriptionViewHolder {
		TextView title;
		TextView time;
	}

}
