/*
 * Lists MessageTalk conversations in R.layout.item_email_msg rows: the other user's avatar and
 * name, a new-message flag, and the latest message's words and time. Tapping an avatar opens
 * AuthorHomeActivity for the user stored in the avatar's tag, so that tag is rewritten on every
 * bind, either to the user or to null. Missing user data clears the matching views, so a recycled
 * row keeps none of its old values.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.teldatix.nn.model.vo.MessageTalk;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;

import java.util.List;

public class EmailMsgAdapter extends BaseAdapter {

    private Context context;
    private List<MessageTalk> items;
    /**
     * Shows the default avatar while loading and for an empty or null URL. No failure image is
     * configured.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar).resetViewBeforeLoading(false)
            .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300)).build();

    public EmailMsgAdapter(Context context, List<MessageTalk> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<MessageTalk> items) {
        // Swaps the reference only. Call notifyDataSetChanged afterwards.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageTalk item = items.get(position);
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_email_msg, null);
            vh = new ViewHolder();
            vh.avatarView = (CircleImageView) convertView.findViewById(R.id.item_avatar_img);
            vh.sendNameView = (TextView) convertView.findViewById(R.id.item_send_name_tv);
            vh.msgView = (TextView) convertView.findViewById(R.id.item_msg_tv);
            vh.timeView = (TextView) convertView.findViewById(R.id.item_time_tv);
            vh.newFlagView = (ImageView) convertView.findViewById(R.id.new_flag_img);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // When there is a user, its avatar is loaded and the user is kept in the tag for the click
        // handler.
        if (item.getUser() != null) {
            ImageLoader.getInstance().displayImage(item.getUser().getAvatarUrl(), vh.avatarView, imageOptions, null);
            vh.avatarView.setTag(item.getUser());
            vh.sendNameView.setText(item.getUser().getUserName());
            // Reads the user from the tag at click time, so a recycled row opens the user bound
            // now.
            vh.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfo user = (UserInfo) view.getTag();
                    if (user != null) {
                        Intent intent = new Intent(context, AuthorHomeActivity.class);
                        intent.putExtra("key_user_id", user.getUserId());
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // A null URI makes the loader show the empty-URI image, the default avatar, in place
            // of any recycled picture. The null tag makes any click listener left on this row from
            // an earlier bind do nothing.
            ImageLoader.getInstance().displayImage(null, vh.avatarView, imageOptions, null);
            vh.avatarView.setTag(null);
            vh.sendNameView.setText("");
        }

        vh.newFlagView.setVisibility(View.GONE);
        // The new-message flag is visible only when isHasNew() is true.
        if (item.isHasNew()) {
            vh.newFlagView.setVisibility(View.VISIBLE);
        } else {
            vh.newFlagView.setVisibility(View.GONE);
        }
        // With no message, the text and time views are cleared.
        if (item.getMsg() != null) {
            vh.msgView.setText(item.getMsg().getWord());
            vh.timeView.setText(item.getMsg().getCreateTime());
        } else {
            vh.msgView.setText("");
            vh.timeView.setText("");
        }
        return convertView;
    }

    static class ViewHolder {

        CircleImageView avatarView;
        TextView sendNameView;
        TextView msgView;
        TextView timeView;
        ImageView newFlagView;
    }

}
